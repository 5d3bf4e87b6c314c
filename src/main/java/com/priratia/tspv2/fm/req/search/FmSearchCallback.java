/*
 * Two result callbacks for a search, each given the request id and an integer code: one receives
 * an albums result, the other an album media list result.
 */
package com.priratia.tspv2.fm.req.search;

import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaListResult;
import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;

public interface FmSearchCallback
{
    public void onFmSearchAlbumsInfo(long lRequestId, FmAlbumsResult oResult, int iCode);

    public void onFmSearchAlbumMediaListInfo(long lRequestId, FmAlbumMediaListResult oResult, int iCode);
}
