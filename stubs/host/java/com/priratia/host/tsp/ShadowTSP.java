/*
 * Stand-in for the native library tspv2_jni's part of com.priratia.tspv2.tsp.TSP: only its native
 * methods. _initialize reads the configuration as the library does, through TSP's own private
 * getters (config path, data path), and loads adCode/adCode.json and tsconfig.json from the config
 * path that TspFileManager fills (TspServer keeps them); it fails when they are missing.
 */
package com.priratia.host.tsp;

import com.priratia.tspv2.tsp.TSP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = TSP.class, isInAndroidSdk = false)
public class ShadowTSP {

    @Implementation
    protected static int _initialize() {
        String strConfigPath = ReflectionHelpers.callStaticMethod(TSP.class, "getTsConfigPath");
        String strDataPath = ReflectionHelpers.callStaticMethod(TSP.class, "getTsDataPath");
        return TspServer.initialize(strConfigPath, strDataPath)
                ? TSP.Constants.Result.SUCCESS : TSP.Constants.Result.FAILURE;
    }

    @Implementation
    protected static void uninitialize() {
        TspServer.uninitialize();
    }

    @Implementation
    protected static int start() {
        return TspServer.start() ? TSP.Constants.Result.SUCCESS : TSP.Constants.Result.FAILURE;
    }

    @Implementation
    protected static int stop() {
        TspServer.stop();
        return TSP.Constants.Result.SUCCESS;
    }
}
