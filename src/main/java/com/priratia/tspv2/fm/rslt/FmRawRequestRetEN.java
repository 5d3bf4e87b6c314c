/*
 * Gives each kind of FM reply an integer matching the "type" field of its JSON, numbered 0 to 7 in
 * declaration order; FmResult reads that field through fromNativeValue.
 */
package com.priratia.tspv2.fm.rslt;

/** 
 * 网络请求对应的result内的type
 */
public enum FmRawRequestRetEN
{
	/** 获取分类 */
	CATEGORIES(0),
	/** 获取标签 */
	ALBUMTAGS(1),
	/** 获取专辑列表 */
	ALBUMS(2),
	/** 获取专辑媒体列表 */
	ALBUMMEDIALIST(3),
	/** 获取专辑名 */
	GETALBUMNAME(4),
	/** 搜索专辑 */
	SEARCH_ALBUMS(5),
	/** 搜索专辑媒体列表 */
	SEARCH_ALBUMMEDIALIST(6),
	/** 获取推荐专辑列表  */
	RECOMMENDALBUMS(7);

    private final int m_iNativeValue;

    private FmRawRequestRetEN(int iNativeValue)
    {
        m_iNativeValue = iNativeValue;
    }

    public int iGetNativeValue()
    {
        return m_iNativeValue;
    }

    /**
     * 通过result内的type得到类型，未匹配时返回null
     */
    public static FmRawRequestRetEN fromNativeValue(int iNativeValue)
    {
        // Codes are unique, so the first match is the only match; for example, 5 yields
        // SEARCH_ALBUMS, while 8 falls through the loop.
        for(FmRawRequestRetEN oEN : FmRawRequestRetEN.values())
        {
            if(oEN.iGetNativeValue() == iNativeValue)
            {
                return oEN;
            }
        }
        return null;
    }
}
