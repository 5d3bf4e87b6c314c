/*
 * Name type codes sent as nameType by DistrictDisNameListSimilartyReq; CHN is its default.
 */
package com.priratia.tspv2.district.req;

public class DistrictSearchNameTypeEn
{
    public static final int CHN = 0;
    public static final int ENG = 1;
}
