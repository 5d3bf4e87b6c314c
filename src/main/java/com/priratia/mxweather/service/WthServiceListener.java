/*
 * Callback contract for weather-service events: a weather reply tagged with its request id,
 * changes to the selected and located cities, per-city weather updates, completion of the district
 * download, SDL connection changes and upgrade information.
 */
package com.priratia.mxweather.service;

import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

public interface WthServiceListener
{
    public void OnWeatherResponse(long lReqId, WthWeatherRslt oWthRslt);
    
    public void OnSelectCityAdd(WthDistInfo oDist);
    public void OnSelectCityDel(WthDistInfo oDist);
    
    public void OnLocateCityChange(WthDistInfo oDist);
    
    public void OnSelectCityWthInfoUpdate(WthDistInfo oDist, WthWeatherRsltInfo oWthRsltInfo);
    
    public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthRsltInfo);
    
    public void OnDistrictDownloadFinish();
    
    public void OnSdlConnectedStatusChanged(boolean isSdlConnected);
    
    public void OnUpgradeInfo( UpgradeInfo info );
}
