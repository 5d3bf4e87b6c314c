/*
 * Runs weather requests keyed by a handle from createRequestHandle. requestWeatherInfo records the
 * request's listener in a shared tracker and passes the request JSON to native code.
 * weatherInfoCallback parses the result string and hands it to the listener for that handle, and
 * destroyRequest drops the listener and cancels the request natively.
 */
package com.priratia.tspv2.wth;

import com.priratia.tspv2.tsp.TspcRetEn;
import com.priratia.tspv2.wth.req.WthWeatherReq;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;

/**
 * 气象信息
 */
public class Wth {

    private Wth() {
    }

    /**获取通知回调监听器*/
    private static final WthListenerTracker m_oWthListenerTracker =
            new WthListenerTracker();

    /**
     * 请求天气
     */
    public static int requestWeatherInfo(long lRequestHandle, WthWeatherReq weatherReqInfo) {
        // Returns TspcRetEn.PARAM_ERROR without registering anything when the request or its
        // listener is missing.
        if (weatherReqInfo == null || weatherReqInfo.weatherInfoListener() == null) {
            return TspcRetEn.PARAM_ERROR;
        }
        // The listener is registered before the native call, so it is already in place when a
        // result arrives; it stays registered after delivery until destroyRequest.
        m_oWthListenerTracker.add(lRequestHandle,weatherReqInfo.weatherInfoListener());
        return _requestWeatherInfo(lRequestHandle, weatherReqInfo.buildJson().toString());
    }

    /**
     * 天气信息回调函数(由native调用)
     */
    @SuppressWarnings("unused")
    private static void weatherInfoCallback(long lRequestHandle, String strWeatherResult, int iArg) {
        WthWeatherRslt weatherResult = WthWeatherRslt.fromJsonString(strWeatherResult);
        m_oWthListenerTracker.callback(lRequestHandle,weatherResult,iArg);
    }

    /**创建请求句柄*/
    public static native long createRequestHandle();

    /**
     * 请求天气Native接口(内部)
     */
    private static native int _requestWeatherInfo(long lRequestHandle, String strRequestJson);

    /**
     * 取消网络请求(Native接口, 内部)
     */
    private static native void _destroyRequest(long lRequestHandle);

    /**
     * 取消网络请求(查询反馈结果)
     */
    public static void destroyRequest(long lRequestHandle) {
        // Removing first means a result arriving during cancellation finds no listener and is
        // dropped.
        m_oWthListenerTracker.remove(lRequestHandle);
        _destroyRequest(lRequestHandle);
    }
}
