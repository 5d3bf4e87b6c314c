/*
 * Stand-in for the state that the native library tspv2_jni keeps and for the TSP server behind it,
 * shared by the shadows of this package: the configuration read at TSP._initialize (the district
 * tree adCode/adCode.json and tsconfig.json from the config path), request handles, delivery of
 * answers on the main looper (dropped once the handle is destroyed or TSP stopped), the device's
 * network state, the nearest district of a position, and the server's data files under stubs/data
 * (system property tsp.data.dir).
 */
package com.priratia.host.tsp;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.priratia.tspv2.tsp.TspcRetEn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TspServer {

    /** One entry of the district tree: a province (parent null) or one of its cities. */
    public static final class Dist {
        public int code;
        public String name;
        public String nameEn;
        public String spell;
        public double lon;
        public double lat;
        public Dist parent;
        public final List<Dist> children = new ArrayList<>();

        public Dist province() {
            return parent != null ? parent : this;
        }
    }

    private static final double EARTH_RADIUS_KM = 6371.0;

    /** The application TSP was initialised for; a new application (a new test) starts anew. */
    private static Application s_oApp = null;
    private static boolean s_bStarted = false;
    private static JSONObject s_oConfig = null;
    private static List<Dist> s_aoProvinces = null;
    private static int s_iGeneration = 0;
    private static long s_lLastHandle = 0;
    private static final Set<Long> s_oLiveHandles = new HashSet<>();

    private TspServer() {
    }

    /** Loads the configuration files from the config path; false when one is missing or bad. */
    public static synchronized boolean initialize(String strConfigPath, String strDataPath) {
        uninitialize();
        if (strConfigPath == null || strDataPath == null) {
            return false;
        }
        try {
            JSONObject oAdCode = readJson(new File(strConfigPath, "adCode/adCode.json"));
            JSONObject oConfig = readJson(new File(strConfigPath, "tsconfig.json"));
            List<Dist> aoProvinces = new ArrayList<>();
            JSONArray oProvinces = oAdCode.getJSONArray("provinces");
            for (int i = 0; i < oProvinces.length(); i++) {
                Dist oProvince = readDist(oProvinces.getJSONObject(i), null);
                JSONArray oCities = oProvinces.getJSONObject(i).optJSONArray("cities");
                for (int j = 0; oCities != null && j < oCities.length(); j++) {
                    oProvince.children.add(readDist(oCities.getJSONObject(j), oProvince));
                }
                aoProvinces.add(oProvince);
            }
            new File(strDataPath).mkdirs();
            s_aoProvinces = aoProvinces;
            s_oConfig = oConfig;
            s_oApp = RuntimeEnvironment.getApplication();
            return true;
        } catch (IOException | JSONException | NumberFormatException e) {
            return false;
        }
    }

    public static synchronized void uninitialize() {
        stop();
        s_oApp = null;
        s_oConfig = null;
        s_aoProvinces = null;
    }

    public static synchronized boolean start() {
        s_bStarted = isInitialized();
        return s_bStarted;
    }

    /** Stops the server connection: answers not yet delivered are dropped. */
    public static synchronized void stop() {
        s_bStarted = false;
        s_iGeneration++;
    }

    private static boolean isInitialized() {
        return s_oApp != null && s_oApp == RuntimeEnvironment.getApplication();
    }

    /** A new unique non-zero handle, or 0 while TSP is not started. */
    public static synchronized long createHandle() {
        if (!isInitialized() || !s_bStarted) {
            return 0;
        }
        long lHandle = ++s_lLastHandle;
        s_oLiveHandles.add(lHandle);
        return lHandle;
    }

    public static synchronized void destroyHandle(long lHandle) {
        s_oLiveHandles.remove(lHandle);
    }

    /**
     * What a request gets back before any answer: SUCCESS, or why the library refuses it (TSP not
     * started, unknown handle, the service switched off in tsconfig.json).
     */
    public static synchronized int check(long lHandle, String strService) {
        if (!isInitialized() || !s_bStarted) {
            return TspcRetEn.FAILURE;
        }
        if (!s_oLiveHandles.contains(lHandle)) {
            return TspcRetEn.INVALID_PARAM;
        }
        JSONObject oSwitches = s_oConfig.optJSONObject("functionSwitch");
        if (oSwitches != null && !oSwitches.optBoolean(strService, true)) {
            return TspcRetEn.FUNCTION_SWITCH_OFF;
        }
        return TspcRetEn.SUCCESS;
    }

    /** Delivers an answer on the main looper unless the handle is destroyed or TSP stopped first. */
    public static void post(final long lHandle, final Runnable oDelivery) {
        final int iGeneration;
        synchronized (TspServer.class) {
            iGeneration = s_iGeneration;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (TspServer.class) {
                    if (iGeneration != s_iGeneration || !s_oLiveHandles.contains(lHandle)) {
                        return;
                    }
                }
                oDelivery.run();
            }
        });
    }

    /** A request's JSON, or null when it is missing or bad. */
    public static JSONObject parse(String strReq) {
        try {
            return new JSONObject(strReq);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Posts an answer to oLibrary's own static callback (handle, answer JSON, argument). */
    public static void deliver(final Class<?> oLibrary, final long lHandle, final String strCallback,
            JSONObject oAnswer, final int iArg) {
        final String strAnswer = oAnswer.toString();
        post(lHandle, new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callStaticMethod(oLibrary, strCallback,
                        ClassParameter.from(long.class, lHandle),
                        ClassParameter.from(String.class, strAnswer),
                        ClassParameter.from(int.class, iArg));
            }
        });
    }

    /** The device's network state, read from the application's ConnectivityManager. */
    public static boolean isNetworkUp() {
        ConnectivityManager oManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo oInfo = oManager != null ? oManager.getActiveNetworkInfo() : null;
        return oInfo != null && oInfo.isConnected();
    }

    public static synchronized List<Dist> provinces() {
        return s_aoProvinces != null ? s_aoProvinces : new ArrayList<Dist>();
    }

    /** The province or city with this code, or null. */
    public static Dist find(int iCode) {
        for (Dist oProvince : provinces()) {
            if (oProvince.code == iCode) {
                return oProvince;
            }
            for (Dist oCity : oProvince.children) {
                if (oCity.code == iCode) {
                    return oCity;
                }
            }
        }
        return null;
    }

    /**
     * The district nearest to a position among the cities and the provinces without cities, or
     * null when none lies within tsconfig.json's districtRadiusKm.
     */
    public static Dist nearest(double dLon, double dLat) {
        double dRadiusKm;
        synchronized (TspServer.class) {
            dRadiusKm = s_oConfig != null ? s_oConfig.optDouble("districtRadiusKm", 0) : 0;
        }
        Dist oNearest = null;
        double dNearestKm = Double.MAX_VALUE;
        for (Dist oProvince : provinces()) {
            List<Dist> aoLeaves = oProvince.children.isEmpty() ? List.of(oProvince) : oProvince.children;
            for (Dist oDist : aoLeaves) {
                double dKm = distanceKm(dLon, dLat, oDist.lon, oDist.lat);
                if (dKm < dNearestKm) {
                    dNearestKm = dKm;
                    oNearest = oDist;
                }
            }
        }
        return dNearestKm <= dRadiusKm ? oNearest : null;
    }

    private static double distanceKm(double dLon1, double dLat1, double dLon2, double dLat2) {
        double dPhi1 = Math.toRadians(dLat1);
        double dPhi2 = Math.toRadians(dLat2);
        double dA = Math.pow(Math.sin((dPhi2 - dPhi1) / 2), 2) + Math.cos(dPhi1) * Math.cos(dPhi2)
                * Math.pow(Math.sin(Math.toRadians(dLon2 - dLon1) / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(dA)));
    }

    /** A data file of the server, e.g. "weather.json"; null when it is missing or bad. */
    public static JSONObject serverData(String strFileName) {
        try {
            return readJson(new File(System.getProperty("tsp.data.dir", "stubs/data"), strFileName));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The objects of one list of a server data file, e.g. ("fm.json", "albums"). */
    public static List<JSONObject> serverList(String strFileName, String strList) throws JSONException {
        JSONObject oData = serverData(strFileName);
        if (oData == null) {
            throw new IllegalStateException("server data missing: " + strFileName);
        }
        JSONArray oArray = oData.getJSONArray(strList);
        List<JSONObject> oList = new ArrayList<>();
        for (int i = 0; i < oArray.length(); i++) {
            oList.add(oArray.getJSONObject(i));
        }
        return oList;
    }

    /** A code written as "0x44010000" in the data files. */
    public static int parseCode(String strCode) {
        return (int) Long.parseLong(strCode.substring(2), 16);
    }

    public static String formatCode(int iCode) {
        return String.format("0x%08X", iCode);
    }

    private static Dist readDist(JSONObject oJson, Dist oParent) throws JSONException {
        Dist oDist = new Dist();
        oDist.code = parseCode(oJson.getString("code"));
        oDist.name = oJson.getString("name");
        oDist.nameEn = oJson.getString("en");
        oDist.spell = oJson.optString("spell", oDist.nameEn.toLowerCase().replace(" ", ""));
        oDist.lon = oJson.getDouble("lon");
        oDist.lat = oJson.getDouble("lat");
        oDist.parent = oParent;
        return oDist;
    }

    private static JSONObject readJson(File oFile) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(oFile.toPath()), StandardCharsets.UTF_8));
    }
}
