/*
 * Static wrappers over Android SharedPreferences. Every call looks the file up by name in
 * MODE_PRIVATE, so only this app can read it, and then reads or writes one key.
 */
package com.priratia.sdl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named private SharedPreferences file. A getter gives 0 (null for a String)
 * for a key that was never put; exists() tells the two apart.
 */
public class ApplicationPreferences {
	private ApplicationPreferences() {
	}

	private static SharedPreferences get(Context context, String strFileName) {
		// Android caches the instance per file name within the process, so repeated lookups are
		// cheap and see each other's writes.
		return context.getSharedPreferences(strFileName, Context.MODE_PRIVATE);
	}

	public static boolean exists(Context context, String strFileName, String strKey) {
		return get(context, strFileName).contains(strKey);
	}

	/**
	 * Reading a key that was stored under another type, for instance with putInt, throws
	 * ClassCastException.
	 */
	public static float getFloat(Context context, String strFileName, String strKey) {
		return get(context, strFileName).getFloat(strKey, 0f);
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a get
	 * made right after sees the new value, but the write can be lost if the process dies first.
	 */
	public static void putFloat(Context context, String strFileName, String strKey, float fValue) {
		get(context, strFileName).edit().putFloat(strKey, fValue).apply();
	}

	public static int getInt(Context context, String strFileName, String strKey) {
		return get(context, strFileName).getInt(strKey, 0);
	}

	public static void putInt(Context context, String strFileName, String strKey, int iValue) {
		get(context, strFileName).edit().putInt(strKey, iValue).apply();
	}

	public static long getLong(Context context, String strFileName, String strKey) {
		return get(context, strFileName).getLong(strKey, 0L);
	}

	public static void putLong(Context context, String strFileName, String strKey, long lValue) {
		get(context, strFileName).edit().putLong(strKey, lValue).apply();
	}

	public static String getString(Context context, String strFileName, String strKey) {
		return get(context, strFileName).getString(strKey, null);
	}

	/**
	 * Putting a null String removes the key, after which exists() returns false and getString
	 * returns null.
	 */
	public static void putString(Context context, String strFileName, String strKey, String strValue) {
		get(context, strFileName).edit().putString(strKey, strValue).apply();
	}
}
