/*
 * Describes which kind of weather data is asked for, as a type code and a futureNum count. It
 * converts to and from JSON with the same two keys, so buildJson output read back by
 * fromJsonObject gives the same values.
 */
package com.priratia.tspv2.wth.req;

import org.json.JSONException;
import org.json.JSONObject;

public class WthWeatherType {

    /**
     * Defaults are THREE_DAY_NORMAL and 0, which fromJsonObject keeps for any key the input lacks.
     */
    private int m_iType = Constants.THREE_DAY_NORMAL;
    private int m_iFutureNum = 0;
    
    public static final class Constants {
        public static final int THREE_DAY_NORMAL        = 0;
        public static final int FORECAST_THREE_HOUR     = 1;
        public static final int ALARM                   = 2;
        
        private Constants() { }
    }
    
    public WthWeatherType() {
        super();
    }
    
    public void setType(int iType) {
        m_iType = iType;
    }
    
    public int type() {
        return m_iType;
    }

    public void setfutureNum(int iFutureNum) {
        m_iFutureNum = iFutureNum;
    }
    
    public int futureNum() {
        return m_iFutureNum;
    }
    
    public JSONObject buildJson() {
        JSONObject oJSONObject = new JSONObject();
        try {
            // Example: FORECAST_THREE_HOUR with futureNum 2 gives {"type":1,"futureNum":2}.
            oJSONObject.put("type", type());
            oJSONObject.put("futureNum", futureNum());
        } catch (JSONException e) {
            e.printStackTrace();
            oJSONObject = null;
        } 
        return oJSONObject;
    }
    
    public static WthWeatherType fromJsonObject(JSONObject oJsonObject) {

        WthWeatherType oWthWeatherType = new WthWeatherType();
        
        try {
            if(oJsonObject.has("type")) {
                oWthWeatherType.setType(oJsonObject.getInt("type"));
            }
            if(oJsonObject.has("futureNum")) {
                oWthWeatherType.setfutureNum(oJsonObject.getInt("futureNum"));
            }

        } catch (JSONException e) {
            // A key whose value can't be read as an int makes the whole result null.
            e.printStackTrace();
            oWthWeatherType = null;
        }
        
        return oWthWeatherType;
    }
}
