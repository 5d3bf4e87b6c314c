/*
 * Describes a request for one album's name, holding the album id and the callback for the reply.
 * inflateToJson writes the base arg and timeoutSecs keys, then album_id when the id is set. The
 * callback appears only in toString.
 */
package com.priratia.tspv2.fm.req.get_album_name;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmGetAlbumNameReqInfo extends FmReqInfo {
    private String m_strAlbumId;

    private FmGetAlbumNameInfoCallback m_oCallback;

    public FmGetAlbumNameReqInfo() {
        super();

        m_strAlbumId = null;
        m_oCallback = null;
    }

    public String strGetAlbumId() {
        return m_strAlbumId;
    }

    public void setAlbumId(String strAlbumId) {
        m_strAlbumId = strAlbumId;
    }

    public FmGetAlbumNameInfoCallback oGetCallback() {
        return m_oCallback;
    }

    public void setCallback(FmGetAlbumNameInfoCallback oCallback) {
        m_oCallback = oCallback;
    }

    public String toString() {
        return super.toString() +
                ", album_id = " + strGetAlbumId() +
                ", callback = " + oGetCallback();
    }

    protected void inflateToJson(final JSONObject oDstJsonObject) {
        super.inflateToJson(oDstJsonObject);

        try {
            if (strGetAlbumId() != null) {
                // The key here is album_id, while the media list request writes albumId.
                oDstJsonObject.put("album_id", strGetAlbumId());
            }
        } catch (JSONException oJsonException) {
            oJsonException.printStackTrace();
        }
    }
}
