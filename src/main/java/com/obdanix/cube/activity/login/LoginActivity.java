/*
 * Shows a username and password form, sends the login through the inherited httpService, and
 * handles the reply in getDataSuccess or getDataFailure, which pick their case by request type. On
 * success it stores the token and username in preferences. The launching intent then decides the
 * next step: a "flag" extra records a result for GestureVerifyActivity, and otherwise a first
 * login opens GestureEditActivity. The other buttons set MainActivity's static canceledLogin and
 * close the page, and a "hideForgetAndReg" extra turns every click into a logout. login() must run
 * before any reply, since it sets the username and pd fields the callbacks read.
 */
package com.obdanix.cube.activity.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.activity.getsturepwd.GestureVerifyActivity;
import com.obdanix.cube.bean.login.UserInfo;
import com.obdanix.cube.config.Configs;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.parser.login.LoginParser;
import com.obdanix.cube.utils.CustomLog;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.utils.StringUtils;

/**
 * 
 * @projectName Cube
 * @description: 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private TextView cancel;
	private TextView login;
	private EditText userName;
	private EditText pwd;
	private Button submit;
	private TextView forgetPwd;
	private TextView register;
	private Intent intent;
	/**
	 * Filled by login() from the trimmed input and saved as "username" on success, so it must hold
	 * the value that was sent.
	 */
	private String username;
	private String password;
	/**
	 * Created in login() and dismissed in both reply callbacks, so a reply without a prior login()
	 * call has no dialog to dismiss.
	 */
	private ProgressDialog pd;
	/**
	 * Launching intent, read in getDataSuccess for its "flag" extra.
	 */
	private Intent data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		data = getIntent();
		initView();
	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		cancel.setVisibility(View.VISIBLE);
		login= (TextView) findViewById(R.id.login);
		login.setVisibility(View.INVISIBLE);
		userName = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.password);
		submit = (Button) findViewById(R.id.loginBtn);
		submit.setOnClickListener(this);
		forgetPwd = (TextView) findViewById(R.id.forgetPwd);
		register = (TextView) findViewById(R.id.register);
		forgetPwd.setOnClickListener(this);
		register.setOnClickListener(this);
		intent = getIntent();
	}
	@Override
	protected void getDataSuccess(int type, String jsonStr) {
		switch (type) {
		case Constant.REQUEST_TYPE_LOGIN:
			CustomLog.i("login", jsonStr);
			// The same parser handles both replies: here its token goes into preferences under
			// "token", and on failure its message is shown.
			UserInfo userInfo = LoginParser.login(jsonStr);
			String token = userInfo.getToken();
			PreferenceUtils.getInstance(mContext).setStringValue("token", token);
			PreferenceUtils.getInstance(mContext).setStringValue("username", username);
			pd.dismiss();
			
			// A true "flag" stores Constant.OK in GestureVerifyActivity's static RESULT_CODE and
			// skips the first-login check.
			boolean flag = data.getBooleanExtra("flag", false);
			CustomLog.i("flag", flag+"");
			if(flag){
				GestureVerifyActivity.RESULT_CODE = Constant.OK;
			}else{
				// "isFirstLogin" defaults to true when never written. On a fresh install the first
				// successful login reads true, opens GestureEditActivity and stores false, so a
				// later login reads false and only finishes.
				boolean isFirstLogin = PreferenceUtils.getInstance(mContext).getBooleanValue("isFirstLogin", true);
				if(isFirstLogin){
					// This local Intent shadows the data field, which has already been read at
					// this point.
					Intent data = new Intent(this, GestureEditActivity.class);
					startActivity(data);
					PreferenceUtils.getInstance(mContext).setBooleanValue("isFirstLogin", false);
				}
			}
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void getDataFailure(int type, String jsonStr) {
		switch (type) {
		case Constant.REQUEST_TYPE_LOGIN:
			CustomLog.i("login", jsonStr);
			// The failure body goes through the same parser, and its message becomes a long toast.
			UserInfo userInfo = LoginParser.login(jsonStr);
			String msg = userInfo.getMessage();
			pd.dismiss();
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// With "hideForgetAndReg" set, any click, whichever view it is on, clears the token, turns
		// off "openGesturePwd" and closes the page, so the switch below never runs.
		boolean flag = getIntent().getBooleanExtra("hideForgetAndReg", false);
		if(flag){
			/**
    		 * 登出
    		 * */
			PreferenceUtils.getInstance(mContext).setStringValue("token", null);
			PreferenceUtils.getInstance(mContext).setBooleanValue("openGesturePwd", false);
			finish();
		}else{
			switch (v.getId()) {
			case R.id.loginBtn:
				login();
				break;
			case R.id.forgetPwd:
				MainActivity.canceledLogin = false;
				MainActivity.forgetPwd();
				finish();
				break;
			case R.id.register:
				MainActivity.canceledLogin = false;
				MainActivity.register();
				finish();
				break;
			case R.id.cancel:
				MainActivity.canceledLogin = true;
				// Cancel marks the login as cancelled and wipes the default shared preferences.
				// Only after that is FIRST_OPEN written back as 1.
				PreferenceUtils.clearDefaultSharedPreferences();
				PreferenceUtils.getInstance(this).setIntValue(
						Configs.FIRST_OPEN, 1);
				finish();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 登录
	 * */
	private void login() {
		// Both values are trimmed, so input of only spaces becomes "" and takes the empty-field
		// toast instead of a request.
		username = userName.getText().toString().trim();
		password = pwd.getText().toString().trim();
		if(!StringUtils.isEmpty(username)&&!StringUtils.isEmpty(password)){
			pd = new ProgressDialog(this);
			// Touching outside cannot close the dialog, but the back key still cancels it because
			// setCancelable is left at its default.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在登录...");
			pd.show();
			try {
				// The reply comes back through basicHandler to getDataSuccess or getDataFailure
				// tagged REQUEST_TYPE_LOGIN.
				httpService.login(basicHandler, Constant.REQUEST_TYPE_LOGIN, username, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(mContext, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the login as cancelled and closes the page; other keys go to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity.canceledLogin = true;
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
