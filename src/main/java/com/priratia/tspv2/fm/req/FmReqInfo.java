/*
 * Holds the settings shared by the request classes, an integer argument and a timeout in seconds,
 * and turns them into a JSON object. buildJson creates the object and passes it to inflateToJson.
 * Each subclass shown here overrides inflateToJson and calls super first, so the arg and
 * timeoutSecs keys are written before its own.
 */
package com.priratia.tspv2.fm.req;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FmReqInfo {
    private int m_iArg;

    private int m_iTimeoutSecs;

    protected FmReqInfo() {
        m_iArg = 0;
        m_iTimeoutSecs = 0;
    }

    public int iGetArg() {
        return m_iArg;
    }

    public void setArg(int iArg) {
        m_iArg = iArg;
    }

    public int iGetTimeoutSecs() {
        return m_iTimeoutSecs;
    }

    public void setTimeoutSecs(int iTimeoutSecs) {
        m_iTimeoutSecs = iTimeoutSecs;
    }

    public String toString() {
        return "arg = " + iGetArg() +
               ", timeoutSecs = " + iGetTimeoutSecs();
    }

    public JSONObject buildJson() {
        JSONObject oJsonObject = new JSONObject();

        inflateToJson(oJsonObject);

        return oJsonObject;
    }

    protected void inflateToJson(final JSONObject oDstJsonObject) {
        try {
            oDstJsonObject.put("arg", iGetArg());
            oDstJsonObject.put("timeoutSecs", iGetTimeoutSecs());
        } catch (JSONException oJsonException) {
            // A failed put is only printed, so buildJson still returns the object with whatever
            // keys were written before the failure.
            oJsonException.printStackTrace();
        }
    }
}
