/*
 * A CheckBox with no added behaviour; the AttributeSet constructor lets it be inflated from XML
 * layouts.
 */
package com.obdanix.cube.widget.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
