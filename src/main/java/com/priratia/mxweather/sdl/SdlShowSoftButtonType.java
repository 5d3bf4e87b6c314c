/*
 * Soft button kinds; valueForString delegates to valueOf, which throws on unknown or null names.
 */
package com.priratia.mxweather.sdl;

/**
 * (SDL)软按钮类型
 */
public enum SdlShowSoftButtonType {
    //变换城市
    CHANGE_CITY,

    //今天
    TODAY,

    //明天
    TOMORROW,

    //后天
    THE_DAY_AFTER_TOMORROW;

    public static SdlShowSoftButtonType valueForString(String value) {
        return valueOf(value);
    }
}
