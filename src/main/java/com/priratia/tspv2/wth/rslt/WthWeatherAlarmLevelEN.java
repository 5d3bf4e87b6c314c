/*
 * Integer codes for weather alarm levels, from 1 to 4; the private constructor blocks instances.
 */
package com.priratia.tspv2.wth.rslt;

public class WthWeatherAlarmLevelEN {
    public static final int BLUE   = 1;
    public static final int YELLOW = 2;
    public static final int ORANGE = 3;
    public static final int RED    = 4;
   private WthWeatherAlarmLevelEN() {
        }
}
