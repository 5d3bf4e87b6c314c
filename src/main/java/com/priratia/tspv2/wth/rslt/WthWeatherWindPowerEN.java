/*
 * Gives the wind power codes names as int constants. A code is its position in this list, not a
 * wind grade, so 1 means grades 3 to 4 and 9 means grades 11 to 12.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherWindPowerEN {

    private WthWeatherWindPowerEN() {
        // 私有构造函数，枚举工具类不能被外界初始化
    }

    public static final int BREEZE = 0; // 微风
    public static final int THREE_FOUR = 1; // 3～4级
    public static final int FOUR_FIVE = 2; // 4～5级
    public static final int FIVE_SIX = 3; // 5～6级
    public static final int SIX_SEVEN = 4; // 6～7级
    public static final int SEVEN_EIGHT = 5; // 7～8级
    public static final int EIGHT_NINE = 6; // 8～9级
    public static final int NINE_TEN = 7; // 9～10级
    public static final int TEN_ELEVEN = 8; // 10～11级
    public static final int ELEVEN_TWELVE = 9; // 11～12级
}
