/*
 * Builds a read-only record of one sound entry from a JSON object: fromJsonObject creates an empty
 * instance and has inflateFromJson copy thirteen keys into its fields. The nested iconUrl,
 * mp3Sound and m4aSound objects are handed to their own fromJsonObject factories. Each key is read
 * in its own try block, so a missing or mistyped key leaves only that field at its default (null
 * or 0), prints a stack trace, and lets the remaining keys still load. The setters are private, so
 * once the factory returns, callers can only read the values.
 */
package com.priratia.tspv2.fm.rslt.album_media_list;

import com.priratia.tspv2.fm.rslt.FmIconUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmSound {

	/**
	 * Each field keeps this initial value when its key cannot be read, so a null or 0 may mean the
	 * key was absent rather than sent empty or zero.
	 */
	private String m_strId = null;
	private String m_strTitle = null;
	private FmIconUrl m_oFmIconUrl = null;
	private FmMp3 m_oFmMp3 = null;
	private FmM4a m_oFmM4a = null;
	private int m_iDuration = 0;
	private String m_strAuthorName = null;
	private String m_strAuthorId = null;
	private int m_iPlaysCount = 0;
	private int m_iCommentsCount = 0;
	private int m_iFavoritesCount = 0;
	private String m_strCreatedTime = null;
	private String m_strAlbumId = null;

	
	/**
	 * Private, so instances come only from fromJsonObject, which fills them right after
	 * construction.
	 */
	private FmSound()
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
	
	public FmMp3 oGetFmMp3() {
		return m_oFmMp3;
	}

	private void setFmMp3(FmMp3 oFmMp3) {
		this.m_oFmMp3 = oFmMp3;
	}
	
	public FmM4a oGetFmM4a() {
		return m_oFmM4a;
	}

	private void setFmM4a(FmM4a oFmM4a) {
		this.m_oFmM4a = oFmM4a;
	}
	
	public int iGetDuration() {
		return m_iDuration;
	}
	
	private void setDuration(int iDuration) {
		this.m_iDuration = iDuration;
	}
	
	public String strGetAuthorName() {
		return m_strAuthorName;
	}
	
	private void setAuthorName(String strAuthorName) {
		this.m_strAuthorName = strAuthorName;
	}
	
	public String strGetAuthorId() {
		return m_strAuthorId;
	}
	
	private void setAuthorId(String strAuthorId) {
		this.m_strAuthorId = strAuthorId;
	}
	
	public int iGetPlaysCount() {
		return m_iPlaysCount;
	}
	
	private void setPlaysCount(int iPlaysCount) {
		this.m_iPlaysCount = iPlaysCount;
	}
	
	public int iGetCommentsCount() {
		return m_iCommentsCount;
	}
	
	private void setCommentsCount(int iCommentsCount) {
		this.m_iCommentsCount = iCommentsCount;
	}
	
	public int iGetFavoritesCount() {
		return m_iFavoritesCount;
	}
	
	private void setFavoritesCount(int iFavoritesCount) {
		this.m_iFavoritesCount = iFavoritesCount;
	}
	
	public String strGetCreatedTime() {
		return m_strCreatedTime;
	}
	
	private void setCreatedTime(String strCreatedTime) {
		this.m_strCreatedTime = strCreatedTime;
	}
	
	public String strGetAlbumId() {
		return m_strAlbumId;
	}
	
	private void setAlbumId(String strAlbumId) {
		this.m_strAlbumId = strAlbumId;
	}
	
	@Override
	public String toString() {
		// Concatenation prints null fields as the text null and calls toString on the nested icon
		// and audio objects, so their formatting appears inline here.
		return "id = " + strGetId() + ", title = " + strGetTitle() + ", iconUrl = " + oGetFmIconUrl() + ", mp3Sound = " + oGetFmMp3() 
				+ ", m4aSound = " + oGetFmM4a() + ", duration = " + iGetDuration() + ", authorName = " + strGetAuthorName() 
				+ ", authorId = " + strGetAuthorId() + ", playsCount = " + iGetPlaysCount() 
				+ ", commentsCount = " + iGetCommentsCount() + ", favoritesCount = " + iGetFavoritesCount()
				+ ", createdTime = " + strGetCreatedTime() + ", albumId = " + strGetAlbumId();
	}
	
	/**
	 * Only JSONException is caught per key, so any other runtime exception from these reads or
	 * from the nested factories propagates to the caller of fromJsonObject and no instance is
	 * returned.
	 */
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
			// getJSONObject throws when iconUrl is absent or not an object; the nested factory is
			// then never called and the field stays null.
			setFmIconUrl(FmIconUrl.fromJsonObject(jSONObject.getJSONObject("iconUrl")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setFmMp3(FmMp3.fromJsonObject(jSONObject.getJSONObject("mp3Sound")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setFmM4a(FmM4a.fromJsonObject(jSONObject.getJSONObject("m4aSound")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// getInt fails on a missing key or a value it cannot convert to int, such as the text
			// "abc", and duration then stays 0.
			setDuration(jSONObject.getInt("duration"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setAuthorName(jSONObject.getString("authorName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setAuthorId(jSONObject.getString("authorId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// The three counters are read the same way, so an absent playsCount yields 0 while
			// commentsCount and favoritesCount are still read.
			setPlaysCount(jSONObject.getInt("playsCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setCommentsCount(jSONObject.getInt("commentsCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setFavoritesCount(jSONObject.getInt("favoritesCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setCreatedTime(jSONObject.getString("createdTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setAlbumId(jSONObject.getString("albumId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * A null argument makes the first getString call throw NullPointerException, which is not
	 * caught and reaches the caller.
	 */
	public static FmSound fromJsonObject(JSONObject jSONObject) {
		
		FmSound oFmSound = new FmSound();
		oFmSound.inflateFromJson(jSONObject);
		
		return oFmSound;
	}
	
}
