/*
 * Defines the int return codes of the TSP calls: 0 is success, and each positive value names a
 * reason for failure.
 */
package com.priratia.tspv2.tsp;

public final class TspcRetEn {

    private TspcRetEn() {
    }

    // 默认全局使用
    public static final int SUCCESS = 0; // 成功
    public static final int FAILURE = 1; // 失败
    public static final int FUNCTION_SWITCH_OFF = 2; // 服务开关未打开
    public static final int BUSY = 3; // TSP忙
    public static final int INVALID_PARAM = 4; // 参数错误
    public static final int UNSUPPORT = 5; // 不支持的功能
    /**
     * Distinct from INVALID_PARAM (4); Wth.requestWeatherInfo returns this value, 6, for a missing
     * request or listener.
     */
    public static final int PARAM_ERROR = 6; // 参数错误
    public static final int ALLOC_FAILED = 7; // 内存分配失败
    public static final int NGTP_RET_UN_AVAIL = 8; // NGTP返回码非法
    public static final int SERVICE_AUTH = 9; // 无权使用此功能
}
