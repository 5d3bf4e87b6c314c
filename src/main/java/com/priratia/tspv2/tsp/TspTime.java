/*
 * Holds an hour, minute and second as plain ints, all 0 until set, and builds one from a JSON
 * object with the keys hour, min and sec.
 */
package com.priratia.tspv2.tsp;

import org.json.JSONException;
import org.json.JSONObject;

public class TspTime {

    private int m_iHour = 0;
    private int m_iMin = 0;
    private int m_iSec = 0;

    public void setHour(int iHour) {
        m_iHour = iHour;
    }

    public int hour() {
        return m_iHour;
    }

    public void setMin(int iMin) {
        m_iMin = iMin;
    }

    public int min() {
        return m_iMin;
    }

    public void setSec(int iSec) {
        m_iSec = iSec;
    }

    public int sec() {
        return m_iSec;
    }

    public static TspTime fromJsonObject(JSONObject jsonObject) {
        TspTime oTspTime = new TspTime();

        try {
            // Missing keys keep 0, so {"hour":8} gives 8, 0, 0; values are not range checked, so
            // an hour of 25 is stored unchanged.
            if (jsonObject.has("hour")) {
                oTspTime.setHour(jsonObject.getInt("hour"));
            }

            if (jsonObject.has("min")) {
                oTspTime.setMin(jsonObject.getInt("min"));
            }

            if (jsonObject.has("sec")) {
                oTspTime.setSec(jsonObject.getInt("sec"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A value that getInt cannot convert drops the whole object and returns null, even if
            // earlier keys were already read.
            oTspTime = null;
        }
        return oTspTime;
    }

}
