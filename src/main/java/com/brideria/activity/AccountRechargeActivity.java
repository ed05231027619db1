/*
 * Drives one screen that either tops up the user's account (flag extra 0) or withdraws balance to
 * a bound card (any other flag). onCreate reads the mode, builds the views and sends one startup
 * query. Each request here goes through sendRequest with a numeric id. onSuccess routes the reply
 * by that id to a handler, which stores the chosen source in bankId, payId and payMethod and
 * redraws it through showPayMethod. The next button checks the typed amount, then hands off to
 * PayMethodDialog for a recharge or to a password dialog for a withdrawal. The switch-card dialog,
 * the add-card screen and the return from it all write back into the same card fields or query
 * them again.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.paymethod.PayMethodDialog;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.AssetSheetReader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so the screen's buttons, the dialogs' close and
 * switch buttons and the card list all report to onClick and onItemClick.
 */
public class AccountRechargeActivity extends BaseActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	private TextView remindText;
	TextView nextButton;
	private ImageView backImg;

	private ImageView bankImg;
	private TextView bankNameText;
	private TextView userInfoText;

	private EditText amountInput;

	LinearLayout addCardLayout;
	LinearLayout payMethodLayout;

	private TextView titleText;

	/**
	 * The selected payment source: bankId picks the logo and display branch, payId is sent to the
	 * server and payMethod is the label text, and all three are replaced together. transPwd is the
	 * plain password, which acctCash hashes before sending.
	 */
	String payId, transPwd, payMethod, bankId;

	/**
	 * Set only once the server reports a bound card or wallet; while false, the next button shows
	 * the add-card prompt instead of submitting.
	 */
	private boolean hasBankCard;

	/**
	 * Filled in onCreate from the bankid.xls asset sheet.
	 */
	private List<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();

	/**
	 * Rows for the switch-card dialog, each with bankId, payId and payMethod. The list always ends
	 * with one label-only row meaning add a new card, and onItemClick depends on that last
	 * position.
	 */
	private List<HashMap<String, String>> payMethodList = new ArrayList<HashMap<String, String>>();

	/**
	 * requestRecharge reads payId, transPwd and the rebind, auth and SMS fields from this map by
	 * key, so it must be filled before that call.
	 */
	protected Map<String, String> params;

	/**
	 * The parsed input; transAmount is its two-decimal string, sent as transAmt and shown in the
	 * dialogs.
	 */
	private BigDecimal amount;

	private String transAmount;

	/**
	 * 0 means recharge and any other value means withdrawal. It is read from the flag extra before
	 * initViews, which branches on it.
	 */
	private int mode;
	/**
	 * Sent as cashType in acctCash and passed on to the result screen; applyCashInfo sets it to 1.
	 */
	int cashType;

	/**
	 * avlBal and t0CashBal copy the cash-info reply; availableBalance is the limit submitAmount
	 * checks withdrawals against, and null or empty means no balance.
	 */
	String avlBal, t0CashBal, availableBalance;

	private LinearLayout balanceRemindLayout;

	TextView balanceText;

	private LinearLayout arriveTimeContentLayout, arriveTimeChooseLayout;

	private TextView encashExplainText;

	private ImageView balanceRemindImg;
	
	/**
	 * From the fromRegister extra; it makes the back button reopen MainActivity before finishing.
	 */
	private boolean fromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mode = getIntent().getIntExtra("flag", 0);
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		AssetSheetReader.loadAssetRows(bankList, getApplicationContext(), "bankid.xls");
		
		PaykeeApp.getInstance().addActivity(this);

		// The layout must be set before initViews, because its findViewById calls would otherwise
		// find nothing.
		setContentView(R.layout.activity_account_rechargeandencash);

		// Views are wired before any request is sent because each reply handler writes into them.
		initViews();
		if (mode == 0) {
			// 账户充值
			queryPayMethod();
		} else {
			// 账户取现
			requestCashInfo();
		}
	}

	/**
	 * Asks the server for the default payment source for a recharge; the reply, id 34, goes to
	 * handlePayMethodResult. The signature is md5 of merId, usrMp and transAmt followed by
	 * signKey, upper-cased, so transType is sent but not signed.
	 */
	public void queryPayMethod() {
		String[][] param = new String[5][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getUserMobile();
		param[2][0] = "transAmt";
		// Fixed at 0.01 here, independent of the amount the user later types.
		param[2][1] = "0.01";
		param[3][0] = "transType";
		param[3][1] = "06";

		param[4][0] = "chkValue";
		param[4][1] = md5(param[0][1] + param[1][1] + param[2][1]
				+ ServerConfig.signKey).toUpperCase();
		String paramString = buildJsonParams(param);
		showProgress("正在发送请求，请稍候", false);
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, paramString,
				"post", null, 34, 20000);
	}

	/**
	 * Binds every view, routes all clicks to this activity and then sets labels and visibility for
	 * the mode.
	 */
	private void initViews() {
		nextButton = (TextView) findViewById(R.id.accountrecharge_nextBt);
		backImg = (ImageView) findViewById(R.id.accountrecharge_navback);

		bankImg = (ImageView) findViewById(R.id.accountrecharge_Bankimg);
		bankNameText = (TextView) findViewById(R.id.accountrecharge_BankNameItem);
		userInfoText = (TextView) findViewById(R.id.accountrecharge_UserInfoItem);

		addCardLayout = (LinearLayout) findViewById(R.id.accountrecharge_addcardLinear);
		payMethodLayout = (LinearLayout) findViewById(R.id.accountrecharge_paymethold);

		amountInput = (EditText) findViewById(R.id.accountrecharge_amountinput);

		remindText = (TextView) findViewById(R.id.accountrecharge_remind);
		titleText = (TextView) findViewById(R.id.accountrecharge_title);
		
		encashExplainText = (TextView) findViewById(R.id.accountrecharge_encashexplain);

		arriveTimeRemindText = (TextView) findViewById(R.id.accountrecharge_arrivetimeTextviewRemind);

		balanceRemindImg = (ImageView) findViewById(R.id.accountrecharge_balanceremindimg);
		balanceRemindLayout = (LinearLayout) findViewById(R.id.accountrecharge_balanceremindLinear);

		balanceText = (TextView) findViewById(R.id.accountrecharge_balance);
		arriveTimeText = (TextView) findViewById(R.id.accountrecharge_arrivetimeTextview);

		arriveTimeContentLayout = (LinearLayout) findViewById(R.id.accountencasharrivetimechoosecontentLinear);
		arriveTimeChooseLayout = (LinearLayout) findViewById(R.id.accountencasharrivetimechooseLinear);

		balanceRemindImg.setOnClickListener(this);
		arriveTimeChooseLayout.setOnClickListener(this);
		
		encashExplainText.setOnClickListener(this);

		backImg.setOnClickListener(this);

		// AccountRechargeTextWatcher, which receives this activity, watches each amount edit.
		amountInput.addTextChangedListener(new AccountRechargeTextWatcher(this));

		addCardLayout.setOnClickListener(this);
		payMethodLayout.setOnClickListener(this);

		nextButton.setOnClickListener(this);
		// Starts disabled; nothing in this method enables it.
		nextButton.setEnabled(false);

		if (mode == 0) {
			amountInput.setHint(getResources().getString(
					R.string.string_accountrecharge_amounthint));
			remindText.setVisibility(View.GONE);

			titleText.setText("账户充值");
		} else {
			titleText.setText("取现");
			nextButton.setText(getResources().getString(
					R.string.string_accountencash_bt));
			encashExplainText.setVisibility(View.VISIBLE);
			nextButton.setText("确认转出");

			balanceRemindLayout.setVisibility(View.VISIBLE);
			arriveTimeContentLayout.setVisibility(View.VISIBLE);

			// Colours characters 11 through 22 of the arrive-time remark. The layout text must be
			// at least 23 characters long, or setSpan throws.
			SpannableStringBuilder style = new SpannableStringBuilder(
					arriveTimeRemindText.getText().toString());
			style.setSpan(new ForegroundColorSpan(Color
					.parseColor("#f76c4d")), 11, 23,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			arriveTimeRemindText.setText(style);
		}
	}

	/**
	 * Fetches the balance and default card for a withdrawal; the reply, id 15, goes to
	 * handleCashInfoResult. It is signed as md5(merId + usrMp + signKey), upper-cased, and is also
	 * sent again whenever a started activity returns.
	 */
	private void requestCashInfo() {
		String[][] param = new String[3][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getUserMobile();

		param[2][0] = "chkValue";
		param[2][1] = md5(param[0][1] + param[1][1] + ServerConfig.signKey)
				.toUpperCase();
		String paramString = buildJsonParams(param);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryForAcctCash", ServerConfig.transEntryUrl,
				paramString, "post", null, 15, 20000);
	}

	/**
	 * Loads the full list of bound cards for the switch dialog (reply id 23). cardType D and
	 * isAcctBalPay N are signed in array order after merId and usrMp.
	 */
	private void requestBindCard() {
		String[][] param = new String[5][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getUserMobile();
		param[2][0] = "cardType";
		param[2][1] = "D";
		param[3][0] = "isAcctBalPay";
		param[3][1] = "N";

		param[4][0] = "chkValue";
		param[4][1] = md5(param[0][1] + param[1][1] + param[2][1]
				+ param[3][1] + ServerConfig.signKey).toUpperCase();
		String paramString = buildJsonParams(param);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, paramString,
				"post", null, 23, 20000);
	}

	/**
	 * Submits the withdrawal (reply id 16) with payId, the formatted transAmount and cashType. The
	 * password is sent only as md5(transPwd + signKey) upper-cased, and that hash, not the raw
	 * password, goes into chkValue, which joins entries 0 through 7 in order before signKey.
	 */
	protected void acctCash() {
		String[][] param = new String[9][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "ordId";
		param[1][1] = generateRequestNo();
		param[2][0] = "usrMp";
		param[2][1] = UserSession.getInstance().getUserMobile();
		param[3][0] = "acctType";
		param[3][1] = "BASE";
		param[4][0] = "transAmt";
		param[4][1] = transAmount;
		param[5][0] = "payId";
		param[5][1] = payId;
		param[6][0] = "transPwd";
		param[6][1] = md5(transPwd + ServerConfig.signKey).toUpperCase();
		param[7][0] = "cashType";
		param[7][1] = cashType + "";
		param[8][0] = "chkValue";
		param[8][1] = md5(param[0][1] + param[1][1] + param[2][1]
				+ param[3][1] + param[4][1] + param[5][1] + param[6][1]
				+ param[7][1] + ServerConfig.signKey).toUpperCase();
		String paramString = buildJsonParams(param);
		showProgress("正在取现，请稍候", false);
		sendRequest("acctCash", ServerConfig.transEntryUrl, paramString, "post",
				null, 16, 20000);
	}

	/**
	 * Completes a recharge (reply id 14) using values taken from params by key; a missing key
	 * leaves a null value in its slot.
	 */
	final void requestRecharge() {
		String[][] param = new String[14][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "ordId";
		param[1][1] = generateRequestNo();
		param[2][0] = "usrMp";
		param[2][1] = UserSession.getInstance().getUserMobile();
		param[3][0] = "acctType";
		param[3][1] = "BASE";
		param[4][0] = "transAmt";
		param[4][1] = transAmount;
		param[5][0] = "payId";
		param[5][1] = params.get("payId");
		param[6][0] = "transPwd";
		param[6][1] = md5(params.get("transPwd") + ServerConfig.signKey)
				.toUpperCase();
		param[7][0] = "isNeedReBind";
		param[7][1] = params.get("isNeedReBind");
		param[8][0] = "authCode";
		param[8][1] = params.get("authCode");
		param[9][0] = "acctDate";
		param[9][1] = params.get("acctDate");
		param[10][0] = "sysSeqId";
		param[10][1] = params.get("sysSeqId");
		param[11][0] = "gateId";
		param[11][1] = params.get("gateId");
		param[12][0] = "smsSeq";
		param[12][1] = params.get("smsSeq");
		// chkValue covers only entries 0 through 6, merId up to the hashed password, plus signKey;
		// entries 7 to 12 are sent outside the signature.
		param[13][0] = "chkValue";
		param[13][1] = md5(param[0][1] + param[1][1] + param[2][1]
				+ param[3][1] + param[4][1] + param[5][1] + param[6][1]
				+ ServerConfig.signKey).toUpperCase();

		String paramString = buildJsonParams(param);
		showProgress("正在充值，请稍候", false);
		sendRequest("acctSave", ServerConfig.transEntryUrl, paramString,
				"post", null, 14, 20000);
	}

	/**
	 * Stores the reply in the inherited resultMap before dispatching, because every handler reads
	 * that field rather than a parameter. The requestId is the next-to-last argument given to
	 * sendRequest.
	 */
	@Override
	public void onSuccess(HashMap<String, String> resultMap, int requestId) {
		super.onSuccess(resultMap, requestId);
		this.resultMap = resultMap;
		dismissProgress();

		switch (requestId) {
		case 14:
			handleRechargeResult();
			break;
		case 15:
			handleCashInfoResult();
			break;
		case 16:
			handleCashResult();
			break;
		case 23:
			handleBindCardList();
			break;
		case 34:
			handlePayMethodResult();
			break;
		default:
			break;
		}
	}

	/**
	 * A reply counts as well-formed only when both transStat and respMsg are present. Status S
	 * moves on to reading the default source, and any other status shows respMsg.
	 */
	private void handlePayMethodResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				handleBindCardResult();
			} else {
				showSingleButtonDialog(this, resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(this, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	/**
	 * Reads the default source from queryBindCardResult when payFlag is Y. An empty bankId becomes
	 * wallet if acctBalPayFlag is Y, else tb if tbPayFlag is Y, else it stays empty, which
	 * showPayMethod also treats as wallet. A null map, a parse exception or a payFlag other than Y
	 * all end in the same add-card prompt, shown only when checkPrerequisites(true, true) returns
	 * false.
	 */
	private void handleBindCardResult() {
		if (resultMap != null && resultMap.containsKey("payFlag")
				&& "Y".equals(resultMap.get("payFlag"))) {
			try {
				HashMap<String, String> xResultMap = JsonParser
						.parseToMap(resultMap.get("queryBindCardResult"));
				if (xResultMap != null) {
					String acctBalPayFlag = xResultMap.get("acctBalPayFlag");
					String tbPayFlag = xResultMap.get("tbPayFlag");
					bankId = xResultMap.get("bankId");
					payId = xResultMap.get("payId");
					payMethod = xResultMap.get("payMethod");

					if (bankId == null || bankId.length() == 0) {
						if ("Y".equals(acctBalPayFlag)) {
							bankId = "wallet";
						} else if ("Y".equals(tbPayFlag)) {
							bankId = "tb";
						}
					}
					hasBankCard = true;
					showPayMethod();
					payMethodLayout.setVisibility(View.VISIBLE);
					addCardLayout.setVisibility(View.GONE);
				} else {
					if (!checkPrerequisites(true, true)) {
						// Dialog id 12 is also the request code used when AddBankCardActivity is
						// started.
						showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示",
								12, "取消",
								"去添加", false);
					}
				}
			} catch (Exception e) {
				if (!checkPrerequisites(true, true)) {
					showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示",
							12, "取消",
							"去添加", false);
				}
			}
		} else {
			if (!checkPrerequisites(true, true)) {
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示",
						12, "取消", "去添加",
						false);
			}
		}
	}

	/**
	 * S opens the withdrawal result screen with both times, cashType and the amount (under the key
	 * amout) and finishes this one. P opens it with only the two times, T offers a forgot-password
	 * choice, and any other status shows respMsg.
	 */
	private void handleCashResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("applyTime", resultMap.get("applyTime"));
				intent.putExtra("arriveTime", resultMap.get("arriveTime"));
				intent.putExtra("cashType", cashType);
				intent.putExtra("amout", transAmount);
				intent.setClass(this, AccountEncashResultActivity.class);
				startActivity(intent);
				finish();
			} else if ("T".equals(resultMap.get("transStat"))) {
				// T uses dialog id 11 with a forgot-password button, the same as in
				// handleRechargeResult.
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11,
						"确定", "忘记密码", false);
			} else if ("P".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("applyTime", resultMap.get("applyTime"));
				intent.putExtra("arriveTime", resultMap.get("arriveTime"));
				intent.setClass(this, AccountEncashResultActivity.class);
				startActivity(intent);
				finish();
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	private void handleBindCardList() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// Empties the list in place so that opening the dialog again does not stack old
				// rows.
				payMethodList.removeAll(payMethodList);
				try {
					JSONArray cardListArray = new JSONArray(
							resultMap.get("queryBindCardResults"));
					for (int i = 0; i < cardListArray.length(); i++) {
						JSONObject pay = cardListArray.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();

						// optString gives an empty string for a missing bankId, and that is mapped
						// to wallet so showPayMethod and showBankLogo take the wallet branch.
						map.put("bankId", pay.optString("bankId") != null
								&& pay.optString("bankId").length() != 0 ? pay
								.optString("bankId") : "wallet");
						map.put("payId", pay.optString("payId"));
						map.put("payMethod", pay.optString("payMethod"));
						payMethodList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The trailing row holds only payMethod. With two cards the list has three rows,
				// and position 2 means add a card.
				HashMap<String, String> map = new HashMap<String, String>();
				if (mode == 0) {
					map.put("payMethod", "添加新卡支付");
					payMethodList.add(map);
					// The activity is both the click listener and the item listener, so a picked
					// row arrives in onItemClick.
					showPayMethodDialog("更换支付方式", payMethodList,
							AccountRechargeActivity.this,
							AccountRechargeActivity.this);
				} else {
					map.put("payMethod", "新增银行卡");
					payMethodList.add(map);
					showPayMethodDialog("更换取现银行卡", payMethodList,
							AccountRechargeActivity.this,
							AccountRechargeActivity.this);
				}
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	/**
	 * S opens the shared trade-result screen with recharge texts and finishes this one. T offers
	 * the forgot-password dialog, and any other status shows respMsg.
	 */
	private void handleRechargeResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.setClass(this, TradeResultActivity.class);
				intent.putExtra("title", "充值");
				intent.putExtra("result", "账户充值成功");
				startActivity(intent);
				finish();

			} else if ("T".equals(resultMap.get("transStat"))) {
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11,
						"确定", "忘记密码", false);
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	/**
	 * Only status S with both keys present goes on to apply the balance and card data.
	 */
	private void handleCashInfoResult() {
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				applyCashInfo();
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示",
					0, "确定");
		}
	}

	/**
	 * Copies the balances, then fills the card fields from queryBindCardResult when haveCard is Y.
	 * A null parsed map still shows the card row with the earlier card fields, while a parse
	 * exception switches to the add-card row and prompts.
	 */
	private void applyCashInfo() {
		avlBal = resultMap.get("avlBal");
		t0CashBal = resultMap.get("t0CashBal");

		// Only withdrawal mode sets the limit; for example, avlBal 100.00 becomes the
		// availableBalance that submitAmount compares against.
		if (avlBal != null && mode == 1) {
			availableBalance = avlBal;

			cashType = 1;

			balanceText.setText(avlBal);
		}

		if (resultMap != null && resultMap.containsKey("haveCard")
				&& "Y".equals(resultMap.get("haveCard"))) {
			hasBankCard = true;
			try {
				HashMap<String, String> xResultMap = JsonParser
						.parseToMap(resultMap.get("queryBindCardResult"));
				if (xResultMap != null) {
					bankId = xResultMap.get("bankId");
					payId = xResultMap.get("payId");
					payMethod = xResultMap.get("payMethod");
					showPayMethod();
				}
				payMethodLayout.setVisibility(View.VISIBLE);
				addCardLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				addCardLayout.setVisibility(View.VISIBLE);
				payMethodLayout.setVisibility(View.GONE);
				if (!checkPrerequisites(true, true)) {
					showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示",
							12, "取消", "去添加",
							false);
				}
			}
		} else {
			addCardLayout.setVisibility(View.VISIBLE);
			payMethodLayout.setVisibility(View.GONE);

			if (!checkPrerequisites(true, true)) {
				showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示",
						12, "取消", "去添加",
						false);
			}
		}
	}

	/**
	 * Wallet or an empty id shows the wallet label with payMethod as its detail. Otherwise
	 * payMethod must have at least six characters: for Bank(1234), length 10, the detail is 尾号
	 * plus characters 5 to 8 (1234), the name is characters 0 to 3 (Bank), and the characters at 4
	 * and 9 are dropped.
	 */
	final void showPayMethod() {
		if (bankId == null || bankId.length() == 0 || "wallet".equals(bankId)) {
			bankNameText.setText("钱包");
			userInfoText.setText(payMethod);
		} else {
			userInfoText.setText("尾号"
					+ payMethod
							.substring(payMethod.length() - 5,
									payMethod.length() - 1));
			bankNameText
					.setText(payMethod.substring(0, payMethod.length() - 6));
		}
		// Passes an empty string instead of null so showBankLogo can call equals on it.
		showBankLogo(bankId != null ? bankId : "");
	}

	/**
	 * 按银行编号显示银行图标，未知编号时隐藏图标
	 */
	private void showBankLogo(String bankId) {
		// Only the exact ids below have a drawable; wallet, tb and the empty string fall to the
		// last branch.
		if (bankId.equals("01020000")) {
			bankImg.setImageResource(R.drawable.logo01020000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01030000")) {
			bankImg.setImageResource(R.drawable.logo01030000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01040000")) {
			bankImg.setImageResource(R.drawable.logo01040000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01050000")) {
			bankImg.setImageResource(R.drawable.logo01050000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03010000")) {
			bankImg.setImageResource(R.drawable.logo03010000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03020000")) {
			bankImg.setImageResource(R.drawable.logo03020000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03030000")) {
			bankImg.setImageResource(R.drawable.logo03030000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03040000")) {
			bankImg.setImageResource(R.drawable.logo03040000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03080000")) {
			bankImg.setImageResource(R.drawable.logo03080000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03090000")) {
			bankImg.setImageResource(R.drawable.logo03090000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03100000")) {
			bankImg.setImageResource(R.drawable.logo03100000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130011")) {
			bankImg.setImageResource(R.drawable.logo03130011bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03134402")) {
			bankImg.setImageResource(R.drawable.logo03134402bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("04020031")) {
			bankImg.setImageResource(R.drawable.logo04020031bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("04030000")) {
			bankImg.setImageResource(R.drawable.logo04030000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03050000")) {
			bankImg.setImageResource(R.drawable.logo03050000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130031")) {
			bankImg.setImageResource(R.drawable.logo03130031bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03060000")) {
			bankImg.setImageResource(R.drawable.logo03060000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130032")) {
			bankImg.setImageResource(R.drawable.logo03130032bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133201")) {
			bankImg.setImageResource(R.drawable.logo03133201bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133301")) {
			bankImg.setImageResource(R.drawable.logo03133301bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133302")) {
			bankImg.setImageResource(R.drawable.logo03133302bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03160000")) {
			bankImg.setImageResource(R.drawable.logo03160000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03180000")) {
			bankImg.setImageResource(R.drawable.logo03180000bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("07813501")) {
			bankImg.setImageResource(R.drawable.logo07813501bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("13133307")) {
			bankImg.setImageResource(R.drawable.logo13133307bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31316100")) {
			bankImg.setImageResource(R.drawable.logo31316100bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31326102")) {
			bankImg.setImageResource(R.drawable.logo31326102bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31345200")) {
			bankImg.setImageResource(R.drawable.logo31345200bank);
			bankImg.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31379103")) {
			bankImg.setImageResource(R.drawable.logo31379103bank);
			bankImg.setVisibility(View.VISIBLE);
		} else {
			bankImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Validates the typed amount and starts payment with the current card; every failure path ends
	 * in a toast, not an exception.
	 */
	private void submitAmount() {
		try {
			// Two fixed decimals with no grouping: 12.5 gives 12.50, and 12.345 gives 12.34
			// because DecimalFormat rounds half-even by default.
			DecimalFormat df = new DecimalFormat("#####0.00");
			// Empty or non-numeric input throws NumberFormatException, which the catch below
			// reports as a format error.
			amount = new BigDecimal(amountInput.getText().toString());

			if (amount.compareTo(BigDecimal.ZERO) > 0) {
				transAmount = df.format(amount);

				if (mode == 0) {

					// Recharge hands payment to PayMethodDialog with the current card and
					// transType 06, and the result comes back through AccountRechargeCallback.
					PayMethodDialog.getInstance().startPayWithPayId(this,
							payId, bankId, payMethod, "06",
							transAmount, new AccountRechargeCallback(this));

				} else {

					if (availableBalance != null
							&& availableBalance.length() > 0) {
						// The balance string goes through Double before comparing. With a balance
						// of 100.00, an input of 100 passes because compareTo gives 0, while
						// 100.01 shows the over-limit toast.
						if (amount.compareTo(BigDecimal.valueOf(Double
								.valueOf(availableBalance))) <= 0) {
							System.out.println("bankId:" + bankId);
							// A withdrawal asks for the payment password, and
							// AccountRechargePasswordWatcher watches what is typed.
							showPasswordInputDialog(bankId, "请输入支付密码", "￥"
									+ transAmount, payMethod,
									AccountRechargeActivity.this,
									new AccountRechargePasswordWatcher(this));
						} else {
							showToast(activity, "转出金额超限",
									2000);
						}

					} else {
						showToast(activity, "账户余额不足", 2000);
					}

				}

			} else {
				showToast(this, "请输入大于0的金额", 3000);
			}

		} catch (Exception e) {
			showToast(this, "金额格式错误", 3000);
		}
	}

	TextView arriveTimeText;
	// 到账时间
	TextView arriveTimeRemindText;
	/**
	 * Labels for the arrive-time chooser, in display order: arrival within two hours first, next
	 * working day second.
	 */
	String[] arriveTimeOptions = { "两小时内到账", "下一个工作日24点前到账" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountrecharge_navback:
			//如果是从注册页面进入
			if (fromRegister) {
				Intent intent = new Intent(AccountRechargeActivity.this, MainActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and removes the
				// screens above it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

			// Finishes in both cases, whether or not MainActivity was started.
			finish();
			break;

		case R.id.accountrecharge_encashexplain:
			startActivity(new Intent(AccountRechargeActivity.this , EncashExplainActivity.class));
			break;
		
		// 支付方式
		case R.id.accountrecharge_paymethold:
			// Tapping the current card reloads the bound-card list before the switch dialog is
			// shown.
			requestBindCard();
			break;
		// 添加银行卡
		case R.id.accountrecharge_addcardLinear:
			// Opens the add-card screen with request code 12 only when checkPrerequisites(true,
			// true) returns false.
			if (!checkPrerequisites(true, true)) {
				Intent intent = new Intent();
				intent.setClass(this, AddBankCardActivity.class);
				startActivityForResult(intent, 12);
			}
			break;
		// 取现到账时间
		case R.id.accountencasharrivetimechooseLinear:
			// Rows go to AccountTypeItemClickListener, not onItemClick, so payMethodList is left
			// untouched.
			showBankChooser(this, "请选择到账时间", arriveTimeOptions, this,
					new AccountTypeItemClickListener(this));
			break;
		// 余额取现提示
		case R.id.accountrecharge_balanceremindimg:
			startActivity(new Intent(AccountRechargeActivity.this, EncashExplainActivity.class));
			break;
		// 下一步
		case R.id.accountrecharge_nextBt:
			// Without a known card, the same add-card prompt used by the reply handlers is shown
			// instead of submitting.
			if (hasBankCard) {
				submitAmount();
			} else {
				if (!checkPrerequisites(true, true)) {
					showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示",
							12, "取消", "去添加",
							false);
				}

			}
			break;
		// These ids belong to dialog layouts whose buttons also report to this activity.
		case R.id.exchangepaymetholddialog_closeimg:
			dismissDialog();
			break;
		case R.id.paypassworddialogcloseimg:
			dismissDialog();
			break;
		case R.id.paypassworddialog_exchange:
			// Closes the password dialog first, then reloads the cards so another one can be
			// picked.
			dismissDialog();
			requestBindCard();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a list dialog from exchangepaymethoddialog and stores it in the inherited dialog
	 * field. Close clicks go to listener and row clicks to listener2.
	 */
	private void showBankChooser(Context ctx, String title, String[] options,
			View.OnClickListener listener,
			android.widget.AdapterView.OnItemClickListener listener2) {
		LinearLayout dialogContentView = (LinearLayout) LayoutInflater.from(
				AccountRechargeActivity.this).inflate(
				R.layout.exchangepaymethoddialog, null);
		// 创建Builder对象并显示出来
		dialog = new AlertDialog.Builder(AccountRechargeActivity.this).create();
		dialog.show();

		// 关键在下面的两行:
		// 使用window.setContentView,替换整个对话框窗口的布局
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(dialogContentView);

		// 关闭按钮
		ImageView closeImageView = (ImageView) dialogContentView
				.findViewById(R.id.exchangepaymetholddialog_closeimg);

		// 标题
		TextView titleTextView = (TextView) dialogContentView
				.findViewById(R.id.exchangepaymetholddialog_Title);
		titleTextView.setText(title);

		closeImageView.setOnClickListener(listener);

		ListView list = (ListView) dialogContentView
				.findViewById(R.id.exchangepaymetholddialog_listview);
		// Each option string becomes one row.
		list.setAdapter(new RedPacketStringAdapter(AccountRechargeActivity.this,
				ctx, options));
		list.setOnItemClickListener(listener2);
	}

	/**
	 * Any position but the last copies that row's card into bankId, payId and payMethod and
	 * redraws it. The last, label-only row opens AddBankCardActivity with request code 12.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismissDialog();
		if (position != payMethodList.size() - 1) {
			bankId = payMethodList.get(position).get("bankId");
			payId = payMethodList.get(position).get("payId");
			payMethod = payMethodList.get(position).get("payMethod");
			showPayMethod();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			startActivityForResult(intent, 12);
		}

	}

	/**
	 * Any return, whatever the request or result code, re-runs requestCashInfo to reload the
	 * balance and card state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		requestCashInfo();
	}

}
