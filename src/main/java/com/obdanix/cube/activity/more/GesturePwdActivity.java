/*
 * Settings page for the gesture password, whose switch mirrors the "openGesturePwd" preference.
 * Turning the switch on opens GestureEditActivity for a result, and turning it off clears the
 * preference at once. The update link opens the editor only while the preference is on.
 * validatePassword asks for the account password and sends a login request with the stored
 * username, and the reply returns to getDataSuccess or getDataFailure under the type it was given.
 * Code that turns the switch back on sets needSettingPwd to false around setChecked(true), so the
 * listener does not launch the editor.
 */
package com.obdanix.cube.activity.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.bean.login.UserInfo;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.http.HttpService;
import com.obdanix.cube.parser.login.LoginParser;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.widget.switchbtn.UISwitchButton;

/**
 * 
 * @projectName Cube
 * @description: 手势密码页面
 */
public class GesturePwdActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView updatePwd;
	private TextView title;
	private TextView rightTxt;
	private ImageButton back;
	private UISwitchButton switchBtn;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	protected ProgressDialog pd;
	/**
	 * The listener calls close() on uncheck only while this is true.
	 */
	protected boolean needShowAlert = true;
	/**
	 * Guard for the checked branch. For example, after a failed close validation, setChecked(true)
	 * fires the listener with isChecked true, finds this false, and so does not call open(). It is
	 * then reset to true so that user taps work again.
	 */
	protected boolean needSettingPwd = true;
	
	/**
     * http 请求实例
     */
    public HttpService httpService = new HttpService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_pwd);
		initView();
	}
	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		updatePwd = (TextView) findViewById(R.id.updateGesturePwd);
		updatePwd.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.gesturePwd);
		rightTxt = (TextView) findViewById(R.id.login);
		rightTxt.setText("");
		switchBtn = (UISwitchButton) findViewById(R.id.switch1);
		// The preference read below overrides this value. Both calls run before the listener is
		// attached, so neither one triggers open() or close().
		switchBtn.setChecked(true);
		boolean checked = PreferenceUtils.getInstance(mContext).getBooleanValue("openGesturePwd");
		if(checked){
			switchBtn.setChecked(true);
		}else{
			switchBtn.setChecked(false);
		}
		// Attached only after the initial state is set, so it reacts to later changes alone.
		switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if(needSettingPwd){
						open();
					}
				}else {
					if(needShowAlert){
						close();
					}
				}
			}
		});
	}
	protected void open() {
		Intent data = new Intent(GesturePwdActivity.this, GestureEditActivity.class);
		startActivityForResult(data, Constant.OPEN_GESTURE_PWD);
	}
	protected void close() {
		PreferenceUtils.getInstance(mContext).setBooleanValue("openGesturePwd", false);
		Toast.makeText(mContext, "手势密码已关闭！", Toast.LENGTH_SHORT).show();
		// When called from the listener the switch is already off, so this setChecked(false)
		// brings no further change.
		needSettingPwd = false;
		switchBtn.setChecked(false);
		needSettingPwd = true;		
	}
	
	protected void updateGesture() {
		Intent data = new Intent(GesturePwdActivity.this, GestureEditActivity.class);
		startActivityForResult(data, Constant.UPDATE_GESTURE_PWD);		
	}
	
	@Override
	protected void getDataSuccess(int type, String jsonStr) {
		// Assumes validatePassword has created pd before this reply, as it does for every request
		// sent from this page.
		pd.dismiss();
		switch (type) {
		case Constant.VALIDATE_CLOSE_GESTURE:
			// Close validation passed: the preference and the switch are both turned off.
			PreferenceUtils.getInstance(mContext).setBooleanValue("openGesturePwd", false);
			Toast.makeText(mContext, "验证成功,手势密码已关闭！", Toast.LENGTH_SHORT).show();
			needSettingPwd = false;
			switchBtn.setChecked(false);
			needSettingPwd = true;
			break;
		case Constant.VALIDATE_UPDATE_GESTURE:
			// Update validation passed: the editor opens under UPDATE_GESTURE_PWD, and its result
			// is handled in onActivityResult.
			Intent data = new Intent(GesturePwdActivity.this, GestureEditActivity.class);
			startActivityForResult(data, Constant.UPDATE_GESTURE_PWD);
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void getDataFailure(int type, String jsonStr) {
		pd.dismiss();
		switch (type) {
		case Constant.VALIDATE_CLOSE_GESTURE:
			UserInfo userInfo = LoginParser.login(jsonStr);
			userInfo.getMessage();
			// Close validation failed, so the switch goes back on. The guard stops this from
			// opening the editor.
			needSettingPwd = false;
			switchBtn.setChecked(true);
			needSettingPwd = true;
			Toast.makeText(mContext, "验证失败!", Toast.LENGTH_LONG).show();
			break;
		case Constant.VALIDATE_UPDATE_GESTURE:
			Toast.makeText(mContext, "验证失败!", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updateGesturePwd:
				updateGesturePwd();
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 修改手势密码
	 * */
	private void updateGesturePwd() {
		// Editing is allowed only while the preference says the gesture password is on. Otherwise
		// a long toast explains why.
		boolean isOpen = PreferenceUtils.getInstance(mContext).getBooleanValue("openGesturePwd");
		if(isOpen){
			updateGesture();
		}else{
			Toast.makeText(mContext, "手势密码为关闭状态，不可进行修改", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only UPDATE_GESTURE_PWD with RESULT_OK shows a toast. Other request codes,
		// OPEN_GESTURE_PWD included, do nothing here.
		switch (requestCode){
		case Constant.UPDATE_GESTURE_PWD:
			if(resultCode == RESULT_OK){
				Toast.makeText(mContext, "手势密码修改成功！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * The type, VALIDATE_CLOSE_GESTURE or VALIDATE_UPDATE_GESTURE, is passed to the login request
	 * and chooses which callback case handles the reply. The username is the one LoginActivity
	 * saved in preferences.
	 */
	public void validatePassword(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("验证密码");
		View v = LayoutInflater.from(this).inflate(R.layout.pwd_validate_dialog, null);
		builder.setView(v);
		final EditText password = (EditText) v.findViewById(R.id.password);
		builder.setPositiveButton("验证", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String  pwd =  password.getText().toString().trim();
				String username = PreferenceUtils.getInstance(mContext).getStringValue("username");
				// pd is created fresh for each check, and both callbacks dismiss it.
				pd = new ProgressDialog(GesturePwdActivity.this);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage("正在验证...");
				pd.show();
				httpService.login(basicHandler, type, username, pwd);
			}
		});
		// Cancelling a close check puts the switch back on under the guard. Cancelling an update
		// check only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(type == Constant.VALIDATE_CLOSE_GESTURE){
					needSettingPwd = false;
					switchBtn.setChecked(true);
					dialog.dismiss();
					needSettingPwd = true;					
				}
			}
		});
		builder.show();
	}
}
