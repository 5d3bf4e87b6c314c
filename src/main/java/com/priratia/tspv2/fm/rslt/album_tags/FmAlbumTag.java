/*
 * Builds a read-only tag record (id, title, nested icon) from a JSON object through
 * fromJsonObject. Each key is read independently, so a missing or mistyped key leaves just that
 * field null and prints a stack trace.
 */
package com.priratia.tspv2.fm.rslt.album_tags;

import com.priratia.tspv2.fm.rslt.FmIconUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumTag {

	private String m_strId = null;
	private String m_strTitle = null;
	private FmIconUrl m_oFmIconUrl = null;

	
	/**
	 * Private, so the only way to obtain an instance is fromJsonObject.
	 */
	private FmAlbumTag()
	{		
	}

	public String strGetId() {
		return m_strId;
	}
	
	private void setId(String strId) {
		this.m_strId = strId;
	}

	public String strGetTitle() {
		return m_strTitle;
	}
	
	private void setTitle(String strTitle) {
		this.m_strTitle = strTitle;
	}

	public FmIconUrl oGetFmIconUrl() {
		return m_oFmIconUrl;
	}

	private void setFmIconUrl(FmIconUrl oFmIconUrl) {
		this.m_oFmIconUrl = oFmIconUrl;
	}

	@Override
	public String toString() {
		return "id = " + strGetId() + ", title = " + strGetTitle()
				+ ", iconUrl = " + oGetFmIconUrl();
	}

	private void inflateFromJson(JSONObject jSONObject) {

		try {
			setId(jSONObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			setTitle(jSONObject.getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// If iconUrl is missing or not an object, getJSONObject throws before the nested
			// factory runs, so the icon stays null while id and title are kept.
			setFmIconUrl(FmIconUrl.fromJsonObject(jSONObject.getJSONObject("iconUrl")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbumTag fromJsonObject(JSONObject jSONObject) {

		FmAlbumTag oFmAlbumTag = new FmAlbumTag();
		oFmAlbumTag.inflateFromJson(jSONObject);

		return oFmAlbumTag;
	}
}
