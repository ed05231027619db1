/*
 * Drives a four-step flow for replacing the account's bound phone number: confirm the original
 * number and request an SMS code for it, submit that code with the new number, submit the code
 * sent to the new number, then log out and return to login. currentStep selects which layout
 * showStep displays and which request the Next button sends. The back key and back image step it
 * down, and only successful server responses step it up. Each request is a signed JSON post
 * through the inherited sendRequest, and onSuccess uses its request type (4, 28 or 29) to pick a
 * result handler. Two separate 60-second countdowns throttle resends: a CountDownTimer for the
 * new-number link and an AsyncTask for the original-number link.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 修改手机号
 */
public class ChangeCellPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/** 返回按钮 */
	private ImageView 	backImageView;
	/** 主布局 */
	private LinearLayout originalPhoneLayout;
	/** 原手机号界面 */
	private LinearLayout originalPhoneVerifyLayout;
	/** 设置新手机号界面 */
	private LinearLayout newPhoneLayout;
	/** 设置新手机号短信验证码界面 */
	private LinearLayout newVerificationLayout;
	/** 修改完成提示界面 */
	private LinearLayout attentionLayout;
	/** 四步进度图 */
	private ImageView 	step1ImageView,step2ImageView,step3ImageView,step4ImageView;
	/** 原手机号输入框 */
	private EditText 	originalPhoneEditText;
	/** 新手机号输入框 */
	private EditText 	newPhoneEditText;
	/** 原手机号短信验证码输入框 */
	private EditText 	originalVerificationEditText;
	/** 新手机号短信验证码输入框 */
	private EditText 	newVerificationEditText;
	/** 发送原手机验证码按钮 */
	TextView 	sendOriginalCodeTextView;
	/** 发送新手机验证码按钮 */
	private TextView 	sendNewCodeTextView;
	/** 修改完成提示图 */
	private ImageView 	attentionImageView;
	/** 提示文字 */
	private TextView 	attentionTextView;
	/** 下一步按钮 */
	private Button nextButton;
	/** 原手机号 */
	private String originalPhone;
	/** 新手机号 */
	private String newPhone;
	/** 验证是否输入 */
	boolean originalPhoneFilled, originalCodeFilled, newPhoneFilled, newCodeFilled;
	/**
	 * Index of the visible step, 0 to 3; showStep treats any other value, such as -1 after going
	 * back from step 0, as a request to finish the activity.
	 */
	private int currentStep;
	/**
	 * Id of the view that started the latest original-code or new-code request; the result
	 * handlers advance a step only when it is the Next button, so a resend from a send link leaves
	 * the step unchanged.
	 */
	private int pendingOriginalViewId, pendingNewViewId;
	/**
	 * Countdown for the original-number send link; replaced with a new instance before each run
	 * because an AsyncTask can be executed only once.
	 */
	private ResendCodeTask resendTask;
	/** 验证倒计时 */
	private VerifyCountDownTimer countDownTimer;
	/**
	 * Seconds counted by ResendCodeTask; VerifyCountDownTimer is given its own 60000 ms length
	 * separately.
	 */
	private static final int RESEND_SECONDS = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_cellphone);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 60000 ms in total with a tick every 1000 ms gives the new-number send link a 60-second
		// lockout once start() is called.
		countDownTimer = new VerifyCountDownTimer(60000, 1000);

		backImageView = (ImageView) findViewById(R.id.changeCellPhoneImageViewBack);
		step1ImageView = (ImageView) findViewById(R.id.modifyPhoneImageViewStep1);
		step2ImageView = (ImageView) findViewById(R.id.modifyPhoneImageViewStep2);
		step3ImageView = (ImageView) findViewById(R.id.modifyPhoneImageViewStep3);
		step4ImageView = (ImageView) findViewById(R.id.modifyPhoneImageViewStep4);

		originalPhoneLayout = (LinearLayout) findViewById(R.id.changeCellPhoneLinearLayoutMain);
		originalPhoneVerifyLayout = (LinearLayout) findViewById(R.id.changeCellphoneLinearLayoutOriginalPhone);
		newPhoneLayout = (LinearLayout) findViewById(R.id.changeCellPhoneLinearLayoutNewPhone);
		newVerificationLayout = (LinearLayout) findViewById(R.id.changeCellPhoneLinearLayoutNewVerification);
		attentionLayout = (LinearLayout) findViewById(R.id.changeCellPhoneLinearLayoutAttention);

		originalPhoneEditText = (EditText) findViewById(R.id.changeCellPhoneEditTextOriginalPhone);
		newPhoneEditText = (EditText) findViewById(R.id.changeCellPhoneEditTextNewPhone);
		originalVerificationEditText = (EditText) findViewById(R.id.changeCellPhoneEditTextOriginalPhoneVerificationCode);
		newVerificationEditText = (EditText) findViewById(R.id.changeCellPhoneEditTextNewVerification);
		// Each watcher receives this activity; the filled flags and updateNextFor methods are not
		// private, so classes in this package can reach them.
		newVerificationEditText.addTextChangedListener(new SmsCodeWatcher(this));
		originalVerificationEditText.addTextChangedListener(new NewPhoneCodeWatcher(this));
		newPhoneEditText.addTextChangedListener(new ChangePhoneInputWatcher(this));
		originalPhoneEditText.addTextChangedListener(new ChangePhoneCodeWatcher(this));

		sendOriginalCodeTextView = (TextView) findViewById(R.id.changeCellPhoneTextViewSend);
		sendNewCodeTextView = (TextView) findViewById(R.id.changeCellPhoneTextViewSendNew);

		attentionImageView = (ImageView) findViewById(R.id.changeCellPhoneImageViewAttention);
		attentionTextView = (TextView) findViewById(R.id.changeCellPhoneTextViewAttention);
		nextButton = (Button) findViewById(R.id.modifyPhoneButtonNext);

		backImageView.setOnClickListener(this);
		sendOriginalCodeTextView.setOnClickListener(this);
		sendNewCodeTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts disabled; only the updateNextFor methods and step 3 of showStep enable it.
		nextButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeCellPhoneImageViewBack:
			// Going back from step 0 makes currentStep -1, which showStep's default branch turns
			// into finish().
			currentStep--;
			showStep();
			break;
		case R.id.changeCellPhoneTextViewSend:
			// 获取原手机号短信验证码
			this.handleOriginalCodeAction(R.id.changeCellPhoneTextViewSend);
			break;
		case R.id.changeCellPhoneTextViewSendNew:
			// 获取新手机号短信验证码
			this.handleNewCodeAction(R.id.changeCellPhoneTextViewSendNew);
			break;
		case R.id.modifyPhoneButtonNext:// 下一步按钮
			switch (currentStep) {
			case 0:// 验证是否为本人原手机号
				originalPhone = originalPhoneEditText.getText().toString();
				// The typed number must match the phone held by the session; on a mismatch only a
				// dialog is shown and no SMS request is sent.
				if (!originalPhone.equals(UserSession.getInstance().getPhone())) {
					showSingleButtonDialog(this, "请输入您的原手机号", "提示",
							5, "确定");
				} else {
					this.handleOriginalCodeAction(R.id.modifyPhoneButtonNext);
				}
				break;
			case 1:// 验证原手机号
				// Step 1 sends the original code together with the new number as checkNewUsrMp;
				// success advances to step 2.
				this.handleNewCodeAction(R.id.modifyPhoneButtonNext);
				break;

			case 2:
				// Step 2 submits the new number's code; success saves the number and advances to
				// step 3.
				this.modifyNewUsrMp();
				break;
			case 3:// 完成，返回登录界面
				// Logs the session out, then stops both countdowns so neither keeps updating the
				// send links after finish().
				UserSession.getInstance().logout();
				countDownTimer.cancel();
				if (resendTask != null) {
					resendTask.cancel(true);
				}
				Intent intent = new Intent(this, LoginActivity.class);
				// With CLEAR_TOP plus SINGLE_TOP, an existing LoginActivity in the task is reused
				// and everything above it is cleared, instead of stacking a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				this.startActivity(intent);
				finish();
				break;

			}
		default:
			break;
		}
	}

	/**
	 * 提交更换绑定手机号
	 */
	private void modifyNewUsrMp() {
		// Five name/value rows; chkValue is filled last because it is computed from the other four
		// values.
		String[][] params = new String[5][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "oldUsrMp";
		params[1][1] = originalPhone;
		params[2][0] = "newUsrMp";
		params[2][1] = newPhone;
		params[3][0] = "authCode";
		params[3][1] = newVerificationEditText.getText().toString();
		params[4][0] = "chkValue";
		// The signature input is the merId, oldUsrMp, newUsrMp and authCode values joined in that
		// order with no separator, followed by signKey; its MD5 is upper-cased. Any change to the
		// field order must keep this concatenation matching.
		final String srcString2 = params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + ServerConfig.signKey;
		final String chkValue2 = MD5(srcString2).toUpperCase();
		params[4][1] = chkValue2;
		final String jsonParams = buildJsonParams(params);
		this.showProgress("正在提交信息，请稍候", false);
		this.sendRequest("modifyNewUsrMp", ServerConfig.transEntryUrl,
				jsonParams, "post", null, 29,
				20000);
	}

	/**
	 * 获取新手机号短信验证码
	 * 
	 * @param viewId
	 */
	private void handleNewCodeAction(final int viewId) {
		// Recorded before sending so onCheckNewCodeResult can tell a Next press from a resend.
		pendingNewViewId = viewId;
		if (R.id.modifyPhoneButtonNext == viewId) {// 验证原手机号短信验证码
			// newPhone is captured only on this path; the resend branch reuses the value stored by
			// the last Next press.
			newPhone = newPhoneEditText.getText().toString();
			String[][] params = new String[5][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "oldUsrMp";
			params[1][1] = originalPhone;
			params[2][0] = "newUsrMp";
			params[2][1] = newPhone;
			params[3][0] = "authCode";
			params[3][1] = originalVerificationEditText.getText().toString();
			params[4][0] = "chkValue";
			final String srcString = params[0][1] + params[1][1] + params[2][1]
					+ params[3][1] + ServerConfig.signKey;
			final String chkValue = MD5(srcString).toUpperCase();
			params[4][1] = chkValue;
			final String jsonParams = buildJsonParams(params);
			this.showProgress("正在验证信息，请稍候", false);
			this.sendRequest("checkNewUsrMp", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 28,
					20000);
		} else if (viewId == R.id.changeCellPhoneTextViewSendNew
				&& sendNewCodeTextView.isClickable()) {// 发送或重发验证码
			// Resends are ignored while the link is unclickable, which VerifyCountDownTimer
			// enforces during its countdown. The request is the same checkNewUsrMp call as the
			// Next path, still carrying the original code.
			String[][] params = new String[5][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "oldUsrMp";
			params[1][1] = originalPhone;
			params[2][0] = "newUsrMp";
			params[2][1] = newPhone;
			params[3][0] = "authCode";
			params[3][1] = originalVerificationEditText.getText().toString();
			params[4][0] = "chkValue";
			final String srcString = params[0][1] + params[1][1] + params[2][1]
					+ params[3][1] + ServerConfig.signKey;
			final String chkValue = MD5(srcString).toUpperCase();
			params[4][1] = chkValue;
			final String jsonParams = buildJsonParams(params);
			this.showProgress("正在获取短信验证码，请稍候", false);
			this.sendRequest("checkNewUsrMp", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 28,
					20000);
			// Here the countdown starts right after sending, whereas the Next path starts it only
			// after a successful response.
			countDownTimer.start();
		}
	}

	/**
	 * 处理获取原手机号短信验证码操作
	 * 
	 * @param viewId
	 *            触发操作的按钮标识符
	 */
	private void handleOriginalCodeAction(final int viewId) {
		// Lets onSendOriginalCodeResult decide whether to advance to step 1.
		pendingOriginalViewId = viewId;
		if (viewId == R.id.modifyPhoneButtonNext) {// 校验原手机号并发送短信验证码
			String[][] params = new String[4][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "usrMp";
			params[1][1] = originalPhone;
			params[2][0] = "operType";
			params[2][1] = "03";
			params[3][0] = "chkValue";
			// The signature is merId + usrMp + operType + signKey, hashed with MD5 and
			// upper-cased; this request carries no authCode.
			final String srcString = params[0][1] + params[1][1] + params[2][1]
					+ ServerConfig.signKey;
			final String chkValue = MD5(srcString).toUpperCase();
			params[3][1] = chkValue;
			final String jsonParams = buildJsonParams(params);
			this.showProgress("正在发送短信验证码，请稍候", false);
			// Request type 4 routes the response to onSendOriginalCodeResult.
			this.sendRequest("checkStatAndCode", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 4,
					20000);
		} else if (viewId == R.id.changeCellPhoneTextViewSend
				&& sendOriginalCodeTextView.isClickable()) {// 发送或重发验证码
			// Runs only while the send link is clickable, since ResendCodeTask locks it for the
			// countdown. The request matches the Next path and uses the originalPhone stored at
			// step 0.
			String[][] params = new String[4][2];
			// 给发送验证码原手机号赋值
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "usrMp";
			params[1][1] = originalPhone;
			params[2][0] = "operType";
			params[2][1] = "03";
			params[3][0] = "chkValue";
			final String srcString = params[0][1] + params[1][1] + params[2][1]
					+ ServerConfig.signKey;
			final String chkValue = MD5(srcString).toUpperCase();
			params[3][1] = chkValue;
			final String jsonParams = buildJsonParams(params);
			this.showProgress("正在发送短信验证码，请稍候", false);
			this.sendRequest("checkStatAndCode", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 4,
					20000);
			// A fresh task is built each time because execute() throws on an AsyncTask that has
			// already run. On this path the countdown starts at once instead of waiting for a
			// successful response.
			resendTask = null;
			if (resendTask == null) {
				resendTask = new ResendCodeTask();
			}
			resendTask.execute();

		}
	}

	@Override
	public void onSuccess(HashMap<String, String> response, int requestType) {
		// Stores the response in the inherited resultMap, which the three result handlers read,
		// and closes the progress shown before the request; unlisted request types do nothing
		// further here.
		super.onSuccess(response, requestType);
		this.resultMap = response;
		this.dismissProgress();
		switch (requestType) {
		case 4:
			onSendOriginalCodeResult();
			break;
		case 28:// 检查新手机号及短信验证码
			onCheckNewCodeResult();
			break;
		case 29:// 更换绑定手机号码
			onModifyPhoneResult();
			break;
		}
	}

	/**
	 * 处理更换绑定手机号的返回结果
	 */
	private void onModifyPhoneResult() {
		// A usable reply needs both transStat and respMsg, otherwise the generic network/system
		// error is shown. transStat "S" means success; any other value shows the server's respMsg.
		if (this.resultMap.containsKey("transStat")
				&& this.resultMap.containsKey("respMsg")) {
			if ("S".equals(this.resultMap.get("transStat"))) {
				// The session phone changes only after the server confirms, then the flow moves to
				// step 3.
				UserSession.getInstance().savePhone(newPhone);
				currentStep++;
				showStep();
			} else {
				showSingleButtonDialog(activity,
						this.resultMap.get("respMsg"), "提示", 0,
						"确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	private void onCheckNewCodeResult() {
		// 解析返回值，解析成功发送短信验证码
		if (this.resultMap.containsKey("transStat")
				&& this.resultMap.containsKey("respMsg")) {
			// 交易成功
			if ("S".equals(this.resultMap.get("transStat"))) {
				// Only a Next press advances; a resend just shows the toast. The new-number
				// countdown starts here, so the step-2 resend link is locked when that step
				// appears.
				if (pendingNewViewId == R.id.modifyPhoneButtonNext) {
					currentStep++;
					showStep();
					this.countDownTimer.start();
				}
				showToast(activity, "新手机号验证码发送成功，请注意查收", 2000);
			} else {
				showSingleButtonDialog(activity,
						this.resultMap.get("respMsg"), "提示", 0,
						"确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	private void onSendOriginalCodeResult() {
		// 发送验证码请求返回数据
		if (this.resultMap.containsKey("transStat")
				&& this.resultMap.containsKey("respMsg")) {
			// 交易成功
			if ("S".equals(this.resultMap.get("transStat"))) {
				// On a Next press the step advances to 1 and the original link's countdown starts;
				// a resend already started its own task in handleOriginalCodeAction.
				if (R.id.modifyPhoneButtonNext == pendingOriginalViewId) {
					currentStep++;
					showStep();
					resendTask = null;
					if (resendTask == null) {
						resendTask = new ResendCodeTask();
					}
					resendTask.execute();
				}
				showToast(activity, "短信验证码发送成功，请注意查收", 2000);
			} else {
				showSingleButtonDialog(activity,
						this.resultMap.get("respMsg"), "提示", 0,
						"确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	/**
	 * Receives the countdown messages sent by postMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ChangePhoneMessageHandler(this);

	/**
	 * 光标在原手机号输入框时按钮状态
	 */
	final void updateNextForOriginalPhone() {
		// Enabled uses bt_color and disabled uses bt_color_enable, matching the other two update
		// methods.
		if (!originalPhoneFilled) {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color_enable));
			nextButton.setEnabled(false);
		} else {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			nextButton.setEnabled(true);
		}
	}

	/**
	 * 光标在新手机号输入框时界面按钮
	 */
	final void updateNextForNewPhone() {
		// Step 1 needs both the new number and the original code to be entered before Next is
		// enabled.
		if (newPhoneFilled && originalCodeFilled) {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			nextButton.setEnabled(true);
		} else {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color_enable));
			nextButton.setEnabled(false);
		}
	}

	/**
	 * 光标在新手机号短信验证码输入框时界面按钮状态
	 */
	final void updateNextForNewCode() {
		if (!newCodeFilled) {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color_enable));
			nextButton.setEnabled(false);
		} else {
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			nextButton.setEnabled(true);
		}
	}

	private void showStep() {
		// Colors the current step's indicator with bt_color and the other three with linedefault,
		// shows only that step's layout, then recomputes the Next button from the filled flags. No
		// branch touches originalPhoneLayout.
		switch (currentStep) {
		case 0:
			step1ImageView.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			step2ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step3ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step4ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));

			backImageView.setVisibility(View.VISIBLE);
			originalPhoneVerifyLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			newVerificationLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			updateNextForOriginalPhone();
			// Returning to step 0 cancels the original-number countdown; cancel(true) interrupts
			// its sleeping loop.
			resendTask.cancel(true);
			break;
		case 1:
			step1ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step2ImageView.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			step3ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step4ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));

			backImageView.setVisibility(View.VISIBLE);
			originalPhoneVerifyLayout.setVisibility(View.GONE);
			newPhoneLayout.setVisibility(View.VISIBLE);
			newVerificationLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			updateNextForNewPhone();
			break;
		case 2:
			step1ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step2ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step3ImageView.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			step4ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));

			backImageView.setVisibility(View.VISIBLE);
			originalPhoneVerifyLayout.setVisibility(View.GONE);
			newPhoneLayout.setVisibility(View.GONE);
			newVerificationLayout.setVisibility(View.VISIBLE);
			attentionLayout.setVisibility(View.GONE);
			updateNextForNewCode();
			break;
		case 3:
			step1ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step2ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step3ImageView.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			step4ImageView.setBackgroundColor(getResources().getColor(
					R.color.bt_color));

			// The final step hides back navigation, relabels Next and enables it regardless of
			// input; pressing it logs out.
			backImageView.setVisibility(View.GONE);
			originalPhoneVerifyLayout.setVisibility(View.GONE);
			newPhoneLayout.setVisibility(View.GONE);
			newVerificationLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.VISIBLE);
			nextButton.setText(getResources().getString(
					R.string.string_modifyPhone_step4_bt));
			nextButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			nextButton.setEnabled(true);
			break;
		default:
			// Reached when currentStep falls outside 0 to 3, for example -1 after backing out of
			// step 0.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: at step 3 it does nothing, otherwise it moves one step
		// back like the back image. Other keys go to the superclass.
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (currentStep != 3) {
				currentStep--;
				showStep();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Drives the new-number send link: unclickable with a seconds label while ticking, then
	 * clickable again with the resend label when it finishes.
	 */
	class VerifyCountDownTimer extends CountDownTimer {

		public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendNewCodeTextView.setText("重发验证码");
			sendNewCodeTextView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendNewCodeTextView.setClickable(false);
			// Integer division truncates, so 59400 ms remaining shows 59.
			sendNewCodeTextView.setText((millisUntilFinished / 1000) + "秒后重发");
		}
	}

	/**
	 * Counts the original-number send link down on a background thread, reporting each second
	 * through onProgressUpdate.
	 */
	class ResendCodeTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Publishes 60, 59, down to 1, sleeping one second after each, so a full run lasts
			// about 60 seconds. An interrupt from cancel(true) ends the loop early.
			int seconds = RESEND_SECONDS;
			while (seconds > 0) {
				publishProgress(seconds);
				--seconds;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Locks the link before the background loop starts, so another tap cannot send a
			// second request during the countdown.
			sendOriginalCodeTextView.setClickable(false);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// For 60 the text is "60秒后重发"; it is handed to the handler as a what=1 message.
			String text = values[0] + "秒后重发";

			ChangeCellPhoneActivity.this.postMessage(1, text);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs only when the loop completes without cancellation; a cancelled AsyncTask gets
			// onCancelled instead, so these lines are skipped then.
			sendOriginalCodeTextView.setClickable(true);
			sendOriginalCodeTextView.setText("重发验证码");
			super.onPostExecute(result);
		}
	}

	/**
	 * Wraps what and the text in a Message for handler, with obj carrying the String.
	 */
	private void postMessage(int what, String text) {
		Message message = new Message();
		message.what = what;
		message.obj = text;
		handler.sendMessage(message);
	}
}
