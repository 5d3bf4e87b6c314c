/*
 * Forecast days; valueForString is valueOf, so the string must match a constant name exactly.
 */
package com.priratia.mxweather.sdl;

/**
 * (SDL)天气信息类型
 */
public enum SdlWthInfoType {

    //今天
    TODAY,

    //明天
    TOMORROW,

    //后天
    THE_DAY_AFTER_TOMORROW;

    public static SdlWthInfoType valueForString(String value) {
        return valueOf(value);
    }
}
