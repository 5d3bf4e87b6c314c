/*
 * Parses the response to a district name info request into a result code and a
 * DistrictDisNameInfo; this is the object handed to DistrictNameInfoListener. fromJsonString turns
 * raw text into a JSONObject and delegates to fromJsonObject. fromJsonObject reads resultCode and
 * the nested result object.
 */
package com.priratia.tspv2.district.rslt;

import com.priratia.tspv2.tsp.TspcResultRetEn;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameInfoResult
{
    public DistrictDisNameInfoResult()
    {
    }

    // # int # no # 结果码
    public void setResultCode(int iResultCode)
    {
        m_iResultCode = iResultCode;
    }
    public int resultCode()
    {
        return m_iResultCode;
    }
    /**
     * TspcResultRetEn.OK is kept when the response has no resultCode, so it looks the same as a
     * server-sent OK.
     */
    private int m_iResultCode = TspcResultRetEn.OK;

    // # DistrictDisNameInfo # no # 地名信息
    public void setdisNameInfo(DistrictDisNameInfo oDisNameInfo)
    {
        m_oDisNameInfo = oDisNameInfo;
    }
    public DistrictDisNameInfo disNameInfo()
    {
        return m_oDisNameInfo;
    }
    private DistrictDisNameInfo m_oDisNameInfo = null;

    public static DistrictDisNameInfoResult fromJsonObject(JSONObject oJsonObject)
    {
        DistrictDisNameInfoResult oDistrictDisNameInfoResult = new DistrictDisNameInfoResult();

        try
        {
            if (oJsonObject.has("resultCode"))
            {
                oDistrictDisNameInfoResult.setResultCode(oJsonObject.getInt("resultCode"));
            }

            // If result is present but is not a JSON object, getJSONObject throws and the whole
            // result becomes null, losing resultCode as well. If only the nested parse fails, just
            // disNameInfo is null.
            if (oJsonObject.has("result"))
            {
                oDistrictDisNameInfoResult.setdisNameInfo(DistrictDisNameInfo.fromJsonObject(oJsonObject.getJSONObject("result")));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictDisNameInfoResult = null;
        }

        return oDistrictDisNameInfoResult;
    }

    public static DistrictDisNameInfoResult fromJsonString(String strJson)
    {
        DistrictDisNameInfoResult oDistrictDisNameInfoResult = null;

        try
        {
            // Malformed text makes the JSONObject constructor throw, so the method returns null.
            // Callers cannot tell this apart from a parse failure inside fromJsonObject.
            oDistrictDisNameInfoResult = DistrictDisNameInfoResult.fromJsonObject(new JSONObject(strJson));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictDisNameInfoResult = null;
        }

        return oDistrictDisNameInfoResult;
    }
}
