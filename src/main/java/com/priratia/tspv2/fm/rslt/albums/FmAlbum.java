/*
 * Builds a read-only album record from a JSON object: fromJsonObject creates an empty instance and
 * inflateFromJson copies nine keys, passing the nested iconUrl object to FmIconUrl.fromJsonObject.
 * Every key has its own try block, so a missing or mistyped key leaves just that field at null or
 * 0, prints a stack trace, and does not stop the rest. Setters are private, so values cannot
 * change after the factory returns.
 */
package com.priratia.tspv2.fm.rslt.albums;

import com.priratia.tspv2.fm.rslt.FmIconUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbum {

	/**
	 * A null string or 0 count here can mean the key was absent or unreadable, because failed
	 * reads leave these initial values in place.
	 */
	private String m_strId = null;
	private String m_strTitle = null;
	private FmIconUrl m_oFmIconUrl = null;
	private String m_strIntro = null;
	private String m_strUpdateTime = null;
	private String m_strAuthorId = null;
	private String m_strAuthorName = null;
	private int m_i32SoundsCount = 0;
	private int m_i32PlaysCount = 0;
	
	/**
	 * Private, so instances come only from fromJsonObject.
	 */
	private FmAlbum()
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
	
	public String strGetIntro() {
		return m_strIntro;
	}
	
	private void setIntro(String strIntro) {
		this.m_strIntro = strIntro;
	}
	
	public String strGetUpdateTime() {
		return m_strUpdateTime;
	}
	
	private void setUpdateTime(String strUpdateTime) {
		this.m_strUpdateTime = strUpdateTime;
	}
	
	public String strGetAuthorId() {
		return m_strAuthorId;
	}
	
	private void setAuthorId(String strAuthorId) {
		this.m_strAuthorId = strAuthorId;
	}
	
	public String strGetAuthorName() {
		return m_strAuthorName;
	}
	
	private void setAuthorName(String strAuthorName) {
		this.m_strAuthorName = strAuthorName;
	}
	
	public int iGetSoundsCount() {
		return m_i32SoundsCount;
	}
	
	private void setSoundsCount(int i32SoundsCount) {
		this.m_i32SoundsCount = i32SoundsCount;
	}
	
	
	public int iGetPlaysCount() {
		return m_i32PlaysCount;
	}
	
	private void setPlaysCount(int i32PlaysCount) {
		this.m_i32PlaysCount = i32PlaysCount;
	}
	
	@Override
	public String toString() {
		// Null fields appear as the text null, and the icon is rendered by its own toString.
		return "id = " + strGetId() + ", title = " + strGetTitle() + ", iconUrl = " + oGetFmIconUrl() + ", intro = " + strGetIntro()
				+ ", updateTime = " + strGetUpdateTime() + ", authorId = " + strGetAuthorId() + ", authorName = " + strGetAuthorName() 
				+ ", soundsCount = " + iGetSoundsCount() + ", playsCount = " + iGetPlaysCount(); 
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
			// getJSONObject throws when iconUrl is missing or not an object, so the nested factory
			// is skipped and the icon stays null.
			setFmIconUrl(FmIconUrl.fromJsonObject(jSONObject.getJSONObject("iconUrl")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			setIntro(jSONObject.getString("intro"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setUpdateTime(jSONObject.getString("updateTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setAuthorId(jSONObject.getString("authorId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setAuthorName(jSONObject.getString("authorName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// getInt throws when soundsCount is absent or cannot be converted to int, leaving the
			// count at 0; playsCount below is still read.
			setSoundsCount(jSONObject.getInt("soundsCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setPlaysCount(jSONObject.getInt("playsCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	} 
	
	/**
	 * A null argument throws NullPointerException on the first getString call; only JSONException
	 * is caught, so it reaches the caller.
	 */
	public static FmAlbum fromJsonObject(JSONObject jSONObject) {
		
		FmAlbum oFmAlbum = new FmAlbum();
		oFmAlbum.inflateFromJson(jSONObject);
		
		return oFmAlbum;
	}
	
}
