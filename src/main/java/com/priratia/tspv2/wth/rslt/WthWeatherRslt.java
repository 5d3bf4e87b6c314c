/*
 * Parses a complete weather query response: a result code, the weather type, and an array of
 * per-entry results whose class depends on that type. fromJsonString turns text into a JSONObject
 * and passes it to fromJsonObject. fromJsonObject reads "resultCode" and then "weatherType", and
 * uses the type code to choose the class for every element of "weatherInfos". One type applies to
 * the whole array. A JSONException at this level makes the whole result null, while a failed
 * sub-parser nulls only its own slot.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.util.LogTools;
import com.priratia.tspv2.wth.req.WthWeatherType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气查询结果类
 */
public class WthWeatherRslt {

    public static class Constant {

        /**
         * Temperature uses 999 as its no-data marker because -1 is a real temperature. AQI, PM2.5
         * and humidity cannot be negative, so they use -1.
         */
        public static final int INVALID_TMP_VALUE = 999; // 无效的温度值
        public static final int INVALID_AQI_VALUE = -1; // 无效的aqi值
        public static final int INVALID_PM25_VALUE = -1; // 无效的PM25值
        public static final int INVALID_DAMP_VALUE = -1; // 无效的湿度值

    }

    /**
     * Stays TspcResultRetEn.OK when "resultCode" is missing from the JSON.
     */
    private int m_iResultCode = TspcResultRetEn.OK; // 结果编码
    private WthWeatherType m_oWeatherType = null; // 天气类型
    /**
     * Each element is the subclass that matches weatherType(), or null where parsing failed or the
     * type was not recognised.
     */
    private WthWeatherRsltInfo[] m_aoWeatherRsltInfo = null; // 天气信息列表

    public void setResultCode(final int iResultCode) {
        m_iResultCode = iResultCode;
    }

    public int resultCode() {
        return m_iResultCode;
    }

    public void setWeatherType(final WthWeatherType oWeatherType) {
        m_oWeatherType = oWeatherType;
    }

    public WthWeatherType weatherType() {
        return m_oWeatherType;
    }

    public void setRsltInfos(final WthWeatherRsltInfo[] aoWeatherRsltInfo) {
        m_aoWeatherRsltInfo = aoWeatherRsltInfo;
    }

    public WthWeatherRsltInfo[] rsltInfos() {
        return m_aoWeatherRsltInfo;
    }

    public static WthWeatherRslt fromJsonObject(final JSONObject jsonObject) {
        WthWeatherRslt oWthWeatherRslt = new WthWeatherRslt();
        try {
            // resultCode
            if (jsonObject.has("resultCode")) {
                oWthWeatherRslt.setResultCode(jsonObject.getInt("resultCode"));
            }

            // weatherType
            WthWeatherType oWthWeatherType = null;
            // The type must be read before the loop below because it decides the class of every
            // entry; it stays null when the key is absent.
            if (jsonObject.has("weatherType")) {
                oWthWeatherType = WthWeatherType.fromJsonObject(jsonObject.getJSONObject("weatherType"));
                oWthWeatherRslt.setWeatherType(oWthWeatherType);
            }

            // weatherInfos
            if (jsonObject.has("weatherInfos")) {
                JSONArray jsonArrayWeatherInfos = jsonObject.getJSONArray("weatherInfos");
                // An empty array leaves rsltInfos null rather than a zero-length array, so callers
                // see the same value as when the key is missing.
                if (jsonArrayWeatherInfos != null && jsonArrayWeatherInfos.length() > 0) {
                    WthWeatherRsltInfo[] aoWthWeatherRsltInfo = new WthWeatherRsltInfo[jsonArrayWeatherInfos.length()];
                    // Because the type is checked in the loop condition, a 3-element array with no
                    // "weatherType" key still gives a 3-slot array of nulls.
                    for (int iLoop = 0; oWthWeatherType != null && iLoop < aoWthWeatherRsltInfo.length; ++iLoop) {
                        JSONObject jsonObjectWeatherInfo = jsonArrayWeatherInfos.getJSONObject(iLoop);
                        // The WthWeatherType.Constants codes must match weatherType() of each
                        // subclass; any other code is only logged and leaves its slot null.
                        if (oWthWeatherType.type() == WthWeatherType.Constants.THREE_DAY_NORMAL) {
                            aoWthWeatherRsltInfo[iLoop] =
                                WthWeatherInfo3DayNormal.fromJsonObject(jsonObjectWeatherInfo);
                        } else if (WthWeatherType.Constants.FORECAST_THREE_HOUR == oWthWeatherType.type()) {
                            aoWthWeatherRsltInfo[iLoop] =
                                WthWeatherInfoForecast3Hour.fromJsonObject(jsonObjectWeatherInfo);
                        } else if (WthWeatherType.Constants.ALARM == oWthWeatherType.type()) {
                            aoWthWeatherRsltInfo[iLoop] =
                                WthWeatherInfoAlarm.fromJsonObject(jsonObjectWeatherInfo);
                        } else {
                            LogTools.e("invalid weather type = " + oWthWeatherType.type());
                        }
                    }
                    oWthWeatherRslt.setRsltInfos(aoWthWeatherRsltInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oWthWeatherRslt = null;
        }

        return oWthWeatherRslt;
    }

    public static WthWeatherRslt fromJsonString(final String strJson) {
        WthWeatherRslt oWthWeatherRslt = null;
        try {
            // Text that is not a JSON object makes this constructor throw, and the method then
            // returns null, as fromJsonObject does for bad content.
            final JSONObject jsonObject = new JSONObject(strJson);
            oWthWeatherRslt = WthWeatherRslt.fromJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oWthWeatherRslt;
    }

}
