/*
 * Base for parsed FM replies: it reads the shared "resultCode" and "type" fields, and subclasses
 * call its inflateFromJson before reading their own payload. Both fields are read in separate try
 * blocks, so either may be missing without affecting the other or the subclass's parsing.
 */
package com.priratia.tspv2.fm.rslt;

import com.priratia.tspv2.tsp.TspcResultRetEn;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FmResult
{
    /**
     * Stays TspcResultRetEn.OK when the reply has no usable "resultCode".
     */
    private int              m_iResultCode       = TspcResultRetEn.OK;
    /**
     * Stays null when "type" is absent, and also when it holds a code that FmRawRequestRetEN does
     * not list, so null cannot tell the two cases apart.
     */
    private FmRawRequestRetEN m_enFmRawRequestRet = null;

    protected FmResult()
    {

    }

    public int iGetResultCode()
    {
        return m_iResultCode;
    }

    private void setResultCode(int iResultCode)
    {
        m_iResultCode = iResultCode;
    }

    public FmRawRequestRetEN enGetFmRawRequestRet()
    {
        return m_enFmRawRequestRet;
    }

    private void setFmRawRequestRet(FmRawRequestRetEN enFmRawRequestRet)
    {
        m_enFmRawRequestRet = enFmRawRequestRet;
    }

    @Override
    public String toString()
    {
        return "resultCode = " + iGetResultCode() + ", type = " + enGetFmRawRequestRet();
    }

    protected void inflateFromJson(JSONObject jsonObject)
    {
        try
        {
            setResultCode(jsonObject.getInt("resultCode"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setFmRawRequestRet(FmRawRequestRetEN.fromNativeValue(jsonObject.getInt("type")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
