/*
 * Runs a three-step wizard that binds a bank card. The steps are trade-password check, card
 * details and SMS code, tracked by progressView's progress 0, 1 and 2, which toggles layout1 to
 * layout3. Each server call builds a key/value array, signs it with an uppercase MD5 over selected
 * values plus ServerConfig.signKey, and sends it with a numeric request code. onSuccess switches
 * on that same code to advance the wizard. The card-check reply (code 20) stores four values that
 * bindCard must send back, so bindCard only works after a successful requestSmsCode. A successful
 * bind opens AddCreditCardResult and closes this screen.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.activity.forgetTradePassWordActivity;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.view.CardNumberWatcher;
import com.brideria.view.DialogHelper;
import com.brideria.view.PasswordInputView;

import java.util.HashMap;

public class AddCreditCard extends BaseActivity implements OnClickListener, OnFocusChangeListener {
	private ImageView backButton;
	private Button nextButton;
	private CreditCardProgressView progressView;

	private View layout1;
	private View layout2;
	private View layout3;

	private PasswordInputView tradePasswordInput;
	
	private TextView accountNameText;
	private TextView idCardText;
	private EditText cardNoInput;
	private EditText validDateInput;
	private EditText cvv2Input;
	private TextView cardTypeText;
	private EditText mobileInput;
	private LinearLayout agreementCheckbox;
	private TextView protocolText;
	
	private EditText smsCodeInput;
	private Button getCodeButton;
	private TextView layout3TipText;
	
	/**
	 * Recreated on every successful SMS request; any previous instance is cancelled first, so only
	 * one countdown drives getCodeButton at a time.
	 */
	private CodeCountDownTimer codeCountDownTimer;
	/**
	 * These four fields stay null until case 20 of onSuccess fills them, and bindCard sends them
	 * unchanged.
	 */
	private String acctDate; // 前置返回
	private String sysSeqId; // 前置返回
	private String gateId; // 前置返回
	private String smsSeq; // 前置返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The balance query starts as soon as the screen opens, so the missing-debit-card dialog
		// can appear before any input.
		queryAcctCash();
	}
	
	@Override
	protected void onDestroy() {
		if (codeCountDownTimer != null) {
			codeCountDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	private void initViews() {
		setContentView(R.layout.creditcard_add);
		
		backButton = (ImageView) findViewById(R.id.back);
		nextButton = (Button) findViewById(R.id.creditcard_add_nextBtn);
		progressView = (CreditCardProgressView) findViewById(R.id.creditcard_add_progress);
		
		layout1 = (View) findViewById(R.id.creditcard_add_layout1);
		layout2 = (View) findViewById(R.id.creditcard_add_layout2);
		layout3 = (View) findViewById(R.id.creditcard_add_layout3);
		
		tradePasswordInput = (PasswordInputView) findViewById(R.id.creditcard_verifytradepassword);
		accountNameText = (TextView) findViewById(R.id.creditcard_accountName);
		idCardText = (TextView) findViewById(R.id.creditcard_idCard);
		cardNoInput = (EditText) findViewById(R.id.creditcard_accountNo);
		validDateInput = (EditText) findViewById(R.id.creditcard_termValidity);
		cvv2Input = (EditText) findViewById(R.id.creditcard_cvv2);
		cardTypeText = (TextView) findViewById(R.id.creditcard_cardType);
		mobileInput = (EditText) findViewById(R.id.creditcard_mobile);
		agreementCheckbox = (LinearLayout) findViewById(R.id.creditcard_addcard_checkbox);
		protocolText = (TextView) findViewById(R.id.creditcard_addcard_protocol);
		
		smsCodeInput = (EditText) findViewById(R.id.creditcard_code);
		getCodeButton = (Button) findViewById(R.id.creditcard_getcode);
		layout3TipText = (TextView) findViewById(R.id.creditcard_layout3_tip);
		
		// The agreement box starts ticked: the tag "checked" marks it as ticked and a null tag
		// marks it as unticked, and isStepComplete and validateStep both read that tag.
		agreementCheckbox.getChildAt(0).setVisibility(View.VISIBLE);
		agreementCheckbox.setTag("checked");
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		agreementCheckbox.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		
		// The card-number field has two watchers, this formatter and InputWatcher(2), and both run
		// on every edit.
		cardNoInput.addTextChangedListener(new CardNumberWatcher(cardNoInput));
		
		cardNoInput.setOnFocusChangeListener(this);
		
		// Type 1 watches the password and sends it to the server by itself; type 2 rechecks the
		// card form to enable or disable the next button.
		tradePasswordInput.addTextChangedListener(new InputWatcher(1));
		cardNoInput.addTextChangedListener(new InputWatcher(2));
		cvv2Input.addTextChangedListener(new InputWatcher(2));
		mobileInput.addTextChangedListener(new InputWatcher(2));
	}
	
	/**
	 * Requires at least 4 characters in mobile or substring throws; validateStep only lets through
	 * 11-digit numbers, which reach this method.
	 */
	private void showSmsCodeTip(String mobile) {
		String mobileLeft = mobile.substring(0, 3);
		String mobileRight = (String) mobile.subSequence(mobile.length() - 4, mobile.length());
		String mobileMiddle = mobileLeft + "****" + mobileRight;
		
		String tip = "请输入手机"+ mobileMiddle +"收到的短信校验码";
		SpannableString ss = new SpannableString(tip);
		// The 5-character prefix "请输入手机" puts the masked number at index 5, and 3 + 4 stars + 4
		// digits = 11 characters, so the span 5 to 16 colours exactly the masked number.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.creditcard_orange)), 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
		layout3TipText.setText(ss);
	}
	
	class InputWatcher implements TextWatcher {
		private int type;
		
		public InputWatcher(int type) {
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (type) {
			case 1:
				// Reaching six characters verifies the password at once, with no button press;
				// each further edit at six or more characters sends another request.
				if (s.toString().length() >= 6) {
					checkTransPwd();
				} else {
					setNextEnabled(false);
				}
				break;
			case 2:
				if (isStepComplete(progressView.getProgress())) {
					setNextEnabled(true);
				} else {
					setNextEnabled(false);
				}
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.creditcard_accountNo: // 卡信息
			// The card BIN is only queried when focus leaves a non-empty card field, so typing
			// alone never triggers it.
			if (!hasFocus && !TextUtils.isEmpty(cardNoInput.getText())) {
				queryCardBin();
			}
			break;
		}
	}

	private void queryAcctCash() {
		// 1. 商户编号
		// 2. 用户手机号
		// 3. 验签
		// 查询账户余额
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "chkValue";
		// The signature is merId followed by the user mobile and the sign key, hashed and
		// uppercased; the result comes back to onSuccess case 15.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey)
				.toUpperCase();
		
		String data = buildJsonParams(params);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryForAcctCash", ServerConfig.transEntryUrl, data,
				"post", null, 15, 20000);
	}

	private void checkTransPwd() {
		showProgress("交易密码验证中，请稍候", false);
		// 1. 商户编号
		// 2. 用户手机号
		// 3. transPwd
		// 4. chkValue
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "transPwd";
		// The password is never sent in plain form: it is trimmed, salted with signKey and hashed,
		// and that hash is then part of chkValue as well.
		params[2][1] = md5(tradePasswordInput.getText().toString().trim()
				+ ServerConfig.signKey).toUpperCase();
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ ServerConfig.signKey).toUpperCase();
		
		String data = buildJsonParams(params);
		sendRequest("checkTransPwd", ServerConfig.transEntryUrl, data, "post",
				null, 9, 20000);
		
	}

	private void queryCardBin() {
		showProgress("处理中，请稍候", false);
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "cardId";
		// Spaces are stripped so the server receives digits only, even if the field shows grouped
		// numbers.
		params[2][1] = cardNoInput.getText().toString().trim()
				.replace(" ", "");
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ ServerConfig.signKey).toUpperCase();
		
		String data = buildJsonParams(params);
		sendRequest("queryCardBin", ServerConfig.transEntryUrl, data, "post",
				null, 19, 20000);
	}
	
	private void requestSmsCode() {
		showProgress("处理中，请稍候", false);
		String[][] params = new String[7][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "cardId";
		params[2][1] = cardNoInput.getText().toString().replaceAll(" ", ""); // 过滤空格
		params[3][0] = "bankPhone";
		params[3][1] = mobileInput.getText().toString();
		params[4][0] = "validDate";
		params[4][1] = validDateInput.getText().toString();
		params[5][0] = "cvv2";
		params[5][1] = cvv2Input.getText().toString();
		params[6][0] = "chkValue";
		// The signature covers merId, usrMp, cardId and bankPhone; validDate and cvv2 are sent but
		// are not part of the hashed string.
		params[6][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1]
				+ ServerConfig.signKey).toUpperCase();
		
		String data = buildJsonParams(params);
		sendRequest("checkCardIsBind", ServerConfig.transEntryUrl, data, "post",
				null, 20, 20000);
	}
	
	private void bindCard() {
		// An empty code passes this length check; on the next-button path validateStep(2) has
		// already rejected an empty field.
		if (!TextUtils.isEmpty(smsCodeInput.getText())
				&& smsCodeInput.getText().length() != 6) {
			showToast(this, "验证码长度不正确", Toast.LENGTH_SHORT);
		} else {
			showProgress("加载中，请稍候", false);
			// 1. 商户编号
			// 2. 用户手机号
			// 3. 卡号
			// 4. 银行预留手机号
			// 5. 短信验证码
			// 6. 前置返回--acctDate
			// 7. 前置返回--sysSeqId
			// 8. 前置返回--gateId
			// 9. 前置返回--smsSeq
			// 10. 有效期
			// 11. cvv2
			// 12. 验签
			String[][] params = new String[12][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "usrMp";
			params[1][1] = UserSession.getInstance().getMobile();
			params[2][0] = "cardId";
			params[2][1] = cardNoInput.getText().toString()
					.replaceAll(" ", "");
			params[3][0] = "bankPhone";
			params[3][1] = mobileInput.getText().toString();
			params[4][0] = "authCode";
			params[4][1] = smsCodeInput.getText().toString();
			params[5][0] = "acctDate";
			params[5][1] = acctDate;
			params[6][0] = "sysSeqId";
			params[6][1] = sysSeqId;
			params[7][0] = "gateId";
			params[7][1] = gateId;
			params[8][0] = "smsSeq";
			params[8][1] = smsSeq;
			params[9][0] = "validDate";
			params[9][1] = validDateInput.getText().toString();
			params[10][0] = "cvv2";
			params[10][1] = cvv2Input.getText().toString();
			params[11][0] = "chkValue";
			// The hash covers the first five values only: merId, usrMp, cardId, bankPhone and
			// authCode.
			params[11][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ params[3][1] + params[4][1] + ServerConfig.signKey)
					.toUpperCase();
			
			String data = buildJsonParams(params);
			sendRequest("bindCard", ServerConfig.transEntryUrl, data, "post",
					null, 21, 20000);
		}
	}
	
	@Override
	public void notifySuccess(int requestCode) {
		super.notifySuccess(requestCode);
		
		switch (requestCode) {
		// Code 12 is the code of the "go add a debit card" confirm dialog raised in case 15, so
		// confirming closes this screen.
		case 12:
			finish();
			break;
		}
	}
	
	@Override
	public void onSuccess(HashMap<String, String> result, int requestCode) {
		super.onSuccess(result, requestCode);
		dismissProgress();
		
		// A null result skips every branch, which leaves the progress dialog dismissed and nothing
		// else changed.
		if (result != null) {
			switch (requestCode) {
			case 15: // 查询账户余额
				if ("S".equals(result.get("transStat"))) {
					// A reply with transStat "S" and haveCard "N" means no debit card, so the user
					// is offered a way to add one first.
					if (result != null && result.containsKey("haveCard")
							&& "N".equals(result.get("haveCard"))) {
						showConfirmDialog(activity, "该操作前必须先添加借记卡！",
								"提示", 12, "取消", "去添加", true);
					}
				} else {
					showSingleButtonDialog(activity, result
							.get("respMsg"), "提示", 0, "确定");
				}
				break;
			case 9: // 检查交易密码
				if ("S".equals(result.get("transStat"))) {
					//隐藏软键盘
					hideKeyboard(this);
					// Progress is still 0 here, so this shows the card form and sets progress to
					// 1; fillAccountInfo then clears the card fields.
					goToStep(progressView.getProgress());
					fillAccountInfo();
				} else {
					// A wrong password clears the input, so the six-character watcher can fire
					// again on the next attempt.
					tradePasswordInput.setText("");
					// Dialog code 1 is the one notifyFailure turns into opening the
					// forget-password screen.
					showConfirmDialog(this, result.get("respMsg"), "提示",
							1, "确定", "忘记密码", false);
				}
				break;
			case 19: // 通过卡信息查询卡类型
				if ("S".equals(result.get("transStat"))) {
					// A cardType of "D" is rejected and clears the bank label; a cardType of "C"
					// shows the returned bank name; any other value leaves the label as it was.
					if ("D".equals(result.get("cardType"))) {
						cardTypeText.setText("");
						DialogHelper.showOkDialog(this, "您输入的卡号信息有误，请确认后重试", "提示",
								1, "确定", null);
					} else if ("C".equals(result.get("cardType"))) {
						String bankName = result.get("bankName");
						cardTypeText.setText(bankName);
					}
				} else {
					cardTypeText.setText("");
					DialogHelper.showOkDialog(this, result.get("respMsg"), "提示",
							1, "确定", null);
				}
				break;
			case 20: // 校验银行卡是否已绑定过
				if ("S".equals(result.get("transStat"))) {
					acctDate = result.get("acctDate");
					sysSeqId = result.get("sysSeqId");
					gateId = result.get("gateId");
					smsSeq = result.get("smsSeq");
					showSmsCodeTip(mobileInput.getText().toString());
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.VISIBLE);
					progressView.setProgress(2);
					getCodeButton.setEnabled(false);
					getCodeButton.setBackgroundResource(R.drawable.creditcard_code_button_gray);
					if (codeCountDownTimer != null) {
						codeCountDownTimer.cancel();
					}
					// The countdown runs 60 s and ticks once a second; the code button stays grey
					// and disabled until onFinish.
					codeCountDownTimer = new CodeCountDownTimer(60*1000, 1000);
					codeCountDownTimer.start();
				} else if (result != null && "F".equals(result.get("transStat"))) {
					DialogHelper.showOkDialog(this, result.get("respMsg"), "提示",
							1, "确定", null);
				}
				break;
			case 21: // 绑定银行卡
				if ("S".equals(result.get("transStat"))) {
					goToResult(0);
				} else if (result != null && "F".equals(result.get("transStat"))) {
					DialogHelper.showOkDialog(this, result.get("respMsg"), "提示",
							1, "确定", null);
				}
				break;
			}
		}
	}
	
	private void goToResult(int status) {
		Intent intent = new Intent(this, AddCreditCardResult.class);
		// CLEAR_TOP plus finish() leave the result screen as the next stop; status 0 is the only
		// value passed from this class.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("status", status);
		startActivity(intent);
		finish();
	}

	@Override
	public void notifyFailure(int requestCode) {
		super.notifyFailure(requestCode);
		
		switch (requestCode) {
		case 1:
			Intent intent = new Intent(this, forgetTradePassWordActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Re-running the balance query after returning means the debit-card check repeats, for
		// example after the user has added one.
		case 12:
			queryAcctCash();
			break;
		}
	}

	/**
	 * 判断步骤是否可以前进
	 * @param step 步骤, { 0, 1, 2 }
	 * @return true or false
	 */
	private boolean isStepComplete(int step) {
		boolean result = false;
		// Step 1 needs a non-empty card number, a 3-character CVV2, an 11-character mobile and the
		// agreement ticked; every other step only needs a non-empty SMS code. Step 0 also falls
		// into the else branch.
		if (step == 1) {
			result = !TextUtils.isEmpty(cardNoInput.getText())
					&& !TextUtils.isEmpty(cvv2Input.getText())
					&& cvv2Input.getText().length() == 3
					&& !TextUtils.isEmpty(mobileInput.getText())
					&& mobileInput.getText().length() == 11
					&& (TextUtils.isEmpty(mobileInput.getText()) || mobileInput.getText().length() == 11)
					&& agreementCheckbox.getTag() != null;
		} else {
			result = !TextUtils.isEmpty(smsCodeInput.getText());
		}
		return result;
	}
	
	private boolean validateStep(int step) {
		boolean result = false;
		
		// Checks run in order and only the first failure shows a toast, so fixing one field can
		// reveal the next message.
		if (step == 1) {
			if (TextUtils.isEmpty(cardNoInput.getText())) {
				showToast(this, "请输入卡号", 200);
			} else if (TextUtils.isEmpty(validDateInput.getText())) {
				showToast(this, "请输入有效期", 200);
			} else if (!validDateInput.getText().toString().equals(DateUtils.formatDate
					(DateUtils.parseDate(validDateInput.getText().toString(),
					"MMyy"), "MMyy"))) {
				showToast(this, "有效期格式不正确", 200);
			} else if (TextUtils.isEmpty(cvv2Input.getText())) {
				showToast(this, "请输入卡背面三位数字", 200);
			} else if (cvv2Input.getText().length() != 3 || !isNumeric(cvv2Input.getText().toString())) {
				showToast(this, "CVV2必须为三位数字", 200);
			} else if (TextUtils.isEmpty(mobileInput.getText())
					|| !(mobileInput.getText().length() == 11)) {
				showToast(this, "请输入银行预留手机号码", 200);
			} else if (!TextUtils.isEmpty(mobileInput.getText())
					&& !(mobileInput.getText().length() == 11)) {
					showToast(this, "手机号码输入不正确", 200);
			} else  if (agreementCheckbox.getTag() == null) {
				showToast(this, "请先阅读并同意服务协议", 200);
			} else {
				result = true;
			}
		} else {
			result = true;
			if (TextUtils.isEmpty(smsCodeInput.getText())) {
				showToast(this, "请输入手机验证码", 200);
				result = false;
			}
		}
		
		return result;
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
			getCodeButton.setBackgroundResource(R.drawable.creditcard_code_button);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds, for example 59999 ms left shows 59.
			getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}

	private void goToStep(int step) {
		switch (step) {
		case 0:
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.GONE);
			progressView.setProgress(1);
			break;
		case 1:
			// From the card form the next step sends the card check, and onSuccess case 20 opens
			// the SMS step; the layout does not change until then.
			requestSmsCode();
			break;
		case 2:
			bindCard();
			break;
		}
	}
	
	private void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		if (enabled) {
			nextButton.setBackgroundResource(R.drawable.creditcard_btn_bg);
		} else {
			// The resource named "enable" is used for the disabled state.
			nextButton.setBackgroundResource(R.drawable.creditcard_btn_bg_enable);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back walks the wizard in reverse; at step 1 it also clears the password so its
			// watcher must validate again before moving forward.
			if (progressView.getProgress() == 0) {
				finish();
			} else if (progressView.getProgress() == 1) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				
				tradePasswordInput.setText("");
				
				progressView.setProgress(0);
			} else if (progressView.getProgress() == 2) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.GONE);
				progressView.setProgress(1);
			}
			break;
		case R.id.creditcard_add_nextBtn:
			if (validateStep(progressView.getProgress())) {
				goToStep(progressView.getProgress());
			}
			break;
		case R.id.creditcard_addcard_checkbox:
			if (agreementCheckbox.getTag() == null) {
				agreementCheckbox.getChildAt(0).setVisibility(View.VISIBLE);
				agreementCheckbox.setTag("checked");
				// Re-ticking only enables next if the rest of the form is complete; unticking
				// always disables it.
				if (isStepComplete(progressView.getProgress())) {
					setNextEnabled(true);
				} else {
					setNextEnabled(false);
				}
			} else {
				agreementCheckbox.getChildAt(0).setVisibility(View.INVISIBLE);
				agreementCheckbox.setTag(null);
				setNextEnabled(false);
			}
			break;
		case R.id.creditcard_addcard_protocol:
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("url", ServerConfig.bindCardPageUrl);
			startActivity(intent);
			break;
		case R.id.creditcard_getcode: {
			// Resends the same signed card-check request; a success restarts the countdown and
			// overwrites the four stored values.
			requestSmsCode();
		}
			break;
		}
	}
	
	private void fillAccountInfo() {
		
		if (UserSession.getInstance().getRealName() != null) {
			accountNameText.setText(UserSession.getInstance().getRealName());
		}
		
		String idCard = null;
		
		if (UserSession.getInstance().getIdCard() != null) {
			String rawIdCard = UserSession.getInstance().getIdCard();
			
			// A 15-character ID masks indices 3 to 11 (8 stars), and an 18-character ID masks 3 to
			// 14 (11 stars); either way the first 3 and last 4 characters stay visible. Any other
			// length leaves idCard null.
			if (rawIdCard != null && rawIdCard.length() == 15) {
				idCard = maskIdCard(rawIdCard, 3, 11, 15);
			} else if (rawIdCard != null && rawIdCard.length() == 18) {
				idCard = maskIdCard(rawIdCard, 3, 14, 18);
			}
			
			idCardText.setText(idCard);
			
			// The card fields are cleared only when an ID number is present in the session.
			cardNoInput.setText("");
			validDateInput.setText("");
			cvv2Input.setText("");
			cardTypeText.setText("");
			mobileInput.setText("");
			
		}
	}
	
	private String maskIdCard(String idCard, int begin, int end, int length) {
		String tmp = "";
		
		// Returns an empty string unless the ID is longer than end; the star count matches end
		// minus begin for both callers, so the length is preserved.
		if (idCard != null && idCard.length() > end) {
			StringBuffer sb = new StringBuffer(idCard);
			if (length == 15) {
				sb.replace(begin, end, "********");
				tmp = sb.toString();
			} else {
				sb.replace(begin, end, "***********");
				tmp = sb.toString();
			}
		}
		
		return tmp;
	}
}
