package com.priratia.tspv2.news.rslt;

/**
 * 新闻明细result
 */

public class NewsDetailInfoResult {
    /**结果码*/
    public NewsResultCodeEnum resultCode;

    /**一次请求事求包的请求标识*/
    public long requestHandle;

    /**新闻明细信息*/
    public NewsDetailInfos newsDetailInfo;
}
