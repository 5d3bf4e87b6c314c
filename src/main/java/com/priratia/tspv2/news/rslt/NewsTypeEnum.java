/*
 * Gives each news content type an integer code, text 0 and image-with-text 1; valueOf(int) maps a
 * code back to its constant.
 */
package com.priratia.tspv2.news.rslt;

/**
 * 新闻信息的内容类型
 */

public enum NewsTypeEnum {
    TSPC_NEWS_TYPE_TEXT(0),
    TSPC_NEWS_TYPE_IMAGE_TEXT(1);

    private final int code;
    private NewsTypeEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**根据code获取对应的枚举, 未知code返回null*/
    public static NewsTypeEnum valueOf(int code){
        // Overloads Enum.valueOf(String) with a linear scan; for example, valueOf(0) returns
        // TSPC_NEWS_TYPE_TEXT.
        for (NewsTypeEnum newsType : values()) {
            if (newsType.code == code) {
                return newsType;
            }
        }
        return null;
    }
}
