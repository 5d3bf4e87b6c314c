package com.priratia.tspv2.news.rslt;

/**
 * 频道结果
 */

public class NewsChannelResult {
    /**结果码*/
    public NewsResultCodeEnum resultCode;

    /**一次请求事求包的请求标识*/
    public long requestHandle;

    /**资讯频道信息*/
    public NewsChannelsInfo newsChannel;
}
