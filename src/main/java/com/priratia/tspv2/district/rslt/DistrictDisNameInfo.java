/*
 * Holds the province, city and district names describing one district, each with an English form.
 * DistrictDisNameInfoResult builds it from the object under a response's result key. Every field
 * is optional and stays null when its key is absent.
 */
package com.priratia.tspv2.district.rslt;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameInfo
{
    public DistrictDisNameInfo()
    {
    }

    // # String # no # 省名称
    public void setProvName(String strProvName)
    {
        m_strProvName = strProvName;
    }
    public String provName()
    {
        return m_strProvName;
    }
    private String m_strProvName = null;

    // # String # no # 英文省名称
    public void setProvNameEn(String strProvNameEn)
    {
        m_strProvNameEn = strProvNameEn;
    }
    public String provNameEn()
    {
        return m_strProvNameEn;
    }
    private String m_strProvNameEn = null;

    // # String # no # 城市名称
    public void setCityName(String strCityName)
    {
        m_strCityName = strCityName;
    }
    public String cityName()
    {
        return m_strCityName;
    }
    private String m_strCityName = null;

    // # String # no # 英文城市名称
    public void setCityNameEn(String strCityNameEn)
    {
        m_strCityNameEn = strCityNameEn;
    }
    public String cityNameEn()
    {
        return m_strCityNameEn;
    }
    private String m_strCityNameEn = null;

    // # String # no # 区县名称
    public void setDisName(String strDisName)
    {
        m_strDisName = strDisName;
    }
    public String disName()
    {
        return m_strDisName;
    }
    private String m_strDisName = null;

    // # String # no # 英文区县名称
    public void setDisNameEn(String strDisNameEn)
    {
        m_strDisNameEn = strDisNameEn;
    }
    public String disNameEn()
    {
        return m_strDisNameEn;
    }
    private String m_strDisNameEn = null;

    /**
     * Reads each of the six string keys only when it is present, so an empty object gives an
     * instance whose getters all return null. If a present key holds a value getString cannot
     * return, the JSONException makes the method return null rather than a partial object. The
     * argument must not be null; only JSONException is caught.
     */
    public static DistrictDisNameInfo fromJsonObject(JSONObject oJsonObject)
    {
        DistrictDisNameInfo oDistrictDisNameInfo = new DistrictDisNameInfo();

        try
        {
            if (oJsonObject.has("provName"))
            {
                oDistrictDisNameInfo.setProvName(oJsonObject.getString("provName"));
            }
            if (oJsonObject.has("provNameEn"))
            {
                oDistrictDisNameInfo.setProvNameEn(oJsonObject.getString("provNameEn"));
            }

            if (oJsonObject.has("cityName"))
            {
                oDistrictDisNameInfo.setCityName(oJsonObject.getString("cityName"));
            }
            if (oJsonObject.has("cityNameEn"))
            {
                oDistrictDisNameInfo.setCityNameEn(oJsonObject.getString("cityNameEn"));
            }

            // The keys are disName and disNameEn, not the distName spelling read by
            // DistrictCityNameSimilarty.
            if (oJsonObject.has("disName"))
            {
                oDistrictDisNameInfo.setDisName(oJsonObject.getString("disName"));
            }
            if (oJsonObject.has("disNameEn"))
            {
                oDistrictDisNameInfo.setDisNameEn(oJsonObject.getString("disNameEn"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A null return here reaches DistrictDisNameInfoResult as a null disNameInfo, while
            // its resultCode is kept.
            oDistrictDisNameInfo = null;
        }

        return oDistrictDisNameInfo;
    }
}
