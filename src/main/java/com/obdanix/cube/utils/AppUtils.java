/*
 * Reads the app's versionName from its own package info; NameNotFoundException is passed on to the
 * caller.
 */
package com.obdanix.cube.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * 获取版本号
	 */
	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
