/*
 * Reads and writes the last known location (longitude, latitude, district code and name) and two
 * request timing values in one named preference file through ApplicationPreferences. Each restore
 * method first checks that its key exists and otherwise returns a fixed default from
 * DefaultValues. A first run therefore yields the defaults until the matching save has stored a
 * value. Keys holds the stored key names, and the class has static methods only and cannot be
 * instantiated.
 */
package com.priratia.mxweather;

import android.content.Context;

import com.priratia.sdl.utils.ApplicationPreferences;

public class MXWthPreferences {
	
	private final static String PREFIX = MXWthPreferences.class.getSimpleName();
	
	private final static String FILENAME = "com.priratia.mxweather";
	
	// 经度
	public static float restoreLastKnowLongitude(Context context) {
		// Checking existence first means an unset key returns the default below rather than
		// whatever getFloat yields for a missing key.
		if (ApplicationPreferences.exists(context, FILENAME, Keys.LAST_KNOW_LONGITUDE)) {
			return ApplicationPreferences.getFloat(context, FILENAME, Keys.LAST_KNOW_LONGITUDE);
		}
		return DefaultValues.LAST_KNOW_LONGITUDE;
	}
	
	/**
	 * Stores the value unchecked; any float, including NaN or out-of-range degrees, is saved as
	 * given.
	 */
	public static void saveLastKnowLongitude(Context context, float fLongitude) {
		MXApplication.Log_d(PREFIX, "saveLastKnowLongitude(), longitude = " + fLongitude);
		
		ApplicationPreferences.putFloat(context, FILENAME, Keys.LAST_KNOW_LONGITUDE, fLongitude);		
	}
	
	// 纬度
	public static float restoreLastKnowLatitude(Context context) {
		if (ApplicationPreferences.exists(context, FILENAME, Keys.LAST_KNOW_LATITUDE)) {
			return ApplicationPreferences.getFloat(context, FILENAME, Keys.LAST_KNOW_LATITUDE);
		}
		return DefaultValues.LAST_KNOW_LATITUDE;
	}
	
	public static void saveLastKnowLatitude(Context context, float fLatitude) {
		MXApplication.Log_d(PREFIX, "saveLastKnowLatitude(), latitude = " + fLatitude);
		
		ApplicationPreferences.putFloat(context, FILENAME, Keys.LAST_KNOW_LATITUDE, fLatitude);		
	}
	
	// 行政区划码
	public static int restoreLastKnowDistCode(Context context) {
		if (ApplicationPreferences.exists(context, FILENAME, Keys.LAST_KNOW_DIST_CODE)) {
			return ApplicationPreferences.getInt(context, FILENAME, Keys.LAST_KNOW_DIST_CODE);
		}
		return DefaultValues.LAST_KNOW_DIST_CODE;
	}
	
	public static void saveLastKnowDistCode(Context context, int iDistCode) {
		MXApplication.Log_d(PREFIX, "saveLastKnowDistCode(), distCode = " + iDistCode);
		
		ApplicationPreferences.putInt(context, FILENAME, Keys.LAST_KNOW_DIST_CODE, iDistCode);		
	}
	
	// 行政区划名
	public static String restoreLastKnowDistName(Context context) {
		if (ApplicationPreferences.exists(context, FILENAME, Keys.LAST_KNOW_DIST_NAME)) {
			return ApplicationPreferences.getString(context, FILENAME, Keys.LAST_KNOW_DIST_NAME);
		}
		return DefaultValues.LAST_KNOW_DIST_NAME;
	}
	
	public static void saveLastKnowDistName(Context context, String strDistName) {
		MXApplication.Log_d(PREFIX, "saveLastKnowDistName(), distName = " + strDistName);
		
		// A null name is skipped, so the previously stored name, or the default if none was
		// stored, keeps being returned.
		if (strDistName != null) {
			ApplicationPreferences.putString(context, FILENAME, Keys.LAST_KNOW_DIST_NAME, strDistName);		
		}
	}
	
