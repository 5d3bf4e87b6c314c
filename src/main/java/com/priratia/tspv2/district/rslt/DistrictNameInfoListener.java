/*
 * Receives a request id, the parsed DistrictDisNameInfoResult and the request's arg value.
 */
package com.priratia.tspv2.district.rslt;

public interface DistrictNameInfoListener
{
    void callback(long lRequestId, DistrictDisNameInfoResult oDistrictDisNameInfoResult, int iArg);
}
