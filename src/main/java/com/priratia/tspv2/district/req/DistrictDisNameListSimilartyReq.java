/*
 * Holds a name similarity search, made of a name and a name type, and turns it into a JSON request
 * body. The DistrictSimilartyListener is kept only on this object, to receive the
 * DistrictDisNameListSimilartyResult. nameType defaults to DistrictSearchNameTypeEn.CHN.
 */
package com.priratia.tspv2.district.req;

import com.priratia.tspv2.district.rslt.DistrictSimilartyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictDisNameListSimilartyReq
{
    public DistrictDisNameListSimilartyReq()
    {
    }

    // # int # yes # 地名类型, 0--中文, 1--英文
    public void setNameType(int iNameType)
    {
        // Stored as given; values other than CHN (0) and ENG (1) are not rejected.
        m_iNameType = iNameType;
    }
    public int nameType()
    {
        return m_iNameType;
    }
    private int m_iNameType = DistrictSearchNameTypeEn.CHN;

    // # String # yes # 名称
    public void setName(String strName)
    {
        m_strName = strName;
    }
    public String name()
    {
        return m_strName;
    }
    private String m_strName = null;

    // # DistrictSimilartyListener # yes # 请求结果回调
    public void setCallbak(DistrictSimilartyListener oCallbak)
    {
        m_oCallbak = oCallbak;
    }
    public DistrictSimilartyListener callbak()
    {
        return m_oCallbak;
    }
    private DistrictSimilartyListener m_oCallbak = null;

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

    public JSONObject buildJson()
    {
        JSONObject oReq = new JSONObject();

        try
        {
            oReq.put("nameType", nameType());
            // When no name was set, the name key is left out entirely rather than written as a
            // JSON null.
            if (null != name())
                oReq.put("name", name());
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
