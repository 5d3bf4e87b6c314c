/*
 * Wraps the array of similarity matches found under a response's cityList key. fromJsonObject
 * builds each element with DistrictCityNameSimilarty.fromJsonObject. An element that fails to
 * parse becomes a null entry, while the rest still load.
 */
package com.priratia.tspv2.district.rslt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictCityNameListSimilarty
{
    public DistrictCityNameListSimilarty()
    {
    }

    public void setCityList(DistrictCityNameSimilarty[] cityList)
    {
        m_aoCityList = cityList;
    }
    public DistrictCityNameSimilarty[] cityList()
    {
        return m_aoCityList;
    }
    private DistrictCityNameSimilarty[] m_aoCityList = null;

    public static DistrictCityNameListSimilarty fromJsonObject(JSONObject oJsonObject)
    {
        DistrictCityNameListSimilarty oDistrictCityNameListSimilarty = new DistrictCityNameListSimilarty();

        try
        {
            if (oJsonObject.has("cityList"))
            {
                JSONArray oCityList = oJsonObject.getJSONArray("cityList");
                // An empty array leaves cityList() null, not a zero-length array, so callers must
                // check for null both when the key is missing and when the array is empty.
                if (null != oCityList && oCityList.length() > 0)
                {
                    DistrictCityNameSimilarty[] aoCityList = new DistrictCityNameSimilarty[oCityList.length()];
                    for (int iLoop = 0; iLoop < aoCityList.length; iLoop++)
                        aoCityList[iLoop] = DistrictCityNameSimilarty.fromJsonObject(oCityList.getJSONObject(iLoop));

                    oDistrictCityNameListSimilarty.setCityList(aoCityList);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictCityNameListSimilarty = null;
        }

        return oDistrictCityNameListSimilarty;
    }
}
