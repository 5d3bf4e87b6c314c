/*
 * Callback for an album media list request, given the request id, the result and an integer error
 * code.
 */
package com.priratia.tspv2.fm.req.album_media_list;

import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaListResult;

public interface FmAlbumMediaListInfoCallback {
    void onFmAlbumMediaListInfo(long lRequestId,
                                FmAlbumMediaListResult oResult,
                                int iErrorCode);
}
