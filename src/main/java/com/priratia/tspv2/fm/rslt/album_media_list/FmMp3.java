/*
 * Holds two play URLs with their sizes, one pair under keys ending in _32 and one under keys
 * ending in _64, parsed once from a JSON object through fromJsonObject. The private constructor
 * and setters mean the four values are fixed after parsing.
 */
package com.priratia.tspv2.fm.rslt.album_media_list;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmMp3
{
    /**
     * Unset URLs stay null and unset sizes stay 0, so a reply carrying only the _64 pair yields
     * null and 0 for the _32 fields.
     */
    private String  m_strPlayUrl32   = null;
    private int     m_iPlaySize32    = 0;
    private String  m_strPlayUrl64   = null;
    private int     m_iPlaySize64    = 0;
    

    private FmMp3()
    {

    }

    public String strGetPlayUrl32()
    {
        return m_strPlayUrl32;
    }

    private void setPlayUrl32(String strPlayUrl32)
    {
        m_strPlayUrl32 = strPlayUrl32;
    }

    public int iGetPlaySize32()
    {
        return m_iPlaySize32;
    }

    private void setPlaySize32(int iPlaySize32)
    {
        m_iPlaySize32 = iPlaySize32;
    }

    public String strGetPlayUrl64()
    {
        return m_strPlayUrl64;
    }

    private void setPlayUrl64(String strPlayUrl64)
    {
        m_strPlayUrl64 = strPlayUrl64;
    }

    public int iGetPlaySize64()
    {
        return m_iPlaySize64;
    }

    private void setPlaySize64(int iPlaySize64)
    {
        m_iPlaySize64 = iPlaySize64;
    }

    @Override
    public String toString()
    {
        return "playUrl_32 = " + strGetPlayUrl32() + ", playSize_32 = " + iGetPlaySize32()
        	 + ", playUrl_64 = " + strGetPlayUrl64() + ", playSize_64 = " + iGetPlaySize64();
    }

    /**
     * Each of the four keys sits in its own try block. A failure such as a non-numeric
     * "playSize_32" only prints a trace and leaves that one field at its default, while the later
     * keys are still read.
     */
    private void inflateFromJson(JSONObject jsonObject)
    {
        try
        {
            setPlayUrl32(jsonObject.getString("playUrl_32"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setPlaySize32(jsonObject.getInt("playSize_32"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        try
        {
            setPlayUrl64(jsonObject.getString("playUrl_64"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setPlaySize64(jsonObject.getInt("playSize_64"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
    }

    public static FmMp3 fromJsonObject(JSONObject jsonObject)
    {
        FmMp3 oFmMp3 = new FmMp3();

        oFmMp3.inflateFromJson(jsonObject);

        return oFmMp3;
    }
}
