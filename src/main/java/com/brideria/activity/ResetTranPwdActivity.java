/*
 * Lets a signed-in user set a new trading password after confirming an SMS code sent to the phone
 * number held in UserSession. Opening the page requests a code at once, and tapping next checks
 * both inputs and then posts the hashed password together with the code. Both requests go through
 * sendRequest with numeric tags, and onSuccess uses the tag to route each reply to
 * handleSendCodeResult or handleResetResult. A successful code send starts CountdownTask, which
 * keeps the send button disabled for 60 seconds. countdownSeconds is shared between that
 * background loop and the UI thread, which sets it to zero to stop the loop when the page is left.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 交易密码设置一类页面
 */
public class ResetTranPwdActivity extends BaseActivity implements View.OnClickListener {
	ImageView tranPwdIcon;
	EditText tranPwdEdit;
	private EditText smsCodeEdit;
	TextView sendCodeButton;
	Boolean sending = false;

	/**
	 * Receives the countdown messages posted by showMessage; what is done with them is decided by
	 * ResetTranPwdCountdownHandler.
	 */
	Handler handler = new ResetTranPwdCountdownHandler(this);
	/**
	 * Read once in initViews and sent as userMp in both requests, so both requests use the phone
	 * number read when the page was created.
	 */
	private String userPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_tran_pwd);
		initViews();
	}

	/**
	 * 页面数据加载
	 */
	private void initViews() {

		tranPwdIcon = (ImageView) findViewById(R.id.iv_tranpwd);
		tranPwdEdit = (EditText) findViewById(R.id.et_tranpwd);
		TextView tel = (TextView) findViewById(R.id.tv_phone);
		userPhone = UserSession.getInstance().getUserMp();
		// Masks only an 11-character number, keeping the first three and last three characters, so
		// 12345678901 becomes 123*****901; any other length leaves the phone view as laid out.
		if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
			tel.setText(userPhone.substring(0, 3) + "*****" + userPhone.substring(8, 11));
		}
		findViewById(R.id.realNameImageViewBack).setOnClickListener(
		    new ResetTranPwdCloseListener(this));
		tranPwdIcon.setOnClickListener(new ResetTranPwdVisibilityListener(this));
		sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
		smsCodeEdit = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);
		// Requests the first code as soon as the page opens, before the user taps anything.
		sendTradeMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realNameImageViewBack:
			// Setting the shared counter to zero makes a running CountdownTask leave its loop at
			// the next check.
			countdownSeconds = 0;
			finish();
			break;
		case R.id.tv_next:
			// 先检查非空
			if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
				showToast(this, "请输入验证码！", Toast.LENGTH_LONG);
				return;
			}
			if (TextUtils.isEmpty(tranPwdEdit.getText().toString().trim())) {
				showToast(this, "请输入新的交易密码！", Toast.LENGTH_LONG);
				return;
			}
			// Only a minimum of 6 characters after trimming is checked here; longer input passes
			// on to updateTradePwd.
			if (tranPwdEdit.getText().toString().trim().length() < 6) {
				showToast(this, "请输入6位数字作为交易密码！", Toast.LENGTH_LONG);
				return;
			}
			updateTradePwd();
			break;
		case R.id.forgetpassword_setpassword_sendcode:
			sendTradeMessage();
			break;
		default:
			break;
		}
	}

	private void updateTradePwd() {
		// signKey is appended to the trimmed password, and the uppercased MD5 digest of the result
		// is what goes out as tradePwd.
		String newTranPwd = tranPwdEdit.getText().toString().trim() + ServerConfig.signKey;
		String[][] params = new String[6][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "userId";
		params[1][1] = UserSession.getInstance().getUserId();
		params[2][0] = "userMp";
		params[2][1] = userPhone;
		params[3][0] = "tradePwd";
		params[3][1] = md5(newTranPwd).toUpperCase();
		params[4][0] = "authCode";
		params[4][1] = smsCodeEdit.getText().toString().trim();
		params[5][0] = "chkValue";
		// chkValue is the uppercased MD5 of the five preceding values in this exact order followed
		// by signKey, so any change to a parameter's value or order must be matched in this
		// concatenation.
		params[5][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1]
		                + params[4][1] + ServerConfig.signKey).toUpperCase();

		String encryptedParams = buildJsonParams(params);
		showProgress("正在申请重置密码，请稍候", false);
		// Tag 170 is what onSuccess matches to hand this reply to handleResetResult.
		sendRequest("updateTradePwd", ServerConfig.transEntryUrl, encryptedParams, "post", null,
		    170, 20000);
	}

	/**
	 * 发送短信验证码
	 */
	private void sendTradeMessage() {
		showProgress("正在发送短信验证码，请稍候", false);
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "userId";
		params[1][1] = UserSession.getInstance().getUserId();
		params[2][0] = "userMp";
		params[2][1] = userPhone;
		params[3][0] = "chkValue";
		// The signature covers merId, userId and userMp followed by signKey, in that order.
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)
		                .toUpperCase();

		String encryptedParams = buildJsonParams(params);
		// Tag 171 routes the reply to handleSendCodeResult.
		sendRequest("sendTradeMessage", ServerConfig.transEntryUrl, encryptedParams, "post", null,
		    171, 20000);

	}

	@Override
	public void onSuccess(HashMap<String, String> params, int tag) {
		super.onSuccess(params, tag);
		dismissProgress();
		switch (tag) {
		case 170:// 修改密码
			handleResetResult(params);
			break;
		case 171:// 获取短信验证码
			handleSendCodeResult(params);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 发送短信验证码回调处理
	 */
	private void handleSendCodeResult(HashMap<String, String> params) {
		// A reply missing either transStat or respMsg is treated as a network or system error;
		// transStat S means success, and any other value shows respMsg in a dialog.
		if (params.containsKey("transStat") && params.containsKey("respMsg")) {
			String state = params.get("transStat");
			if ("S".equals(state)) {
				// A new CountdownTask is created for every successful send because an AsyncTask
				// instance can be executed only once.
				countdownTask = null;
				if (countdownTask == null) {
					countdownTask = new CountdownTask();

				}
				countdownTask.execute();
				// Greys out and disables the button right away; onPostExecute restores it when the
				// countdown ends.
				sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
				sendCodeButton.setTextColor(Color.parseColor("#666666"));
				sendCodeButton.setClickable(false);
				showToast(activity, "短信验证码发送成功，请注意查收", 2000);
			} else {
				showSingleButtonDialog(activity, params.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
		dismissProgress();

	}

	/**
	 * 
	 * 重置回调处理
	 */
	private void handleResetResult(HashMap<String, String> params) {
		dismissProgress();
		if (params.containsKey("transStat") && params.containsKey("respMsg")) {
			String state = params.get("transStat");
			if ("S".equals(state)) {
				showToast(ResetTranPwdActivity.this, params.get("respMsg"), Toast.LENGTH_SHORT);
				// Stops any running countdown before the page closes after a successful reset.
				countdownSeconds = 0;
				finish();
			} else {
				showSingleButtonDialog(ResetTranPwdActivity.this, params.get("respMsg"), "提示", 0,
				    "确定");
			}
		} else {
			showSingleButtonDialog(ResetTranPwdActivity.this, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * Length of the resend lockout: doInBackground publishes 60, 59 and so on down to 1, sleeping
	 * one second after each, so the lockout lasts about 60 seconds.
	 */
	private static final int COUNTDOWN_SECONDS = 60;

	private ResetTranPwdActivity.CountdownTask countdownTask;
	/**
	 * Written from two threads: the UI thread sets it to 0 when leaving, and doInBackground lowers
	 * it by one each second.
	 */
	private int countdownSeconds;

	/**
	 * 计时器
	 */
	class CountdownTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			sendCodeButton.setClickable(false);
			sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
			sendCodeButton.setTextColor(Color.parseColor("#666666"));
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			// Sets the counter back to 60 at each start, so every countdown runs its full length.
			countdownSeconds = COUNTDOWN_SECONDS;
			while (countdownSeconds > 0) {
				this.publishProgress(countdownSeconds);
				countdownSeconds--;
				try {
					SystemClock.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
					// An exception during the sleep ends the countdown early, and onPostExecute
					// still re-enables the button.
					break;
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			String text = progress[0] + "秒";
			// Runs on the UI thread and passes the seconds text, for example 59秒, to handler as
			// message 1.
			showMessage(1, text);
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Void result) {
			// Re-enables the button with resend text once the loop ends, whether it ran out or
			// countdownSeconds was set to zero.
			sendCodeButton.setClickable(true);
			sendCodeButton.setText("重新发送");
			sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
			sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
			super.onPostExecute(result);
		}
	}

	private void showMessage(int what, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops the countdown and closes the page, and returning true keeps the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			countdownSeconds = 0;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
