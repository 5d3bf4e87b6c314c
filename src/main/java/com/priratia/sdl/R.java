package com.priratia.sdl;

public final class R {
    public static final class string {
    	public static final int app_name=0x7f040000;
        public static final int add_command_command_name=0x7f040004;
        public static final int add_command_image_type=0x7f040007;
        public static final int add_command_parent_menu=0x7f040006;
        public static final int add_command_vr_keyword=0x7f040005;
        public static final int alert_duration_ms=0x7f040026;
        public static final int alert_duration_s=0x7f040025;
        public static final int alert_line1=0x7f040021;
        public static final int alert_line2=0x7f040022;
        public static final int alert_line3=0x7f040023;
        public static final int alert_sound_enabled=0x7f040024;
        public static final int choice_name=0x7f040018;
        public static final int clock=0x7f040030;
        public static final int clock_hrs=0x7f040031;
        public static final int clock_mins=0x7f040032;
        public static final int clock_secs=0x7f040033;
        public static final int colon=0x7f040034;
        public static final int did_location=0x7f04000c;
        public static final int ecu_name=0x7f04000b;
        public static final int hmi_language=0x7f04001f;
        public static final int item_number=0x7f040016;
        public static final int item_number1=0x7f040017;
        public static final int language=0x7f04001e;
        public static final int max_choices=0x7f040015;
        public static final int media=0x7f04002f;
        public static final int media_clock_timer_mode=0x7f040035;
        public static final int media_track=0x7f04002e;
        public static final int metadata_line1=0x7f040028;
        public static final int metadata_line2=0x7f040029;
        public static final int metadata_line3=0x7f04002a;
        public static final int metadata_line4=0x7f04002b;
        public static final int metadata_lines=0x7f040027;
        public static final int negative_button=0x7f040003;
        public static final int no_commands_to_delete=0x7f040008;
        public static final int no_submenus_to_delete=0x7f040009;
        public static final int positive_button=0x7f040002;
        public static final int scrollable_message_clear=0x7f040014;
        public static final int scrollable_message_hint=0x7f040013;
        public static final int scrollable_message_text=0x7f040012;
        public static final int sdl_disconnected=0x7f040001;
   	 	public static final int slider_footer=0x7f04000e;
        public static final int slider_start_position=0x7f040010;
        public static final int slider_ticks=0x7f04000f;
        public static final int slider_title=0x7f04000d;
        public static final int soft_button_highlight=0x7f04001c;
        public static final int soft_button_name=0x7f04001b;
        public static final int soft_button_system_action=0x7f04001d;
        public static final int status_bar=0x7f04002d;
        public static final int submenu_name=0x7f04000a;
        public static final int text_alignment=0x7f04002c;
        public static final int text_to_speak=0x7f040020;
        public static final int timeout=0x7f040011;
        public static final int units_milliseconds=0x7f040037;
        public static final int units_seconds=0x7f040036;
        public static final int use_artwork=0x7f04001a;
        public static final int voice_keyword=0x7f040019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
