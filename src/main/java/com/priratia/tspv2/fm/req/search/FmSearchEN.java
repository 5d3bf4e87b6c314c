/*
 * Names the two search kinds and the integer each one sends as "searchType" in FmSearchReqInfo's
 * JSON.
 */
package com.priratia.tspv2.fm.req.search;

public enum FmSearchEN
{
    ALBUMS(0), MEDIAS(1),;

    private final int m_iNativeValue;

    private FmSearchEN(int iNativeValue)
    {
        m_iNativeValue = iNativeValue;
    }

    public int iGetNativeValue()
    {
        return m_iNativeValue;
    }

    /**
     * Linear scan over the constants; 1 returns MEDIAS, while an unknown value such as 2 returns
     * null rather than a default.
     */
    public static FmSearchEN fromNativeValue(int iNativeValue)
    {
        for(FmSearchEN oEN : FmSearchEN.values())
        {
            if(oEN.iGetNativeValue() == iNativeValue)
            {
                return oEN;
            }
        }
        return null;
    }
}
