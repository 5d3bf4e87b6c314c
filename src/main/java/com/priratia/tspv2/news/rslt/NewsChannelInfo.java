package com.priratia.tspv2.news.rslt;

/**
 * 资讯频道Info
 */

public class NewsChannelInfo {
    /**频道id*/
    public int id;

    /**频道的名称*/
    public String title;
}
