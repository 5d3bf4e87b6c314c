/*
 * Receives a request id, the parsed DistrictDisNameListResult and the request's arg value.
 */
package com.priratia.tspv2.district.rslt;

public interface DistrictNameListListener
{
    void callback(long lRequestId, DistrictDisNameListResult oDistrictCityNameListResult, int iArg);
}
