/*
 * Holds one weather index entry: a numeric id plus a name, a level and descriptive text, all three
 * strings. fromJsonObject copies each of the four keys only if it is present, so a missing key
 * leaves 0 or null. If any present value has the wrong type, it returns null instead of a partial
 * object.
 */
package com.priratia.tspv2.wth.rslt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气指数信息
 */
public class WthWeatherInfoIndex {

    private int m_iIdxId = 0; // 指数id
    private String m_strIndexName = null; // 指数名称
    /**
     * The level is a display string, not a number, so it cannot be compared or sorted numerically
     * as it stands.
     */
    private String m_strIndexLevel = null; // 指数级别名称
    private String m_strIndexInfo = null; // 指数信息

    public void setIdxId(final int iIdxId) {
        m_iIdxId = iIdxId;
    }

    public int idxId() {
        return m_iIdxId;
    }

    public void setIndexName(final String strIndexName) {
        m_strIndexName = strIndexName;
    }

    public String indexName() {
        return m_strIndexName;
    }

    public void setIndexLevel(final String strIndexLevel) {
        m_strIndexLevel = strIndexLevel;
    }

    public String indexLevel() {
        return m_strIndexLevel;
    }

    public void setIndexInfo(final String strIndexInfo) {
        m_strIndexInfo = strIndexInfo;
    }

    public String indexInfo() {
        return m_strIndexInfo;
    }

    public static WthWeatherInfoIndex fromJsonObject(final JSONObject jsonObject) {
        WthWeatherInfoIndex oWthWeatherRsltInfoIndex = new WthWeatherInfoIndex();
        try {
            // idxId
            if (jsonObject.has("idxId")) {
                // getInt accepts a number or a numeric string; anything else throws JSONException
                // and is handled by the catch below.
                oWthWeatherRsltInfoIndex.setIdxId(jsonObject.getInt("idxId"));
            }

            // indexName
            if (jsonObject.has("indexName")) {
                oWthWeatherRsltInfoIndex.setIndexName(jsonObject.getString("indexName"));
            }

            // indexLevel
            if (jsonObject.has("indexLevel")) {
                oWthWeatherRsltInfoIndex.setIndexLevel(jsonObject.getString("indexLevel"));
            }

            // indexInfo
            if (jsonObject.has("indexInfo")) {
                oWthWeatherRsltInfoIndex.setIndexInfo(jsonObject.getString("indexInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oWthWeatherRsltInfoIndex = null;
        }

        return oWthWeatherRsltInfoIndex;
    }

}
