/*
 * Callback for an album name request, given the request id, the album name result and an error
 * code.
 */
package com.priratia.tspv2.fm.req.get_album_name;

import com.priratia.tspv2.fm.rslt.get_album_name.FmAlbumNameInfoResult;

public interface FmGetAlbumNameInfoCallback {
    void onFmGetAlbumNameInfo(long lRequestId,
                              FmAlbumNameInfoResult oResult,
                              int iErrorCode);
}
