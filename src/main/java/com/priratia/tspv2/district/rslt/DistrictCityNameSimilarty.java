/*
 * Carries one match of a name similarity search. It holds a similarity score, the district code,
 * province, city and district names each with an English form, and a coordinate.
 * DistrictCityNameListSimilarty creates one per element of its cityList array through
 * fromJsonObject. No field is required, and each absent key keeps its default of 0 or null.
 */
package com.priratia.tspv2.district.rslt;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictCityNameSimilarty
{
    public DistrictCityNameSimilarty()
    {
    }

    // # float # no # 相似度
    public void setSimilarity(float fSimilarity)
    {
        m_fSimilarity = fSimilarity;
    }
    public float similarity()
    {
        return m_fSimilarity;
    }
    /**
     * Held as a float, so the double from JSON loses precision: 0.123456789 is kept as about
     * 0.12345679.
     */
    private float m_fSimilarity = 0;

    // # int # no # 区县代码
    public void setDistrictCode(int iDistrictCode)
    {
        m_iDistrictCode = iDistrictCode;
    }
    public int districtCode()
    {
        return m_iDistrictCode;
    }
    private int m_iDistrictCode = 0;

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
    public void setDistName(String strDistName)
    {
        m_strDistName = strDistName;
    }
    public String distName()
    {
        return m_strDistName;
    }
    private String m_strDistName = null;

    // # String # no # 英文区县名称
    public void setDistNameEn(String strDistNameEn)
    {
        m_strDistNameEn = strDistNameEn;
    }
    public String distNameEn()
    {
        return m_strDistNameEn;
    }
    private String m_strDistNameEn = null;

    // # double # no # 经度
    public void setLongitude(double dLongitude)
    {
        m_dLongitude = dLongitude;
    }
    public double longitude()
    {
        return m_dLongitude;
    }
    private double m_dLongitude = 0;

    // # double # no # 纬度
    public void setLatitude(double dLatitude)
    {
        m_dLatitude = dLatitude;
    }
    public double latitude()
    {
        return m_dLatitude;
    }
    private double m_dLatitude = 0;

    /**
     * Each key is checked with has before it is read, so missing keys are skipped. A key present
     * with a wrong-typed value throws, and then the whole element comes back null. Only
     * JSONException is caught, so a null argument is not handled.
     */
    public static DistrictCityNameSimilarty fromJsonObject(JSONObject oJsonObject)
    {
        DistrictCityNameSimilarty oDistrictCityNameSimilarty = new DistrictCityNameSimilarty();

        try
        {
            // This key starts with a capital S, unlike every other key read here. A lowercase
            // similarity key would be ignored and the score left at 0.
            if (oJsonObject.has("Similarity"))
            {
                // The value is read with getDouble and then narrowed, so an integer score such as
                // 1 reads as 1.0f.
                oDistrictCityNameSimilarty.setSimilarity((float) oJsonObject.getDouble("Similarity"));
            }

            if (oJsonObject.has("districtCode"))
            {
                oDistrictCityNameSimilarty.setDistrictCode(oJsonObject.getInt("districtCode"));
            }

            if (oJsonObject.has("provName"))
            {
                oDistrictCityNameSimilarty.setProvName(oJsonObject.getString("provName"));
            }

            if (oJsonObject.has("provNameEn"))
            {
                oDistrictCityNameSimilarty.setProvNameEn(oJsonObject.getString("provNameEn"));
            }

            if (oJsonObject.has("cityName"))
            {
                oDistrictCityNameSimilarty.setCityName(oJsonObject.getString("cityName"));
            }

            if (oJsonObject.has("cityNameEn"))
            {
                oDistrictCityNameSimilarty.setCityNameEn(oJsonObject.getString("cityNameEn"));
            }

            // District names are read the same way as city names. A match with only province and
            // city keys leaves both district fields null.
            if (oJsonObject.has("distName"))
            {
                oDistrictCityNameSimilarty.setDistName(oJsonObject.getString("distName"));
            }
            if (oJsonObject.has("distNameEn"))
            {
                oDistrictCityNameSimilarty.setDistNameEn(oJsonObject.getString("distNameEn"));
            }

            // The coordinate keys here are lon and lat, while DistrictCityName reads longitude and
            // latitude, so the two parsers cannot be swapped.
            if (oJsonObject.has("lon"))
            {
                oDistrictCityNameSimilarty.setLongitude(oJsonObject.getDouble("lon"));
            }
            if (oJsonObject.has("lat"))
            {
                oDistrictCityNameSimilarty.setLatitude(oJsonObject.getDouble("lat"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictCityNameSimilarty = null;
        }

        return oDistrictCityNameSimilarty;
    }
}
