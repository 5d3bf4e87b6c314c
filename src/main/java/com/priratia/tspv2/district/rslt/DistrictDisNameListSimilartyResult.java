/*
 * Parses the response to a name similarity search into a result code and a
 * DistrictCityNameListSimilarty; this is what DistrictSimilartyListener receives. The matches sit
 * two levels down: the cityNameList object holds a cityList array. Each element of that array is
 * parsed by DistrictCityNameSimilarty.
 */
package com.priratia.tspv2.district.rslt;

import com.priratia.tspv2.tsp.TspcResultRetEn;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameListSimilartyResult
{
    public DistrictDisNameListSimilartyResult()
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
     * TspcResultRetEn.OK is kept when resultCode is absent.
     */
    private int m_iResultCode = TspcResultRetEn.OK;

    public void setCityNameList(DistrictCityNameListSimilarty cityNameList)
    {
        m_oCityNameList = cityNameList;
    }
    public DistrictCityNameListSimilarty cityNameList()
    {
        return m_oCityNameList;
    }
    /**
     * Stays null when the key is absent. The matches are reached through
     * cityNameList().cityList(), which may itself be null.
     */
    private DistrictCityNameListSimilarty m_oCityNameList = null;

    public static DistrictDisNameListSimilartyResult fromJsonObject(JSONObject oJsonObject)
    {
        DistrictDisNameListSimilartyResult oDistrictDisNameListSimilartyResult = new DistrictDisNameListSimilartyResult();

        try
        {
            if (oJsonObject.has("resultCode"))
            {
                oDistrictDisNameListSimilartyResult.setResultCode(oJsonObject.getInt("resultCode"));
            }

            // If cityNameList is present but is not a JSON object, the whole result is null,
            // resultCode included. An inner parse failure only leaves cityNameList() null.
            if (oJsonObject.has("cityNameList"))
            {
                oDistrictDisNameListSimilartyResult.setCityNameList(DistrictCityNameListSimilarty.fromJsonObject(oJsonObject.getJSONObject("cityNameList")));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictDisNameListSimilartyResult = null;
        }

        return oDistrictDisNameListSimilartyResult;
    }

    public static DistrictDisNameListSimilartyResult fromJsonString(String strJson)
    {
        DistrictDisNameListSimilartyResult oDistrictDisNameListSimilartyResult = null;

        try
        {
            // Malformed text throws in the JSONObject constructor and yields null, the same as a
            // failure inside fromJsonObject.
            oDistrictDisNameListSimilartyResult = DistrictDisNameListSimilartyResult.fromJsonObject(new JSONObject(strJson));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictDisNameListSimilartyResult = null;
        }

        return oDistrictDisNameListSimilartyResult;
    }
}
