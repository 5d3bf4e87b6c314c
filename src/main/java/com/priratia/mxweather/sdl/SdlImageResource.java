/*
 * Maps each image to a friendly name, a file type and a drawable resource id, and decodes that
 * drawable into a Bitmap on request. The friendly name is also what toString() returns, so a
 * lookup by name goes through toString rather than name(). Two static lookups scan values() in
 * declaration order and return the first match or null, which lets callers go back from a name or
 * a resource id to its constant.
 */
package com.priratia.mxweather.sdl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.havalsdl.proxy.rpc.enums.FileType;
import com.priratia.mxweather.R;

/**
 * Available Images on the local dir
 */
public enum SdlImageResource {

    //应用Icon
    APP_ICON("App_Icon", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_appp_icon),

    //换城市Icon
    WTH_ICON_CHANGE_CITY("Wth_Icon_Change_City", FileType.GRAPHIC_PNG, R.drawable.wth_icon_sdl_change_city),

    //定位城市Icon
    WTH_ICON_LOCATE_CITY("Wth_Icon_Locate_City", FileType.GRAPHIC_PNG, R.drawable.wth_icon_sdl_locate_city),

    //天气现象，预定义的
    //未知
    WTH_PHENOMENA_UNKNOWN("Wth_Phenomena_Unknown", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_unknown),

    //晴天
    WTH_PHENOMENA_CLEAR("Wth_Phenomena_Clear", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_clear),

    //多云
    WTH_PHENOMENA_MOSTLY_CLOUDY("Wth_Phenomena_Mostly_Cloudy", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_mostly_cloudy),

    //阴天
    WTH_PHENOMENA_CLOUDY("Wth_Phenomena_Cloudy", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_cloudy),

    //阵雨
    WTH_PHENOMENA_SHOWER("Wth_Phenomena_Shower", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_shower),

    //雷雨
    WTH_PHENOMENA_THUNDERSTORMS("Wth_Phenomena_ThunderStorms", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_thunderstorms),

    //雷雨伴有冰雹
    WTH_PHENOMENA_THUNDERSTORMS_WITH_HAIL("Wth_Phenomena_ThunderStorms_With_Hail",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_thunderstorms_with_hail),

