/*
 * Describes a search request: which kind to search (ALBUMS or MEDIAS), an optional category id and
 * keyword, an offset and limit, and a callback object. inflateToJson adds these values to the JSON
 * object that FmReqInfo's inflateToJson works on. It leaves out whichever of the search kind,
 * category id and keyword is null. The callback is kept only for the caller and toString.
 */
package com.priratia.tspv2.fm.req.search;

import com.priratia.tspv2.fm.req.FmReqInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmSearchReqInfo extends FmReqInfo
{
    /**
     * Defaults to ALBUMS, so an unconfigured request serializes searchType as 0; setting it to
     * null drops the key altogether.
     */
    private FmSearchEN        m_enFmSearch   = FmSearchEN.ALBUMS;
    private String            m_strCategoryId = null;
    private String            m_strKeyWord    = null;
    /**
     * Offset and limit default to 0 and, unlike the nullable fields, are always written.
     */
    private int               m_iOffset       = 0;
    private int               m_iLimit        = 0;
    private FmSearchCallback  m_oCallback     = null;

    public FmSearchReqInfo()
    {
        super();
    }

    public FmSearchEN enGetFmSearchEN()
    {
        return m_enFmSearch;
    }

    public void setFmSearchEN(FmSearchEN enFmSearch)
    {
        m_enFmSearch = enFmSearch;
    }
    
    public String strGetCategoryId()
    {
        return m_strCategoryId;
    }

    public void setCategoryId(String categoryId)
    {
        m_strCategoryId = categoryId;
    }
    
    public String strGetKeyWord()
    {
        return m_strKeyWord;
    }

    public void setKeyWord(String keyWord)
    {
        m_strKeyWord = keyWord;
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

    public FmSearchCallback oGetCallback()
    {
        return m_oCallback;
    }

    public void setCallback(FmSearchCallback oCallback)
    {
        m_oCallback = oCallback;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", searchType = " + enGetFmSearchEN()
        		+ ", categoryId = " + strGetCategoryId() + ", keyWord = " + strGetKeyWord()
        		+ ", offset = " + iGetOffset() + ", limit = " + iGetLimit()
                + ", callback = " + oGetCallback();
    }

    @Override
    protected void inflateToJson(JSONObject jsonObject)
    {
        super.inflateToJson(jsonObject);

        try
        {
            // The null checks skip a key instead of writing a JSON null; for example, a request
            // with only a keyword set yields searchType 0, keyWord, offset 0 and limit 0, with no
            // categoryId. A JSONException from any put skips the puts after it and is only
            // printed.
            if(enGetFmSearchEN() != null)
            {
                jsonObject.put("searchType", enGetFmSearchEN().iGetNativeValue());
            }
            if(strGetCategoryId() != null)
            {
                jsonObject.put("categoryId", strGetCategoryId());
            }
            if(strGetKeyWord() != null)
            {
                jsonObject.put("keyWord", strGetKeyWord());
            }
            jsonObject.put("offset", iGetOffset());
            jsonObject.put("limit", iGetLimit());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
