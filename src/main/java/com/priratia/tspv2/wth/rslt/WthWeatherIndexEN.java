/*
 * Integer codes 0 to 8 for index categories; each constant's trailing comment gives its Chinese
 * name, and the private constructor keeps the class to constants only.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherIndexEN {
    
    public static final int COMFORT                 = 0;        // 舒适度
    public static final int TOUR                    = 1;        // 旅游
    public static final int WASH                    = 2;        // 洗车
    public static final int DRESS                   = 3;        // 穿衣
    public static final int SUNPROOF                = 4;        // 晒车
    public static final int TRAFFIC                 = 5;        // 交通出行
    public static final int ROAD_CONDITION          = 6;        // 路况
    public static final int SPORT                   = 7;        // 运动
    public static final int OTHER                   = 8;        // 其他
    
    private WthWeatherIndexEN()    {}
}
