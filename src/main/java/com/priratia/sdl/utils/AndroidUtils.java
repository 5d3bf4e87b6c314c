/*
 * Turns an android Bitmap into encoded image bytes in memory, for instance data to upload with
 * SdlRequestFactory.putFile.
 */
package com.priratia.sdl.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class AndroidUtils {
	private AndroidUtils() {
	}

	/**
	 * The bitmap compressed in the given format at full quality, or null for a null bitmap or a
	 * failed compression.
	 */
	public static byte[] bitmapToRawBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
		if (null == bitmap) {
			return null;
		}
		ByteArrayOutputStream oOutputStream = new ByteArrayOutputStream();
		// 100 is the highest quality; lossless formats such as PNG ignore the value.
		if (!bitmap.compress(format, 100, oOutputStream)) {
			return null;
		}
		return oOutputStream.toByteArray();
	}
}