    //雨夹雪
    WTH_PHENOMENA_RAIN_WITH_SNOW("Wth_Phenomena_Rain_With_Snow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_rain_with_snow),

    //小雨
    WTH_PHENOMENA_SMALL_RAIN("Wth_Phenomena_Small_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_small_rain),

    //中雨
    WTH_PHENOMENA_MID_RAIN("Wth_Phenomena_Mid_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_mid_rain),

    //大雨
    WTH_PHENOMENA_BIG_RAIN("Wth_Phenomena_Big_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_big_rain),

    //暴雨
    WTH_PHENOMENA_RAINSTORM("Wth_Phenomena_RainStorm", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_rainstorm),

    //大暴雨
    WTH_PHENOMENA_BIG_RAINSTORM("Wth_Phenomena_Big_RainStorm", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_big_rainstorm),

    //特大暴雨
    WTH_PHENOMENA_STRONG_RAINSTORM("Wth_Phenomena_Strong_RainStorm",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_strong_rainstorm),

    //阵雪
    WTH_PHENOMENA_SNOW_SHOWER("Wth_Phenomena_Snow_Shower", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_snow_shower),

    //小雪
    WTH_PHENOMENA_SMALL_SNOW("Wth_Phenomena_Small_Snow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_small_snow),

    //中雪
    WTH_PHENOMENA_MID_SNOW("Wth_Phenomena_Mid_Snow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_mid_snow),

    //大雪
    WTH_PHENOMENA_BIG_SNOW("Wth_Phenomena_Big_Snow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_big_snow),

    //暴雪
    WTH_PHENOMENA_STRONG_SNOW("Wth_Phenomena_Strong_Snow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_strong_snow),

    //雾
    WTH_PHENOMENA_FOG("Wth_Phenomena_Fog", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_fog),

    //冻雨
    WTH_PHENOMENA_ICE_RAIN("Wth_Phenomena_Ice_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_ice_rain),

    //沙尘暴
    WTH_PHENOMENA_SANDSTORM("Wth_Phenomena_SandStorm", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_sandstorm),

    //小雨转中雨
    WTH_PHENOMENA_SMALL_2_MID_RAIN("Wth_Phenomena_Small_2_Mid_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_small_2_mid_rain),

    //中雨转大雨
    WTH_PHENOMENA_MID_2_BIG_RAIN("Wth_Phenomena_Mid_2_Big_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_mid_2_big_rain),

    //大雨转暴雨
    WTH_PHENOMENA_BIG_2_STRONG_RAIN("Wth_Phenomena_Big_2_Strong_Rain", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_big_2_strong_rain),

    //暴雨转大暴雨
    WTH_PHENOMENA_STRONG_2_BIG_STRONG_RAIN("Wth_Phenomena_Strong_2_Big_Strong_Rain",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_strong_2_big_strong_rain),

    //大暴雨转特大暴雨
    WTH_PHENOMENA_BIG_STRONG_2_MOST_RAIN("Wth_Phenomena_Big_Strong_2_Most_Rain",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_big_strong_2_most_rain),

    //小雪转中雪
    WTH_PHENOMENA_SMALL_2_MID_SNOW("Wth_Phenomena_Small_2_Mid_Snow",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_small_2_mid_snow),

    //中雪转大雪
    WTH_PHENOMENA_MID_2_BIG_SNOW("Wth_Phenomena_Mid_2_Big_Snow",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_mid_2_big_snow),

    //大雪转暴雪
    WTH_PHENOMENA_BIG_2_STRONG_SNOW("Wth_Phenomena_Big_2_Strong_Snow", FileType.GRAPHIC_PNG,
            R.drawable.wth_sdl_phenomena_big_2_strong_snow),

    //浮尘
    WTH_PHENOMENA_DRIFTING("Wth_Phenomena_Drifting", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_drifting),

    //扬沙
    WTH_PHENOMENA_SAND_FLOW("Wth_Phenomena_Sand_Flow", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_sand_flow),

    //强沙尘暴
    WTH_PHENOMENA_STRONG_SANDSTORM("Wth_Phenomena_Strong_SandStorm",
            FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_strong_sandstorm),

    //轻雾、霾
    WTH_PHENOMENA_HAZE("Wth_Phenomena_Haze", FileType.GRAPHIC_PNG, R.drawable.wth_sdl_phenomena_haze);


    /**
     * Identifier string for the image, e.g. "App_Icon" for APP_ICON; it differs from the Java
     * constant name, so valueOf cannot find a constant by it.
     */
    private String friendlyName;
    /**
     * All declared constants use FileType.GRAPHIC_PNG.
     */
    private FileType fileType;
    /**
     * Drawable resource id from R, decoded by getBitmap and matched by getImageResourceByImageID.
     */
    private int imageID;

    /**
     * Arguments are stored unchanged; the constructor runs once per constant when the enum class
     * is initialised.
     */
    SdlImageResource(String name, FileType type, int iconID) {
        friendlyName = name;
        fileType = type;
        imageID = iconID;
    }

    /**
     * Returns the friendly name rather than the constant name, so string concatenation and
     * getImageResourceByFriendlyName both see values such as "Wth_Phenomena_Clear".
     */
    @Override
    public String toString() {
        return friendlyName;
    }

    public FileType getFileType() {
        return this.fileType;
    }

    public int getImageID() {
        return this.imageID;
    }

    /**
     * Returns bitmap representation represented by this enum.
     *
     * @param res resources to use when building bitmap
     * @return Bitmap representation of this image
     */
    public Bitmap getBitmap(Resources res) {
        // Decodes the drawable anew on every call; BitmapFactory returns null when the resource
        // cannot be decoded as an image, so callers should allow for a null Bitmap.
        return BitmapFactory.decodeResource(res, this.getImageID());
    }

    /**
     * Static form of the instance method; image must be non-null because its getBitmap is called
     * directly.
     */
    public static Bitmap getBitmap(Resources res, SdlImageResource image) {
        return image.getBitmap(res);
    }

    /**
     * Exact, case-sensitive match on the friendly name: "App_Icon" returns APP_ICON, while
     * "app_icon", "APP_ICON" or null all return null.
     */
    public static SdlImageResource getImageResourceByFriendlyName(String friendlyName) {
        if (friendlyName != null) {
            // The scan is linear in the number of constants, and values() builds a fresh array on
            // each call.
            for (SdlImageResource imageResource : SdlImageResource.values()) {
                // Calling equals on the argument, already checked non-null above, keeps the
                // comparison from throwing.
                if (friendlyName.equals(imageResource.toString())) {
                    return imageResource;
                }
            }
        }
        // Null, not an exception, signals no match, so callers must check the result before use.
        return null;
    }

    /**
     * Reverse lookup from a drawable resource id, such as one obtained from getImageID(); the
     * first constant in declaration order with that id wins.
     */
    public static SdlImageResource getImageResourceByImageID(int iImageID) {
        for (SdlImageResource imageResource : SdlImageResource.values()) {
            if (iImageID == imageResource.getImageID()) {
                return imageResource;
            }
        }
        // Returned when no constant carries the id, so an id from any other drawable yields null.
        return null;
    }
}
