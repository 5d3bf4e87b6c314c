/*
 * Parses a page of album tags: a nextlevel integer mapped through FmNextLevelEN.fromNativeValue
 * and an fmInfo array whose elements each become an FmAlbumTag. The two keys are read in separate
 * try blocks, so failure of one leaves its field null without affecting the other.
 */
package com.priratia.tspv2.fm.rslt.album_tags;

import com.priratia.tspv2.fm.rslt.FmNextLevelEN;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumTags {

	private FmNextLevelEN m_enFmNextLevel = null;
	private ArrayList<FmAlbumTag> m_oFmAlbumTagArrayList = null;

	private FmAlbumTags() {
	}

	public FmNextLevelEN enGetFmNextLevel() {
		return m_enFmNextLevel;
	}

	private void setFmNextLevel(FmNextLevelEN enFmNextLevel) {
		this.m_enFmNextLevel = enFmNextLevel;
	}

	public ArrayList<FmAlbumTag> oGetFmAlbumTagArrayList() {
		return m_oFmAlbumTagArrayList;
	}

	private void setFmAlbumTagArrayList(ArrayList<FmAlbumTag> oFmAlbumTagArrayList) {
		this.m_oFmAlbumTagArrayList = oFmAlbumTagArrayList;
	}

	@Override
	public String toString() {
		return "nextlevel = " + enGetFmNextLevel() + ", fmInfo = "
				+ oGetFmAlbumTagArrayList();
	}

	private void inflateFromJson(JSONObject jSONObject) {

		try {
			setFmNextLevel(FmNextLevelEN.fromNativeValue(jSONObject.getInt("nextlevel")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONArray oJSONArray = jSONObject.getJSONArray("fmInfo");
			// The list is created only when the first element is added, so an empty fmInfo array
			// leaves the field null rather than an empty list.
			ArrayList<FmAlbumTag> oFmAlbumTagArrayList = null;
			for (int i = 0; i < oJSONArray.length(); i++) {
				if (oFmAlbumTagArrayList == null) {
					oFmAlbumTagArrayList = new ArrayList<FmAlbumTag>();
				}
				// If any element is not a JSON object, getJSONObject throws, the loop stops and
				// the setter below is skipped, so the field stays null and tags parsed before it
				// are discarded.
				oFmAlbumTagArrayList.add(FmAlbumTag
						.fromJsonObject(oJSONArray.getJSONObject(i)));
			}
			setFmAlbumTagArrayList(oFmAlbumTagArrayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static FmAlbumTags fromJsonObject(JSONObject jSONObject) {

		FmAlbumTags oFmAlbumTags = new FmAlbumTags();
		oFmAlbumTags.inflateFromJson(jSONObject);

		return oFmAlbumTags;
	} 
}
