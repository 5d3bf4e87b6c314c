/*
 * Wraps an album-name response: the superclass fills the base FmResult fields, then the "result"
 * object is parsed into FmAlbumNameInfo. Construction goes only through the static factories,
 * which create a fresh instance and inflate it once.
 */
package com.priratia.tspv2.fm.rslt.get_album_name;

import com.priratia.tspv2.fm.rslt.FmResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumNameInfoResult extends FmResult {
	private FmAlbumNameInfo m_oFmAlbumNameInfo = null;

	public FmAlbumNameInfo oGetFmAlbumNameInfo() {
		return m_oFmAlbumNameInfo;
	}

	private void setFmAlbumNameInfo(FmAlbumNameInfo oFmAlbumNameInfo) {
		m_oFmAlbumNameInfo = oFmAlbumNameInfo;
	}

	@Override
	public String toString() {
		return super.toString() + ", result = " + oGetFmAlbumNameInfo();
	}

	@Override
	protected void inflateFromJson(JSONObject oJsonObject) {
		super.inflateFromJson(oJsonObject);
		// result
		try {
			// A missing "result" object leaves the info null, while the base fields set just above
			// are kept.
			setFmAlbumNameInfo(FmAlbumNameInfo
					.fromJsonObject(oJsonObject.getJSONObject("result")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static FmAlbumNameInfoResult fromJsonObject(JSONObject oJsonObject) {
		FmAlbumNameInfoResult oFmAlbumNameInfoResult = new FmAlbumNameInfoResult();
		oFmAlbumNameInfoResult.inflateFromJson(oJsonObject);
		return oFmAlbumNameInfoResult;
	}

	/**
	 * Returns null when strJson does not parse as a JSON object, so callers must check the result
	 * before using it.
	 */
	public static FmAlbumNameInfoResult fromJsonString(String strJson) {
		FmAlbumNameInfoResult oFmAlbumNameInfoResult = null;
		try {
			oFmAlbumNameInfoResult = fromJsonObject(new JSONObject(strJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oFmAlbumNameInfoResult;
	}

	private FmAlbumNameInfoResult() {
	}
}