	// 天气数据请求参数
	// retry delay millis
	public static long restoreReqFailedRetryDelayMillis(Context context) {
		if (ApplicationPreferences.exists(context, FILENAME, Keys.REQ_FAILED_RETRY_DELAY_MILLIS)) {
			return ApplicationPreferences.getLong(context, FILENAME, Keys.REQ_FAILED_RETRY_DELAY_MILLIS);
		}
		return DefaultValues.REQ_FAILED_RETRY_DELAY_MILLIS;
	}
	
	/**
	 * No lower bound is applied, so zero or negative delays are stored as given.
	 */
	public static void saveReqFailedRetryDelayMillis(Context context, long lReqFailedDelayMillis) {
		MXApplication.Log_d(PREFIX, "saveReqFailedRetryDelayMillis(), delayMillis = " + lReqFailedDelayMillis);
		
		ApplicationPreferences.putLong(context, FILENAME, Keys.REQ_FAILED_RETRY_DELAY_MILLIS, lReqFailedDelayMillis);		
	}
	
	// 天气数据刷新时间
	public static long restoreWthInfoRefreshDelayMillis(Context context) {
		// When unset, this returns 3 * 60 * 60 * 1000 = 10800000 ms, which is three hours; the
		// product stays inside int range before widening to long.
		if (ApplicationPreferences.exists(context, FILENAME, Keys.WTH_INFO_REFRESH_DELAY_MILLIS)) {
			return ApplicationPreferences.getLong(context, FILENAME, Keys.WTH_INFO_REFRESH_DELAY_MILLIS);
		}
		return DefaultValues.WTH_INFO_REFRESH_DELAY_MILLIS;
	}
	
	public static void saveWthInfoRefreshDelayMillis(Context context, long lWthInfoRefreshDelayMillis) {
		MXApplication.Log_d(PREFIX, "saveWthInfoRefreshDelayMillis(), delayMillis = " + lWthInfoRefreshDelayMillis);
		
		ApplicationPreferences.putLong(context, FILENAME, Keys.WTH_INFO_REFRESH_DELAY_MILLIS, lWthInfoRefreshDelayMillis);		
	}

	/**
	 * Changing a key string orphans values already saved under the old name, and the restores then
	 * fall back to the defaults.
	 */
	private static final class Keys {
		private Keys() {
		}
		
		private static final String LAST_KNOW_LONGITUDE = "last_know_longitude";
		private static final String LAST_KNOW_LATITUDE = "last_know_latitude";
		private static final String LAST_KNOW_DIST_CODE = "last_know_dist_code";
		private static final String LAST_KNOW_DIST_NAME = "last_know_dist_name";
		
		private static final String REQ_FAILED_RETRY_DELAY_MILLIS = "req_failed_retry_delay_millis";
		private static final String WTH_INFO_REFRESH_DELAY_MILLIS =  "wth_info_refresh_delay_millis";
	}
	
	private static final class DefaultValues {
		private DefaultValues() {
		}
		
		// 北京市中心
		private static final float LAST_KNOW_LONGITUDE = 116.4f;
		private static final float LAST_KNOW_LATITUDE = 39.9f;
		
		/**
		 * Returned for the district code until saveLastKnowDistCode has stored one.
		 */
		private static final int LAST_KNOW_DIST_CODE = 0x11000000;
		private static final String LAST_KNOW_DIST_NAME = "北京市";
		
		/**
		 * 1 * 60 * 1000 = 60000 ms, which is one minute, computed in int and widened to long.
		 */
		private static final long REQ_FAILED_RETRY_DELAY_MILLIS = 1 * 60 * 1000;
		private static final long WTH_INFO_REFRESH_DELAY_MILLIS = 3 * 60 * 60 * 1000;
	}
	
	/** can not be instanced **/
	private MXWthPreferences() {
	}
}
