/*
 * Base for per-entry weather results: it holds the shared district, and each subclass returns its
 * own type code from weatherType().
 */
package com.priratia.tspv2.wth.rslt;

/**
 * 天气信息
 */
public abstract class WthWeatherRsltInfo {

    private WthResultDistrictInfo m_oWthResultDistrictInfo = null;

    public abstract int weatherType();

    public void setDistInfo(final WthResultDistrictInfo oDistInfo) {
        m_oWthResultDistrictInfo = oDistInfo;
    }

    public WthResultDistrictInfo distInfo() {
        return m_oWthResultDistrictInfo;
    }
}
