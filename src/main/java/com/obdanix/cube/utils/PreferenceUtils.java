/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Every setter commits
 * synchronously and ignores the returned success flag.
 */
package com.obdanix.cube.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdanix.cube.config.CApplication;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferenceUtils {

	private SharedPreferences sp;

	private PreferenceUtils(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferenceUtils getInstance(Context context) {
		// Each call builds a new wrapper; no instance is cached here.
		return new PreferenceUtils(context);
	}

	public String getStringValue(String key) {
		// Missing keys read as an empty string, so callers test with StringUtils.isEmpty rather
		// than for null.
		return sp.getString(key, "");
	}

	public void setStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setIntValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public boolean getBooleanValue(String key) {
		return getBooleanValue(key, false);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void clearDefaultSharedPreferences() {
		// Uses the Application from CApplication, so CApplication.onCreate must have run first; it
		// removes every key.
		getInstance(CApplication.getInstance()).sp.edit().clear().commit();
	}
}
