package com.priratia.tspv2.news.rslt;

/**
 * 新闻列表信息
 */

public class NewsInfoList {
    /**频道id*/
    public int channelId;

    /**新闻数目*/
    public int newsNum;

    /**新闻列表*/
    public NewsInfo[] news;
}
