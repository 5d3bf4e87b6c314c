/*
 * Describes a request for album tags, holding a category id and the callback for the reply. Its
 * inflateToJson adds categoryId after the base arg and timeoutSecs keys, and only when the id is
 * not null. The callback appears in toString but is never put into the JSON.
 */
package com.priratia.tspv2.fm.req.album_tags;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumTagsReqInfo extends FmReqInfo {
    private String m_strCategoryId;

    private FmAlbumTagsInfoCallback m_oCallback;

    public FmAlbumTagsReqInfo() {
        super();

        m_strCategoryId = null;
        m_oCallback = null;
    }

    public String strGetCategoryId() {
        return m_strCategoryId;
    }

    public void setCategoryId(String strCategoryId) {
        m_strCategoryId = strCategoryId;
    }

    public FmAlbumTagsInfoCallback oGetCallback() {
        return m_oCallback;
    }

    public void setCallback(FmAlbumTagsInfoCallback oCallback) {
        m_oCallback = oCallback;
    }

    public String toString() {
        return super.toString() +
               ", categoryId = " + strGetCategoryId() +
               ", callback = " + oGetCallback();
    }

    protected void inflateToJson(final JSONObject oDstJsonObject) {
        super.inflateToJson(oDstJsonObject);

        try {
            if (strGetCategoryId() != null) {
                oDstJsonObject.put("categoryId", strGetCategoryId());
            }
        } catch (JSONException oJsonException) {
            // If the put fails, the base keys already written stay in the object.
            oJsonException.printStackTrace();
        }
    }
}
