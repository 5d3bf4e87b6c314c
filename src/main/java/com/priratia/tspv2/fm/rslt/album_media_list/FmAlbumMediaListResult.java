/*
 * Wraps a full album media list reply: the base class parses resultCode and type, then the nested
 * "result" object is handed to FmAlbumMediaList. fromJsonString is the entry point for raw text,
 * and fromJsonObject for an already parsed object.
 */
package com.priratia.tspv2.fm.rslt.album_media_list;

import com.priratia.tspv2.fm.rslt.FmResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumMediaListResult  extends  FmResult
{
    private FmAlbumMediaList  m_oFmAlbumMediaList       = null;

    private FmAlbumMediaListResult()
    {

    }

    public  FmAlbumMediaList  oGetFmAlbumMediaList()
    {
        return  m_oFmAlbumMediaList;
    }

    private void setFmAlbumMediaList(FmAlbumMediaList  oFmAlbumMediaList)
    {
        m_oFmAlbumMediaList = oFmAlbumMediaList;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", result = " + oGetFmAlbumMediaList();
    }

    @Override
    protected void inflateFromJson(JSONObject jsonObject)
    {
        super.inflateFromJson(jsonObject);

        try
        {
            // A missing or non-object "result" leaves the media list null, while resultCode and
            // type keep whatever the base class read.
            setFmAlbumMediaList(FmAlbumMediaList.fromJsonObject(jsonObject.getJSONObject("result")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static FmAlbumMediaListResult fromJsonObject(JSONObject jsonObject)
    {
        FmAlbumMediaListResult oFmAlbumMediaListResult = new FmAlbumMediaListResult();

        oFmAlbumMediaListResult.inflateFromJson(jsonObject);

        return oFmAlbumMediaListResult;
    }

    /**
     * Returns null when the text cannot be parsed into a JSON object, since the JSONException is
     * only printed; otherwise it returns an instance even if every expected key is absent.
     */
    public static FmAlbumMediaListResult fromJsonString(String strJson)
    {
        FmAlbumMediaListResult oFmAlbumMediaListResult = null;

        try
        {
            oFmAlbumMediaListResult = fromJsonObject(new JSONObject(strJson));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return oFmAlbumMediaListResult;
    }
}
