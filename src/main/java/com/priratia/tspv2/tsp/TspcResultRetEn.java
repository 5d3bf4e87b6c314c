/*
 * Lists the result codes reported for a protocol stack reply: 100 and 101 mean the JSON was
 * obtained, 101 with no data, and every negative value is an error.
 */
package com.priratia.tspv2.tsp;

/**
 * TSP协议栈返回包结果的错误枚举
 */
public final class TspcResultRetEn {

    private TspcResultRetEn() {
    }

    public static final int OK = 100; // 获取结果json数据OK
    public static final int OK_EMPTY = 101; // 获取结果json数据OK, 数据为空
    public static final int SERVER_ERROR = -100; // 服务器错误
    public static final int PARAM_LACK = -101; // 参数缺少
    public static final int PARAM_ERROR = -102; // 参数异常
    public static final int LOCATION_UNAVAILE = -200; // 位置不可用
    public static final int NETWORK_OFF = -10001; // 网络未开
    public static final int TIME_OUT = -10002; // 请求超时
    public static final int AUTH = -10004; // 认证失败
    /**
     * By value, -10003 sits between TIME_OUT and AUTH, whatever the order of the listing.
     */
    public static final int FMT_ERR = -10003; // 协议打包或解析错误
    public static final int FAILURE = -99999; // 其他错误
}
