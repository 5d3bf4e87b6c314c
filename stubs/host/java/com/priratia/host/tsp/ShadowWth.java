/*
 * Stand-in for the native library tspv2_jni's part of com.priratia.tspv2.wth.Wth and for the
 * weather server behind it: only its native methods. A request for a position is answered for the
 * nearest district of adCode.json (TspServer) from the server's data file stubs/data/weather.json:
 * type 0 gives the current weather, PM2.5, indices and futureNum days of forecast from today; type 2
 * gives the district's alarm. A district without data (or without an alarm) answers 101, a position
 * outside every district -200, and -10001 while the device's network is down. Each answer is posted
 * to the main looper and delivered through Wth's own private weatherInfoCallback.
 */
package com.priratia.host.tsp;

import com.priratia.tspv2.tsp.TSP;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.tsp.TspcRetEn;
import com.priratia.tspv2.wth.Wth;
import com.priratia.tspv2.wth.req.WthLocation;
import com.priratia.tspv2.wth.req.WthWeatherType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@Implements(value = Wth.class, isInAndroidSdk = false)
public class ShadowWth {

    @Implementation
    protected static long createRequestHandle() {
        return TspServer.createHandle();
    }

    @Implementation
    protected static void _destroyRequest(long lRequestHandle) {
        TspServer.destroyHandle(lRequestHandle);
    }

    @Implementation
    protected static int _requestWeatherInfo(long lRequestHandle, String strReq) throws JSONException {
        int iRet = TspServer.check(lRequestHandle, "weather");
        JSONObject oReq = TspServer.parse(strReq);
        if (iRet != TspcRetEn.SUCCESS || oReq == null) {
            return iRet != TspcRetEn.SUCCESS ? iRet : TspcRetEn.PARAM_ERROR;
        }
        JSONObject oType = oReq.optJSONObject("weatherType");
        int iType = oType != null ? oType.optInt("type", -1) : -1;
        if (iType != WthWeatherType.Constants.THREE_DAY_NORMAL && iType != WthWeatherType.Constants.ALARM) {
            return TspcRetEn.UNSUPPORT;
        }
        JSONObject oAnswer = new JSONObject();
        oAnswer.put("weatherType", oType);
        int iResultCode;
        try {
            iResultCode = answer(oReq, iType, oType.optInt("futureNum"), oAnswer);
        } catch (JSONException e) {
            iResultCode = TspcResultRetEn.SERVER_ERROR; // a position or the server's data unreadable
        }
        oAnswer.put("resultCode", iResultCode);

        TspServer.deliver(Wth.class, lRequestHandle, "weatherInfoCallback", oAnswer, oReq.optInt("argument"));
        return TspcRetEn.SUCCESS;
    }

    /** Puts one weather info per location that has data into the answer; returns the result code. */
    private static int answer(JSONObject oReq, int iType, int iFutureNum, JSONObject oAnswer) throws JSONException {
        if (!TspServer.isNetworkUp()) {
            return TspcResultRetEn.NETWORK_OFF;
        }
        JSONObject oData = TspServer.serverData("weather.json");
        if (oData == null) {
            return TspcResultRetEn.SERVER_ERROR;
        }
        JSONArray oLocations = oReq.optJSONArray("locationInfoArray");
        if (oLocations == null || oLocations.length() == 0) {
            return TspcResultRetEn.PARAM_LACK;
        }
        if (iType == WthWeatherType.Constants.THREE_DAY_NORMAL && iFutureNum < 1) {
            return TspcResultRetEn.PARAM_ERROR;
        }
        Calendar oNow = Calendar.getInstance();
        JSONArray oInfos = new JSONArray();
        for (int i = 0; i < oLocations.length(); i++) {
            JSONObject oLocation = oLocations.optJSONObject(i);
            if (oLocation == null || oLocation.optInt("type", -1) != WthLocation.Constants.POSITION) {
                return TspcResultRetEn.PARAM_ERROR;
            }
            // A location without a position stands for the device's position that TSP knows.
            JSONObject oPosition = oLocation.optJSONObject("position");
            double[] adPos = oPosition != null
                    ? new double[]{oPosition.getDouble("longitude"), oPosition.getDouble("latitude")}
                    : ReflectionHelpers.<double[]>callStaticMethod(TSP.class, "getPos");
            if (adPos == null) {
                return TspcResultRetEn.PARAM_LACK;
            }
            TspServer.Dist oDist = TspServer.nearest(adPos[0], adPos[1]);
            if (oDist == null) {
                return TspcResultRetEn.LOCATION_UNAVAILE;
            }
            JSONObject oCity = oData.getJSONObject("cities").optJSONObject(TspServer.formatCode(oDist.code));
            if (oCity == null) {
                continue;
            }
            JSONObject oNames = oData.getJSONObject("names");
            if (iType == WthWeatherType.Constants.THREE_DAY_NORMAL) {
                oInfos.put(threeDay(oDist, oCity, oNames, iFutureNum, oNow));
            } else if (oCity.has("alarm")) {
                oInfos.put(alarm(oDist, oCity.getJSONObject("alarm"), oNames, oNow));
            }
        }
        if (oInfos.length() == 0) {
            return TspcResultRetEn.OK_EMPTY;
        }
        oAnswer.put("weatherInfos", oInfos);
        return TspcResultRetEn.OK;
    }

