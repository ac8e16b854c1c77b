/*
 * Takes feedback text and, if it is not empty, emails it with MailUtil.sendMail on an AsyncTask
 * background thread while a progress dialog blocks the page. onPostExecute then dismisses the
 * dialog, shows a toast and closes the page. A public static Handler made in onCreate also
 * dismisses the dialog when it receives Constant.MAIL_SUCCESS. The BaseActivity network callbacks
 * are left empty.
 */
package com.obdanix.cube.activity.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.StringUtils;
import com.obdanix.cube.utils.mail.MailUtil;

/**
 * 
 * @projectName Cube
 * @description: 意见反馈页面 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private ImageButton back;
	private TextView login;
	private EditText feedBackTxt;
	private Button submitBtn;
	
	/**
	 * Static, and replaced on every onCreate, so messages sent to it reach the dialog of the most
	 * recently created page.
	 */
	public static Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case Constant.MAIL_SUCCESS:
						mLoadingPDialog.dismiss();
						break;
				}
			}
		};
		initView();
	}
	
	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.feedback);
		login = (TextView) findViewById(R.id.login);
		login.setVisibility(View.INVISIBLE);
		feedBackTxt = (EditText) findViewById(R.id.feedback_txt);
		submitBtn = (Button) findViewById(R.id.fb_submit);
		submitBtn.setOnClickListener(this);
		// mLoadingPDialog is an inherited field. Making it non-cancelable both by touch and by
		// back keeps the user waiting until the task or the handler dismisses it.
		mLoadingPDialog = new ProgressDialog(this);
		mLoadingPDialog.setCanceledOnTouchOutside(false);
		mLoadingPDialog.setCancelable(false);
	}
	
	@Override
	protected void getDataSuccess(int type, String jsonStr) {
	}

	@Override
	protected void getDataFailure(int type, String jsonStr) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fb_submit:
				sendFeedBackMail();
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 发送反馈邮件
	 * */
	private void sendFeedBackMail() {
		// Final so the anonymous AsyncTask below can capture it.
		final String mailContent = feedBackTxt.getText().toString();
		if(StringUtils.isEmpty(mailContent)){
			Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			mLoadingPDialog.setMessage("正在发送...");
			mLoadingPDialog.show();
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Runs on a worker thread because Android throws NetworkOnMainThreadException
					// for network access on the main thread.
					MailUtil.sendMail("support@app.example", "意见反馈", mailContent);
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					mLoadingPDialog.dismiss();
					Toast.makeText(FeedBackActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
					FeedBackActivity.this.finish();
				}
			}.execute();
		}
	}
}
