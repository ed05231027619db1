/*
 * Drives a three-step flow for setting a trade password. First the user confirms the registered
 * phone number, which requests an SMS code (request code 4). Then the user enters the code and the
 * password twice, which submits the password (request code 8). A final screen follows. The int
 * step (0, 1 or 2) selects the layout that updateStep shows, and both back paths and server
 * success move it by one. onSuccess routes replies by request code, and actionId tells a first
 * code request from a resend. A CountdownTask locks the resend text for sixty seconds after each
 * code request.
 */
package com.brideria.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 设置交易密码界面<p>
 *
 */
public class SetTradePassWordActivity extends BaseActivity implements OnClickListener{
	
	/** 倒计时总秒数 */
	private static final int COUNTDOWN_SECONDS = 60;
	/** Handler */
	Handler messageHandler = new SetTradePwdMessageHandler(this);
	/** 标记记录步骤 */
	private int step;
	/** 标记记录网络请求时的Id，主要是判断是第一步还是第二步请求时的响应，因为两步请求完成后的UI展示有所不同 */
	private int actionId;
	/** 第二步输入项状态，三者均为true时下一步按钮可点击 */
	boolean codeFilled;
	/** 第二步输入项状态，三者均为true时下一步按钮可点击 */
	boolean passWordFilled;
	/** 第二步输入项状态，三者均为true时下一步按钮可点击 */
	boolean rePassWordFilled;
	/** 第一步输入项状态，为true时下一步按钮可点击 */
	boolean attentionAccepted;
	/** 原手机输入手机号 */
	private String phoneNumber;
	/** 三个步骤对应的布局 */
	private LinearLayout originalPhoneLayout, newPhoneLayout, attentionLayout;
	/** 原手机号、交易密码、确认交易密码输入框 */
	private EditText originalPhoneEdit, passWordEdit, rePassWordEdit;
	/** 输入短信验证码 */
	private EditText verificationCodeEdit;
	/** 重新发送校验码 */
	TextView sendCodeText;
	/** 请注意事项 */
	private ImageView attentionImage;
	/** 请注意事项文字显示 */
	private TextView attentionText;
	/** 下一步 */
	private Button nextButton;
	/** 顶部返回键 */
	private ImageView backImage;
	/** 第一步 */
	private ImageView step1Image;
	/** 第二步 */
	private ImageView step2Image;
	/** 第三步 */
	private ImageView step3Image;
	
	private LinearLayout mainLayout;
	
