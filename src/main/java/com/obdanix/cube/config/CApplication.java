/*
 * Stores the running Application in a static field during onCreate; getInstance returns null
 * before that has run.
 */
package com.obdanix.cube.config;

import android.app.Application;

public class CApplication extends Application {

	private static CApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static CApplication getInstance() {
		return instance;
	}
}
