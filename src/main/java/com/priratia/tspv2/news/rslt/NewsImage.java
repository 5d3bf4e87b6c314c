package com.priratia.tspv2.news.rslt;

/**
 * 图片信息
 */

public class NewsImage {
    /**图片类型*/
    public NewsImageTypeEnum imageType;

    /**图片的下载Url*/
    public String imageUrl;

    /**图片的描述*/
    public String imageTitle;
}
