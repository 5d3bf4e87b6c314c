package com.priratia.tspv2.wth.rslt;

/**
 * 天气查询结果回调接口
 */
public interface WthWeatherRsltListener {

    /**
     * 天气查询结果回调接口
     * 
     * @param requestId 请求id
     * @param weatherRslt 天气查询结果
     * @param errorCode 错误码
     */
    void callback(long requestId, WthWeatherRslt weatherRslt, int errorCode);

}
