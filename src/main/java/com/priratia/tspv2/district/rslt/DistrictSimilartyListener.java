/*
 * Receives a request id, the parsed DistrictDisNameListSimilartyResult and the request's arg
 * value.
 */
package com.priratia.tspv2.district.rslt;

public interface DistrictSimilartyListener
{
    void callback(long lRequestId, DistrictDisNameListSimilartyResult oDistrictDisNameListSimilartyResult, int iArg);
}
