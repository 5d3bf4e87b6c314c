/*
 * Holds a year, month and day as plain ints, all 0 until set, and builds one from a JSON object
 * with the keys year, month and day.
 */
package com.priratia.tspv2.tsp;

import org.json.JSONException;
import org.json.JSONObject;

public class TspDate {

    private int m_iYear = 0;
    private int m_iMonth = 0;
    private int m_iDay = 0;

    public void setYear(int iYear) {
        m_iYear = iYear;
    }

    public int year() {
        return m_iYear;
    }

    public void setMonth(int iMonth) {
        m_iMonth = iMonth;
    }

    public int month() {
        return m_iMonth;
    }

    public void setDay(int iDay) {
        m_iDay = iDay;
    }

    public int day() {
        return m_iDay;
    }

    public static TspDate fromJsonObject(JSONObject jsonObject) {
        TspDate oDate = new TspDate();

        try {
            // Each key is optional: {"month":5} yields year 0, month 5, day 0, and no range is
            // checked, so a month of 13 is kept as is.
            if (jsonObject.has("year")) {
                oDate.setYear(jsonObject.getInt("year"));
            }

            if (jsonObject.has("month")) {
                oDate.setMonth(jsonObject.getInt("month"));
            }

            if (jsonObject.has("day")) {
                oDate.setDay(jsonObject.getInt("day"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // When getInt cannot turn a value into an int, the partly filled date is discarded, so
            // callers must handle null.
            oDate = null;
        }
        return oDate;
    }
}
