/*
 * Lets the user set a gesture password by drawing the same pattern twice on a GestureContentView.
 * The first drawing is held in firstPwd. A matching second drawing is saved under the gesturePwd
 * preference, openGesturePwd is set true, and the activity finishes with RESULT_OK. A mismatch or
 * the reset button returns to the first step, and cancel finishes without saving.
 */
package com.obdanix.cube.activity.getsturepwd;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.widget.gesturepwd.GestureContentView;

/**
 * 
 * @projectName Cube
 * @description: 手势密码设置页面
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener, GestureContentView.GestureCallBack{
	private TextView tip;
	private GestureContentView gestureView;
	/**
	 * 第一次绘制的手势，为 null 时等待第一次绘制
	 */
	private String firstPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		tip = (TextView) findViewById(R.id.text_tip);
		// The view reports each finished drawing to this activity's onGestureCodeInput.
		gestureView = new GestureContentView(this, this);
		((FrameLayout) findViewById(R.id.gesture_container)).addView(gestureView);
		findViewById(R.id.text_cancel).setOnClickListener(this);
		findViewById(R.id.text_reset).setOnClickListener(this);
	}
	
	@Override
	public void onGestureCodeInput(String inputCode) {
		if(firstPwd == null){
			firstPwd = inputCode;
			tip.setText(R.string.setup_gesture_pattern_again);
			// Clearing the dots lets the second drawing start blank while firstPwd keeps the first
			// code.
			gestureView.clear();
		}else if(firstPwd.equals(inputCode)){
			// Example: a first drawing "0124" followed by "0124" saves "0124"; a second drawing of
			// "0125" goes to the mismatch branch instead.
			PreferenceUtils.getInstance(mContext).setStringValue("gesturePwd", inputCode);
			PreferenceUtils.getInstance(mContext).setBooleanValue("openGesturePwd", true);
			setResult(RESULT_OK);
			finish();
		}else{
			// 两次不一致，重新开始设置
			firstPwd = null;
			tip.setText(R.string.set_gesture_pattern_reason);
			gestureView.showWrong();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_reset:
				firstPwd = null;
				tip.setText(R.string.setup_gesture_pattern);
				gestureView.clear();
				break;
			case R.id.text_cancel:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void getDataSuccess(int type, String jsonStr) {
	}

	@Override
	protected void getDataFailure(int type, String jsonStr) {
	}
}
