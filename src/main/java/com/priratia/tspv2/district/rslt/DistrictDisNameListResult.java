/*
 * Parses the response to a district name list request into a result code and an array of
 * DistrictCityName entries; this is what DistrictNameListListener receives. fromJsonString parses
 * the text and delegates to fromJsonObject. fromJsonObject builds each array entry with
 * DistrictCityName.fromJsonObject.
 */
package com.priratia.tspv2.district.rslt;

import com.priratia.tspv2.tsp.TspcResultRetEn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameListResult
{
    public DistrictDisNameListResult()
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
     * TspcResultRetEn.OK is kept when resultCode is absent from the response.
     */
    private int m_iResultCode = TspcResultRetEn.OK;

    // # DistrictCityName[] # no # 城市信息列表
    public void setCityNameList(DistrictCityName[] aoCityNameList)
    {
        m_aoCityNameList = aoCityNameList;
    }
    public DistrictCityName[] cityNameList()
    {
        return m_aoCityNameList;
    }
    private DistrictCityName[] m_aoCityNameList = null;

    public static DistrictDisNameListResult fromJsonObject(JSONObject oJsonObject)
    {
        DistrictDisNameListResult oDistrictCityNameListResult = new DistrictDisNameListResult();

        try
        {
            if (oJsonObject.has("resultCode"))
            {
                oDistrictCityNameListResult.setResultCode(oJsonObject.getInt("resultCode"));
            }

            if (oJsonObject.has("cityList"))
            {
                JSONArray oCityList = oJsonObject.getJSONArray("cityList");
                // An empty cityList leaves cityNameList() null rather than a zero-length array, so
                // callers need a null check whether the key is missing or empty.
                if (null != oCityList && oCityList.length() > 0)
                {
                    DistrictCityName[] aoCityNameList = new DistrictCityName[oCityList.length()];
                    for (int iLoop = 0; iLoop < oCityList.length(); iLoop++)
                        aoCityNameList[iLoop] = DistrictCityName.fromJsonObject(oCityList.getJSONObject(iLoop));

                    oDistrictCityNameListResult.setCityNameList(aoCityNameList);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictCityNameListResult = null;
        }

        return oDistrictCityNameListResult;
    }

    public static DistrictDisNameListResult fromJsonString(String strJson)
    {
        DistrictDisNameListResult oDistrictCityNameListResult = null;

        try
        {
            // Returns null for text that is not a JSON object, as well as for any failure inside
            // fromJsonObject.
            oDistrictCityNameListResult = DistrictDisNameListResult.fromJsonObject(new JSONObject(strJson));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictCityNameListResult = null;
        }

        return oDistrictCityNameListResult;
    }
}
