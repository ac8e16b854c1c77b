/*
 * Static readers of device identity: IMEI, Wi-Fi MAC address, model, OS release, and manufacturer
 * joined with model. The model and release readers ignore their context.
 */
package com.obdanix.cube.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class PhoneInfo {

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// getDeviceId can itself return null, so callers may get null as well as an empty
			// string.
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// 新系统不再向普通应用提供 IMEI
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	public static String getFrimware(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getMobileModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
