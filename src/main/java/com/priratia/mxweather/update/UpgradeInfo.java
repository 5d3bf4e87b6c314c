/*
 * Value object for an upgrade description (version name and code, APK file name, release text and
 * a force level), filled from JSON by the two static factories. Fields absent from the JSON keep
 * their defaults of null or 0.
 */
package com.priratia.mxweather.update;

import com.priratia.mxweather.MXApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfo {
    public static final String PREFIX = UpgradeInfo.class.getSimpleName();
    
    private String m_strVerName = null;
    private int    m_iVerCode = 0;
    private String m_strApkName = null;
    private String m_strInfo = null;
    private int    m_iForce = 0;
    
    public void setVerName(String strVerName) {
    	m_strVerName = strVerName;
    }
    
    public String verName() {
    	return m_strVerName;
    }
    
    public void setVerCode(int iVerCode) {
    	m_iVerCode = iVerCode;
    }
    
    public int verCode() {
    	return m_iVerCode;
    }
    
    public void setApkName(String strApkName) {
    	m_strApkName = strApkName;
    }
    
    public String apkName() {
    	return m_strApkName;
    }
    
    public void setInfo(String strInfo) {
    	m_strInfo = strInfo;
    }
    
    public String info() {
    	return m_strInfo;
    }
    
    public void setForce(int iForce) {
    	m_iForce = iForce;
    }
    
    public int force() {
    	return m_iForce;
    }
    
    /**
     * Each key is read only if present, so {"verCode":15} yields verCode 15 with everything else
     * at its default. A present key of the wrong type, such as a non-numeric verCode, throws
     * JSONException, and the whole result becomes null rather than a partly filled object.
     */
    public static UpgradeInfo fromJsonObject(JSONObject jsonObject) {
    	UpgradeInfo info = new UpgradeInfo(); 
    	try {
    		if (jsonObject.has("verName")) {
				info.setVerName(jsonObject.getString("verName"));
    		}
    		
    		if (jsonObject.has("verCode")) {
				info.setVerCode(jsonObject.getInt("verCode"));
    		}
    		
    		if (jsonObject.has("apkName")) {
				info.setApkName(jsonObject.getString("apkName"));
    		}
    		
    		if (jsonObject.has("info")) {
				info.setInfo(jsonObject.getString("info"));
    		}
    		
    		if (jsonObject.has("force")) {
				info.setForce(jsonObject.getInt("force"));
    		}
		} catch (JSONException e) {
			MXApplication.Log_e(PREFIX, "fromJsonObject(JSONObject), JSONException", e);
			info = null;
		}
    	return info;
    }
    
    /**
     * Text that is not a JSON object fails in the JSONObject constructor; errors at either stage
     * are logged and surface as a null return, never as an exception.
     */
    public static UpgradeInfo fromJsonString(String strJson) {
        UpgradeInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			info = fromJsonObject(jsonObject);
		} catch (JSONException e) {
			MXApplication.Log_e(PREFIX, "fromJsonString(String), JSONException", e);
		}
        return info;
    }
}
