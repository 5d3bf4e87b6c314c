/*
 * Holds the current conditions reported in a weather result: temperature, damp, weather and wind
 * ids and names, and a publish time. fromJsonObject fills it from a response object and copies
 * each field only when its key is present, so absent keys leave the defaults of 0 or null.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.tsp.TspTime;

import org.json.JSONException;
import org.json.JSONObject;

public class WthCurrentTmp {

    private int         m_iCurrentTmp           = 0;
    private int         m_iDamp                 = 0;
    private int         m_iWeatherId            = 0;    
    /**
     * String fields stay null, not empty, when the response omits them.
     */
    private String      m_strWeatherName        = null;    
    private String      m_strWindLevelName      = null;    
    private int         m_iWindOrientationId    = 0;    
    private String      m_strWindOrientaionName = null;    
    /**
     * Stays null unless the input has pubTime; parsing of the nested object is left to
     * TspTime.fromJsonObject.
     */
    private TspTime     m_oPubTime              = null;
 
    public WthCurrentTmp() {
        super();
    }

    public void setCurrentTmp(int iCurrentTmp) {
        m_iCurrentTmp = iCurrentTmp;
    }
    
    public int currentTmp() {
        return m_iCurrentTmp;
    }

    public void setDamp(int iDamp) {
        m_iDamp = iDamp;
    }
    
    public int damp() {
        return m_iDamp;
    }
    
    public void setWeatherId(int iWeatherId) {
        m_iWeatherId = iWeatherId;
    }
    
    public int weatherId() {
        return m_iWeatherId;
    }
    
    public void setWeatherName(String strWeatherName) {
        m_strWeatherName = strWeatherName;
    }
    
    public String weatherName() {
        return m_strWeatherName;
    }
    
    public void setWindLevelName(String strWindLevelName) {
        m_strWindLevelName = strWindLevelName;
    }
    
    public String windLevelName() {
        return m_strWindLevelName;
    }
    
    public void setWindOrientationId(int iWindOrientationId) {
        m_iWindOrientationId = iWindOrientationId;
    }
    
    public int windOrientationId() {
        return m_iWindOrientationId;
    }
    
    public void setWindOrientaionName(String strWindOrientaionName) {
        m_strWindOrientaionName = strWindOrientaionName;
    }
    
    public String windOrientaionName() {
        return m_strWindOrientaionName;
    }
    
    public void setPubTime(TspTime oPubTime) {
        m_oPubTime = oPubTime;
    }
    
    public TspTime pubTime() {
        return m_oPubTime;
    }
    
    /**
     * Builds a fresh object per call. Example: {"currentTmp":21,"damp":60} gives currentTmp 21,
     * damp 60, weatherId 0, and null names and time.
     */
    public static WthCurrentTmp fromJsonObject(JSONObject oJsonObject) {

        WthCurrentTmp oWthCurrentTmp = new WthCurrentTmp();
        
        try {
            if(oJsonObject.has("currentTmp")) {
                oWthCurrentTmp.setCurrentTmp(oJsonObject.getInt("currentTmp"));
            }
            if(oJsonObject.has("damp")) {
                oWthCurrentTmp.setDamp(oJsonObject.getInt("damp"));
            }
            if(oJsonObject.has("weatherId")) {
                oWthCurrentTmp.setWeatherId(oJsonObject.getInt("weatherId"));
            }
            if(oJsonObject.has("weatherName")) {
                oWthCurrentTmp.setWeatherName(oJsonObject.getString("weatherName"));
            }
            if(oJsonObject.has("windLevelName")) {
                oWthCurrentTmp.setWindLevelName(oJsonObject.getString("windLevelName"));
            }
            if(oJsonObject.has("windOrientationId")) {
                oWthCurrentTmp.setWindOrientationId(oJsonObject.getInt("windOrientationId"));
            }
            // The key is spelled windOrientaionName here and in the accessors, so the response
            // must use that exact spelling or the name stays null.
            if(oJsonObject.has("windOrientaionName")) {
                oWthCurrentTmp.setWindOrientaionName(oJsonObject.getString("windOrientaionName"));
            }
            if(oJsonObject.has("pubTime")) {
                oWthCurrentTmp.setPubTime(TspTime.fromJsonObject(oJsonObject.getJSONObject("pubTime")));
            }
            
        } catch (JSONException e) {
            // One key whose value has the wrong type, such as damp holding text that isn't a
            // number, discards every field already read and returns null, so callers must check
            // the result.
            e.printStackTrace();
            oWthCurrentTmp = null;
        }
        
        return oWthCurrentTmp;
    }
}
