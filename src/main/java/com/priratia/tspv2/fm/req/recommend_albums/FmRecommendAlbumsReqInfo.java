/*
 * Carries the paging window of a recommended-albums request, an offset and a limit, along with a
 * callback object. inflateToJson adds the paging values to the JSON object that FmReqInfo's own
 * inflateToJson works on. The callback is held only for the caller and shows up in toString, never
 * in the JSON.
 */
package com.priratia.tspv2.fm.req.recommend_albums;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmRecommendAlbumsReqInfo extends FmReqInfo
{
    /**
     * Both paging values start at 0 and are written to JSON even when no setter has been called.
     */
    private int                      m_iOffset   = 0;
    private int                      m_iLimit    = 0;
    private FmRecommendAlbumsInfoCallback m_oCallback = null;

    public FmRecommendAlbumsReqInfo()
    {
        super();
    }

    public int iGetOffset()
    {
        return m_iOffset;
    }

    public void setOffset(int iOffset)
    {
        m_iOffset = iOffset;
    }

    public int iGetLimit()
    {
        return m_iLimit;
    }

    public void setLimit(int iLimit)
    {
        m_iLimit = iLimit;
    }

    public FmRecommendAlbumsInfoCallback oGetCallback()
    {
        return m_oCallback;
    }

    public void setCallback(FmRecommendAlbumsInfoCallback oCallback)
    {
        m_oCallback = oCallback;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", offset = " + iGetOffset() + ", limit = " + iGetLimit() + ", callback = "
                + oGetCallback();
    }

    @Override
    protected void inflateToJson(JSONObject jsonObject)
    {
        // The base class's inflateToJson runs first on the same object, then offset and limit are
        // added; any JSONException is only printed, so the method never throws it.
        super.inflateToJson(jsonObject);

        try
        {
            jsonObject.put("offset", iGetOffset());
            jsonObject.put("limit", iGetLimit());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
