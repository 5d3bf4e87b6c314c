/*
 * Wraps android.util.Log under the fixed tag tspv2_java, with a static switch for the lower
 * levels.
 */
package com.priratia.tspv2.util;

import android.util.Log;

public class LogTools {

    private static final String TAG = "tspv2_java";
    private static boolean enable = true;

    public static void setEnable(boolean enable) {
        LogTools.enable = enable;
    }

    public static void v(String msg) {
        if (enable) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (enable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (enable) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Warnings and errors ignore the enable flag, so setEnable(false) silences only v, d and i.
     */
    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
