/*
 * Carries one city entry of a district name list result: a district code, the city name in three
 * forms and a coordinate. fromJsonObject fills it from one element of the response's cityList
 * array. The Parcelable members let Android pass it between components by writing and reading the
 * six fields in one fixed order. Fields missing from the JSON keep their defaults, 0 for numbers
 * and null for strings.
 */
package com.priratia.tspv2.district.rslt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictCityName implements Parcelable
{
    public DistrictCityName()
    {
    }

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

    // # String # no # 全拼音城市名称
    public void setCityNameAllLetter(String strCityNameAllLetter)
    {
        m_strCityNameAllLetter = strCityNameAllLetter;
    }
    public String cityNameAllLetter()
    {
        return m_strCityNameAllLetter;
    }
    private String m_strCityNameAllLetter = null;

    // # double # no # 经度
    public void setLongitude(double longitude)
    {
        m_dLongitude = longitude;
    }
    public double longitude()
    {
        return m_dLongitude;
    }
    private double m_dLongitude = 0;

    // # double # no # 纬度
    public void setLatitude(double latitude)
    {
        m_dLatitude = latitude;
    }
    public double latitude()
    {
        return m_dLatitude;
    }
    private double m_dLatitude = 0;

    /**
     * Copies each key only if it is present, so a partial element yields a partly filled object.
     * If a present key holds a value of the wrong type, the getter throws and the whole element
     * comes back null. The argument must not be null, since only JSONException is caught.
     */
    public static DistrictCityName fromJsonObject(JSONObject oJsonObject)
    {
        DistrictCityName oDistrictCityName = new DistrictCityName();

        try
        {
            if (oJsonObject.has("districtCode"))
            {
                oDistrictCityName.setDistrictCode(oJsonObject.getInt("districtCode"));
            }

            if (oJsonObject.has("cityName"))
            {
                oDistrictCityName.setCityName(oJsonObject.getString("cityName"));
            }

            if (oJsonObject.has("cityNameEn"))
            {
                oDistrictCityName.setCityNameEn(oJsonObject.getString("cityNameEn"));
            }

            if (oJsonObject.has("cityNameAllLetter"))
            {
                oDistrictCityName.setCityNameAllLetter(oJsonObject.getString("cityNameAllLetter"));
            }

            if (oJsonObject.has("longitude"))
            {
                oDistrictCityName.setLongitude(oJsonObject.getDouble("longitude"));
            }

            if (oJsonObject.has("latitude"))
            {
                oDistrictCityName.setLatitude(oJsonObject.getDouble("latitude"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oDistrictCityName = null;
        }

        return oDistrictCityName;
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates an array of the
     * given size with null entries.
     */
    public static final Creator<DistrictCityName> CREATOR = new Creator<DistrictCityName>()
    {
        @Override
        public DistrictCityName[] newArray(int size)
        {
            return new DistrictCityName[size];
        }

        @Override
        public DistrictCityName createFromParcel(Parcel source)
        {
            return new DistrictCityName(source);
        }
    };

    /**
     * Reads must stay in exactly the order writeToParcel writes: one int, three strings, two
     * doubles. Changing a field on one side only would shift every later value.
     */
    public DistrictCityName(Parcel source)
    {
        m_iDistrictCode = source.readInt();
        m_strCityName = source.readString();
        m_strCityNameEn = source.readString();
        m_strCityNameAllLetter = source.readString();
        m_dLongitude = source.readDouble();
        m_dLatitude = source.readDouble();
    }

    @Override
    public int describeContents()
    {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null strings go into the Parcel as its null marker, so readString returns them as null
        // again.
        dest.writeInt(districtCode());
        dest.writeString(cityName());
        dest.writeString(cityNameEn());
        dest.writeString(cityNameAllLetter());
        dest.writeDouble(longitude());
        dest.writeDouble(latitude());
    }
}
