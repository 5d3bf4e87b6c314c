/*
 * Gives each news image type an integer code, thumbnail 0 and original 1; valueOf(int) maps a code
 * back to its constant.
 */
package com.priratia.tspv2.news.rslt;

/**
 * 图片类型
 */

public enum NewsImageTypeEnum {
    TSPC_NEWS_IMAGE_TYPE_THUMBNAIL(0),
    TSPC_NEWS_IMAGE_TYPE_ORIGINAL(1);

    private final int code;
    private NewsImageTypeEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**根据code获取对应的枚举, 未知code返回null*/
    public static NewsImageTypeEnum valueOf(int code){
        // Overloads Enum.valueOf(String) with a linear scan over the constants; for example,
        // valueOf(1) returns TSPC_NEWS_IMAGE_TYPE_ORIGINAL.
        for (NewsImageTypeEnum imageType : values()) {
            if (imageType.code == code) {
                return imageType;
            }
        }
        return null;
    }
}
