/*
 * Integer sort codes sent as sortType by DistrictDisNameListReq, whose default is SORT_NO.
 */
package com.priratia.tspv2.district.req;

public class DistrictCityNameListSortEn
{
    public static final int SORT_NO = 0;
    public static final int SORT_SPELL = 1;
    public static final int SORT_ENGLISH = 1;
    public static final int SORT_OTHER = 2;
}
