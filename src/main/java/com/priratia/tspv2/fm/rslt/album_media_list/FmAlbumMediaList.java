/*
 * Parses the "result" object of an album media list reply into a sound count, a next-level kind
 * and a list of FmSound entries. Each of the three keys is read independently, on an instance
 * built through the private constructor by fromJsonObject. The count is taken from the JSON as
 * given rather than from the array length, so the two can differ.
 */
package com.priratia.tspv2.fm.rslt.album_media_list;

import com.priratia.tspv2.fm.rslt.FmNextLevelEN;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmAlbumMediaList
{
    private      int                m_iSoundsCount  = 0;
    private      FmNextLevelEN       m_enFmNextLevel = null;
    /**
     * Null, not empty, when the reply has no "sounds" array, when the array is empty, or when any
     * element fails to parse; the getter hands out this same list instance.
     */
    private      ArrayList<FmSound> m_oFmSoundArrayList  = null;

    private FmAlbumMediaList()
    {

    }

    public int iGetSoundsCount()
    {
        return m_iSoundsCount;
    }

    private void setSoundsCount(int iSoundsCount)
    {
        m_iSoundsCount = iSoundsCount;
    }

    public FmNextLevelEN enGetFmNextLevel()
    {
        return m_enFmNextLevel;
    }

    private  void setFmNextLevel(FmNextLevelEN enFmNextLevel)
    {
        m_enFmNextLevel = enFmNextLevel;
    }

    public  ArrayList<FmSound> oGetFmSoundArrayList()
    {
        return  m_oFmSoundArrayList;
    }

    private  void setFmSoundArrayList(ArrayList<FmSound>  oFmSoundArrayList)
    {
        m_oFmSoundArrayList = oFmSoundArrayList;
    }

    @Override
    public String toString()
    {
        return "soundsCount = " + iGetSoundsCount() + ", nextlevel = " + enGetFmNextLevel() + ", sounds = " + oGetFmSoundArrayList();
    }

    private void inflateFromJson(JSONObject jsonObject)
    {
        try
        {
            setSoundsCount(jsonObject.getInt("soundsCount"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            setFmNextLevel(FmNextLevelEN.fromNativeValue(jsonObject.getInt("nextlevel")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            JSONArray  jsonArray = jsonObject.getJSONArray("sounds");

            // The list is created lazily on the first element, so an array like [] leaves it null.
            // If the second of three elements is not a JSON object, getJSONObject throws and
            // setFmSoundArrayList is skipped, so the element already parsed is dropped.
            ArrayList<FmSound> oFmSoundArrayList = null;

            for(int i = 0; i < jsonArray.length(); i++)
            {
                if(oFmSoundArrayList == null)
                {
                    oFmSoundArrayList = new ArrayList<FmSound>();
                }

                oFmSoundArrayList.add(FmSound.fromJsonObject(jsonArray.getJSONObject(i)));
            }

            setFmSoundArrayList(oFmSoundArrayList);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static FmAlbumMediaList fromJsonObject(JSONObject jsonObject)
    {
        FmAlbumMediaList oFmAlbumMediaList = new FmAlbumMediaList();

        oFmAlbumMediaList.inflateFromJson(jsonObject);

        return  oFmAlbumMediaList;
    }
}
