/*
 * Keeps one process-wide stack of activities in an eagerly created singleton; addActivity pushes
 * each given activity onto it.
 */
package com.obdanix.cube.activity.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈
 */
public class ActivityStack {

	private static ActivityStack instance = new ActivityStack();
	private Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.push(activity);
	}
}
