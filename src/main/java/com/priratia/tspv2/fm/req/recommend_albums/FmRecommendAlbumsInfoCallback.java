/*
 * Callback contract whose single method receives a request id, an FmAlbumsResult and an integer
 * code.
 */
package com.priratia.tspv2.fm.req.recommend_albums;

import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;

public interface FmRecommendAlbumsInfoCallback
{
    public void onFmRecommendAlbumsInfo(long lRequestId, FmAlbumsResult oResult, int iCode);
}
