/*
 * Parses a categories payload: a next-level code read from "nextlevel" and a list of category
 * entries from "fmInfo", each built by FmCategory.fromJsonObject. Instances come only from
 * fromJsonObject, which runs inflateFromJson once on a fresh object. Both fields start null and
 * stay null for any key that fails to parse.
 */
package com.priratia.tspv2.fm.rslt.categories;

import com.priratia.tspv2.fm.rslt.FmNextLevelEN;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmCategories {
	private FmNextLevelEN m_enFmNextLevel = null;
	private ArrayList<FmCategory> m_oFmCategoryArrayList = null;

	public FmNextLevelEN enGetFmNextLevel() {
		return m_enFmNextLevel;
	}

	private void setFmNextLevel(FmNextLevelEN enFmNextLevel) {
		m_enFmNextLevel = enFmNextLevel;
	}

	public ArrayList<FmCategory> oGetFmCategoryArrayList() {
		return m_oFmCategoryArrayList;
	}

	private void setFmCategoryArrayList(ArrayList<FmCategory> oFmCategoryArrayList) {
		m_oFmCategoryArrayList = oFmCategoryArrayList;
	}

	@Override
	public String toString() {
		return "nextlevel = " + enGetFmNextLevel() + ", fmInfo = "
				+ oGetFmCategoryArrayList();
	}

	/**
	 * Each key has its own try block, so a missing "nextlevel" is printed and left null while
	 * "fmInfo" is still read.
	 */
	private void inflateFromJson(JSONObject oJsonObject) {
		// nextlevel
		try {
			setFmNextLevel(FmNextLevelEN.fromNativeValue(oJsonObject
					.getInt("nextlevel")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// fmInfo
		try {
			JSONArray oJsonArray = oJsonObject.getJSONArray("fmInfo");
			// The list is created lazily, so an empty fmInfo array leaves the field null rather
			// than empty. If any element throws, the setter is skipped and the list stays null as
			// well.
			ArrayList<FmCategory> oFmCategoryArrayList = null;
			for (int i = 0, size = oJsonArray.length(); i < size; i++) {
				if (oFmCategoryArrayList == null)
					oFmCategoryArrayList = new ArrayList<FmCategory>();
				oFmCategoryArrayList.add(FmCategory.fromJsonObject(oJsonArray
						.getJSONObject(i)));
			}
			setFmCategoryArrayList(oFmCategoryArrayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmCategories fromJsonObject(JSONObject oJsonObject) {
		FmCategories oFmCategories = new FmCategories();
		oFmCategories.inflateFromJson(oJsonObject);
		return oFmCategories;
	}
	
	private FmCategories() {
	}
}
