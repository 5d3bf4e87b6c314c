/*
 * Parses the three-day normal weather result from one JSON object: district, air quality values,
 * current date and week, current conditions, an index array and a future forecast array.
 * fromJsonObject hands each nested object to the matching type's own parser and stores what it
 * returns. WthResultDistrictInfo, WthCurrentTmp and WthWeatherDataInfo catch their own JSON errors
 * and return null. A bad value inside one of them therefore leaves a null field or array slot here
 * rather than failing this parse.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.tsp.TspDate;
import com.priratia.tspv2.wth.req.WthWeatherType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WthWeatherInfo3DayNormal extends WthWeatherRsltInfo {

    private int m_iPm25 = 0;
    private int m_iAqi = 0;
    private TspDate m_oCurrentDate;
    /**
     * Defaults to 1, not 0, when the input has no currentWeek key.
     */
    private int m_iCurrentWeek = 1;
    private WthCurrentTmp m_oCurrentWeather = null;
    private WthWeatherInfoIndex[] m_aoWthWeatherInfoIndex = null;
    private WthWeatherDataInfo[] m_aoWthWeatherDataInfo = null;
    
    public WthWeatherInfo3DayNormal() {
        super();
    }
    
    /**
     * Returns the fixed THREE_DAY_NORMAL code, the same constant a request uses to ask for this
     * kind of result.
     */
    public int weatherType() {
        return WthWeatherType.Constants.THREE_DAY_NORMAL;
    }
    
    public void setPm25(int iPm25) {
        m_iPm25 = iPm25;
    }
    
    public int pm25() {
        return m_iPm25;
    }
    
    public void setAqi(int iAqi) {
        m_iAqi = iAqi;
    }
    
    public int aqi() {
        return m_iAqi;
    }

    public void setCurrentDate(TspDate oCurrentDate) {
        m_oCurrentDate = oCurrentDate;
    }
    
    public TspDate currentDate() {
        return m_oCurrentDate;
    }
    
    public void setCurrentWeek(int iCurrentWeek) {
        m_iCurrentWeek = iCurrentWeek;
    }
    
    public int currentWeek() {
        return m_iCurrentWeek;
    }
    
    public void setCurrentWeather(WthCurrentTmp oCurrentWeather) {
        m_oCurrentWeather = oCurrentWeather;
    }
    
    public WthCurrentTmp currentWeather() {
        return m_oCurrentWeather;
    }
    
    public void setWthWeatherInfoIndex(WthWeatherInfoIndex[] aoWthWeatherInfoIndex) {
        m_aoWthWeatherInfoIndex = aoWthWeatherInfoIndex;
    }
    
    public WthWeatherInfoIndex[] wthWeatherInfoIndex() {
        return m_aoWthWeatherInfoIndex;
    }
    
    public void setWthWeatherDataInfo(WthWeatherDataInfo[] aoWthWeatherDataInfo) {
        m_aoWthWeatherDataInfo = aoWthWeatherDataInfo;
    }
    
    public WthWeatherDataInfo[] wthWeatherDataInfo() {
        return m_aoWthWeatherDataInfo;
    }
    
    public static WthWeatherInfo3DayNormal fromJsonObject(JSONObject oJsonObject) {

        WthWeatherInfo3DayNormal oWthWeatherInfo3DayNormal = new WthWeatherInfo3DayNormal();
        
        try {
            // currentCity fills the district info held by the WthWeatherRsltInfo base through its
            // setDistInfo.
            if(oJsonObject.has("currentCity")) {
                oWthWeatherInfo3DayNormal.setDistInfo(WthResultDistrictInfo.fromJsonObject(oJsonObject.getJSONObject("currentCity")));
            }
            if(oJsonObject.has("pm25")) {
                oWthWeatherInfo3DayNormal.setPm25(oJsonObject.getInt("pm25"));
            }
            if(oJsonObject.has("aqi")) {
                oWthWeatherInfo3DayNormal.setAqi(oJsonObject.getInt("aqi"));
            }
            if(oJsonObject.has("currentDate")) {
                oWthWeatherInfo3DayNormal.setCurrentDate(TspDate.fromJsonObject(oJsonObject.getJSONObject("currentDate")));
            }
            if(oJsonObject.has("currentWeek")) {
                oWthWeatherInfo3DayNormal.setCurrentWeek(oJsonObject.getInt("currentWeek"));
            }
            if(oJsonObject.has("currentWeather")) {
                oWthWeatherInfo3DayNormal.setCurrentWeather(WthCurrentTmp.fromJsonObject(oJsonObject.getJSONObject("currentWeather")));
            }
            if(oJsonObject.has("indexArray")) {
                JSONArray oJsonIndexArray = oJsonObject.getJSONArray("indexArray");
                if(null != oJsonIndexArray) {
                    // The Java array has exactly the JSON array's length. An empty JSON array
                    // gives a zero-length array rather than null, while a missing key leaves the
                    // field null.
                    WthWeatherInfoIndex[] aoWthWeatherInfoIndex = new WthWeatherInfoIndex[oJsonIndexArray.length()];
                    for(int iLoop = 0; iLoop < aoWthWeatherInfoIndex.length; iLoop++) {
                        // getJSONObject throws if an element isn't an object, which aborts the
                        // whole parse and returns null.
                        aoWthWeatherInfoIndex[iLoop] = WthWeatherInfoIndex.fromJsonObject(oJsonIndexArray.getJSONObject(iLoop));
                    }
                    oWthWeatherInfo3DayNormal.setWthWeatherInfoIndex(aoWthWeatherInfoIndex);
                }
            }
            if(oJsonObject.has("futureWeatherDataArray")) {
                JSONArray oJsonFutureDataArray = oJsonObject.getJSONArray("futureWeatherDataArray");
                if(null != oJsonFutureDataArray) {
                    WthWeatherDataInfo[] aoWthWeatherDataInfo = new WthWeatherDataInfo[oJsonFutureDataArray.length()];
                    for(int iLoop = 0; iLoop < aoWthWeatherDataInfo.length; iLoop++) {
                        // Each element becomes one WthWeatherDataInfo in the same order, and an
                        // element that fails its own parse is stored as a null slot. Example:
                        // three elements with a bad tmpDay in the second give [day, null, day].
                        aoWthWeatherDataInfo[iLoop] = WthWeatherDataInfo.fromJsonObject(oJsonFutureDataArray.getJSONObject(iLoop));
                    }
                    oWthWeatherInfo3DayNormal.setWthWeatherDataInfo(aoWthWeatherDataInfo);
                }
            }            
        } catch (JSONException e) {
            // Errors at this level, such as a wrong-typed pm25 or a non-object currentWeather,
            // drop everything parsed so far and return null.
            e.printStackTrace();
            oWthWeatherInfo3DayNormal = null;
        }
        
        return oWthWeatherInfo3DayNormal;
    }
}
