package com.priratia.tspv2.news.rslt;

/**
 * 新闻资讯列表
 */

public class NewsInfoListResult {
    /**结果码*/
    public NewsResultCodeEnum resultCode;

    /**一次请求事求包的请求标识*/
    public long requestHandle;

    /**新闻资讯信息*/
    public NewsInfoLists newsInfoList;
}
