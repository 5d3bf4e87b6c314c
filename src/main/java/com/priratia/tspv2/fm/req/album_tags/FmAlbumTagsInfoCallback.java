/*
 * Callback for an album tags request, given the request id, the tags result and an error code.
 */
package com.priratia.tspv2.fm.req.album_tags;

import com.priratia.tspv2.fm.rslt.album_tags.FmAlbumTagsResult;

public interface FmAlbumTagsInfoCallback {
    void onFmAlbumTagsInfo(long lRequestId,
                           FmAlbumTagsResult oResult,
                           int iErrorCode);
}
