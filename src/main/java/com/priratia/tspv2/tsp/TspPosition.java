/*
 * Keeps a longitude and latitude pair, both 0 by default, and writes it out as a JSON object or as
 * a bracketed string.
 */
package com.priratia.tspv2.tsp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息
 */
public class TspPosition {

    /**
     * 经度
     */
    private double m_dLongitude = 0;

    /**
     * 纬度
     */
    private double m_dLatitude = 0;

    /**
     * 设置经度
     */
    public void setLongitude(final double dLongitude) {
        this.m_dLongitude = dLongitude;
    }

    /**
     * 获取经度
     */
    public double longitude() {
        return this.m_dLongitude;
    }

    /**
     * 设置纬度
     */
    public void setLatitude(final double dLatitude) {
        this.m_dLatitude = dLatitude;
    }

    /**
     * 获取纬度
     */
    public double latitude() {
        return this.m_dLatitude;
    }

    /**
     * 构建JSON对象
     *
     * @return 返回JSON对象
     */
    public JSONObject buildJSON() {
        JSONObject oJsonObj = new JSONObject();
        try {
            // org.json rejects NaN and infinite doubles with a JSONException, in which case
            // buildJSON returns null instead of an object holding only one key.
            oJsonObj.put("longitude", longitude());
            oJsonObj.put("latitude", latitude());
        } catch (JSONException e) {
            e.printStackTrace();
            oJsonObj = null;
        }
        return oJsonObj;
    }

    @Override
    public String toString() {
        // For longitude 116.4 and latitude 39.9 this gives "[longitude = 116.4, latitude = 39.9]".
        return "[longitude = " + m_dLongitude + ", latitude = " + m_dLatitude + "]";
    }
}
