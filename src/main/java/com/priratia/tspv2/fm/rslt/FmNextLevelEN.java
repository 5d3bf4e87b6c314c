/*
 * Maps the integer "nextlevel" found in album media list replies to a level kind; the codes run
 * from 2 to 5, plus -1 for ERROR.
 */
package com.priratia.tspv2.fm.rslt;

public enum FmNextLevelEN
{
	TAGS(2),
	ALBUMS(3),
	SOUNDS(4),
	INVALID(5),
	ERROR(-1);

    private final int m_iNativeValue;

    private FmNextLevelEN(int iNativeValue)
    {
        m_iNativeValue = iNativeValue;
    }

    public int iGetNativeValue()
    {
        return m_iNativeValue;
    }

    /**
     * Returns null for unlisted codes such as 0 or 1, which is distinct from the ERROR constant
     * that only -1 matches.
     */
    public static FmNextLevelEN fromNativeValue(int iNativeValue)
    {
        for(FmNextLevelEN oEN : FmNextLevelEN.values())
        {
            if(oEN.iGetNativeValue() == iNativeValue)
            {
                return oEN;
            }
        }
        return null;
    }
}
