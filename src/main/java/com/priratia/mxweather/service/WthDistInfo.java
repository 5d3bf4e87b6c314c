/*
 * Mutable holder for a district (an integer code, a name and a longitude/latitude pair) whose
 * identity is defined by the code alone.
 */
package com.priratia.mxweather.service;

public class WthDistInfo
{

    private int    m_iCode      = 0;
    private String m_strName    = null;
    private double m_dLongitude = 0.0;
    private double m_dLatitude  = 0.0;
    
    public void SetCode(int iCode) {m_iCode = iCode;}
    public int  GetCode()          {return m_iCode;}
    
    public void   SetName(String strName) {m_strName = strName;}
    public String GetName()               {return m_strName;}

    public void setLongitude(double longitude)
    {
		this.m_dLongitude = longitude;
	}

    public double longitude()
    {
		return this.m_dLongitude;
	}

    public void setLatitude(double latitude)
    {
		this.m_dLatitude = latitude;
	}

    public double latitude()
    {
		return this.m_dLatitude;
	}

	/**
	 * Two districts are equal when their codes match, regardless of name or coordinates; e.g. two
	 * objects with code 5 but different names are equal. Null or another type gives false.
	 */
	@Override
    public boolean equals(Object o)
    {
       boolean bRet = false;
       if (o!=null)
       {
           if (this==o)
           {
               bRet = true;
           }
           else if (o instanceof WthDistInfo)
           {
               WthDistInfo oDist = (WthDistInfo)o;
               if (this.GetCode()==oDist.GetCode())
               {
                   bRet = true;
               }
           }
       }
       return bRet;
    }

    /**
     * Returning the code keeps hashCode consistent with equals, so hash sets and maps treat
     * same-code districts as one entry.
     */
    @Override
    public int hashCode()
    {
       return m_iCode;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(m_strName);
        sb.append("-");
        // The code is printed in hex, e.g. name X, code 255, lon 1.0 and lat 2.0 give X-ff-[lon =
        // 1.0, lat = 2.0].
        sb.append(Integer.toHexString(m_iCode));
        sb.append("-");
        sb.append("[");
        sb.append("lon = ");
        sb.append(m_dLongitude);
        sb.append(", ");
        sb.append("lat = ");
        sb.append(m_dLatitude);
        sb.append("]");
        return sb.toString();
    }
}
