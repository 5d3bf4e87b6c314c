/*
 * Parses a page of albums: a nextlevel integer mapped through FmNextLevelEN.fromNativeValue and an
 * fmInfo array whose elements each become an FmAlbum. Both keys are read in separate try blocks,
 * so one failing leaves only its own field null.
 */
package com.priratia.tspv2.fm.rslt.albums;

import com.priratia.tspv2.fm.rslt.FmNextLevelEN;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbums {

	private FmNextLevelEN m_enFmNextLevel = null;
	private ArrayList<FmAlbum> m_oFmAlbumArrayList = null;

	private FmAlbums() {
	}

	public FmNextLevelEN enGetFmNextLevel() {
		return m_enFmNextLevel;
	}

	private void setFmNextLevel(FmNextLevelEN enFmNextLevel) {
		this.m_enFmNextLevel = enFmNextLevel;
	}

	public ArrayList<FmAlbum> oGetFmAlbumArrayList() {
		return m_oFmAlbumArrayList;
	}

	private void setFmAlbumArrayList(ArrayList<FmAlbum> oFmAlbumArrayList) {
		this.m_oFmAlbumArrayList = oFmAlbumArrayList;
	}

	@Override
	public String toString() {
		return "nextlevel = " + enGetFmNextLevel() + ", fmInfo = " + oGetFmAlbumArrayList();
	}

	private void inflateFromJson(JSONObject jSONObject) {

		try {
			setFmNextLevel(FmNextLevelEN.fromNativeValue(jSONObject.getInt("nextlevel")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONArray oJSONArray = jSONObject.getJSONArray("fmInfo");
			// The list is created lazily on the first element, so an empty fmInfo array leaves the
			// field null rather than an empty list.
			ArrayList<FmAlbum> oFmAlbumArrayList = null;
			for (int i = 0; i < oJSONArray.length(); i++) {
				if (oFmAlbumArrayList == null) {
					oFmAlbumArrayList = new ArrayList<FmAlbum>();
				}
				// A non-object element makes getJSONObject throw, ending the loop before the
				// setter runs, so the field stays null and albums parsed earlier are dropped.
				oFmAlbumArrayList.add(FmAlbum.fromJsonObject(oJSONArray.getJSONObject(i)));
			}
			setFmAlbumArrayList(oFmAlbumArrayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbums fromJsonObject(JSONObject jSONObject) {

		FmAlbums oFmAlbums = new FmAlbums();
		oFmAlbums.inflateFromJson(jSONObject);

		return oFmAlbums;
	} 
}
