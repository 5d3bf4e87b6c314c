/*
 * Holds the parameters of a district name list request and turns districtCode, sortType and arg
 * into a JSON body. The DistrictNameListListener is not serialized; it stays on this object to
 * receive the DistrictDisNameListResult.
 */
package com.priratia.tspv2.district.req;

import com.priratia.tspv2.district.rslt.DistrictNameListListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameListReq
{
    public DistrictDisNameListReq()
    {
    }

    // # int # yes # 区县代码
    public void setDistrictCode(int iDistrictCode)
    {
        m_iDistrictCode = iDistrictCode;
    }
    public int districtCode()
    {
        return m_iDistrictCode;
    }
    private int m_iDistrictCode = 0;

    // # int # no # 排序类型
    public void setSortType(int iSortType)
    {
        // The value is stored as given and is not checked against the DistrictCityNameListSortEn
        // codes.
        m_iSortType = iSortType;
    }
    public int sortType()
    {
        return m_iSortType;
    }
    /**
     * The default is SORT_NO.
     */
    private int m_iSortType = DistrictCityNameListSortEn.SORT_NO;

    // # DistrictNameListListener # yes # 请求结果回调
    public void setDistrictNameListListener(DistrictNameListListener oNameListListener)
    {
        m_oNameListListener = oNameListListener;
    }
    public DistrictNameListListener nameListListener()
    {
        return m_oNameListListener;
    }
    DistrictNameListListener m_oNameListListener = null;

    // # int # no # 附加参数, 将会在请求回调中传入
    public void setArg(int iArg)
    {
        m_iArg = iArg;
    }
    public int arg()
    {
        return m_iArg;
    }
    int m_iArg = 0;

    /**
     * On JSONException the trace is printed and the object is still returned, holding whatever
     * keys were put before the failure. Callers therefore always get a non-null object here.
     */
    public JSONObject buildJson()
    {
        JSONObject oReq = new JSONObject();

        try
        {
            oReq.put("districtCode", districtCode());
            oReq.put("sortType", sortType());
            oReq.put("arg", arg());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return oReq;
    }
}
