/*
 * Describes a categories request that adds only a callback to the base settings. It does not
 * override inflateToJson, so its JSON carries just arg and timeoutSecs.
 */
package com.priratia.tspv2.fm.req.categories;

import com.priratia.tspv2.fm.req.FmReqInfo;

public final class FmCategoriesReqInfo extends FmReqInfo {
    private FmCategoriesInfoCallback m_oCallback;

    public FmCategoriesReqInfo() {
        super();

        m_oCallback = null;
    }

    public FmCategoriesInfoCallback oGetCallback() {
        return m_oCallback;
    }

    public void setCallback(FmCategoriesInfoCallback oCallback) {
        m_oCallback = oCallback;
    }

    public String toString() {
        return super.toString() + ", callback = " + oGetCallback();
    }
}
