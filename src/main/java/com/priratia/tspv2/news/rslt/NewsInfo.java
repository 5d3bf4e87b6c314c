package com.priratia.tspv2.news.rslt;

/**
 * 新闻信息
 */

public class NewsInfo {
    /**资讯id*/
    public String id;

    /**资讯标题*/
    public String title;

    /**资讯文摘*/
    public String newsAbstract;

    /**资讯来源*/
    public String source;

    /**发布作者*/
    public String author;

    /**资讯发布时间*/
    public String pubData;

    /**infoKind 资讯所属的类目编号*/
    public int infoKind;

    /**资讯内容*/
    public NewsContent content;
}