    private static JSONObject threeDay(TspServer.Dist oDist, JSONObject oCity, JSONObject oNames, int iFutureNum,
            Calendar oNow) throws JSONException {
        JSONObject oInfo = new JSONObject();
        oInfo.put("currentCity", currentCity(oDist));
        oInfo.put("pm25", oCity.getInt("pm25"));
        oInfo.put("aqi", oCity.getInt("aqi"));
        oInfo.put("currentDate", date(oNow));
        // 1 for Monday to 7 for Sunday.
        oInfo.put("currentWeek", (oNow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);

        JSONObject oNowData = oCity.getJSONObject("now");
        JSONObject oCurrent = new JSONObject();
        oCurrent.put("currentTmp", oNowData.getInt("tmp"));
        oCurrent.put("damp", oNowData.getInt("damp"));
        oCurrent.put("weatherId", oNowData.getInt("wph"));
        oCurrent.put("weatherName", name(oNames, "phenomena", oNowData.getInt("wph")));
        oCurrent.put("windLevelName", name(oNames, "windPowers", oNowData.getInt("windPower")));
        oCurrent.put("windOrientationId", oNowData.getInt("windDir"));
        oCurrent.put("windOrientaionName", name(oNames, "windDirections", oNowData.getInt("windDir")));
        // Published on the hour.
        oCurrent.put("pubTime", new JSONObject().put("hour", oNow.get(Calendar.HOUR_OF_DAY)).put("min", 0)
                .put("sec", 0));
        oInfo.put("currentWeather", oCurrent);

        JSONArray oIndices = new JSONArray();
        JSONArray oIndexData = oCity.getJSONArray("indices");
        for (int i = 0; i < oIndexData.length(); i++) {
            JSONObject oIndex = oIndexData.getJSONObject(i);
            oIndices.put(new JSONObject().put("idxId", oIndex.getInt("id"))
                    .put("indexName", name(oNames, "indices", oIndex.getInt("id")))
                    .put("indexLevel", oIndex.getString("level")).put("indexInfo", oIndex.getString("info")));
        }
        oInfo.put("indexArray", oIndices);

        // The data's days repeat as a pattern from today on.
        JSONArray oDays = new JSONArray();
        JSONArray oDayData = oCity.getJSONArray("days");
        for (int i = 0; i < iFutureNum; i++) {
            JSONObject oDay = oDayData.getJSONObject(i % oDayData.length());
            Calendar oDate = (Calendar) oNow.clone();
            oDate.add(Calendar.DAY_OF_MONTH, i);
            JSONObject oForecast = new JSONObject();
            oForecast.put("date", date(oDate));
            oForecast.put("tmpDay", oDay.getInt("tmpDay"));
            oForecast.put("tmpNight", oDay.getInt("tmpNight"));
            oForecast.put("wphDayId", oDay.getInt("wphDay"));
            oForecast.put("wphDayName", name(oNames, "phenomena", oDay.getInt("wphDay")));
            oForecast.put("wphNightId", oDay.getInt("wphNight"));
            oForecast.put("wphNightName", name(oNames, "phenomena", oDay.getInt("wphNight")));
            for (String strPart : new String[]{"Day", "Night"}) {
                oForecast.put("wind" + strPart + "LevelId", oDay.getInt("windPower"));
                oForecast.put("wind" + strPart + "LevelName", name(oNames, "windPowers", oDay.getInt("windPower")));
                oForecast.put("wind" + strPart + "OrientationId", oDay.getInt("windDir"));
                oForecast.put("wind" + strPart + "OrientationName",
                        name(oNames, "windDirections", oDay.getInt("windDir")));
            }
            oDays.put(oForecast);
        }
        oInfo.put("futureWeatherDataArray", oDays);
        return oInfo;
    }

    /** The alarm as released today at its hour, or yesterday when that hour is still to come. */
    private static JSONObject alarm(TspServer.Dist oDist, JSONObject oAlarm, JSONObject oNames, Calendar oNow)
            throws JSONException {
        Calendar oRelease = (Calendar) oNow.clone();
        if (oRelease.get(Calendar.HOUR_OF_DAY) < oAlarm.getInt("hour")) {
            oRelease.add(Calendar.DAY_OF_MONTH, -1);
        }
        JSONObject oInfo = new JSONObject();
        oInfo.put("currentCity", currentCity(oDist));
        oInfo.put("levelId", oAlarm.getInt("level"));
        oInfo.put("levelName", name(oNames, "alarmLevels", oAlarm.getInt("level")));
        oInfo.put("releaseTime", String.format("%04d-%02d-%02d %02d:00", oRelease.get(Calendar.YEAR),
                oRelease.get(Calendar.MONTH) + 1, oRelease.get(Calendar.DAY_OF_MONTH), oAlarm.getInt("hour")));
        oInfo.put("typeId", oAlarm.getInt("type"));
        oInfo.put("typeName", name(oNames, "alarmTypes", oAlarm.getInt("type")));
        oInfo.put("info", oAlarm.getString("info"));
        return oInfo;
    }

    /** A city, or a province-level division without cities (a municipality), is the city. */
    private static JSONObject currentCity(TspServer.Dist oDist) throws JSONException {
        JSONObject oCity = new JSONObject();
        oCity.put("currentCityCode", oDist.code);
        oCity.put("provName", oDist.province().name);
        oCity.put("cityName", oDist.name);
        return oCity;
    }

    private static JSONObject date(Calendar oDate) throws JSONException {
        return new JSONObject().put("year", oDate.get(Calendar.YEAR)).put("month", oDate.get(Calendar.MONTH) + 1)
                .put("day", oDate.get(Calendar.DAY_OF_MONTH));
    }

    private static String name(JSONObject oNames, String strTable, int iId) throws JSONException {
        return oNames.getJSONObject(strTable).getString(String.valueOf(iId));
    }
}
