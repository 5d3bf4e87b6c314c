package com.priratia.tspv2.news.rslt;

/**
 * 新闻列表
 */

public class NewsInfoLists {
    /**新闻列表*/
    public NewsInfoList[] newsInfoLists;

    /**整个列表数*/
    public int infoNum;
}
