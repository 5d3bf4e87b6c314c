/*
 * Describes an album media list request: category, tag and album ids, a paging offset and limit, a
 * sort order, and the callback for the reply. buildJson, inherited from FmReqInfo, runs this
 * class's inflateToJson, which adds these fields after the base arg and timeoutSecs keys. The
 * callback is kept for the caller and is never written to the JSON.
 */
package com.priratia.tspv2.fm.req.album_media_list;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumMediaListReqInfo extends FmReqInfo {
    private String m_strCategoryId;

    private String m_strTagId;

    private String m_strAlbumId;

    private int m_iOffset;

    private int m_iLimit;

    /**
     * Defaults to SEQUENCE; if it is set to null, the asc key is left out of the JSON.
     */
    private FmSoundAscTypeEN m_enFmSoundAscType;

    private FmAlbumMediaListInfoCallback m_oCallback;

    public FmAlbumMediaListReqInfo() {
        super();

        m_strCategoryId = null;
        m_strTagId = null;
        m_strAlbumId = null;
        m_iOffset = 0;
        m_iLimit = 0;
        m_enFmSoundAscType = FmSoundAscTypeEN.SEQUENCE;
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

    public String strGetAlbumId() {
        return m_strAlbumId;
    }

    public void setAlbumId(String strAlbumId) {
        m_strAlbumId = strAlbumId;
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

    public FmSoundAscTypeEN enGetFmSoundAscType() {
        return m_enFmSoundAscType;
    }

    public void setFmSoundAscType(FmSoundAscTypeEN enFmSoundAscType) {
        m_enFmSoundAscType = enFmSoundAscType;
    }

    public FmAlbumMediaListInfoCallback oGetCallback() {
        return m_oCallback;
    }

    public void setCallback(FmAlbumMediaListInfoCallback oCallback) {
        m_oCallback = oCallback;
    }

    /**
     * The callback is not included in this text.
     */
    public String toString() {
        return super.toString() +
               ", categoryId = " + strGetCategoryId() +
               ", tagId = " + strGetTagId() +
               ", albumId = " + strGetAlbumId() +
               ", offset = " + iGetOffset() +
               ", limit = " + iGetLimit() +
               ", asc = " + enGetFmSoundAscType();
    }

    protected void inflateToJson(final JSONObject oDstJsonObject) {
        super.inflateToJson(oDstJsonObject);

        try {
            // A null id leaves its key out, so the JSON lists only the ids that were set; an empty
            // string is still written.
            if (strGetCategoryId() != null) {
                oDstJsonObject.put("categoryId", strGetCategoryId());
            }

            if (strGetTagId() != null) {
                oDstJsonObject.put("tagId", strGetTagId());
            }

            if (strGetAlbumId() != null) {
                oDstJsonObject.put("albumId", strGetAlbumId());
            }

            // Offset and limit are always written, so an unset pair is sent as 0 and 0.
            oDstJsonObject.put("offset", iGetOffset());
            oDstJsonObject.put("limit", iGetLimit());

            if (enGetFmSoundAscType() != null) {
                // The order is sent as the enum's number, not its name: SEQUENCE gives 0 and
                // INVERTED_SEQUENCE gives 1.
                oDstJsonObject.put("asc", enGetFmSoundAscType().iGetNativeValue());
            }
        } catch (JSONException oJsonException) {
            // Keys put before the failure stay in the object.
            oJsonException.printStackTrace();
        }
    }
}
