/*
 * Holds three icon URLs, small, mid and large, read once from a JSON object. The constructor and
 * setters are private, so fromJsonObject is the only way to obtain an instance and its values do
 * not change afterwards.
 */
package com.priratia.tspv2.fm.rslt;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmIconUrl
{
    private String m_strSmallUrl = null;
    private String m_strMidUrl   = null;
    private String m_strLargeUrl = null;

    private FmIconUrl()
    {

    }

    public String strGetSmallUrl()
    {
        return m_strSmallUrl;
    }

    private void setSmallUrl(String strSmallUrl)
    {
        m_strSmallUrl = strSmallUrl;
    }

    public String strGetMidUrl()
    {
        return m_strMidUrl;
    }

    private void setMidUrl(String strMidUrl)
    {
        m_strMidUrl = strMidUrl;
    }

    public String strGetLargeUrl()
    {
        return m_strLargeUrl;
    }

    private void setLargeUrl(String strLargeUrl)
    {
        m_strLargeUrl = strLargeUrl;
    }

    @Override
    public String toString()
    {
        return "smallUrl = " + strGetSmallUrl() + ", midUrl = " + strGetMidUrl() + ", largeUrl = " + strGetLargeUrl();
    }

    /**
     * Each key is read in its own try block, so a missing or unreadable "midUrl" leaves only that
     * field null while smallUrl and largeUrl are still set.
     */
    private void inflateFromJson(JSONObject jsonObject)
    {
        try
        {
            setSmallUrl(jsonObject.getString("smallUrl"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setMidUrl(jsonObject.getString("midUrl"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setLargeUrl(jsonObject.getString("largeUrl"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; the JSON object passed in must not be null, since only JSONException is
     * caught.
     */
    public static FmIconUrl fromJsonObject(JSONObject jsonObject)
    {
        FmIconUrl oFmIconUrl = new FmIconUrl();

        oFmIconUrl.inflateFromJson(jsonObject);

        return oFmIconUrl;
    }
}
