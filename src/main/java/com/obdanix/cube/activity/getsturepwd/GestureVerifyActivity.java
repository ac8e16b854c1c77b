/*
 * Asks for the stored gesture password before letting the user on. A drawing equal to the
 * gesturePwd preference finishes the activity; any other drawing shows an error and marks the
 * drawn dots as wrong. Both links open LoginActivity for a result, one with flag for a forgotten
 * gesture and one with hideForgetAndReg for another account. When that activity returns, this one
 * finishes if the static RESULT_CODE equals Constant.OK or the gesture password has been switched
 * off.
 */
package com.obdanix.cube.activity.getsturepwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.interfaces.IExitAppAble;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.widget.gesturepwd.GestureContentView;

/**
 * 
 * @projectName Cube
 * @description: 手势密码验证页面
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener, IExitAppAble, GestureContentView.GestureCallBack{
	/**
	 * LoginActivity 带 flag 登录成功后置为 22
	 */
	public static int RESULT_CODE;
	private TextView tip;
	private GestureContentView gestureView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		tip = (TextView) findViewById(R.id.text_tip);
		gestureView = new GestureContentView(this, this);
		((FrameLayout) findViewById(R.id.gesture_container)).addView(gestureView);
		findViewById(R.id.text_forget_gesture).setOnClickListener(this);
		findViewById(R.id.text_other_account).setOnClickListener(this);
	}
	
	@Override
	public void onGestureCodeInput(String inputCode) {
		// A missing preference reads as an empty string, and the view never reports an empty code,
		// so no drawing matches in that case.
		if(inputCode.equals(PreferenceUtils.getInstance(mContext).getStringValue("gesturePwd"))){
			finish();
		}else{
			tip.setText("手势密码错误");
			gestureView.showWrong();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		switch (v.getId()) {
			case R.id.text_forget_gesture:
				intent.putExtra("flag", true);
				break;
			case R.id.text_other_account:
				intent.putExtra("hideForgetAndReg", true);
				break;
		}
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are not checked. Resetting RESULT_CODE to 0 makes a later
		// return be judged afresh.
		if(RESULT_CODE == Constant.OK){
			// 忘记手势密码后重新登录成功
			RESULT_CODE = 0;
			finish();
		}else if(!PreferenceUtils.getInstance(mContext).getBooleanValue("openGesturePwd")){
			// 用其他账号登录时已关闭手势密码
			finish();
		}
	}
	
	@Override
	protected void getDataSuccess(int type, String jsonStr) {
	}

	@Override
	protected void getDataFailure(int type, String jsonStr) {
	}
}
