/*
 * Wraps a district and an ordered array of WthWeatherInfo3Hour slices for the three-hour forecast
 * response type. WthWeatherRslt dispatches to fromJsonObject when the type is FORECAST_THREE_HOUR.
 * fromJsonObject reads "currentCity" and then converts each element of "threeHourTmp" in order, so
 * index i in the JSON becomes index i in the result.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.wth.req.WthWeatherType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气信息-3h类天气
 */
public class WthWeatherInfoForecast3Hour extends WthWeatherRsltInfo {

    /**
     * Null both when "threeHourTmp" is absent and when it is empty, because an array is set only
     * when the JSON array has at least one element.
     */
    private WthWeatherInfo3Hour[] m_aoWeatherRsltInfo3Hour = null; // 3h天气趋势

    /**
     * FORECAST_THREE_HOUR must match the branch in WthWeatherRslt.fromJsonObject that creates this
     * class.
     */
    @Override
    public int weatherType() {
        return WthWeatherType.Constants.FORECAST_THREE_HOUR;
    }

    public void setThreeHourInfos(final WthWeatherInfo3Hour[] aoWeatherRsltInfo3Hour) {
        m_aoWeatherRsltInfo3Hour = aoWeatherRsltInfo3Hour;
    }

    public WthWeatherInfo3Hour[] threeHourInfos() {
        return m_aoWeatherRsltInfo3Hour;
    }

    public static WthWeatherInfoForecast3Hour fromJsonObject(final JSONObject jsonObject) {
        WthWeatherInfoForecast3Hour oWthWeatherRsltInfoForecast3Hour = new WthWeatherInfoForecast3Hour();
        try {
            // currentCity
            if (jsonObject.has("currentCity")) {
                oWthWeatherRsltInfoForecast3Hour.setDistInfo(WthResultDistrictInfo.fromJsonObject(jsonObject
                    .getJSONObject("currentCity")));
            }

            // threeHourTmp
            if (jsonObject.has("threeHourTmp")) {
                JSONArray jsonArrayThreeHourTmp = jsonObject.getJSONArray("threeHourTmp");
                if (jsonArrayThreeHourTmp != null && jsonArrayThreeHourTmp.length() > 0) {
                    WthWeatherInfo3Hour[] aoWthWeatherRsltInfo3Hour = new WthWeatherInfo3Hour[jsonArrayThreeHourTmp
                        .length()];
                    for (int iLoop = 0; iLoop < aoWthWeatherRsltInfo3Hour.length; ++iLoop) {
                        // An element that fails its own parse becomes null here without failing
                        // this object. An element that is not a JSON object makes getJSONObject
                        // throw, which makes the whole forecast null.
                        aoWthWeatherRsltInfo3Hour[iLoop] =
                            WthWeatherInfo3Hour.fromJsonObject(jsonArrayThreeHourTmp.getJSONObject(iLoop));
                    }
                    oWthWeatherRsltInfoForecast3Hour.setThreeHourInfos(aoWthWeatherRsltInfo3Hour);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oWthWeatherRsltInfoForecast3Hour = null;
        }

        return oWthWeatherRsltInfoForecast3Hour;
    }
}
