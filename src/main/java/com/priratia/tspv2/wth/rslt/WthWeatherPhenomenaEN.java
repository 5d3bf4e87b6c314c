/*
 * Gives the weather phenomenon codes names as int constants, each with its Chinese meaning beside
 * it. The private constructor prevents instances, so the values are used only as static fields.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherPhenomenaEN {

    private WthWeatherPhenomenaEN() {
        // 私有构造函数，枚举工具类不能被外界初始化
    }

    /**
     * Codes run from 0 to 31 without gaps, then jump to 53 and 99, so they cannot be used directly
     * as indexes into a 32-slot array. Code 0 means clear, so a field left at a default of 0
     * cannot be told apart from a real clear reading.
     */
    public static final int CLEAR = 0; // 晴
    public static final int MOSTLY_CLOUDY = 1; // 多云
    public static final int CLOUDY = 2; // 阴
    public static final int SHOWER = 3; // 阵雨
    public static final int THUNDERSTORMS = 4; // 雷阵雨
    public static final int THUNDERSTORMS_WITH_HAIL = 5; // 雷阵雨伴有冰雹
    public static final int RAIN_WITH_SNOW = 6; // 雨夹雪
    public static final int SMALL_RAIN = 7; // 小雨
    public static final int MID_RAIN = 8; // 中雨
    public static final int BIG_RAIN = 9; // 大雨
    public static final int RAINSTORM = 10; // 暴雨
    public static final int BIG_RAINSTORM = 11; // 大暴雨
    public static final int STRONG_RAINSTORM = 12; // 特大暴雨
    public static final int SNOW_SHOWER = 13; // 阵雪
    public static final int SMALL_SNOW = 14; // 小雪
    public static final int MID_SNOW = 15; // 中雪
    public static final int BIG_SNOW = 16; // 大雪
    public static final int STRONG_SNOW = 17; // 暴雪
    public static final int FOG = 18; // 雾
    public static final int ICE_RAIN = 19; // 冻雨
    public static final int SANDSTORM = 20; // 沙尘暴
    public static final int SMALL_2_MID_RAIN = 21; // 小-中雨
    public static final int MID_2_BIG_RAIN = 22; // 中-大雨
    public static final int BIG_2_STRONG_RAIN = 23; // 大-暴雨
    public static final int STRONG_2_BIG_STRONG_RAIN = 24; // 暴雨-大暴雨
    public static final int BIG_STRONG_2_MOST_RAIN = 25; // 大暴雨-特大暴雨
    public static final int SMALL_2_MID_SNOW = 26; // 小-中雪
    public static final int MID_2_BIG_SNOW = 27; // 中-大雪
    public static final int BIG_2_STRONG_SNOW = 28; // 大-暴雪
    public static final int DRIFTING = 29; // 浮尘
    public static final int SAND_FLOW = 30; // 扬沙
    public static final int STRONG_SANDSTORM = 31; // 强沙尘暴
    public static final int HAZE = 53; // 霾
    public static final int NONE = 99; // 无
}
