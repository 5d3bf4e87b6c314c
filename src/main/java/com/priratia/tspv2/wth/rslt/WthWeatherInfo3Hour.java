/*
 * Holds one three-hour slice of a forecast: a weather id and name, high and low temperatures, and
 * the slice's begin and end times. fromJsonObject builds the slice from a JSON object and copies
 * each field only when its key is present, so an absent key keeps the default of 0 or null.
 * WthWeatherInfoForecast3Hour calls it once for each element of its "threeHourTmp" array.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.tsp.TspTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气信息-3h类天气-3h天气趋势
 */
public class WthWeatherInfo3Hour {

    private int m_iWeatherId = 0; // 天气id
    private String m_strWeatherName = null; // 天气名称
    /**
     * A missing "tmpHigh" or "tmpLow" leaves 0, which reads the same as a reported temperature of
     * 0.
     */
    private int m_iTmpHigh = 0; // 最高温度
    private int m_iTmpLow = 0; // 最低温度
    /**
     * Begin and end are separate TspTime objects, and nothing here checks that begin comes before
     * end or that they are three hours apart.
     */
    private TspTime m_oBeginTime = null; // 3h的时间段开始时间
    private TspTime m_oEndTime = null; // 3h的时间段结束时间

    public void setWeatherId(final int iWeatherId) {
        m_iWeatherId = iWeatherId;
    }

    public int weatherId() {
        return m_iWeatherId;
    }

    public void setWeatherName(final String strWeatherName) {
        m_strWeatherName = strWeatherName;
    }

    public String weatherName() {
        return m_strWeatherName;
    }

    public void setTmpHigh(final int iTmpHigh) {
        m_iTmpHigh = iTmpHigh;
    }

    public int tmpHigh() {
        return m_iTmpHigh;
    }

    public void setTmpLow(final int iTmpLow) {
        m_iTmpLow = iTmpLow;
    }

    public int tmpLow() {
        return m_iTmpLow;
    }

    public void setBeginTime(final TspTime oBeginTime) {
        m_oBeginTime = oBeginTime;
    }

    public TspTime beginTime() {
        return m_oBeginTime;
    }

    public void setEndTime(final TspTime oEndTime) {
        m_oEndTime = oEndTime;
    }

    public TspTime endTime() {
        return m_oEndTime;
    }

    /**
     * Any JSONException discards the fields already read and makes the method return null instead
     * of a half-filled object. Examples are "tmpHigh" holding non-numeric text or "beginTime" not
     * being an object. The caller's array then holds null at that index.
     */
    public static WthWeatherInfo3Hour fromJsonObject(final JSONObject jsonObject) {
        WthWeatherInfo3Hour oWthWeatherRsltInfo3Hour = new WthWeatherInfo3Hour();
        try {
            if (jsonObject.has("weatherId")) {
                oWthWeatherRsltInfo3Hour.setWeatherId(jsonObject.getInt("weatherId"));
            }
            if (jsonObject.has("weatherName")) {
                oWthWeatherRsltInfo3Hour.setWeatherName(jsonObject.getString("weatherName"));
            }
            if (jsonObject.has("tmpHigh")) {
                oWthWeatherRsltInfo3Hour.setTmpHigh(jsonObject.getInt("tmpHigh"));
            }
            if (jsonObject.has("tmpLow")) {
                oWthWeatherRsltInfo3Hour.setTmpLow(jsonObject.getInt("tmpLow"));
            }
            if (jsonObject.has("beginTime")) {
                oWthWeatherRsltInfo3Hour.setBeginTime(TspTime.fromJsonObject(jsonObject.getJSONObject("beginTime")));
            }
            if (jsonObject.has("endTime")) {
                oWthWeatherRsltInfo3Hour.setEndTime(TspTime.fromJsonObject(jsonObject.getJSONObject("endTime")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oWthWeatherRsltInfo3Hour = null;
        }
        return oWthWeatherRsltInfo3Hour;
    }
}
