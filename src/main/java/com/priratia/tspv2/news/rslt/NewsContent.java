package com.priratia.tspv2.news.rslt;

/**
 * 新闻内容
 */

public class NewsContent {
    /**新闻信息的内容类型*/
    public NewsTypeEnum newsType;

    /**资讯所涉及的图片数目*/
    public int imageNum;

    /**图片信息*/
    public NewsImage[] images;

    /**文本资讯内容.注：新闻正文*/
    public String info;
}
