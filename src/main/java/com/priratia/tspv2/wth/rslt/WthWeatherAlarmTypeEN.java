/*
 * Integer codes for the kinds of weather alarm, numbered 1 to 14 with no gaps; each constant's
 * trailing comment gives its name in Chinese.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherAlarmTypeEN {
    /**
     * Numbering starts at 1, so no constant here uses 0.
     */
    public static final  int TYPHOON      = 1;              // 台风
    public static final  int RAINSTORM    = 2;              // 暴雨
    public static final  int BLIZZARD     = 3;              // 暴雪
    public static final  int COLD         = 4;              // 寒潮
    public static final  int GALE         = 5;              // 大风
    public static final  int SANDSTORM    = 6;              // 沙尘暴
    public static final  int HIGH_TEMP    = 7;              // 高温
    public static final  int ARID         = 8;              // 干旱
    public static final  int THUNDER      = 9;              // 雷雨大风
    public static final  int HAIL         = 10;             // 冰雹
    public static final  int FROST        = 11;             // 霜冰
    public static final  int FOG          = 12;             // 大雾
    public static final  int HAZE         = 13;             // 霾
    public static final  int ICY_ROADS    = 14;             // 道路结冰
    
    /**
     * Private, so the class serves only as a holder of constants and can't be instantiated.
     */
    private WthWeatherAlarmTypeEN() {
    }
}
