/*
 * Holds one category's "id" and "title" strings read from a JSON object. Each is parsed in its own
 * try block, so a missing id still lets the title be read, and the failed field stays null.
 */
package com.priratia.tspv2.fm.rslt.categories;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmCategory {
	private String m_strId = null;
	private String m_strTitle = null;

	public String strGetId() {
		return m_strId;
	}

	private void setId(String strId) {
		m_strId = strId;
	}

	public String strGetTitle() {
		return m_strTitle;
	}

	private void setTitle(String strTitle) {
		m_strTitle = strTitle;
	}

	@Override
	public String toString() {
		return "id = " + strGetId() + ", title = " + strGetTitle();
	}

	private void inflateFromJson(JSONObject oJsonObject) {
		// id
		try {
			setId(oJsonObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// title
		try {
			setTitle(oJsonObject.getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns a new instance, even when neither key is present.
	 */
	public static FmCategory fromJsonObject(JSONObject oJsonObject) {
		FmCategory oFmCategory = new FmCategory();
		oFmCategory.inflateFromJson(oJsonObject);
		return oFmCategory;
	}
	
	private FmCategory() {
	}
}