	/**
	 * Null until the first code request succeeds or a resend starts. A new instance replaces it
	 * for each run because an AsyncTask instance can execute only once.
	 */
	private CountdownTask countdownTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_trade_password);
		//获取控件 
		initViews();
	}
	
	/**
	 * 获取控件并设置监听
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.setTradePasswordImageViewBack);
		step1Image = (ImageView) findViewById(R.id.setTradePasswordImageViewStep1);
		step2Image = (ImageView) findViewById(R.id.setTradePasswordImageViewStep2);
		step3Image = (ImageView) findViewById(R.id.setTradePasswordImageViewStep3);
		mainLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutMain);
		originalPhoneLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutOriginalPhone);
		newPhoneLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutNewPhone);
		attentionLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutAttention);
		originalPhoneEdit = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhone);
		passWordEdit = (EditText) findViewById(R.id.setTradePasswordEditTextPassWord);
		rePassWordEdit = (EditText) findViewById(R.id.setTradePassWordEditTextRePassWord);
		verificationCodeEdit = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhoneVerificationCode);
		sendCodeText = (TextView) findViewById(R.id.setTradePasswordTextViewSend);
		attentionImage = (ImageView) findViewById(R.id.setTradePasswordImageViewAttention);
		attentionText = (TextView) findViewById(R.id.setTradePasswordTextViewAttention);
		nextButton = (Button) findViewById(R.id.setTradePasswordButtonNext);
		
		verificationCodeEdit.addTextChangedListener(new SetTradePwdThirdWatcher(this));
		rePassWordEdit.addTextChangedListener(new SetTradePwdSecondWatcher(this));
		passWordEdit.addTextChangedListener(new SetTradePwdFirstWatcher(this));
		originalPhoneEdit.addTextChangedListener(new SetTradePhoneWatcher(this));
		backImage.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts disabled. Only updatePhoneNextButton or updatePasswordNextButton re-enable
		// it, based on attentionAccepted or on the three fill flags.
		nextButton.setEnabled(false);
	}
	
	/**
	 * 设置交易密码按钮是否可以点击
	 */
	protected void updatePasswordNextButton(){
		// All three flags must be true. If any one is false, the button is disabled and switched
		// to the disabled colour in the same branch, so the enabled state and the colour never
		// disagree.
		if (codeFilled && passWordFilled && rePassWordFilled) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}
	
	/**
	 * 第一步下一步按钮是否可以点击
	 */
	protected void updatePhoneNextButton() {
		if (attentionAccepted) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}
	
	/**
	 * 刷新步骤的UI显示
	 *  */
	private void updateStep() {
		// Each branch lights one of the three step indicators, shows one layout and hides the
		// other two. A step outside 0 to 2, such as -1 after going back from the first step,
		// closes the activity.
		if (step == 0) {
			step1Image.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step2Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step3Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			originalPhoneLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			backImage.setVisibility(View.VISIBLE);
			// Going back to step 0 stops any running countdown. A cancelled task never reaches
			// onPostExecute, so sendCodeText stays unclickable until a later task completes.
			countdownTask.cancel(true);
			updatePhoneNextButton();
		} else if (step == 1) {
			step2Image.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step1Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step3Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			newPhoneLayout.setVisibility(View.VISIBLE);
			originalPhoneLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			backImage.setVisibility(View.VISIBLE);
			updatePasswordNextButton();
		} else if (step == 2) {
			step3Image.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step2Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step1Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
			attentionLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			originalPhoneLayout.setVisibility(View.GONE);
			// The final screen hides the top back arrow and gives Next new text; a press there
			// reaches the final else branch of onClick, which finishes.
			backImage.setVisibility(View.GONE);
			nextButton.setText(getResources().getString(R.string.string_havasettradepassword_okBt));
		}  else {
			finish();
		}
	}
	
	/**
	 * 通过Handler发送消息
	 * @param what 标记
	 * @param str 消息内容
	 */
	private void showMessage(int what, String str) {
		// Used only by the countdown, with what set to 1, to pass the remaining-seconds text to
		// messageHandler.
		Message msg = new Message();
		msg.what = what;
		msg.obj = str;
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * 判断输入的交易密码是否正确，正确则提交 
	 */
	private void checkPasswordAndSubmit() {
		// The checks run in order and stop at the first failure: a password under 6 characters,
		// then a mismatch with the repeat entry, then a code that is not exactly 6 characters. For
		// example, "12345" fails the first check even if both fields match. The length counts the
		// untrimmed text, while submitTransPwd hashes the trimmed text.
		if (passWordEdit.getText().length() < 6) {
			showToast(activity, "\u5bc6\u7801\u81f3\u5c11\u4e3a6\u4f4d", 2000);
		} else if (!passWordEdit.getText().toString().equals(rePassWordEdit.getText().toString())) {
			showToast(activity, "\u5bc6\u7801\u4e0d\u4e00\u81f4", 2000);
		} else if (verificationCodeEdit.getText().length() != 6) {
			showToast(activity, "\u9a8c\u8bc1\u7801\u9519\u8bef", 2000);
		} else {
			submitTransPwd();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so the default handler never closes the screen. On the
		// final step it does nothing; otherwise it steps back like the arrow, and from step 0 the
		// step becomes -1, so updateStep finishes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (step != 2) {
				step--;
				updateStep();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setTradePasswordImageViewBack:
			step--;
			updateStep();
			break;
		case R.id.setTradePasswordTextViewSend:
			// Resend goes through submitAction, which ignores the tap while sendCodeText is
			// unclickable during a countdown.
			submitAction(R.id.setTradePasswordTextViewSend);
			break;
		case R.id.setTradePasswordButtonNext:
			if (step == 0) {
				// Step 0 proceeds only when the entered number is non-empty and matches the number
				// held by UserSession character for character.
				phoneNumber = originalPhoneEdit.getText().toString();
				if (phoneNumber == null
						|| phoneNumber.length() == 0) {
					showToast(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
					return;
				}
				if (!phoneNumber.equals(UserSession.getInstance().getPhoneNumber())) {
					showToast(this, "\u5fc5\u987b\u662f\u6ce8\u518c\u624b\u673a\u53f7\u7801\uff0c\u8bf7\u786e\u8ba4", Toast.LENGTH_SHORT);
					return;
				}
				submitAction(R.id.setTradePasswordButtonNext);
			} else if (step == 1) {
				checkPasswordAndSubmit();
			} else {
				finish();
			}
			break;
		}
	}
	
	/**
	 * 判断是首次获取校验码还是重发验证码
	 * @param actionId 发起请求的控件Id
	 */
	private void submitAction(int actionId) {
		// Stored so that handleSendCodeResult can tell, when request code 4 returns, whether to
		// advance the step.
		this.actionId = actionId;
		// Both branches build the same signed request but differ in what follows. The Next path
		// waits for a successful reply before advancing and starting the countdown. The resend
		// path runs only while sendCodeText is clickable and starts the countdown at once.
		if (actionId == R.id.setTradePasswordButtonNext) {
			String[][] param = new String[4][2];
			param[0][0] = "merId";
			param[0][1] = ServerConfig.productId;
			param[1][0] = "usrMp";
			param[1][1] = phoneNumber;
			param[2][0] = "operType";
			param[2][1] = "02";
			param[3][0] = "chkValue";
			// chkValue is the uppercase MD5 hex of merId, phone number and operType concatenated
			// with signKey. For merId P and phone N it hashes P + N + "02" + signKey, so changing
			// any signed field changes the signature.
			param[3][1] = md5(param[0][1] + param[1][1] + param[2][1] + ServerConfig.signKey).toUpperCase();
			String jsonParam = buildJsonParams(param);
			showProgress("\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff0c\u8bf7\u7a0d\u5019", false);
			sendRequest("checkStatAndCode",
					ServerConfig.transEntryUrl,
					jsonParam, "post",
					null, 4,
					20000);
		} else if (sendCodeText.isClickable()) {
			String[][] param = new String[4][2];
			param[0][0] = "merId";
			param[0][1] = ServerConfig.productId;
			param[1][0] = "usrMp";
			param[1][1] = phoneNumber;
			param[2][0] = "operType";
			param[2][1] = "02";
			param[3][0] = "chkValue";
			param[3][1] = md5(param[0][1] + param[1][1] + param[2][1] + ServerConfig.signKey).toUpperCase();
			String jsonParam = buildJsonParams(param);
			showProgress("\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff0c\u8bf7\u7a0d\u5019", false);
			sendRequest("checkStatAndCode",
					ServerConfig.transEntryUrl,
					jsonParam, "post",
					null, 4,
					20000);
			// The countdown starts before the server replies, so a failed resend request still
			// locks resend for the full count.
			countdownTask = null;
			if (countdownTask == null) {
				countdownTask = new CountdownTask();
			}
			countdownTask.execute();
		} 
	}
	
	@Override
	public void onSuccess(HashMap<String, String> res, int requestCode) {
		super.onSuccess(res, requestCode);
		// resultMap keeps the latest reply so that the two handle methods can read it without
		// parameters.
		resultMap = res;
		dismissProgress();
		// Code 4 is the SMS code request from submitAction and code 8 is the password submission
		// from submitTransPwd; any other code does nothing here.
		switch (requestCode) {
		case 4:
			handleSendCodeResult();
			break;
		case 8:
			handleSetTransPwdResult();
			break;
		}
	}

	/**
	 * 根据服务器返回的交易密码设置结果进行相应处理
	 */
	private void handleSetTransPwdResult() {
		// A reply missing either key is treated as a network or system error. Otherwise, a
		// transStat of "S" means success and any other value shows respMsg in a dialog.
		if (!resultMap.containsKey("transStat")
				|| !resultMap.containsKey("respMsg")) {
			showSingleButtonDialog(activity, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
			return;
		}
		if ("S".equals(resultMap.get("transStat"))) {
			// Marks the session as having a trade password before moving to the final step.
			UserSession.getInstance().setSetTradePwd(true);
			backImage.setVisibility(View.GONE);
			step ++;
			updateStep();
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}
	
	/**
	 * 根据服务器返回校验码结果进行相应处理
	 */
	private void handleSendCodeResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// Only the first request from step 0 advances to step 1 and starts the countdown.
				// A successful resend only shows the toast, because its countdown already started
				// in submitAction.
				if (R.id.setTradePasswordButtonNext == actionId) {
					step ++;
					updateStep();
					countdownTask = null;
					if (countdownTask == null) {
						countdownTask = new CountdownTask();
					}
					countdownTask.execute();
				}
				showToast(activity, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536", 2000);
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
			}
		} else {
			// 网络请求错误
			showSingleButtonDialog(activity, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}
	
	@Override
	protected void onDestroy() {
		if (countdownTask != null) {
			// cancel(true) interrupts the sleeping background thread, which ends the countdown
			// loop through the InterruptedException branch.
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/** 提交交易密码 */
	private void submitTransPwd() {
		String[][] param = new String[5][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "usrMp";
		param[1][1] = phoneNumber;
		param[2][0] = "transPwd";
		// The password is sent only as the uppercase MD5 hex of its trimmed text plus signKey, and
		// this hash, not the raw text, also goes into chkValue.
		param[2][1] = md5(passWordEdit.getText().toString().toString().trim() + ServerConfig.signKey).toUpperCase();
		param[3][0] = "authCode";
		param[3][1] = verificationCodeEdit.getText().toString();
		param[4][0] = "chkValue";
		// This chkValue covers merId, phone, hashed password and auth code in that order, followed
		// by signKey.
		param[4][1] = md5(param[0][1] + param[1][1] + param[2][1] + param[3][1] + ServerConfig.signKey).toUpperCase();
		String jsonParam = buildJsonParams(param);
		showProgress("\u6b63\u5728\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801\uff0c\u8bf7\u7a0d\u5019", false);
		sendRequest("setTransPwd",
				ServerConfig.transEntryUrl,
				jsonParam, "post",
				null, 8,
				20000);
	}
	
	/** 重发验证码倒计时 */
	class CountdownTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Publishes 60, 59 and so on down to 1, sleeping one second after each. The last value
		 * appears about 59 seconds in, and the task ends about a second later.
		 */
		protected Void countDown(Void... params) {
			int countdown_time = COUNTDOWN_SECONDS;
			while (countdown_time > 0) {
				publishProgress(countdown_time);
				countdown_time--;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt from cancel(true) ends the loop early. A cancelled AsyncTask
					// calls onCancelled rather than onPostExecute, so finishCountdown does not
					// run.
					break;
				}
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the count starts, so resend taps are ignored from the
			// first second.
			sendCodeText.setClickable(false);
			super.onPreExecute();
		}

		protected void showCountdownText(Integer... values) {
			// Builds the remaining seconds, for example 42, followed by a fixed suffix, and sends
			// it as message what 1 instead of writing to sendCodeText here.
			String content = values[0].intValue() + "\u79d2\u540e\u91cd\u53d1";
			showMessage(1, content);
			super.onProgressUpdate(values);
		}

		protected void finishCountdown(Void result) {
			// Re-enables resend and resets its text only after the full count completes.
			sendCodeText.setClickable(true);
			sendCodeText.setText("\u91cd\u53d1\u9a8c\u8bc1\u7801");
			super.onPostExecute(result);
		}

		/**
		 * The three AsyncTask callbacks only forward to countDown, finishCountdown and
		 * showCountdownText.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return countDown(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishCountdown(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			showCountdownText(values);
		}

	}

}
