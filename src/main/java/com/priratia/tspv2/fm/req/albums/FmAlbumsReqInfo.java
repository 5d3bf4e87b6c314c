/*
 * Describes a paged albums request filtered by category and tag, with the callback for the reply.
 * inflateToJson first writes the base arg and timeoutSecs keys, then categoryId and tagId when
 * they are set, then offset and limit in every case. The callback appears only in toString.
 */
package com.priratia.tspv2.fm.req.albums;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumsReqInfo extends FmReqInfo {
    private String m_strCategoryId;

    private String m_strTagId;

    /**
     * Start position and page size. Both default to 0 and are always sent, so values that were
     * never set go out as 0.
     */
    private int m_iOffset;

    private int m_iLimit;

    private FmAlbumsInfoCallback m_oCallback;

    public FmAlbumsReqInfo() {
        super();

        m_strCategoryId = null;
        m_strTagId = null;
        m_iOffset = 0;
        m_iLimit = 0;
        m_oCallback = null;
    }

    public String strGetCategoryId() {
        return m_strCategoryId;
    }

    public void setCategoryId(String strCategoryId) {
        m_strCategoryId = strCategoryId;
    }

    public String strGetTagId() {
        return m_strTagId;
    }

    public void setTagId(String strTagId) {
        m_strTagId = strTagId;
    }

    public int iGetOffset() {
        return m_iOffset;
    }

    public void setOffset(int iOffset) {
        m_iOffset = iOffset;
    }

    public int iGetLimit() {
        return m_iLimit;
    }

    public void setLimit(int iLimit) {
        m_iLimit = iLimit;
    }

    public FmAlbumsInfoCallback oGetCallback() {
        return m_oCallback;
    }

    public void setCallback(FmAlbumsInfoCallback oCallback) {
        m_oCallback = oCallback;
    }

    public String toString() {
        return super.toString() +
               ", categoryId = " + strGetCategoryId() +
               ", tagId = " + strGetTagId() +
               ", offset = " + iGetOffset() +
               ", limit = " + iGetLimit() +
               ", callback = " + oGetCallback();
    }

    protected void inflateToJson(final JSONObject oDstJsonObject) {
        super.inflateToJson(oDstJsonObject);

        try {
            // A null id leaves its key out. With both ids null, the JSON holds only arg,
            // timeoutSecs, offset and limit.
            if (strGetCategoryId() != null) {
                oDstJsonObject.put("categoryId", strGetCategoryId());
            }

            if (strGetTagId() != null) {
                oDstJsonObject.put("tagId", strGetTagId());
            }

            oDstJsonObject.put("offset", iGetOffset());
            oDstJsonObject.put("limit", iGetLimit());
        } catch (JSONException oJsonException) {
            // Errors are only printed, so buildJson returns whatever was put before the failure.
            oJsonException.printStackTrace();
        }
    }
}
