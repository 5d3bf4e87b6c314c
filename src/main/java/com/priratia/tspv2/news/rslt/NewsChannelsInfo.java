package com.priratia.tspv2.news.rslt;

/**
 * 资讯频道列表Lists
 */

public class NewsChannelsInfo {
    /**频道列表*/
    public NewsChannelInfo[] newsInfoLists;

    /**整个列表数*/
    public int infoNum;
}
