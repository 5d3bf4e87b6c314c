/*
 * Represents one weather alarm entry: the district it applies to, the alarm level and category as
 * id-and-name pairs, a release time and free text. fromJsonObject reads the "currentCity" object
 * through WthResultDistrictInfo and then the six alarm keys, each only if it is present.
 * WthWeatherRslt.fromJsonObject chooses this class when the response type is ALARM. weatherType()
 * reports that same code to code that holds the entry as a plain WthWeatherRsltInfo.
 */
package com.priratia.tspv2.wth.rslt;

import com.priratia.tspv2.wth.req.WthWeatherType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气信息-预警类天气
 */
public class WthWeatherInfoAlarm extends WthWeatherRsltInfo {

    /**
     * Level and type ids start at 1, not 0, so an entry without "levelId" or "typeId" reads as 1
     * rather than as a separate missing value.
     */
    private int m_iLevelId = 1; // 预警级别id
    private String m_strLevelName = null; // 预警级别名称
    /**
     * Kept as the raw string from the JSON; it is not parsed into a time type here.
     */
    private String m_strReleaseTime = null; // 预警发布时间
    private int m_iTypeId = 1; // 预警类别id
    private String m_strTypeName = null; // 预警类别名称
    private String m_strInfo = null; // 预警信息

    /**
     * ALARM must match the branch in WthWeatherRslt.fromJsonObject that builds this class;
     * changing one without the other breaks dispatch.
     */
    @Override
    public int weatherType() {
        return WthWeatherType.Constants.ALARM;
    }

    public void setLevelId(final int iLevelId) {
        m_iLevelId = iLevelId;
    }

    public int levelId() {
        return m_iLevelId;
    }

    public void setLevelName(final String strLevelName) {
        m_strLevelName = strLevelName;
    }

    public String levelName() {
        return m_strLevelName;
    }

    public void setReleaseTime(final String strReleaseTime) {
        m_strReleaseTime = strReleaseTime;
    }

    public String releaseTime() {
        return m_strReleaseTime;
    }

    public void setTypeId(final int iTypeId) {
        m_iTypeId = iTypeId;
    }

    public int typeId() {
        return m_iTypeId;
    }

    public void setTypeName(final String strTypeName) {
        m_strTypeName = strTypeName;
    }

    public String typeName() {
        return m_strTypeName;
    }

    public void setInfo(final String strInfo) {
        m_strInfo = strInfo;
    }

    public String info() {
        return m_strInfo;
    }

    public static WthWeatherInfoAlarm fromJsonObject(final JSONObject jsonObject) {
        WthWeatherInfoAlarm oWthWeatherInfoAlarmRsltInfo = new WthWeatherInfoAlarm();
        try {
            // currentCity
            if (jsonObject.has("currentCity")) {
                // The district goes through the inherited setDistInfo, so distInfo() returns it
                // the same way as for the other WthWeatherRsltInfo subclasses.
                oWthWeatherInfoAlarmRsltInfo.setDistInfo(WthResultDistrictInfo.fromJsonObject(jsonObject
                    .getJSONObject("currentCity")));
            }

            // levelId
            if (jsonObject.has("levelId")) {
                oWthWeatherInfoAlarmRsltInfo.setLevelId(jsonObject.getInt("levelId"));
            }

            // levelName
            if (jsonObject.has("levelName")) {
                oWthWeatherInfoAlarmRsltInfo.setLevelName(jsonObject.getString("levelName"));
            }

            // releaseTime
            if (jsonObject.has("releaseTime")) {
                oWthWeatherInfoAlarmRsltInfo.setReleaseTime(jsonObject.getString("releaseTime"));
            }

            // typeId
            if (jsonObject.has("typeId")) {
                oWthWeatherInfoAlarmRsltInfo.setTypeId(jsonObject.getInt("typeId"));
            }

            // typeName
            if (jsonObject.has("typeName")) {
                oWthWeatherInfoAlarmRsltInfo.setTypeName(jsonObject.getString("typeName"));
            }

            // info
            if (jsonObject.has("info")) {
                oWthWeatherInfoAlarmRsltInfo.setInfo(jsonObject.getString("info"));
            }

        } catch (JSONException e) {
            // A JSONException anywhere discards the fields already read and returns null, for
            // example when "levelId" is non-numeric text. WthWeatherRslt then stores null in that
            // slot of its array.
            e.printStackTrace();
            oWthWeatherInfoAlarmRsltInfo = null;
        }

        return oWthWeatherInfoAlarmRsltInfo;
    }
}
