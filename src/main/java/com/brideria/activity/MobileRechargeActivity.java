/*
 * Tops up a mobile phone number through a chain of requests, each told apart in onSuccess by its
 * request code. Tapping the amount row queries the denominations for the number (33). The chosen
 * item sets productId. The recharge button checks the input and queries the balance (15), and that
 * response supplies the bound card whose password dialog leads toward phoneRecharge (11). The
 * outcome is shown in MobileRechargeResultActivity. Switching the payment method queries the bound
 * cards (23) instead. The two picker dialogs share one onItemClick, which uses payMode to decide
 * whether a position indexes productList or bankList. resultMap always holds the latest response.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PhoneNumberValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRechargeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView checkImage;
	private TextView protocolView;
	/**
	 * handleBindCards rebuilds this list. Its last entry is always the add-new-card placeholder,
	 * which has only payMethod, and onItemClick depends on that position.
	 */
	private List<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();
	// 0为更换面额，1为更换支付方式
	private int payMode;
	/**
	 * Comes from the card in the balance response or from the card picked in the list, and is sent
	 * as payId in phoneRecharge.
	 */
	private String payId;
	private String payMethod;
	/**
	 * Is "wallet" when the card record has no bankId.
	 */
	private String bankId = "";
	private TextView rechargeButton;
	/**
	 * Is hashed with signKey before phoneRecharge sends it; it is never sent as plain text.
	 */
	protected String transPwd;
	private EditText mobileInput;
	private ImageView navBackImage;
	/**
	 * Stays null until a denomination is picked, and onRechargeClick refuses to proceed while it
	 * is null.
	 */
	String productId;
	private BigDecimal amount;
	/**
	 * Starts as true and is flipped by the agreement checkbox. updateRechargeButton needs it to be
	 * true.
	 */
	private boolean agreed = true;
	/**
	 * Gates queryPhoneRecharge and the enabled state of the recharge button.
	 */
	boolean phoneValid;
	TextView discountView;
	TextView amountView;
	private TextView cardNameView;
	private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
	private RelativeLayout amountLayout;
	private boolean fromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().setCurrentActivity(this);
		setContentView(R.layout.activity_mobile_recharge);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Defaults to false, so the back actions only return to MainActivity when a caller set
		// this extra.
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		checkImage = (ImageView) findViewById(R.id.mobilerecharge_Check);
		checkImage.setOnClickListener(this);
		protocolView = (TextView) findViewById(R.id.mobilerecharge_Protocol);
		protocolView.setOnClickListener(this);
		rechargeButton = (TextView) findViewById(R.id.mobilerecharge_rechargeBt);
		discountView = (TextView) findViewById(R.id.mobilerecharge_discountconnent);
		cardNameView = (TextView) findViewById(R.id.mobilerecharge_cardName);
		amountView = (TextView) findViewById(R.id.mobilerecharge_amountinput);
		mobileInput = (EditText) findViewById(R.id.mobilerecharge__mobileinput);
		amountLayout = (RelativeLayout) findViewById(R.id.mobilerecharge_amountRel);
		navBackImage = (ImageView) findViewById(R.id.mobilerecharge_navback);
		navBackImage.setOnClickListener(this);
		amountLayout.setOnClickListener(this);
		// The watcher is attached before the session number is filled in, so setting that text
		// already runs the watcher.
		mobileInput.addTextChangedListener(new PhoneTextWatcher(this));
		mobileInput.setText(UserSession.getInstance().getMobileNo());
		rechargeButton.setOnClickListener(this);
		discountView.setEnabled(false);
	}

	protected void queryPhoneRecharge() {
		// Without a valid number, no denomination query is sent and a toast asks for an 11-digit
		// number.
		if (phoneValid) {
			if (mobileInput != null
					&& mobileInput.getText().toString().startsWith("")) {

			}
			String[][] reqData = new String[4][2];
			reqData[0][0] = "merId";
			reqData[0][1] = ServerConfig.productId;
			reqData[1][0] = "usrMp";
			reqData[1][1] = UserSession.getInstance().getMobileNo();
			reqData[2][0] = "phoneNum";
			reqData[2][1] = mobileInput.getText().toString();
			reqData[3][0] = "chkValue";
			// The checksum is the MD5 of merId, usrMp and phoneNum, followed by signKey, then
			// uppercased.
			reqData[3][1] = md5(
					reqData[0][1] + reqData[1][1] + reqData[2][1]
							+ ServerConfig.signKey).toUpperCase();

			String requestData = buildJsonParams(reqData);
			showProgress("正在查询面额优惠，请稍候", false);
			sendRequest("queryPhoneRecharge", ServerConfig.transEntryUrl,
					requestData, "post", null, 33, 20000);
		} else {
			showToast(activity, "请输入11位手机号码", 2000);
		}
	}

	/**
	 * Matches 11 digits that start with 1 and then a digit from 3 to 9. For example, "13912345678"
	 * matches, while "12912345678" and "1391234567" do not.
	 */
	boolean isPhoneNumber(String data) {
		String regex = "^((1[3-9]))\\d{9}$";
		return Pattern.compile(regex).matcher(data).matches();
	}

	/**
	 * Asks for cards of type "D" with account-balance payment set to "Y". Both values are part of
	 * the checksum, and the response comes back under code 23.
	 */
	private void queryBindCards() {
		String[][] reqData = new String[5][2];
		reqData[0][0] = "merId";
		reqData[0][1] = ServerConfig.productId;
		reqData[1][0] = "usrMp";
		reqData[1][1] = UserSession.getInstance().getMobileNo();
		reqData[2][0] = "cardType";
		reqData[2][1] = "D";
		reqData[3][0] = "isAcctBalPay";
		reqData[3][1] = "Y";
		reqData[4][0] = "chkValue";
		reqData[4][1] = md5(reqData[0][1] + reqData[1][1] + reqData[2][1]
				+ reqData[3][1] + ServerConfig.signKey).toUpperCase();
		String requestData = buildJsonParams(reqData);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, requestData,
				"post", null, 23, 20000);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.mobilerecharge_navback:
			PaykeeApp.getInstance().printDebug(
					"sssssssssssssssssssssssssssssssssssssssfromRegister:"
							+ fromRegister);
			// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instead of stacking a
			// new one. Either way this screen then finishes.
			if (fromRegister) {
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} 
			finish();
			break;
		// Comes from the password dialog. That dialog is closed before the card list is requested,
		// so the picker can take its place.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCards();
			break;

		case R.id.mobilerecharge_amountRel:
			queryPhoneRecharge();
			break;
		case R.id.mobilerecharge_Protocol:
			intent = new Intent();
			intent.putExtra("url", ServerConfig.phoneRechargeUrl);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		case R.id.mobilerecharge_Check:
			if (agreed) {
				checkImage.setImageResource(R.drawable.no);
				agreed = false;
			} else {
				checkImage.setImageResource(R.drawable.yes);
				agreed = true;
			}
			// The button state is recomputed after each toggle so that it follows the agreement.
			updateRechargeButton();
			break;
		case R.id.mobilerecharge_rechargeBt:
			onRechargeClick();
			break;
		// Any other click, such as a dialog button, just closes the current dialog.
		default:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onSuccess(HashMap<String, String> map, int requestCode) {
		super.onSuccess(map, requestCode);
		resultMap = map;
		dismissProgress();
		// Each request code matches the code passed to sendRequest: 15 is the balance, 33 the
		// denominations, 11 the recharge and 23 the bound cards. Any other code is ignored here.
		switch (requestCode) {
		case 15:
			handleAcctCash();
			break;
		case 33:
			handleProducts();
			break;
		case 11:
			handleRechargeResult();
			break;
		case 23:
			handleBindCards();
			break;
		}
	}

	// 处理已绑定的支付方式并弹出选择对话框
	private void handleBindCards() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// Empties the list before refilling it, so a repeated query cannot add the same
				// cards twice.
				bankList.removeAll(bankList);
				JSONArray ja = null;
				try {
					ja = new JSONArray(resultMap.get("queryBindCardResults"));
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// A missing or empty bankId is stored as "wallet".
						map.put(
								"bankId",
								(jo.optString("bankId") == null || jo.optString(
										"bankId").length() == 0) ? "wallet"
										: jo.optString("bankId"));
						map.put("payId", jo.optString("payId"));
						map.put("payMethod", jo.optString("payMethod"));
						bankList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("payMethod", "添加新卡支付");
				bankList.add(map);

				// Set before the dialog opens so that onItemClick reads positions from bankList.
				payMode = 1;
				showPayMethodDialog("更换支付方式", bankList, this, this);
			} else {
				showSingleButtonDialog(activity,
						resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity,
					"网络或系统错误", "提示", 0,
					"确定");
		}
	}

	// 处理充值结果
	private void handleRechargeResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			// The states S, P and F all open the result screen with that state and respMsg, then
			// close this screen. T instead offers a confirm dialog with request code 11 and a
			// forgot-password option.
			if ("S".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "S");
				intent.putExtra("result", resultMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else if ("T".equals(resultMap.get("transStat"))) {
				showConfirmDialog(activity,
						resultMap.get("respMsg"), "提示", 11, "确定",
						"忘记密码", false);
			} else if ("P".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "P");
				intent.putExtra("result", resultMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else if ("F".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "F");
				intent.putExtra("result", resultMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else {
				showSingleButtonDialog(activity,
						resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity,
					"网络或系统错误", "提示", 0,
					"确定");
		}
	}

	// 处理余额
	private void handleAcctCash() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			// The balance response also carries haveCard and queryBindCardResult, and
			// promptPayment reads them from resultMap.
			if ("S".equals(resultMap.get("transStat"))) {
				promptPayment();
			} else {
				showSingleButtonDialog(activity,
						resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity,
					"网络或系统错误", "提示", 0,
					"确定");
		}
	}

	// 用已绑定的卡弹出支付密码输入框
	private void promptPayment() {
		// A payment prompt needs haveCard equal to "Y". Otherwise the add-card confirm dialog is
		// shown with request code 12.
		if (resultMap != null && resultMap.containsKey("haveCard")
				&& "Y".equals(resultMap.get("haveCard"))) {
			try {
				HashMap<String, String> cardMap = JsonParser
						.parseToMap(resultMap.get("queryBindCardResult"));

				if (cardMap != null) {
					payId = cardMap.get("payId");
					payMethod = cardMap.get("payMethod");
					bankId = (cardMap.get("bankId") == null || cardMap
							.get("bankId").length() == 0) ? "wallet" : cardMap
							.get("bankId");
					// The dialog shows the discounted price with a "￥" prefix, for example
					// "￥49.80" when discountView holds "49.80".
					showPasswordInputDialog(bankId, "请输入支付密码", "￥"
							+ discountView.getText(), payMethod, this,
							new MobileRechargeBoundCardPasswordWatcher(this));
				}
			} catch (Exception e) {
				showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消",
						"去添加", false);
			}
		} else {
			showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消",
					"去添加", false);
		}

	}

	// 处理产品列表
	private void handleProducts() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				productList.clear();
				JSONArray ja = null;
				// The label is the province name followed by the carrier name, with no separator.
				String carrName = resultMap.get("carrName");
				String province = resultMap.get("provinName");
				cardNameView.setText(province + carrName);
				try {
					ja = new JSONArray(resultMap.get("productInfos"));
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// getString throws when a field is missing, which ends the loop. The
						// products added before that point are still offered.
						map.put("pdtId", jo.getString("pdtId"));
						map.put("pdtMethod", jo.getString("pdtMethod"));
						map.put("value", jo.getString("value"));
						map.put("amt", jo.getString("amt"));
						productList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Set before the dialog so that onItemClick reads positions from productList.
				payMode = 0;
				showBankListDialog("请选择充值面额", productList, this, this);
			} else {
				showSingleButtonDialog(activity,
						"获取充值面额失败，请稍候再试", "提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity,
					"网络或系统错误", "提示", 0,
					"确定");
		}
	}

	/**
	 * 点击充值按钮后确认
	 */
	private void onRechargeClick() {
		// The checks run in order: number format, then chosen product, then
		// checkPrerequisites(true, true). The balance is queried only when that last call returns
		// false.
		if (!PhoneNumberValidator.isValid(mobileInput.getText().toString())) {
			showToast(this, "手机号码格式不正确", 0);
		} else if (productId == null) {
			showToast(this, "请选择充值面额", 2000);
		} else if (!checkPrerequisites(true, true)) {
			queryAcctCash();
		}
	}

	protected void phoneRecharge() {
		String[][] reqData = new String[8][2];
		reqData[0][0] = "merId";
		reqData[0][1] = ServerConfig.productId;
		reqData[1][0] = "ordId";
		// generateRequestNo supplies ordId, which is part of the checksum, so the checksum changes
		// for each order.
		reqData[1][1] = generateRequestNo();
		reqData[2][0] = "usrMp";
		reqData[2][1] = UserSession.getInstance().getMobileNo();
		reqData[3][0] = "phoneNum";
		reqData[3][1] = mobileInput.getText().toString();
		reqData[4][0] = "pdtId";
		reqData[4][1] = productId;
		reqData[5][0] = "payId";
		reqData[5][1] = payId;
		reqData[6][0] = "transPwd";
		reqData[6][1] = md5(transPwd + ServerConfig.signKey).toUpperCase();
		reqData[7][0] = "chkValue";
		// The checksum covers the first seven values in order, using the already hashed password
		// rather than the plain one, followed by signKey.
		reqData[7][1] = md5(
				reqData[0][1] + reqData[1][1] + reqData[2][1] + reqData[3][1]
						+ reqData[4][1] + reqData[5][1] + reqData[6][1]
						+ ServerConfig.signKey).toUpperCase();

		String requestData = buildJsonParams(reqData);
		showProgress("正在充值，请稍候", false);
		sendRequest("phoneRecharge", ServerConfig.transEntryUrl, requestData,
				"post", null, 11, 20000);
	}

	/**
	 * 查询余额
	 */
	private void queryAcctCash() {
		String[][] reqData = new String[3][2];
		reqData[0][0] = "merId";
		reqData[0][1] = ServerConfig.productId;
		reqData[1][0] = "usrMp";
		reqData[1][1] = UserSession.getInstance().getMobileNo();
		reqData[2][0] = "chkValue";
		// The checksum is the MD5 of merId and usrMp followed by signKey, then uppercased.
		reqData[2][1] = md5(reqData[0][1] + reqData[1][1] + ServerConfig.signKey)
				.toUpperCase();
		String requestData = buildJsonParams(reqData);

		showProgress("正在发送请求，请稍候", false);
		sendRequest("queryForAcctCash", ServerConfig.transEntryUrl,
				requestData, "post", null, 15, 20000);
	}

	/**
	 * 更新充值按钮状态和颜色
	 */
	final void updateRechargeButton() {
		// Both a valid number and the agreement are needed. The two states also switch between the
		// two background colours.
		if (phoneValid && agreed) {
			rechargeButton.setEnabled(true);
			rechargeButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
		} else {
			rechargeButton.setEnabled(false);
			rechargeButton.setBackgroundColor(getResources().getColor(
					R.color.bt_color_enable));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog();
		if (payMode == 1) {
			// The last row is the placeholder. It opens AddBankCardActivity with request code 12
			// instead of asking for a password.
			if (position == bankList.size() - 1) {
				Intent intent = new Intent();
				intent.setClass(this, AddBankCardActivity.class);
				startActivityForResult(intent, 12);
			} else {
				payId = bankList.get(position).get("payId");
				payMethod = bankList.get(position).get("payMethod");
				bankId = bankList.get(position).get("bankId");
				showPasswordInputDialog(bankId, "请输入支付密码", "￥"
						+ discountView.getText(), payMethod, this,
						new MobileRechargeChosenCardPasswordWatcher(this));
			}
		} else {
			// In denomination mode the row's amt becomes the price to pay, and its value is shown
			// with "元" appended, for example "50" becomes "50元".
			productId = productList.get(position).get("pdtId");
			discountView.setText(productList.get(position).get("amt"));
			amountView.setText(productList.get(position).get("value") + "元");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the navigation back button and consumes the
		// event.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (fromRegister) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} 
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the base class; the add-card result under code 12 gets no handling of its
		// own here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
