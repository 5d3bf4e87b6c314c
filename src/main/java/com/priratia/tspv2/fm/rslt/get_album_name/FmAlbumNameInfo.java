/*
 * Holds the album name read from the "albumName" key of a JSON object. When the key is missing,
 * the exception is printed and the name stays null, and fromJsonObject still returns the object.
 */
package com.priratia.tspv2.fm.rslt.get_album_name;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumNameInfo {
	private String m_strAlbumName = null;

	public String strGetAlbumName() {
		return m_strAlbumName;
	}

	private void setAlbumName(String strAlbumName) {
		m_strAlbumName = strAlbumName;
	}

	@Override
	public String toString() {
		return "albumName = " + strGetAlbumName();
	}

	private void inflateFromJson(JSONObject oJsonObject) {
		// albumName
		try {
			setAlbumName(oJsonObject.getString("albumName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbumNameInfo fromJsonObject(JSONObject oJsonObject) {
		FmAlbumNameInfo oFmAlbumNameInfo = new FmAlbumNameInfo();
		oFmAlbumNameInfo.inflateFromJson(oJsonObject);
		return oFmAlbumNameInfo;
	}

	private FmAlbumNameInfo() {
	}
}
