/*
 * Callback for an albums request, given the request id, the albums result and an error code.
 */
package com.priratia.tspv2.fm.req.albums;

import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;

public interface FmAlbumsInfoCallback {
    void onFmAlbumsInfo(long lRequestId,
                        FmAlbumsResult oResult,
                        int iErrorCode);
}
