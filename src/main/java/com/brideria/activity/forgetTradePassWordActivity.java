/*
 * Runs a four-step trade-password reset. The steps are: pick a bound debit card, confirm the
 * holder's name and ID and request an SMS code, enter a new 6-character password with the code,
 * then show success. Which step layout is visible acts as the screen's state. The bottom button's
 * meaning is chosen from it in onClick. Each server call goes through sendRequest with a callback
 * id (23 card query, 25 SMS, 26 password change), and onSuccess routes the response by that id.
 * After the SMS is sent, a ResendCountdownTask disables the resend text for 60 seconds.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.model.BankCardInfo;
import com.brideria.user.UserSession;
import com.brideria.utils.IdCardValidator;
import com.brideria.utils.PaykeeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回交易密码界面
 */
public class forgetTradePassWordActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Length of the resend countdown. The task publishes 60, 59, … 1, one value per second.
	 */
	public static final int COUNTDOWN_SECONDS = 60;

	/** 显示第一步的LinearLayout */
	private LinearLayout step1Layout;
	/** 显示第二步的LinearLayout */
	private LinearLayout step2Layout;
	/** 显示第三步的LinearLayout */
	private LinearLayout step3Layout;
	/** 显示第四步的LinearLayout */
	private LinearLayout step4Layout;
	/** 显示第三、四步顶部箭头 */
	private ImageView step3ImageView;
	/** 第一步顶部箭头 */
	private ImageView step1ImageView;
	/** 第二步顶部箭头 */
	private ImageView step2ImageView;

	private ImageView backImageView;
	/** 在第一步中显示银行卡的ListView */
	private ListView bankCardListView;
	/** 第二步中显示姓名的EditText */
	private EditText cardHolderEditText;
	/** 第二步中显示身份证号的EditText */
	private EditText cardHolderIdEditText;
	/** 第二步中显示银行卡号的EditText */
	private EditText cardNumEditText;
	/** 新支付密码的EditText */
	private EditText passwordEditText;
	/** 确认支付密码的EditText */
	private EditText rePasswordEditText;
	/** 短信验证码的EditText */
	private EditText verificationCodeEditText;
	/** 发送验证码的TextView */
	TextView sendCodeTextView;
	/** 显示成功的ImageView */
	private ImageView successImageView;
	/** 显示成功的TextView */
	private TextView successTextView;
	/** 底部的按钮 */
	Button submitButton;

	// Adapter
	private BindCardAdapter bindCardAdapter = null;
	/**
	 * Raw response of the last successful card query; parseBindCardList reads queryBindCardResults
	 * from it.
	 */
	private Map<String, String> queryResult = null;

	/** 根据返回信息解析得到的JSONArray */
	JSONArray bankCardsArray = null;

	/** 绑定银行卡的信息对象 */
	private List<BankCardInfo> bankCardList = null;

	/** 记录用户选中的银行卡位置，-1表示用户没有选择 */
	private int selectedCardIndex = -1;

	boolean holderNameFilled = false;
	boolean holderIdFilled = false;
	boolean newPwdFilled = false;
	boolean confirmPwdFilled = false;
	boolean repeatPwdFilled = false;

	/**
	 * Receives the countdown labels posted by sendHandlerMessage.
	 */
	Handler messageHandler = new ForgetPasswordCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_trade_password);
		findViews();
		bindCardAdapter = new BindCardAdapter();
		bankCardList = new ArrayList<BankCardInfo>();
		bindListeners();
		// The card query runs here and again in onResume, so the list is also refreshed when
		// returning from another screen such as AddBankCardActivity.
		queryBindCard();

		// The button stays disabled until a card row is tapped in onItemClick.
		submitButton.setClickable(false);
		submitButton.setBackgroundColor(getResources().getColor(
				R.color.bt_color_enable));
	}

	/**
	 * 初始化组件监听
	 */
	private void bindListeners() {
		// 退出监听
		backImageView.setOnClickListener(this);
		bankCardListView.setAdapter(bindCardAdapter);
		bankCardListView.setOnItemClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeTextView.setOnClickListener(this);
		cardHolderEditText
				.addTextChangedListener(new ForgetTradePasswordHolderNameWatcher(this));
		cardHolderIdEditText
				.addTextChangedListener(new ForgetTradePasswordHolderIdWatcher(this));
		passwordEditText
				.addTextChangedListener(new ForgetPasswordNewWatcher(this));
		rePasswordEditText
				.addTextChangedListener(new ForgetPasswordConfirmWatcher(this));
		verificationCodeEditText
				.addTextChangedListener(new ForgetPasswordRepeatWatcher(this));
	}

	/**
	 * 查询已绑定的银行卡
	 */
	private void queryBindCard() {
		// chkValue hashes merId + usrMp + cardType + isAcctBalPay + signKey. Note that index 3
		// comes before index 2. Reordering the concatenation changes the digest.
		String[][] sendParams = new String[5][2];
		sendParams[0][0] = "merId";
		sendParams[0][1] = ServerConfig.productId;
		sendParams[1][0] = "usrMp";
		sendParams[1][1] = UserSession.getInstance().getUserMobile();
		sendParams[2][0] = "isAcctBalPay";
		sendParams[2][1] = "N";
		sendParams[3][0] = "cardType";
		sendParams[3][1] = "D";
		sendParams[4][0] = "chkValue";
		sendParams[4][1] = md5(sendParams[0][1] + sendParams[1][1]
				+ sendParams[3][1] + sendParams[2][1] + ServerConfig.signKey)
				.toUpperCase();

		String jsonStr = buildJsonParams(sendParams);
		PaykeeApp.getInstance().printDebug("req:" + jsonStr);
		// Callback id 23 routes the reply to the card-list branch of onSuccess.
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, jsonStr, "post", null, 23,
				20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> response,
			final int callBackValue) {
		super.onSuccess(response, callBackValue);

		// Runs for every callback id, so any progress dialog is closed whether or not the call
		// succeeded.
		dismissProgress();

		// 查询银行卡
		if ((response != null) && (callBackValue == 23)) {
			// Only transStat "S" counts as success. Any other value, including a missing key,
			// shows the server's respMsg in a dialog.
			if ("S".equals(response.get("transStat"))) {
				queryResult = response;
				parseBindCardList();
			} else {
				showSingleButtonDialog(this, response.get("respMsg"), "提示", 0,
						"确定");
			}
		}

		// 发送短信
		if ((response != null) && (callBackValue == 25)) {
			if ("S".equals(response.get("transStat"))) {
				showToast(this, "短信发送成功，请查收", Toast.LENGTH_SHORT);
				// Entering step 3 greys the button out again.
				submitButton.setClickable(false);
				submitButton.setBackgroundColor(getResources().getColor(
						R.color.bt_color_enable));
				step2Layout.setVisibility(View.GONE);
				step3Layout.setVisibility(View.VISIBLE);

				// An AsyncTask instance can execute only once, so a fresh task is made for every
				// successful send.
				countdownTask = null;
				if (countdownTask == null) {
					countdownTask = new ResendCountdownTask();
				}

				countdownTask.execute();
			} else {
				showSingleButtonDialog(this, response.get("respMsg"), "提示", 0,
						"确定");
			}
		}

		// 修改支付密码
		if ((response != null) && (callBackValue == 26)) {
			if ("S".equals(response.get("transStat"))) {
				step3Layout.setVisibility(View.GONE);
				step4Layout.setVisibility(View.VISIBLE);
				// Step 4 reuses the step-3 arrow as its indicator. Hiding back leaves the button,
				// relabelled "确定", as the way out through onClick's step-4 branch.
				step2ImageView.setBackgroundColor(Color.parseColor("#E9E9E9"));
				step3ImageView.setBackgroundColor(Color.parseColor("#E34D18"));
				successTextView
						.setText(R.string.string_trade_password_change_success);
				backImageView.setVisibility(View.GONE);
				submitButton.setText("确定");
			} else {
				showSingleButtonDialog(this, response.get("respMsg"), "提示", 0,
						"确定");
			}
		}
	}

	/**
	 * 解析返回的绑定银行卡列表并刷新界面
	 */
	private void parseBindCardList() {
		// Clearing first keeps repeated queries (onCreate plus onResume) from duplicating cards.
		bankCardList.clear();
		try {
			// A missing queryBindCardResults becomes the string "null". JSONArray rejects that, so
			// the catch shows the failure toast.
			bankCardsArray = new JSONArray("" + queryResult
					.get("queryBindCardResults"));
			// With no bound card, a confirm dialog with request id 5 is shown. Confirming it leads
			// to notifySuccess case 5, which opens AddBankCardActivity.
			if (bankCardsArray.length() == 0) {
				showConfirmDialog(this, "操作该功能之前需要绑定银行卡", "提示", 5, "确定",
						"取消", false);
			}
			for (int i = 0; i < bankCardsArray.length(); i++) {
				JSONObject singleCard = bankCardsArray.optJSONObject(i);

				String cardName = singleCard.optString("bankId");
				String cardNo = singleCard.optString("payId");
				String cardType = singleCard.optString("payMethod");
				// Category is always empty; the holder name comes from the session, not from the
				// server row.
				String categoryName = "";

				bankCardList.add(new BankCardInfo(cardType, UserSession.getInstance()
						.getUserName(), categoryName, cardNo, cardName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(this, "银行卡信息获取失败，请稍后重试", Toast.LENGTH_SHORT);
		}

		// Runs even after a parse failure, so the list redraws from whatever was added before the
		// exception.
		bindCardAdapter.notifyDataSetChanged();
	}

	/**
	 * 找到每个组件
	 */

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.forgetTradePasswordImageViewBack);
		step1ImageView = (ImageView) findViewById(R.id.forgetTradePasswordImageViewStep1);
		step2ImageView = (ImageView) findViewById(R.id.forgetTradePasswordImageViewStep2);
		step3ImageView = (ImageView) findViewById(R.id.forgetTradePasswordImageViewStep3);
		step1Layout = (LinearLayout) findViewById(R.id.forgetTradePasswordLinearLayoutStep1);
		step2Layout = (LinearLayout) findViewById(R.id.forgetTradePasswordLinearLayoutStep2);
		step3Layout = (LinearLayout) findViewById(R.id.forgetTradePasswordLinearLayoutStep3);
		step4Layout = (LinearLayout) findViewById(R.id.forgetTradePasswordLinearLayoutStep4);
		bankCardListView = (ListView) findViewById(R.id.forgetTradePasswordListView);
		cardHolderEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextCardHolder);
		cardHolderIdEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextCardHolderId);
		cardNumEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextCardNum);
		passwordEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextPassword);
		rePasswordEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextRePassword);
		verificationCodeEditText = (EditText) findViewById(R.id.forgetTradePasswordEditTextVerificationCode);
		sendCodeTextView = (TextView) findViewById(R.id.forgetTradePasswordTextViewSend);
		successImageView = (ImageView) findViewById(R.id.forgetTradePasswordImageViewSuccess);
		successTextView = (TextView) findViewById(R.id.forgetTradePasswordTextViewSuccess);
		submitButton = (Button) findViewById(R.id.forgetTradePasswordButton);
	}

	/**
	 * 点击响应程序
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetTradePasswordImageViewBack:
			finish();
			break;
		case R.id.forgetTradePasswordTextViewSend:
			sendVerificationCode();
			break;
		case R.id.forgetTradePasswordButton:
			// The step is read from layout visibility, checked in order from step 1 to step 4;
			// exactly one step layout is expected to be visible.
			if (step1Layout.getVisibility() == View.VISIBLE) {
				// selectedCardIndex stays -1 until a row is tapped, so step 2 cannot be reached
				// without a card.
				if (selectedCardIndex < 0) {
					showToast(this, "请先选择银行卡", Toast.LENGTH_SHORT);
				} else {
					step1Layout.setVisibility(View.GONE);
					step1ImageView.setBackgroundColor(Color
							.parseColor("#E9E9E9"));
					step2ImageView.setBackgroundColor(Color
							.parseColor("#E34D18"));
					submitButton.setClickable(false);
					submitButton.setBackgroundColor(getResources().getColor(
							R.color.bt_color_enable));
					step2Layout.setVisibility(View.VISIBLE);
					// Step 2 prefills the card number of the chosen card, taken from bankCardList
					// by the saved index.
					cardNumEditText.setText(bankCardList
							.get(selectedCardIndex).getCardNum());
				}
			} else if (step2Layout.getVisibility() == View.VISIBLE) {
				// In step 2 the button does the same as tapping the send-code text.
				sendVerificationCode();
			} else if (step3Layout.getVisibility() == View.VISIBLE) {
				submitNewPassword();
			} else if (step4Layout.getVisibility() == View.VISIBLE) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交新支付密码
	 */
	private void submitNewPassword() {
		String newTradePassword = passwordEditText.getText().toString().trim();
		String confirmPassword = rePasswordEditText.getText().toString().trim();
		String verificationCode = verificationCodeEditText.getText().toString()
				.trim();
		// Checks run in a fixed order and only the first failure is toasted. For example, password
		// "12345", confirmation "12345" and code "123456" stop at the length check. Mismatched
		// passwords are tested only after all lengths pass.
		if ((newTradePassword == null) || ("".equals(newTradePassword))) {
			showToast(this, "请输入密码", Toast.LENGTH_SHORT);
		} else if ((confirmPassword == null) || ("".equals(confirmPassword))) {
			showToast(this, "请确认密码", Toast.LENGTH_SHORT);
		} else if ((verificationCode == null) || ("".equals(verificationCode))) {
			showToast(this, "请短信验证码", Toast.LENGTH_SHORT);
		} else if (newTradePassword.length() != 6) {
			showToast(this, "密码长度不正确", Toast.LENGTH_SHORT);
		} else if (confirmPassword.length() != 6) {
			showToast(this, "密码长度不正确", Toast.LENGTH_SHORT);
		} else if (verificationCode.length() != 6) {
			showToast(this, "短信验证码长度不正确", Toast.LENGTH_SHORT);
		} else {
			if (!newTradePassword.equals(confirmPassword)) {
				showToast(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT);
			} else {
				String[][] sendParams = new String[5][2];
				sendParams[0][0] = "merId";
				sendParams[0][1] = ServerConfig.productId;
				sendParams[1][0] = "usrMp";
				sendParams[1][1] = UserSession.getInstance().getUserMobile();
				sendParams[2][0] = "transPwd";
				// The password is sent only as the upper-case MD5 of password + signKey. chkValue
				// then hashes that digest, not the plain password.
				sendParams[2][1] = md5(newTradePassword + ServerConfig.signKey)
						.toUpperCase();
				sendParams[3][0] = "authCode";
				sendParams[3][1] = verificationCode;
				sendParams[4][0] = "chkValue";
				sendParams[4][1] = md5(sendParams[0][1] + sendParams[1][1]
						+ sendParams[2][1] + sendParams[3][1] + ServerConfig.signKey)
						.toUpperCase();

				String jsonStr = buildJsonParams(sendParams);
				showProgress("处理中，请稍候", false);
				sendRequest("forgetTransPwd", ServerConfig.transEntryUrl, jsonStr, "post", null,
						26, 20000);
			}
		}
	}

	/**
	 * 发送短信
	 */
	private void sendVerificationCode() {
		String cardHolder = cardHolderEditText.getText().toString().trim();
		String cardHolderId = cardHolderIdEditText.getText().toString().trim();
		// Requires selectedCardIndex to point into bankCardList. The step flow only reaches this
		// method after a card has been chosen in step 1.
		String payId = bankCardList.get(selectedCardIndex).getPayId();
		if ((cardHolder == null) || ("".equals(cardHolder))) {
			showToast(this, "请输入姓名", Toast.LENGTH_SHORT);
		} else if ((cardHolderId == null) || ("".equals(cardHolderId))) {
			showToast(this, "请输入身份证号", Toast.LENGTH_SHORT);
		} else if (!IdCardValidator.validate(cardHolderId)) {
			showToast(this, "输入的身份证号不正确，请重新输入", Toast.LENGTH_SHORT);
		} else if ((payId == null) || ("".equals(payId))) {
			showToast(this, "错误", Toast.LENGTH_SHORT);
		} else {
			showProgress("发送短信中，请稍候", false);
			String[][] sendParams = new String[6][2];
			sendParams[0][0] = "merId";
			sendParams[0][1] = ServerConfig.productId;
			sendParams[1][0] = "usrMp";
			sendParams[1][1] = UserSession.getInstance().getUserMobile();
			sendParams[2][0] = "cardName";
			sendParams[2][1] = cardHolder;
			sendParams[3][0] = "certId";
			// The ID is upper-cased, so a lowercase letter in it is sent in upper case. The same
			// upper-cased value goes into chkValue.
			sendParams[3][1] = cardHolderId.toUpperCase();
			sendParams[4][0] = "payId";
			sendParams[4][1] = payId;
			sendParams[5][0] = "chkValue";
			// chkValue covers merId + usrMp + certId + payId + signKey. cardName is sent but left
			// out of the digest.
			sendParams[5][1] = md5(sendParams[0][1] + sendParams[1][1]
					+ sendParams[3][1] + sendParams[4][1] + ServerConfig.signKey)
					.toUpperCase();

			String jsonStr = buildJsonParams(sendParams);
			PaykeeApp.getInstance().printDebug("req:" + jsonStr);

			sendRequest("checkBindCard", ServerConfig.transEntryUrl, jsonStr, "post", null, 25,
					20000);
		}
	}

	/**
	 * ListView的Item被点击时调用的方法
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped row, enables the button, and redraws the list so the check icon moves
		// to this row.
		selectedCardIndex = position;
		if (selectedCardIndex >= 0) {
			submitButton.setClickable(true);
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
		} else {
			submitButton.setClickable(false);
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color_enable));
		}
		bindCardAdapter.notifyDataSetChanged();
	}

	private class BindCardAdapter extends BaseAdapter {

		/**
		 * 返回银行卡个数，即ListView的Item条目数
		 */
		@Override
		public int getCount() {
			return bankCardList.size();
		}

		/**
		 * 未使用，返回null
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		/**
		 * 返回ListView的每个Item项的id,此处用不到，故设置为0
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 得到每个Item对应的View,在此处初始化每个View中的内容
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every call instead of reusing convertView.
			View view = View.inflate(forgetTradePassWordActivity.this,
					R.layout.activity_forget_trade_password_item, null);
			TextView cardNumAndBankTextView = (TextView) view
					.findViewById(R.id.forgetTradePasswordItemTextView);
			ImageView selectIconImageView = (ImageView) view
					.findViewById(R.id.forgetTradePasswordItemImageView);
			cardNumAndBankTextView.setText(bankCardList.get(position).getCardNum());
			selectIconImageView.setVisibility(View.GONE);
			// Only the row matching selectedCardIndex shows the selection icon; all others hide
			// it.
			if ((selectedCardIndex >= 0) && (selectedCardIndex == position)) {
				selectIconImageView.setVisibility(View.VISIBLE);
			}
			return view;
		}

	}

	/**
	 * 通过Handler发送消息更新界面
	 * 
	 * @param position
	 * @param text
	 */
	private void sendHandlerMessage(int position, String text) {
		// what carries the given code (1 for the countdown) and obj carries the label text, for
		// example "60秒后重发".
		Message msg = new Message();
		msg.what = position;
		msg.obj = text;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void notifySuccess(int requestId) {
		switch (requestId) {
		// 绑卡
		case 5:
			super.notifySuccess(requestId);
			dismissDialog();
			AddBankCardActivity.pendingRefresh = true;
			startActivity(new Intent(this, AddBankCardActivity.class));
			break;

		default:
			dismissDialog();
			break;
		}
	}

	@Override
	public void notifyFailure(int requestId) {
		// For any request id, a negative answer closes the dialog and ends this screen, so
		// declining to bind a card leaves the reset flow.
		super.notifyFailure(requestId);
		dismissDialog();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requeries cards on every resume. Combined with onCreate, a first start sends two card
		// queries.
		queryBindCard();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the sleeping background thread. countDown then catches
		// InterruptedException and leaves its loop.
		if (countdownTask != null) {
			countdownTask.cancel(true);
			countdownTask = null;
		}
		super.onDestroy();
	}

    private ResendCountdownTask countdownTask;

    class ResendCountdownTask extends AsyncTask<Void, Integer, Void> {

        protected Void countDown(Void... params) {
            // Publishes each remaining second before sleeping. The label therefore reads 60 at
            // once and 1 during the last second.
            for (int i = COUNTDOWN_SECONDS; i > 0; i--) {
                publishProgress(i);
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
            // Runs on the UI thread before the countdown starts, blocking repeat sends until
            // onPostExecute restores the text.
            sendCodeTextView.setClickable(false);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Builds the label from the remaining seconds, for example 45 becomes "45秒后重发", and
            // posts it through messageHandler.
            String text = (values[0]) + "秒后重发";
            sendHandlerMessage(1,text);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after the loop ends, either on completion or after an interrupt breaks it, and
            // makes the resend text tappable again.
            sendCodeTextView.setClickable(true);
            sendCodeTextView.setText("重发验证码");
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return countDown(params);
        }

    }
}
