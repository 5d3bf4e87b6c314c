/*
 * Holds the district a weather result refers to, as a city code plus province, city and district
 * names. fromJsonObject reads it from a response object, and toString renders it as a bracketed
 * list of keys and values.
 */
package com.priratia.tspv2.wth.rslt;

import org.json.JSONException;
import org.json.JSONObject;

public class WthResultDistrictInfo {
    /**
     * Stays 0 when the parsed object has no currentCityCode key.
     */
    private int m_iCurrentCityCode = 0;
    private String m_strProvName = null; 
    private String m_strCityName = null;
    private String m_strDistName = null;
    
    public WthResultDistrictInfo() {
        super();
    }
    
    public void setCurrentCityCode(int iCurrentCityCode) {
        m_iCurrentCityCode = iCurrentCityCode;
    }
    
    public int currentCityCode() {
        return m_iCurrentCityCode;
    }

    public void setProvName(String strProvName) {
        m_strProvName = strProvName;
    }
    
    public String provName() {
        return m_strProvName;
    }
    
    public void setCityName(String strCityName) {
        m_strCityName = strCityName;
    }
    
    public String cityName() {
        return m_strCityName;
    }
    
    public void setDistName(String strDistName) {
        m_strDistName = strDistName;
    }
    
    /**
     * Returns the single district name set through setDistName or read from the distName key.
     */
    public String distNames() {
        return m_strDistName;
    }
    
    /**
     * Absent keys keep their defaults; a value of the wrong type makes the whole result null
     * rather than partly filled.
     */
    public static WthResultDistrictInfo fromJsonObject(JSONObject oJsonObject) {
        WthResultDistrictInfo oWthResultDistrictInfo = new WthResultDistrictInfo();
        try {
            if(oJsonObject.has("currentCityCode")) {
                oWthResultDistrictInfo.setCurrentCityCode(oJsonObject.getInt("currentCityCode"));
            }
            if(oJsonObject.has("provName")) {
                oWthResultDistrictInfo.setProvName(oJsonObject.getString("provName"));
            }
            if(oJsonObject.has("cityName")) {
                oWthResultDistrictInfo.setCityName(oJsonObject.getString("cityName"));
            }
            if(oJsonObject.has("distName")) {
                oWthResultDistrictInfo.setDistName(oJsonObject.getString("distName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oWthResultDistrictInfo = null;
        }
        return oWthResultDistrictInfo;
    }
    
    /**
     * Null names print as the text null. Example: code 101 with only cityName set gives
     * [currentCityCode = 101, provName = null, cityName = X, distName = null].
     */
    public String toString() {
        StringBuilder oBuilder = new StringBuilder();
        oBuilder.append("[");
        oBuilder.append("currentCityCode = ").append(m_iCurrentCityCode);
        oBuilder.append(", ");
        oBuilder.append("provName = ").append(m_strProvName);
        oBuilder.append(", ");
        oBuilder.append("cityName = ").append(m_strCityName);
        oBuilder.append(", ");
        oBuilder.append("distName = ").append(m_strDistName);
        oBuilder.append("]");
        
        return oBuilder.toString();
    }
}
