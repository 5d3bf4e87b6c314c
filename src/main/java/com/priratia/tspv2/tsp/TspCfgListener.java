package com.priratia.tspv2.tsp;

/**
 * 此接口用于接收配置信息
 */
public interface TspCfgListener {

    /**
     * 获取数据路径
     *
     * @return 返回数据路径
     */
    public abstract String getTsDataPath();

    /**
     * 获取VIN信息
     *
     * @return 返回VIN信息.
     */
    public abstract String getVin();

    /**
     * These three are read through TSP's private getters, which substitute null or 0 when no
     * listener is registered.
     */
    public abstract String getTsConfigPath();

    public abstract int getCustomerKey();

    public abstract String getSecretKey();

    /**
     * 获取位置
     *
     * @return 返回位置信息
     */
    public abstract TspPosition getPos();
}
