/*
 * Holds one audio stream entry, a bit rate and a play URL, parsed from a JSON object through
 * fromJsonObject; the private constructor and setters keep the values fixed after parsing.
 */
package com.priratia.tspv2.fm.rslt.album_media_list;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmM4a
{
    private int    m_iBitRate    = 0;
    private String m_strPlayUrl  = null;

    private FmM4a()
    {

    }

    public int iGetBitRate()
    {
        return m_iBitRate;
    }

    private void setBitRate(int iBitRate)
    {
        m_iBitRate = iBitRate;
    }

    public String strGetPlayUrl()
    {
        return m_strPlayUrl;
    }

    private void setPlayUrl(String strPlayUrl)
    {
        m_strPlayUrl = strPlayUrl;
    }

    @Override
    public String toString()
    {
        return "bitRate = " + iGetBitRate() + ", playUrl = " + strGetPlayUrl();
    }

    /**
     * The two keys are read separately, so a missing "bitRate" leaves 0 while playUrl is still
     * read, and a missing "playUrl" leaves null.
     */
    private void inflateFromJson(JSONObject jsonObject)
    {
        try
        {
            setBitRate(jsonObject.getInt("bitRate"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setPlayUrl(jsonObject.getString("playUrl"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static FmM4a fromJsonObject(JSONObject jsonObject)
    {
        FmM4a oFmM4a = new FmM4a();

        oFmM4a.inflateFromJson(jsonObject);

        return oFmM4a;
    }
}
