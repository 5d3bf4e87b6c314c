/*
 * Wraps an album-tags response: the FmResult parent reads its own fields first, then the result
 * object is parsed into FmAlbumTags. fromJsonString parses raw text first and returns null when
 * that text is not valid JSON.
 */
package com.priratia.tspv2.fm.rslt.album_tags;

import com.priratia.tspv2.fm.rslt.FmResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumTagsResult extends FmResult {

	private FmAlbumTags m_oFmAlbumTags = null;

	private FmAlbumTagsResult() {
		super();
	}

	public FmAlbumTags oGetFmAlbumTags() {
		return m_oFmAlbumTags;
	}

	private void setFmAlbumTags(FmAlbumTags oFmAlbumTags) {
		this.m_oFmAlbumTags = oFmAlbumTags;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", result = " + oGetFmAlbumTags();
	}
	
	@Override
	protected void inflateFromJson(JSONObject jSONObject) {
		
		// Parent fields are filled from the same object before result is read; a missing or
		// non-object result leaves the album-tags field null.
		super.inflateFromJson(jSONObject);
		
		try {
			setFmAlbumTags(FmAlbumTags.fromJsonObject(jSONObject.getJSONObject("result")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbumTagsResult fromJsonObject(JSONObject jSONObject) {

		FmAlbumTagsResult oFmAlbumTagsResult = new FmAlbumTagsResult();
		oFmAlbumTagsResult.inflateFromJson(jSONObject);

		return oFmAlbumTagsResult;
	}
	
	public static FmAlbumTagsResult fromJsonString(String strJSON) {
		
		FmAlbumTagsResult oFmAlbumTagsResult = null;
		
		try {
			// The JSONObject constructor throws on malformed text, which is caught below, so the
			// method then returns null instead of an instance.
			oFmAlbumTagsResult = FmAlbumTagsResult.fromJsonObject(new JSONObject(strJSON));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return oFmAlbumTagsResult;
	}
}
