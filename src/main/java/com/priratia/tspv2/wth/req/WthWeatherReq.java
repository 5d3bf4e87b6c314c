/*
 * Collects the settings of one weather query (its locations, weather type, language, an argument,
 * a timeout and a result listener) and flattens them into one JSON object. Callers fill it through
 * the setters, then call buildJson. The listener is kept only on the object and is not written to
 * the JSON.
 */
package com.priratia.tspv2.wth.req;

import com.priratia.tspv2.wth.rslt.WthWeatherRsltListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WthWeatherReq {
    
    private WthLocation[]            m_aoLocationInfo        = null;
    private WthWeatherType           m_oWeatherType          = null;
    /**
     * Defaults to CHN; arg and timeout default to 0 until set.
     */
    private int                      m_iLanguageType         = WthWeatherLanguageType.CHN;
    private WthWeatherRsltListener   m_oWeatherInfoListener  = null;
    private int                      m_iArg                  = 0;
    private int                      m_iTimeOutSecs          = 0;
    
    public void setLocationInfos(WthLocation[] aoLocationInfos) {
        m_aoLocationInfo = aoLocationInfos;
    }
    
    public WthLocation[] locationInfos() {
        return m_aoLocationInfo;
    }
    
    public void setWeatherType(WthWeatherType oWeatherType) {
        m_oWeatherType = oWeatherType;
    }
    
    public WthWeatherType weatherType() {
        return m_oWeatherType;
    }
    
    public void setLanguageType(int iLanguageType) {
        m_iLanguageType = iLanguageType;
    }
    
    public int getLanguageType() {
        return m_iLanguageType;
    }
    
    public void setWeatherInfoListener(WthWeatherRsltListener oWeatherInfoListener) {
        m_oWeatherInfoListener = oWeatherInfoListener;
    }
    
    public WthWeatherRsltListener weatherInfoListener() {
        return m_oWeatherInfoListener;
    }
    
    public void setArg(int iArg){
        m_iArg = iArg;
    }
    public int arg(){
        return m_iArg;
    }
    
    public void setTimeOutSecs(int iTimeOutSecs) {
        m_iTimeOutSecs = iTimeOutSecs;
    }
    
    public int timeOutSecs() {
        return m_iTimeOutSecs;
    }       
    
    public JSONObject buildJson() {
        JSONObject oJsonObject = null;
        
        JSONArray oLocationInfoArray = new JSONArray();

        // A null array gives an empty locationInfoArray, and null entries are skipped, so three
        // locations with a null in the middle yield two array elements.
        for(int iLoop = 0; null != m_aoLocationInfo && iLoop < m_aoLocationInfo.length; iLoop++) {
            WthLocation oWthLocation = m_aoLocationInfo[iLoop];
            if(null != oWthLocation) {
                oLocationInfoArray.put(oWthLocation.buildJson());
            }
        }
        
        // Needs a weather type set before this call, since its buildJson result is nested under
        // weatherType.
        oJsonObject =  new JSONObject();
        try {
            oJsonObject.put("locationInfoArray", oLocationInfoArray);
            oJsonObject.put("weatherType", weatherType().buildJson());
            oJsonObject.put("languageType", getLanguageType());
            oJsonObject.put("argument", arg());
            oJsonObject.put("timeoutSecs", timeOutSecs());
        } catch (JSONException e) {
            // Any put failure drops the whole object and returns null instead of a partial
            // request.
            e.printStackTrace();
            oJsonObject = null;
        } 
        return oJsonObject;
    }
}
