/*
 * Runs a bill payment through three server calls, each posted as JSON to
 * ServerConfig.transEntryUrl with an uppercased md5 chkValue built from its field values plus
 * ServerConfig.signKey. reload() first queries pay methods (request code 34); on success a
 * password dialog opens for the default method, and a six-character password triggers sendPayment
 * (code 101). The exchange button instead queries bound cards (code 23) and lists them with an
 * add-card row last. onSuccess stores each reply in jsonData, which every handler reads, and
 * routes it by request code.
 */
package com.brideria.paymethod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brideria.activity.PaymentResult;
import com.brideria.activity.R;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PaykeeLogger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式弹框（切换支付方式）
 * 
 */
public class PayMethodDialog2 extends BasePage implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private String amount;
	/** 支付方式 */
	private String payMethod;
	private String bankId;
	private String payId;
	/**
	 * Rows for the pay-method list, each with bankId, payId and payMethod; showBindCards rebuilds
	 * it and always appends the add-card row last, which onItemClick relies on.
	 */
	private List<HashMap<String, String>> bankCards = new ArrayList<HashMap<String, String>>();

	private String provId;
	private String cityId;
	private String feeType;
	private String unitId;
	private String account;
	private String contractNo;
	private String cardId;
	private String orderId;
	private String accountName;

	/**
	 * 请求参数
	 * 
	 * @param amount
	 *            交易金额
	 */
	public PayMethodDialog2(Activity activity, String amount, String provId,
			String cityId, String feeType, String unitId, String account,
			String contractNo, String cardId, String orderId, String payId,
			String accountName) {
		dialogInstance = this;
		this.activity = activity;

		this.amount = amount;

		this.provId = provId;
		this.cityId = cityId;
		this.feeType = feeType;
		this.unitId = unitId;
		this.account = account;
		this.contractNo = contractNo;
		this.cardId = cardId;
		this.orderId = orderId;
		this.payId = payId;
		this.accountName = accountName;
	}

	/* 交易密码 */
	String transPwd;

	/**
	 * 发送支付
	 */
	final void sendPayment() {

		// Fifteen name/value pairs in send order, turned into the JSON body by buildJsonParams.
		String payReq[][] = new String[15][2];
		payReq[0][0] = "merId";
		payReq[0][1] = ServerConfig.productId;

		payReq[1][0] = "ordId";// 商户订单号
		payReq[1][1] = orderId;

		payReq[2][0] = "usrMp";
		payReq[2][1] = UserSession.getInstance().getMobile();

		payReq[3][0] = "transAmt";
		new AmountFormatter();
		// Unlike queryPayMethods, the amount is sent here through formatTwoDecimals rather than as
		// passed to the constructor.
		payReq[3][1] = AmountFormatter.formatTwoDecimals(amount);

		payReq[4][0] = "provId";
		payReq[4][1] = provId;

		payReq[5][0] = "cityId";
		payReq[5][1] = cityId;

		payReq[6][0] = "feeType";
		payReq[6][1] = feeType;

		payReq[7][0] = "unitId";
		payReq[7][1] = unitId;

		payReq[8][0] = "account";
		payReq[8][1] = account;

		payReq[9][0] = "contractNo";
		payReq[9][1] = contractNo;

		payReq[10][0] = "cardId";
		payReq[10][1] = cardId;

		payReq[11][0] = "accountName";
		payReq[11][1] = accountName;

		payReq[12][0] = "payId";
		payReq[12][1] = payId;

		payReq[13][0] = "transPwd";
		// The password is never sent as typed: it is concatenated with signKey, passed through md5
		// and uppercased.
		payReq[13][1] = md5(
				transPwd + ServerConfig.signKey).toUpperCase();

		payReq[14][0] = "chkValue";
		// Signs every value from merId through the hashed password in index order except
		// accountName, so accountName is sent but not signed; signKey is appended last.
		payReq[14][1] = md5(
				payReq[0][1] + payReq[1][1] + payReq[2][1] + payReq[3][1]
						+ payReq[4][1] + payReq[5][1] + payReq[6][1]
						+ payReq[7][1] + payReq[8][1] + payReq[9][1]
						+ payReq[10][1] + payReq[12][1] + payReq[13][1]
						+ ServerConfig.signKey).toUpperCase();

		String json = buildJsonParams(payReq);
		showProgress("正在支付，请稍候", false);
		// Code 101 makes onSuccess route the reply to showPayResult.
		sendRequest("lifePay", ServerConfig.transEntryUrl, json, "post", null,
				101, 20000);
	}

	/**
	 * Starts the flow with the pay-method query; every later step follows from onSuccess
	 * callbacks.
	 */
	public void reload() {
		queryPayMethods();
	}

	/**
	 * 查询支付方式
	 */
	private void queryPayMethods() {
		String formParams[][] = new String[4][2];
		formParams[0][0] = "merId";
		formParams[0][1] = ServerConfig.productId;

		formParams[1][0] = "usrMp";
		formParams[1][1] = UserSession.getInstance().getMobile();

		formParams[2][0] = "transAmt";
		// Sent and signed exactly as passed to the constructor, with no two-decimal formatting.
		formParams[2][1] = amount;

		formParams[3][0] = "chkValue";
		formParams[3][1] = md5(
				formParams[0][1] + formParams[1][1] + formParams[2][1]
						+ ServerConfig.signKey).toUpperCase();

		String json = buildJsonParams(formParams);
		showProgress("正在发送请求，请稍候", false);
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, json, "post",
				null, 34, 20000);
	}

	/**
	 * 查询用户绑卡信息
	 */
	private void queryBindCards() {
		String formParams[][] = new String[5][2];
		formParams[0][0] = "merId";
		formParams[0][1] = ServerConfig.productId;

		formParams[1][0] = "usrMp";
		formParams[1][1] = UserSession.getInstance().getMobile();

		formParams[2][0] = "cardType";
		// Fixed filters, card type D and isAcctBalPay Y; both are included in chkValue.
		formParams[2][1] = "D";

		formParams[3][0] = "isAcctBalPay";
		formParams[3][1] = "Y";

		formParams[4][0] = "chkValue";
		formParams[4][1] = md5(
				formParams[0][1] + formParams[1][1] + formParams[2][1]
						+ formParams[3][1] + ServerConfig.signKey).toUpperCase();

		String json = buildJsonParams(formParams);
		showProgress("正在获取数据，请稍候", false);
		// Code 23 makes onSuccess route the reply to showBindCards.
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, json, "post",
				null, 23, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> jsonData, int requestCode) {
		super.onSuccess(jsonData, requestCode);
		// Stored before dispatch because each handler below reads jsonData instead of taking the
		// map as an argument.
		this.jsonData = jsonData;
		dismissProgress();
		PaykeeLogger.logWarn(jsonData.toString());

		switch (requestCode) {
		case 34:// 查询支付方式
			handlePayMethods();
			break;

		// 查询绑卡信息
		case 23:
			showBindCards();
			break;
		case 101:// 支付请求

			showPayResult();

			break;
		default:
			break;
		}
	}

	/**
	 * 显示支付结果
	 */
	private void showPayResult() {

		// Status T does not open the result screen; it shows a confirm dialog with code 11
		// offering OK and forgot-password buttons.
		if ("T".equals(jsonData.get("transStat"))) {

			showConfirmDialog(activity,
					jsonData.get("respMsg"), "提示", 11, "确定", "忘记密码",
					false);

		} else {

			Intent intent = new Intent(activity, PaymentResult.class);
			// If PaymentResult is already in the task, activities above it are cleared instead of
			// stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("statusDesc",
					jsonData.get("respMsg"));

			// Maps transStat to the status extra: S gives 4, P gives 3, and any other value,
			// including a missing one, gives 5.
			if ("S".equals(jsonData.get("transStat"))) {
				intent.putExtra("status", "4");
			} else if ("P".equals(jsonData.get("transStat"))) {
				intent.putExtra("status", "3");
			} else {
				intent.putExtra("status", "5");
			}

			PaykeeApp.getInstance().printDebug(
					"_jsonData.get:" + jsonData.get("transStat"));
			PaykeeApp.getInstance().printDebug("_jsonData11:" + jsonData);
			// Request code 1 lets the calling activity's onActivityResult receive the outcome.
			activity.startActivityForResult(intent, 1);

		}
	}

	/**
	 * 显示绑卡信息
	 */
	private void showBindCards() {
		// A reply missing transStat or respMsg is reported as a generic network or system error.
		if (!jsonData.containsKey("transStat")
				|| !jsonData.containsKey("respMsg")) {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}

		if ("S".equals(jsonData.get("transStat"))) {// 成功

			// Empties the list so repeated exchanges do not accumulate old rows.
			bankCards.removeAll(bankCards);
			try {
				JSONArray arr = new JSONArray(
						jsonData.get("queryBindCardResults"));

				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// An empty bankId becomes wallet, matching the value showPasswordDialog
					// assigns for balance payment.
					map.put("bankId",
							(item.getString("bankId") != null && item
									.getString("bankId").length() != 0) ? item
									.getString("bankId") : "wallet");
					map.put("payId", item.getString("payId"));
					map.put("payMethod", item.getString("payMethod"));
					bankCards.add(map);
				}

			} catch (JSONException e) {
				// A parse failure keeps the rows added so far, and the list is still shown with
				// the add-card row.
				e.printStackTrace();
			}

			// The add-card row has no payId or bankId; it must stay last because onItemClick
			// recognises it by position.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("payMethod", "添加新卡支付");
			bankCards.add(map);

			// This object receives both the close-button clicks and the row selection.
			showPayMethodDialog("更换支付方式", bankCards, this, this);
		} else {
			showSingleButtonDialog(activity,
					jsonData.get("respMsg"), "提示", 0, "确定");
		}
	}

	/**
	 * 处理支付方式(是否启用余额或是快捷)
	 */
	private void handlePayMethods() {
		if (!jsonData.containsKey("transStat")
				|| !jsonData.containsKey("respMsg")) {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}

		if ("S".equals(jsonData.get("transStat"))) {// 成功

			// Only a successful query reaches password entry; the payFlag check happens inside.
			showPasswordDialog();

		} else {
			showSingleButtonDialog(activity,
					jsonData.get("respMsg"), "提示", 0, "确定");
		}

	}

	/**
	 * 显示密码输入界面
	 */
	private void showPasswordDialog() {
		// Only payFlag Y leads to password entry; a missing flag, a null parsed
		// queryBindCardResult or any exception while parsing all fall back to the add-card prompt
		// with confirm code 12.
		if (jsonData != null && jsonData.containsKey("payFlag")
				&& "Y".equals(jsonData.get("payFlag"))) {
			try {
				HashMap<String, String> queryBindCardResultsJson = JsonParser
						.parseToMap(jsonData
								.get("queryBindCardResult"));
				if (queryBindCardResultsJson != null) {
					String acctBalPayFlag = queryBindCardResultsJson
							.get("acctBalPayFlag");
					String tbPayFlag = queryBindCardResultsJson
							.get("tbPayFlag");
					bankId = queryBindCardResultsJson.get("bankId");
					payId = queryBindCardResultsJson.get("payId");
					payMethod = queryBindCardResultsJson.get("payMethod");
					// With no bankId on the default method, acctBalPayFlag Y selects wallet before
					// tbPayFlag Y selects tb; if neither is Y, bankId stays null or empty.
					if (bankId == null || bankId.length() == 0) {
						if ("Y".equals(acctBalPayFlag)) {
							bankId = "wallet";
						} else if ("Y".equals(tbPayFlag)) {
							bankId = "tb";
						}
					}

					// The watcher sends payment with the payId captured above once six characters
					// are typed.
					showPasswordInputDialog(bankId, "请输入支付密码", "￥" + amount,
							payMethod, this, new ExchangePwdWatcher(
									PayMethodDialog2.this));
				} else {
					showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12,
							"取消", "去添加", false);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchangepaymetholddialog_closeimg:

			dismiss();
			break;

		case R.id.paypassworddialogcloseimg:
			dismiss();
			break;

		// Closes this dialog before querying bound cards; the list opens only when the code 23
		// reply arrives.
		case R.id.paypassworddialog_exchange:
			dismiss();
			queryBindCards();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
		// The last row is always the add-card entry; for example, with two cards the list has
		// three rows, and position 2 opens AddBankCardActivity.
		if (position == bankCards.size() - 1) {// 新卡支付
			Intent intent = new Intent();
			intent.setClass(activity, AddBankCardActivity.class);
			activity.startActivity(intent);
		} else {
			// Replacing payId changes what sendPayment sends and signs; bankId and payMethod only
			// feed the password dialog.
			payId = bankCards.get(position).get("payId");
			payMethod = bankCards.get(position).get("payMethod");
			bankId = bankCards.get(position).get("bankId");
			showPasswordInputDialog(bankId, "请输入支付密码", "￥" + amount, payMethod,
					this, new PayPwdWatcher(PayMethodDialog2.this));
		}

	}

	/**
	 * 金额格式化显示
	 */
	@SuppressWarnings("unused")
	private String formatAmount(String amount) {
		// For example, 12.5 formats as 12.50 and 0.456 as 0.46 under DecimalFormat's half-even
		// rounding; a non-numeric string makes BigDecimal throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("#####0.00");
		return df.format(new BigDecimal(amount));
	}

}
