/*
 * Loads the tspv2_jni library when the class is first used and exposes the native lifecycle calls.
 * initialize keeps a config listener in a static field and then runs the native setup. The private
 * getters read their values from that listener and fall back to null, or 0 for the customer key,
 * when none was given.
 */
package com.priratia.tspv2.tsp;

public class TSP {

    private TSP() {
    }

    /**
     * load dynamic library(tspv2_jni).
     */
    static {
        // A failed load is only printed, so class loading still succeeds and the failure shows up
        // later as an UnsatisfiedLinkError on the first native call.
        try {
            System.loadLibrary("tspv2_jni");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("WARNING: Could not load tspv2_jni library!");
        }
    }

    /**
     * 配置监听器, 实现相关配置的对外输出
     */
    private static TspCfgListener m_cfgListener = null;


    /**
     * 初始化
     *
     * @param cfgListener 配置监听器
     */
    public static int initialize(TspCfgListener cfgListener) {
        // Stored before _initialize runs, so the getters already see the listener if they are
        // reached during that call; a later initialize replaces it.
        m_cfgListener = cfgListener;

        return _initialize();
    }

    /**
     * 反初始化
     */
    public static native void uninitialize();

    /**
     * start
     */
    public static native int start();

    /**
     * stop
     */
    public static native int stop();

    /**
     * 获取数据路径
     *
     * @return 返回数据路径
     */
    private static String getTsDataPath() {
        return m_cfgListener != null ? m_cfgListener.getTsDataPath() : null;
    }

    /**
     * 获取VIN信息
     *
     * @return 返回VIN信息
     */
    private static String getVin() {
        return m_cfgListener != null ? m_cfgListener.getVin() : null;
    }

    /**
     * 获取位置
     *
     * @return 返回位置信息
     */
    private static double[] getPos() {
        if (m_cfgListener != null) {
            TspPosition oPosition = m_cfgListener.getPos();
            if (oPosition != null) {
                // Packs longitude first, then latitude: a position of 116.4, 39.9 gives [116.4,
                // 39.9]; null comes back when there is no listener or the listener returns no
                // position.
                return new double[]{oPosition.longitude(), oPosition.latitude()};
            }
        }

        return null;
    }

    /**
     * 获取配置路径
     *
     * @return 返回配置路径
     */
    @SuppressWarnings("unused")
    private static String getTsConfigPath() {
        return m_cfgListener != null ? m_cfgListener.getTsConfigPath() : null;
    }

    /**
     * 获取客户key
     *
     * @return 返回客户key
     */
    private static int getCustomerKey() {
        return m_cfgListener != null ? m_cfgListener.getCustomerKey() : 0;
    }

    /**
     * 获取密钥
     *
     * @return 密钥
     */
    private static String getSecretKey() {
        return m_cfgListener != null ? m_cfgListener.getSecretKey() : null;
    }

    /**
     * 初始化(内部)
     */
    private static native int _initialize();

    public static final class Constants {
        private Constants() {
        }

        public static final class Result {
            private Result() {
            }

            /**
             * These values differ from TspcRetEn, where FAILURE is 1, so codes from the two sets
             * should not be compared with each other.
             */
            public static final int SUCCESS = 0;
            public static final int FAILURE = -1;
        }
    }

}
