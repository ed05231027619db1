/*
 * Collects the details needed to bind a bank card to the logged-in user and sends them, signed, to
 * the server's transaction entry URL in two requests. One request asks for an SMS verification
 * code for the entered phone, and the other submits the card. The area and the bank are chosen in
 * separate activities started for result, and their replies fill areaCode and bankCode and set the
 * flags that bindBankCard checks. Responses come back through onSuccess, which routes them by
 * request tag: 171 for the SMS request and 177 for the bind. After a successful SMS request, a
 * CountdownTask keeps the send button disabled for sixty seconds and posts each remaining second
 * to messageHandler.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

public class AddBankCardActivityNew extends BaseActivity implements View.OnClickListener{
	private TextView provinceView,bankNameView;
	EditText tradePwdEdit;
	ImageView passwordToggleView;
	Button sendCodeButton;
	/**
	 * areaCode and bankCode are set only in onActivityResult. authenticStat is read once from
	 * UserSession in initViews; "1" locks name and ID and hides the trade password, and "0"
	 * requires a trade password.
	 */
	private String areaCode,bankCode,authenticStat;
	private AddBankCardActivityNew.CountdownTask countdownTask;
	/**
	 * Shared between the background countdown loop and onKeyDown, which sets it to zero so the
	 * loop stops at its next check.
	 */
	private int remainingSeconds;
	Handler messageHandler = new AddBankCardCountdownHandler(this);
	private EditText idNumberEdit;
	private EditText phoneEdit;
	private EditText bankCardEdit;
	private EditText smsCodeEdit;
	private EditText realNameEdit;
	Boolean enabled = true;
	private CheckBox agreeCheckBox;
	/**
	 * Each flag becomes true only when its picker returns data, and bindBankCard refuses to submit
	 * until both are true.
	 */
	private boolean provinceSelected = false,bankSelected = false;
	private static final int COUNTDOWN_LENGTH = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card_activity_new);
		initViews();
	}
	private void initViews() {
		findViewById(R.id.ll_province).setOnClickListener(this);
		findViewById(R.id.ll_city).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.find_pwd_get_btn).setOnClickListener(this);
		findViewById(R.id.head_buynow).setOnClickListener(this);
		findViewById(R.id.check_btn).setOnClickListener(this);
		
		sendCodeButton = (Button) findViewById(R.id.find_pwd_get_btn);
		realNameEdit = (EditText) findViewById(R.id.tv_realname);
		bankCardEdit = (EditText) findViewById(R.id.loan_user_addr);
		smsCodeEdit = (EditText) findViewById(R.id.et_yanzhengma);
		phoneEdit = (EditText) findViewById(R.id.et_realPhone);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_check_box);
		idNumberEdit = (EditText) findViewById(R.id.tv_realnum);
		authenticStat = UserSession.getInstance().getAuthenticStat();
		// already authenticated: name and ID number are fixed, no trade password needed
		if(authenticStat.equals("1")){
			realNameEdit.setText(UserSession.getInstance().getRealName());
			idNumberEdit.setText(UserSession.getInstance().getCertId());
			idNumberEdit.setFocusable(false);
			realNameEdit.setFocusable(false);
			findViewById(R.id.ll_tranpwd).setVisibility(View.GONE);
		}
		provinceView = (TextView) findViewById(R.id.et_province);
		bankNameView = (TextView) findViewById(R.id.et_city);
		tradePwdEdit = (EditText) findViewById(R.id.tran_pwd);
		passwordToggleView = (ImageView) findViewById(R.id.iv_passpwd);
		passwordToggleView.setOnClickListener(new AddBankCardEyeToggleListener(this));
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.ll_province:
			intent=new Intent(this,CheckProviceAndCity.class);
			intent.putExtra("type", "01");
			// Request code 1 is the area picker and 2 is the bank picker; onActivityResult uses
			// the same numbers to tell the replies apart.
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_city:
			intent=new Intent(this,CheckBankCodeActivity.class);
			intent.putExtra("type", "01");
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.find_pwd_get_btn:
			requestSmsCode();
			break;
		case R.id.check_btn:
			intent=new Intent();
			intent.putExtra("url", ServerConfig.bindCardUrl);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		case R.id.head_buynow:
			bindBankCard();
			break;
		default:
			break;
		}
	}
	
	private void requestSmsCode() {
		// The empty check uses the untrimmed text, while the phone that is sent is the trimmed
		// value.
		if (this.phoneEdit.getText().toString().equals("")){
			showToast(this, "请输入银行预留手机号！", 1);
			return;
		}
		else {
			String phone = this.phoneEdit.getText().toString().trim();
			bindBankCardVencode(phone);
		}
	}

	private void bindBankCardVencode(String phone) {
		showProgress("正在发送短信验证码，请稍候", false);
		// Each row is a key and value pair that buildJsonParams turns into the request body.
		String data[][] = new String[4][2];
		data[0][0] = "merId";
		data[0][1] = ServerConfig.productId;
		data[1][0] = "userId";
		data[1][1] = UserSession.getInstance().getUserId();
		data[2][0] = "phone";
		data[2][1] = phone;
		data[3][0] = "chkValue";
		// signature over the parameter values followed by the sign key
		data[3][1] = md5(data[0][1] + data[1][1] + data[2][1]+ (ServerConfig.signKey)).toUpperCase();
		String json = buildJsonParams(data);
		// Tag 171 makes onSuccess hand the reply to handleSmsResult.
		sendRequest("bindBankCardVencode", ServerConfig.transEntryUrl, json,"post", null, 171, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int tag) {
		super.onSuccess(result, tag);
		dismissProgress();
		// Any tag other than 171 or 177 is ignored after the progress indicator is dismissed.
		switch (tag) {
		case 177:
			handleBindResult(result);
			break;
		case 171:
			handleSmsResult(result);
			break;
		}
	}
	private void handleBindResult(HashMap<String, String> result) {
		dismissProgress();
		// Both keys must be present; otherwise a generic error dialog is shown and nothing else
		// changes.
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		// Only "S" counts as success. For a user who was not yet authenticated, the session is
		// then updated with the entered name and ID, so later screens treat the user as
		// authenticated.
		if ("S".equals(result.get("transStat"))) {
			if(authenticStat.equals("0")){
				UserSession.getInstance().setAuthenticStat("1");
				UserSession.getInstance().setCertId(idNumberEdit.getText().toString().trim());
				UserSession.getInstance().setRealName(realNameEdit.getText().toString().trim());
			}
			showToast(this, result.get("respMsg"), 1);
			finish();
		} else {
			showSingleButtonDialog(this, result.get("respMsg"), "提示", 0, "确定");
		}
	}
	private void handleSmsResult(HashMap<String, String> result) {
		dismissProgress();
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showSingleButtonDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(result.get("transStat"))) {
			// A new task is created for each successful request because an AsyncTask instance can
			// be executed only once.
			countdownTask = null;
			if (countdownTask == null) {
				countdownTask = new CountdownTask();
			}
			countdownTask.execute();
			// The button is greyed out and disabled right away, before the task's onPreExecute
			// does the same.
			sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
			sendCodeButton.setTextColor(Color.parseColor("#666666"));
			sendCodeButton.setClickable(false);
			showToast(context, "短信验证码发送成功，请注意查收", 2000);
		} else {
			showSingleButtonDialog(context, result.get("respMsg"), "提示", 0, "确定");
		}
	}
	/**
	 * Checks run in this order, and only the first failure is shown; nothing is sent until every
	 * check passes.
	 */
	private void bindBankCard() {
		if (!agreeCheckBox.isChecked()) {
			showToast(this, "请先阅读服务条款并勾选！", 1);
		}else if(realNameEdit.getText().toString().trim().equals("")){
			showToast(this, "请输入姓名！", 1);
		}else if(!provinceSelected){
			showToast(this, "请选择开户行地址", 1);
		}else if(!bankSelected){
			showToast(this, "请选择开户银行", 1);
		}else if(idNumberEdit.getText().toString().trim().equals("")){
			showToast(this, "请输入身份证号！", 1);
		}else if(phoneEdit.getText().toString().trim().equals("")){
			showToast(this, "请输入银行预留手机号！", 1);
		}else if(bankCardEdit.getText().toString().trim().length()<16){
			showToast(this, "请输入正确格式的银行卡号！", 1);
		}else if(authenticStat.equals("0") && tradePwdEdit.getText().toString().trim().equals("")){
			showToast(this, "请输入交易密码！", 1);
		}else if(smsCodeEdit.getText().toString().trim().equals("")){
			showToast(this, "请输入短信验证码！", 1);
		}else {

			showProgress("正在获取数据，请稍候",false);
			// The 14 rows are serialized in this order, and rows 0 to 12 also feed chkValue.
			String data[][] = new String[14][2];
			data[0][0] = "merId";
			data[0][1] = ServerConfig.productId;
			data[1][0] = "userId";
			data[1][1] = UserSession.getInstance().getUserId();
			data[2][0] = "areaCode";
			data[2][1] = areaCode;
			data[3][0] = "bankAddress";
			data[3][1] = provinceView.getText().toString().trim();
			data[4][0] = "bankCode";
			data[4][1] = bankCode;
			data[5][0] = "bankName";
			data[5][1] = bankNameView.getText().toString().trim();
			data[6][0] = "bankCardNo";
			data[6][1] = bankCardEdit.getText().toString().trim();
			data[7][0] = "certId";
			data[7][1] = idNumberEdit.getText().toString().trim();
			data[8][0] = "userName";
			data[8][1] = realNameEdit.getText().toString().trim();
			data[9][0] = "phone";
			data[9][1] = phoneEdit.getText().toString().trim();
			data[10][0] = "authCode";
			data[10][1] = smsCodeEdit.getText().toString().trim();
			data[11][0] = "authenticStat";
			data[11][1] = authenticStat;
			data[12][0] = "tradePwd";
			// A trade password is sent only when authenticStat is "0"; it is hashed together with
			// the sign key. Otherwise an empty string is sent, and it still takes part in
			// chkValue.
			if (authenticStat.equals("0")) {
				data[12][1] = md5(tradePwdEdit.getText().toString().trim() + ServerConfig.signKey).toUpperCase();
			} else {
				data[12][1] = "";
			}
			data[13][0] = "chkValue";
			// The values of rows 0 to 12 are concatenated in row order with no separators, the
			// sign key is appended, and the digest is upper-cased.
			data[13][1] = md5(data[0][1] + data[1][1] 
					+ data[2][1] + data[3][1] 
							+ data[4][1] + data[5][1] 
									+ data[6][1] + data[7][1] 
											+ data[8][1] + data[9][1] 
													+ data[10][1] + data[11][1] 
															+ data[12][1] + ServerConfig.signKey).toUpperCase();
			String json = buildJsonParams(data);
			// Tag 177 makes onSuccess hand the reply to handleBindResult.
			sendRequest("bindBankCard", ServerConfig.transEntryUrl, json,
					"post", null, 177, 20000);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a choice returns no data, which leaves the earlier selection and
		// its flag unchanged.
		if(data==null){
			return;
		}
		if (requestCode == 1) {
			String provinceName = data.getStringExtra("provinceName");
			areaCode= data.getStringExtra("provinceCode");
			provinceView.setText(provinceName);
			provinceView.setTextColor(Color.parseColor("#333333"));
			provinceSelected = true;
		}else if(requestCode == 2){
			String bankName=data.getStringExtra("bankName");
			bankCode=data.getStringExtra("bankNo");
			bankNameView.setText(bankName);
			bankNameView.setTextColor(Color.parseColor("#333333"));
			bankSelected = true;
		}
	}
	
	/**
	 * Wraps the text in a Message with the given what code and queues it on messageHandler.
	 */
	private void postMessage(int what, String message) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// stops a running countdown
			remainingSeconds = 0;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// counts down before the SMS code can be requested again
	class CountdownTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Disables and greys the button on the UI thread before the background countdown starts.
		 */
		@Override
		protected void onPreExecute() {
			sendCodeButton.setClickable(false);
			sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
			sendCodeButton.setTextColor(Color.parseColor("#666666"));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Publishes 60, then 59 and so on down to 1, with a one-second sleep after each. After
			// 1 is published the counter reaches zero, so the task ends about sixty seconds after
			// it starts, or sooner if onKeyDown zeroes the counter.
			remainingSeconds = COUNTDOWN_LENGTH;
			while (remainingSeconds > 0) {
				publishProgress(remainingSeconds);
				remainingSeconds--;
				try {
					SystemClock.sleep(1000);
				} catch (Exception e1) {
					e1.printStackTrace();
					break;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread and turns the value into text, for example 42 becomes "42秒",
			// which is passed to messageHandler with what code 1 rather than set on the button
			// here.
			int left = values[0];
			String msg = left + "秒";
			postMessage(1, msg);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Re-enables the button with retry text once the loop ends, including when it ended
			// early.
			sendCodeButton.setClickable(true);
			sendCodeButton.setText("重新发送");
			sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
			sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
			super.onPostExecute(result);
		}
	}
}
