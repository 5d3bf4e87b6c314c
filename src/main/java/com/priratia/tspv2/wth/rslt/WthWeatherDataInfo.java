/*
 * Holds the forecast for one date, split into day and night halves: temperature, weather id and
 * name, and wind level and orientation as id and name pairs. fromJsonObject reads it from one
 * element of a response's futureWeatherDataArray, as WthWeatherInfo3DayNormal does, and copies
 * each field only when its key is present. The date is parsed by TspDate.fromJsonObject; every
 * other field is a plain int or string.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.tsp.TspDate;

import org.json.JSONException;
import org.json.JSONObject;

public class WthWeatherDataInfo {

    /**
     * Stays null when the input has no date key, so callers reading date() need a null check.
     */
    private TspDate m_oDate = null;
    /**
     * Day and night temperatures default to 0, which can't be told apart from a reported 0, since
     * no flag records whether the key was present.
     */
    private int m_iTmpDay = 0;
    private int m_iTmpNight = 0;
    /**
     * Weather codes come as an id plus a display name; the setters keep both independent, so
     * nothing checks that they agree.
     */
    private int m_iWphDayId = 0;    
    private String m_strWphDayName = null;       
    private int m_iWphNightId = 0;    
    private String m_strWphNightName = null;   
    /**
     * Wind for the day half, each as an id and name pair; the night half follows the same layout.
     */
    private int m_iWindDayLevelId = 0;    
    private String m_strWindDayLevelName = null;  
    private int m_iWindDayOrientationId = 0; 
    private String m_strWindDayOrientationName = null;   
    /**
     * Night wind fields mirror the day ones and are read from keys prefixed windNight.
     */
    private int m_iWindNightLevelId = 0;
    private String m_strWindNightLevelName = null;  
    private int m_iWindNightOrientationId = 0;
    private String m_strWindNightOrientationName = null; 

    public WthWeatherDataInfo() {
        super();
    }

    public void setDate(TspDate oDate) {
        m_oDate = oDate;
    }
    
    public TspDate date() {
        return m_oDate;
    }
    
    public void setTmpDay(int iTmpDay) {
        m_iTmpDay = iTmpDay;
    }
    
    public int tmpDay() {
        return m_iTmpDay;
    }

    public void setTmpNight(int iTmpNight) {
        m_iTmpNight = iTmpNight;
    }
    
    public int tmpNight() {
        return m_iTmpNight;
    }
    
    public void setWphDayId(int iWphDayId) {
        m_iWphDayId = iWphDayId;
    }
    
    public int wphDayId() {
        return m_iWphDayId;
    }
    
    public void setWphDayName(String strWphDayName) {
        m_strWphDayName = strWphDayName;
    }
    
    public String wphDayName() {
        return m_strWphDayName;
    }
    
    public void setWphNightId(int iWphNightId) {
        m_iWphNightId = iWphNightId;
    }
    
    public int wphNightId() {
        return m_iWphNightId;
    }
    
    public void setWphNightName(String strWphNightName) {
        m_strWphNightName = strWphNightName;
    }
    
    public String wphNightName() {
        return m_strWphNightName;
    }
    
    public void setWindDayLevelId(int iWindDayLevelId) {
        m_iWindDayLevelId = iWindDayLevelId;
    }
    
    public int windDayLevelId() {
        return m_iWindDayLevelId;
    }
    
    public void setWindDayLevelName(String strWindDayLevelName) {
        m_strWindDayLevelName = strWindDayLevelName;
    }
    
    public String windDayLevelName() {
        return m_strWindDayLevelName;
    }
    
    public void setWindDayOrientationId(int iWindDayOrientationId) {
        m_iWindDayOrientationId = iWindDayOrientationId;
    }
    
    public int windDayOrientationId() {
        return m_iWindDayOrientationId;
    }
    
    public void setWindDayOrientationName(String strWindDayOrientationName) {
        m_strWindDayOrientationName = strWindDayOrientationName;
    }
    
    public String windDayOrientationName() {
        return m_strWindDayOrientationName;
    }
    
    public void setWindNightLevelId(int iWindNightLevelId) {
        m_iWindNightLevelId = iWindNightLevelId;
    }
    
    public int windNightLevelId() {
        return m_iWindNightLevelId;
    }
    
    public void setWindNightLevelName(String strWindNightLevelName) {
        m_strWindNightLevelName = strWindNightLevelName;
    }
    
    public String windNightLevelName() {
        return m_strWindNightLevelName;
    }
    
    public void setWindNightOrientationId(int iWindNightOrientationId) {
        m_iWindNightOrientationId = iWindNightOrientationId;
    }
    
    public int windNightOrientationId() {
        return m_iWindNightOrientationId;
    }
    
    public void setWindNightOrientationName(String strWindNightOrientationName) {
        m_strWindNightOrientationName = strWindNightOrientationName;
    }
    
    public String windNightOrientationName() {
        return m_strWindNightOrientationName;
    }
    
    /**
     * Builds a new object per call. Example: {"tmpDay":28,"tmpNight":19,"wphDayId":1} yields
     * tmpDay 28, tmpNight 19, wphDayId 1 and every name still null.
     */
    public static WthWeatherDataInfo fromJsonObject(JSONObject oJsonObject) {

        WthWeatherDataInfo oWthWeatherDataInfo = new WthWeatherDataInfo();
        
        try {
            // The date is read first; if the nested value isn't an object, getJSONObject throws
            // and the remaining keys are never read.
            if (oJsonObject.has("date")) {
                oWthWeatherDataInfo.setDate(TspDate.fromJsonObject(oJsonObject
                        .getJSONObject("date")));
            }
            // Temperatures are read with getInt, so a value that can't be taken as an int aborts
            // the whole parse.
            if (oJsonObject.has("tmpDay")) {
                oWthWeatherDataInfo.setTmpDay(oJsonObject.getInt("tmpDay"));
            }
            if (oJsonObject.has("tmpNight")) {
                oWthWeatherDataInfo.setTmpNight(oJsonObject.getInt("tmpNight"));
            }
            if(oJsonObject.has("wphDayId")) {
                oWthWeatherDataInfo.setWphDayId(oJsonObject.getInt("wphDayId"));
            }
            // Names are read with getString and kept as given, with no trimming or check against
            // the matching id.
            if(oJsonObject.has("wphDayName")) {
                oWthWeatherDataInfo.setWphDayName(oJsonObject.getString("wphDayName"));
            }
            if(oJsonObject.has("wphNightId")) {
                oWthWeatherDataInfo.setWphNightId(oJsonObject.getInt("wphNightId"));
            }
            if(oJsonObject.has("wphNightName")) {
                oWthWeatherDataInfo.setWphNightName(oJsonObject.getString("wphNightName"));
            }
            // The day wind keys come as four separate id and name entries, and each is optional on
            // its own.
            if(oJsonObject.has("windDayLevelId")) {
                oWthWeatherDataInfo.setWindDayLevelId(oJsonObject.getInt("windDayLevelId"));
            }
            if(oJsonObject.has("windDayLevelName")) {
                oWthWeatherDataInfo.setWindDayLevelName(oJsonObject.getString("windDayLevelName"));
            }
            if(oJsonObject.has("windDayOrientationId")) {
                oWthWeatherDataInfo.setWindDayOrientationId(oJsonObject.getInt("windDayOrientationId"));
            }
            if(oJsonObject.has("windDayOrientationName")) {
                oWthWeatherDataInfo.setWindDayOrientationName(oJsonObject.getString("windDayOrientationName"));
            }
            // Night wind keys follow the same pattern as the day ones, only with the windNight
            // prefix.
            if(oJsonObject.has("windNightLevelId")) {
                oWthWeatherDataInfo.setWindNightLevelId(oJsonObject.getInt("windNightLevelId"));
            }
            if(oJsonObject.has("windNightLevelName")) {
                oWthWeatherDataInfo.setWindNightLevelName(oJsonObject.getString("windNightLevelName"));
            }
            if(oJsonObject.has("windNightOrientationId")) {
                oWthWeatherDataInfo.setWindNightOrientationId(oJsonObject.getInt("windNightOrientationId"));
            }
            if(oJsonObject.has("windNightOrientationName")) {
                oWthWeatherDataInfo.setWindNightOrientationName(oJsonObject.getString("windNightOrientationName"));
            }
        } catch (JSONException e) {
            // On any JSONException the partly filled object is dropped and null is returned, so
            // one bad field loses the whole day's forecast.
            e.printStackTrace();
            oWthWeatherDataInfo = null;
        }
        
        return oWthWeatherDataInfo;
    }
}
