/*
 * Gives the wind direction codes names as int constants: 0 means none, 1 to 8 are the compass
 * directions, and 9 is rotating wind. The private constructor prevents instances.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherWindDirectionEN {

    private WthWeatherWindDirectionEN() {
        // 私有构造函数，枚举工具类不能被外界初始化
    }

    public static final int NONE = 0; // 无
    public static final int EASTNORTH = 1; // 东北风
    public static final int EAST = 2; // 东风
    public static final int EASTSOUTH = 3; // 东南风
    public static final int SOUTH = 4; // 南风
    public static final int WESTSOUTH = 5; // 西南风
    public static final int WEST = 6; // 西风
    public static final int WESTNORTH = 7; // 西北风
    public static final int NORTH = 8; // 北风
    public static final int ROTATING = 9; // 旋转风
}
