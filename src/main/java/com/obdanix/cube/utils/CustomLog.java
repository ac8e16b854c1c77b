/*
 * Writes to Log only when Configs.debug is true. String.valueOf turns a null message into "null",
 * and the one-argument e uses the tag Cube.
 */
package com.obdanix.cube.utils;

import android.util.Log;

import com.obdanix.cube.config.Configs;

/**
 * 日志，仅在 debug 模式下输出
 */
public class CustomLog {

	private static final String TAG = "Cube";

	public static void i(String tag, String msg) {
		if (Configs.debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Configs.debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
