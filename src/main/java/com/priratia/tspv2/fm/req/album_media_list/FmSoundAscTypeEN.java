/*
 * Sort order for album media lists, with each constant tied to the integer sent in the request
 * JSON. fromNativeValue maps an integer back by scanning values() and returns null when nothing
 * matches, for example for 2.
 */
package com.priratia.tspv2.fm.req.album_media_list;

public enum FmSoundAscTypeEN {
    SEQUENCE(0),
    INVERTED_SEQUENCE(1);

    private final int m_iNativeValue;

    private FmSoundAscTypeEN(int iNativeValue) {
        m_iNativeValue = iNativeValue;
    }

    public int iGetNativeValue() {
        return m_iNativeValue;
    }

    public static FmSoundAscTypeEN fromNativeValue(final int iNativeValue) {
        for (final FmSoundAscTypeEN enFmSoundAscType : values()) {
            if (enFmSoundAscType.iGetNativeValue() == iNativeValue) {
                return enFmSoundAscType;
            }
        }

        return null;
    }
}
