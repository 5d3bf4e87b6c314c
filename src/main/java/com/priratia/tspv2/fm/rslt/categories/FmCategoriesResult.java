/*
 * Wraps a categories response: the superclass fills the base FmResult fields first, then the
 * "result" object is parsed into FmCategories. fromJsonString parses raw text and returns null
 * when it is not a valid JSON object, while fromJsonObject always returns an instance.
 */
package com.priratia.tspv2.fm.rslt.categories;

import com.priratia.tspv2.fm.rslt.FmResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmCategoriesResult extends FmResult {
	private FmCategories m_oFmCategories = null;

	public FmCategories oGetFmCategories() {
		return m_oFmCategories;
	}

	private void setFmCategories(FmCategories oFmCategories) {
		m_oFmCategories = oFmCategories;
	}

	@Override
	public String toString() {
		return super.toString() + ", result = " + oGetFmCategories();
	}

	@Override
	protected void inflateFromJson(JSONObject oJsonObject) {
		// Runs before the result is parsed, so the base fields are set even when "result" is
		// missing and the categories stay null.
		super.inflateFromJson(oJsonObject);
		// result
		try {
			setFmCategories(FmCategories.fromJsonObject(oJsonObject.getJSONObject("result")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static FmCategoriesResult fromJsonObject(JSONObject oJsonObject) {
		FmCategoriesResult oFmCategoriesResult = new FmCategoriesResult();
		oFmCategoriesResult.inflateFromJson(oJsonObject);
		return oFmCategoriesResult;
	}

	public static FmCategoriesResult fromJsonString(String strJson) {
		FmCategoriesResult oFmCategoriesResult = null;
		try {
			oFmCategoriesResult = fromJsonObject(new JSONObject(strJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oFmCategoriesResult;
	}

	private FmCategoriesResult() {
	}
}
