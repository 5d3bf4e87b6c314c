/*
 * Holds the parameters for looking up one district's name information and turns them into a JSON
 * request body. Only districtCode and arg go into the JSON. The DistrictNameInfoListener stays on
 * this object alone, for the sender of the request to call with a DistrictDisNameInfoResult.
 */
package com.priratia.tspv2.district.req;

import com.priratia.tspv2.district.rslt.DistrictNameInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameInfoReq
{
    public DistrictDisNameInfoReq()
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

    // # DistrictNameInfoListener # yes # 请求结果回调
    public void setNameInfoListener(DistrictNameInfoListener oNameInfoListener)
    {
        m_oNameInfoListener = oNameInfoListener;
    }
    public DistrictNameInfoListener nameInfoListener()
    {
        return m_oNameInfoListener;
    }
    private DistrictNameInfoListener m_oNameInfoListener = null;

    // # int # no # 附加参数, 将会在请求回调中传入
    public void setArg(int iArg)
    {
        m_iArg = iArg;
    }
    public int arg()
    {
        return m_iArg;
    }
    private int m_iArg = 0;

    /**
     * If a put throws JSONException, this returns null rather than a partly filled object.
     */
    public JSONObject buildJson()
    {
        JSONObject oReq = new JSONObject();

        try
        {
            oReq.put("districtCode", districtCode());
            oReq.put("arg", arg());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            oReq = null;
        }

        return oReq;
    }
}
