/*
 * Integer codes for the response language; requests default to CHN.
 */
package com.priratia.tspv2.wth.req;

public class WthWeatherLanguageType {
    public static final int CHN = 0;
    public static final int ENG = 1;
}
