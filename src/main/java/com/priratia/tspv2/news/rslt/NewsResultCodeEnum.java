/*
 * Names the three result codes carried in the news results and converts between the constants and
 * their int values: getCode and toString give the number, and valueOf(int) looks a number up.
 */
package com.priratia.tspv2.news.rslt;

/**
 * 资讯 code
 */

public enum NewsResultCodeEnum {
    TSPC_FM_RESULT_CODE_OK(100),//OK
    TSPC_FM_RESULT_CODE_ERROR(-100),//ERROR
    TSPC_FM_RESULT_CODE_PARAM_ERROR(-101);//PARAM_ERROR

    private final int code;
    private NewsResultCodeEnum(int code){
        this.code = code;
    }

    @Override
    public String toString() {
        // Returns the number, not the name, so String.valueOf(TSPC_FM_RESULT_CODE_OK) is "100";
        // name() still gives the constant's name.
        return String.valueOf(code);
    }

    public int getCode() {
        return code;
    }

    /**根据code获取对应的枚举, 未知code返回null*/
    public static NewsResultCodeEnum valueOf(int code){
        NewsResultCodeEnum newsResultCodeEnum = null;
        switch (code){
            case 100:
                newsResultCodeEnum = TSPC_FM_RESULT_CODE_OK;
                break;
            case -100:
                newsResultCodeEnum = TSPC_FM_RESULT_CODE_ERROR;
                break;
            case -101:
                newsResultCodeEnum = TSPC_FM_RESULT_CODE_PARAM_ERROR;
                break;
            default:break;
        }

        return newsResultCodeEnum;
    }
}
