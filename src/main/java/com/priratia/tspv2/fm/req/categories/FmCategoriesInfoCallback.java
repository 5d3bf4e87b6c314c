/*
 * Callback for a categories request, given the request id, the categories result and an error
 * code.
 */
package com.priratia.tspv2.fm.req.categories;

import com.priratia.tspv2.fm.rslt.categories.FmCategoriesResult;

public interface FmCategoriesInfoCallback {
    void onFmCategoriesInfo(long lRequestId,
                            FmCategoriesResult oResult,
                            int iErrorCode);
}
