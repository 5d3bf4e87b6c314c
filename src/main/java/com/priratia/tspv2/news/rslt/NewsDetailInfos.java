package com.priratia.tspv2.news.rslt;

/**
 * 新闻明细列表
 */

public class NewsDetailInfos {
    /**包的数目*/
    public int infoNum;

    /**新闻资讯列表集合*/
    public NewsInfoList[] newsInfoLists;
}
