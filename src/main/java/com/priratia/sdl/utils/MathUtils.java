/*
 * Seconds to milliseconds in int arithmetic, e.g. 30 → 30000; past ±2147483 seconds the product
 * wraps around.
 */
package com.priratia.sdl.utils;

public class MathUtils {
	private MathUtils() {
	}

	public static int convertSecsToMillisecs(int iSecs) {
		return iSecs * 1000;
	}
}
