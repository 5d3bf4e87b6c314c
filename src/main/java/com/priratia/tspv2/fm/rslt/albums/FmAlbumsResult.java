/*
 * Wraps an albums response: the FmResult parent reads its own fields first, then the result object
 * is parsed into FmAlbums. fromJsonString parses raw text first and returns null when it is not
 * valid JSON.
 */
package com.priratia.tspv2.fm.rslt.albums;

import com.priratia.tspv2.fm.rslt.FmResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumsResult extends FmResult {

	private FmAlbums m_oFmAlbums = null;

	private FmAlbumsResult() {
		super();
	}

	public FmAlbums oGetFmAlbums() {
		return m_oFmAlbums;
	}

	private void setFmAlbums(FmAlbums oFmAlbums) {
		this.m_oFmAlbums = oFmAlbums;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", result = " + oGetFmAlbums();
	}
	
	@Override
	protected void inflateFromJson(JSONObject jSONObject) {
		
		// The parent reads its fields from the same object first; a missing or non-object result
		// then leaves the albums field null.
		super.inflateFromJson(jSONObject);
		
		try {
			setFmAlbums(FmAlbums.fromJsonObject(jSONObject.getJSONObject("result")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbumsResult fromJsonObject(JSONObject jSONObject) {

		FmAlbumsResult oFmAlbumsResult = new FmAlbumsResult();
		oFmAlbumsResult.inflateFromJson(jSONObject);

		return oFmAlbumsResult;
	}
	
	public static FmAlbumsResult fromJsonString(String strJSON) {
		
		FmAlbumsResult oFmAlbumsResult = null;
		
		try {
			// Malformed text makes the JSONObject constructor throw, caught below, so null is
			// returned.
			oFmAlbumsResult = FmAlbumsResult.fromJsonObject(new JSONObject(strJSON));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return oFmAlbumsResult;
	}
}
