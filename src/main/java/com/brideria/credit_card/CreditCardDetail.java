/*
 * Drives a credit card repayment screen: it shows the card passed in through the Intent, takes an
 * amount, and runs a chain of server requests whose replies come back through onSuccess keyed by
 * request code. Tapping Next checks prerequisites, reformats the amount and sends queryPayMethod
 * (34). A successful reply opens the payment password dialog prefilled with a bound card. From
 * that dialog the user can ask for other methods, which sends queryBindCard (23) and lists the
 * cards plus an add-card row handled by onItemClick, while submitPayment sends the repayment
 * itself (99). The selected pay fields, amount and the inherited resultMap are state that each
 * step reads from the one before.
 */
package com.brideria.credit_card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款页面
 */
public class CreditCardDetail extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView cardImage;
	private TextView bankText;
	private TextView cardNumText;
	private TextView cardNumSuffixText;
	private EditText amountEdit;
	private TextView limitText;
	private ImageView checkImage;
	/**
	 * Starts checked; together with pendingNextEnabled it decides whether Next is clickable.
	 */
	boolean protocolAgreed = true; // 用户协议是否勾选
	boolean pendingNextEnabled = false; // 下一步按钮的待定状态
	private TextView protocolText;
	private Button nextButton;
	private ImageView backImage;
	private String bankId;
	private String originalPayMethod; // 原始传递过来的payMethod参数
	private String selectedPayMethod; // 选定的一项payMethod参数
	/**
	 * Comes from the Intent and is sent as ccPayId, while selectedPayId is sent as payId.
	 */
	private String originalPayId;
	private String selectedPayId;
	/**
	 * The three selected fields are filled either from the default bound card in
	 * showPasswordDialog or from the row picked in onItemClick; an empty bank id is stored as
	 * "wallet".
	 */
	private String selectedBankId;
	private Intent intent;
	private Context context;
	/**
	 * Set only when Next is tapped, after trimming and reformatting the edit text; requests and
	 * dialogs use this copy, not the live field.
	 */
	private String amount = "";
	String transPassword;

	/**
	 * Rebuilt by handleBindCardResult; its last entry is the add-card row, which onItemClick tells
	 * apart by position alone.
	 */
	private List<HashMap<String, String>> payMethodList = new ArrayList<HashMap<String, String>>();// 其他支付方式集合
	/**
	 * repaymentCount and limitAmount only feed the limit text, which initViews then hides.
	 */
	private int repaymentCount = 4;
	private String limitAmount = "1,0000.00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before initViews, which reads the extras from it.
		intent = getIntent();
		setContentView(R.layout.creditcard_card_detail);
		context = this;
		initViews();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back);
		cardImage = (ImageView) findViewById(R.id.creditcardItemImage);
		bankText = (TextView) findViewById(R.id.creditcardItemTextViewBank);
		cardNumText = (TextView) findViewById(R.id.creditcardItemTextViewCardNum);
		cardNumSuffixText = (TextView) findViewById(R.id.creditcardItemTextViewCardNum1);
		cardNumSuffixText.setText("* * * *  * * * *  * * * *  ");
		amountEdit = (EditText) findViewById(R.id.creditCardEditText);
		limitText = (TextView) findViewById(R.id.creditcardTextViewLimit);
		checkImage = (ImageView) findViewById(R.id.creditcardImageViewCheck);
		protocolText = (TextView) findViewById(R.id.creditcardTextViewProtocol);
		nextButton = (Button) findViewById(R.id.creditcardButtonNext);
		if (intent != null) {
			bankId = intent.getStringExtra("bankId");
			originalPayMethod = intent.getStringExtra("payMethod");
			originalPayId = intent.getStringExtra("payId");
			String cardSuffix = "";
			String name = "";
			// payMethod must not be null. When it is longer than six characters, the four
			// characters before the last become the suffix and the name is everything up to three
			// characters before the first "(": for "ABCDEFG(1234)" the suffix is "1234" and the
			// name "ABCD". Such a value without "(" at index 3 or later makes substring throw.
			if (originalPayMethod.length() > 6) {
				cardSuffix = originalPayMethod.substring(originalPayMethod.length() - 5,
						originalPayMethod.length() - 1);
				name = originalPayMethod.substring(0, originalPayMethod.indexOf("(") - 3);
			}
			bankText.setText(name);
			// Spaces out the four suffix characters, so "1234" becomes "1 2 3 4", to follow the
			// masked groups set above.
			if (cardSuffix != null && cardSuffix.length() >= 4)
				cardNumText.setText(cardSuffix.charAt(0) + " " + cardSuffix.charAt(1) + " "
						+ cardSuffix.charAt(2) + " " + cardSuffix.charAt(3));
			cardImage.setImageResource(getBankIconId(bankId));
		}

		limitText.setText(
				"本月还款限额" + limitAmount + "元，本月可还款" + repaymentCount + "次");
		limitText.setVisibility(View.GONE);
		String allText = getString(R.string.creditcard_detail_protocol);
		SpannableString sp = new SpannableString(allText);
		ForegroundColorSpan fcs = new ForegroundColorSpan(
				getResources().getColor(R.color.creditcard_blue));
		// Colors characters from index 7 to the end of the protocol string; the resource needs at
		// least seven characters or setSpan rejects the range.
		sp.setSpan(fcs, 7, allText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		protocolText.setText(sp);
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		backImage.setOnClickListener(this);
		checkImage.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts unclickable until setNextButtonEnabled turns it on.
		nextButton.setClickable(false);
	}

	/**
	 * 查询信用卡支付方式
	 */
	private void queryPayMethod() {

		// chkValue is the uppercased md5 helper result of merId, usrMp and transAmt followed by
		// signKey, concatenated in that order.
		String[][] queSendParams = new String[4][2];
		queSendParams[0][0] = "merId";
		queSendParams[0][1] = ServerConfig.productId;
		queSendParams[1][0] = "usrMp";
		queSendParams[1][1] = UserSession.getInstance().getUserMobile();
		queSendParams[2][0] = "transAmt";
		queSendParams[2][1] = this.amount;
		queSendParams[3][0] = "chkValue";
		queSendParams[3][1] = md5(queSendParams[0][1] + queSendParams[1][1] + queSendParams[2][1]
				+ ServerConfig.signKey).toUpperCase();
		String jsonParams = buildJsonParams(queSendParams);
		showProgress("正在发送请求，请稍候", false);
		// Request code 34 routes the reply to handlePayMethodResult through onSuccess.
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, jsonParams, "post", null,
				34, 20000);
	}

	/**
	 * 查询已绑定的借记卡
	 */
	private void queryBindCard() {

		// Asks for debit cards (cardType D) with isAcctBalPay Y; chkValue signs the four values in
		// pair order plus signKey, and request code 23 routes the reply to handleBindCardResult.
		String[][] queSendParams = new String[5][2];
		queSendParams[0][0] = "merId";
		queSendParams[0][1] = ServerConfig.productId;
		queSendParams[1][0] = "usrMp";
		queSendParams[1][1] = UserSession.getInstance().getUserMobile();
		queSendParams[2][0] = "cardType";
		queSendParams[2][1] = "D";
		queSendParams[3][0] = "isAcctBalPay";
		queSendParams[3][1] = "Y";
		queSendParams[4][0] = "chkValue";
		queSendParams[4][1] = md5(queSendParams[0][1] + queSendParams[1][1] + queSendParams[2][1] + queSendParams[3][1]
				+ ServerConfig.signKey).toUpperCase();
		String jsonParams = buildJsonParams(queSendParams);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, jsonParams, "post", null,
				23, 20000);
	}

	/**
	 *确定支付 
	 */
	final void submitPayment() {

		// Builds the body directly as JSON: the repaid card goes as ccPayId, the chosen source as
		// payId, and the password is sent not raw but as the uppercased md5 of transPassword plus
		// signKey.
		showProgress("正在支付，请稍候", false);
		JSONObject CCDetailOne = new JSONObject();
		try {
			CCDetailOne.put("merId", ServerConfig.productId);
			CCDetailOne.put("usrMp", UserSession.getInstance().getUserMobile());
			CCDetailOne.put("ordId", generateRequestNo());
			CCDetailOne.put("transAmt", this.amount);
			CCDetailOne.put("ccPayId", this.originalPayId);
			CCDetailOne.put("payId", this.selectedPayId);
			CCDetailOne.put("transPwd",
					md5(this.transPassword + ServerConfig.signKey).toUpperCase());
			// chkValue reads values back in the order merId, ordId, usrMp, transAmt, ccPayId,
			// payId, transPwd, which differs from the put order. A null value makes put drop its
			// key, so get throws; the JSONException is only printed and the request below still
			// goes out without chkValue.
			CCDetailOne.put("chkValue", md5(
					(String) CCDetailOne.get("merId") + (String) CCDetailOne.get("ordId")
							+ (String) CCDetailOne.get("usrMp")
							+ (String) CCDetailOne.get("transAmt")
							+ (String) CCDetailOne.get("ccPayId")
							+ (String) CCDetailOne.get("payId")
							+ (String) CCDetailOne.get("transPwd") + ServerConfig.signKey).toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("merID:" + ServerConfig.productId);
		System.out.println("usrMp:" + UserSession.getInstance().getUserMobile());
		System.out.println("ordId:" + generateRequestNo());
		System.out.println("transAmt:" + this.amount);
		System.out.println("ccPayId:" + this.originalPayId);
		System.out.println("payId:" + this.selectedPayId);

		// Request code 99 routes the reply to handlePayResult.
		sendRequest("creditCardPay", ServerConfig.transEntryUrl, CCDetailOne.toString(), "post", null,
				99, 20000);
	}

	/**
	 * 服务器成功返回 回调 
	 */
	@Override
	public void onSuccess(HashMap<String, String> result, int requestCode) {

		// The handlers read the inherited resultMap rather than the parameter, so it is stored
		// before dispatching; the progress dialog closes for every code and unknown codes are
		// ignored.
		super.onSuccess(result, requestCode);
		resultMap = result;
		dismissProgress();
		switch (requestCode) {

		case 34: // 查询还款所用的支付方式
			handlePayMethodResult();
			break;

		case 99: // 信用卡还款
			handlePayResult();
			break;

		case 23: // 查询已绑定的借记卡
			handleBindCardResult();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理查询还款所用的支付方式
	 */
	private void handlePayMethodResult() {

		// Both keys must be present; a missing one is reported as a network or system error. Only
		// transStat S moves on to the password dialog.
		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {

			if ("S".equals(resultMap.get("transStat")))
				showPasswordDialog();
			else
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		} else
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
	}

	/**
	 * 处理信用卡还款返回信息
	 */
	private void handlePayResult() {

		if (resultMap != null) {
			// S opens the result screen with the apply and arrival times; T shows a two-button
			// dialog with a forgot-password choice under dialog code 11; any other status shows
			// respMsg.
			if ("S".equals(resultMap.get("transStat"))) {

				Intent intent = new Intent(this, CreditCardRepaymentResult.class);
				intent.putExtra("applyTime", resultMap.get("applyTime"));
				intent.putExtra("arriveTime", resultMap.get("arriveTime"));
				startActivity(intent);
			} else if ("T".equals(resultMap.get("transStat"))) {
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11, "确定",
						"忘记密码", false);
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		} else
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
	}

	/**
	 * 密码输入框
	 */
	private void showPasswordDialog() {

		// A missing or non-Y payFlag, an empty queryBindCardResult object, or any exception while
		// parsing it all lead to the same add-card prompt with dialog code 12.
		if (null == resultMap || !resultMap.containsKey("payFlag") || !"Y".equals(resultMap.get("payFlag")))
			showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消",
					"去添加", false);
		else {

			try {
				JSONObject json = new JSONObject(resultMap.get("queryBindCardResult"));
				if (json.length() > 0) {
					// The server's default card becomes the selection, so payment can proceed
					// without opening the method list.
					this.selectedPayId = json.optString("payId");
					this.selectedPayMethod = json.optString("payMethod");
					this.selectedBankId = json.optString("bankId");
					// An empty bank id is stored as "wallet", the same marker handleBindCardResult
					// writes and onItemClick tests.
					this.selectedBankId = this.selectedBankId == null || this.selectedBankId.length() == 0 ? "wallet"
							: selectedBankId;
					showPasswordInputDialog(this.selectedBankId, "请输入支付密码", "￥" + this.amount, this.selectedPayMethod,
							this, new CardNumberWatcher(this));
				} else
					showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消",
							"去添加", false);
			} catch (Exception e) {
				showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消",
						"去添加", false);
			}
		}
	}

	/**
	 * 处理查询银行卡结果
	 */
	private void handleBindCardResult() {

		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {

				// Empties the list before refilling so repeated exchanges do not stack rows.
				payMethodList.removeAll(payMethodList);
				// A JSONException stops the loop but keeps the rows parsed so far; the add-card
				// row is appended either way.
				try {
					JSONArray jsonArray = new JSONArray(resultMap.get("queryBindCardResults"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("bankId", json.getString("bankId") != null && json.getString("bankId").length() != 0
								? json.getString("bankId") : "wallet");
						map.put("payId", json.getString("payId"));
						map.put("payMethod", json.getString("payMethod"));
						payMethodList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This row has only payMethod, no payId or bankId, and must stay last because
				// onItemClick treats the last position as add card.
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("payMethod", "添加新卡支付");
				payMethodList.add(map2);
				showPayMethodDialogTitled(this.amount, "更换支付方式", payMethodList, this, this);
			} else
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		} else
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
	}

	/**
	 * 设置点击事件是否可以点击
	 */
	void setNextButtonEnabled(boolean enabled) {

		// Clickability and background drawable change together so the look follows the state.
		nextButton.setClickable(enabled);
		if (enabled) {
			nextButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.creditcard_btn_bg));
		} else {
			nextButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.creditcard_btn_bg_enable));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.creditcardImageViewCheck: // 选择框
			// Unchecking disables Next outright; re-checking does not force it on but restores
			// pendingNextEnabled.
			protocolAgreed = !protocolAgreed;
			if (protocolAgreed) {
				checkImage.setImageResource(R.drawable.creditcard_check);
				setNextButtonEnabled(pendingNextEnabled);
			} else {
				checkImage.setImageResource(R.drawable.creditcard_check_bg);
				setNextButtonEnabled(false);
			}
			break;
		case R.id.creditcardTextViewProtocol: // 用户协议
			Intent intent_webview = new Intent(this, WebviewActivity.class);
			intent_webview.putExtra("url", ServerConfig.returnMoneyUrl);
			startActivity(intent_webview);
			break;
		case R.id.creditcardButtonNext: // 下一步按钮
			// Continues only when checkPrerequisites returns false. An empty or non-numeric amount
			// fails parseDouble and shows a toast instead of sending the query.
			if (!checkPrerequisites(true, true)) {
				this.amount = this.amountEdit.getText().toString().trim();
				try {
					// The reformatted string replaces amount, so the query, the dialogs and
					// submitPayment all use the same value.
					this.amount = AmountFormatter
							.truncateToTwoDecimals(Double.parseDouble(this.amount));
					queryPayMethod();
				} catch (NumberFormatException e) {
					showToast(activity, "输入非法", Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}
			break;
		// The activity is passed as click listener to the dialogs, so their close and exchange
		// buttons arrive here; exchange closes the password dialog and fetches the bound cards.
		case R.id.exchangepaymetholddialog_closeimg: // 关闭弹出框
			dismissDialog();
			break;
		case R.id.paypassworddialogcloseimg: // 关闭支付密码弹出框
			dismissDialog();
			break;
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void resetRequestState() {

		// Adds hiding the progress dialog to the inherited reset.
		super.resetRequestState();
		dismissProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The last position is the add-card row appended in handleBindCardResult; any other
		// position selects that row's method.
		if (position != payMethodList.size() - 1) { // 非最后一项，选定该支付方式
			this.selectedPayId = payMethodList.get(position).get("payId");
			this.selectedPayMethod = payMethodList.get(position).get("payMethod");
			this.selectedBankId = payMethodList.get(position).get("bankId");
			// For the balance account the text after the first six characters, minus the final one
			// and its commas, is the balance: "XXXXXX1,234.50)" gives 1234.50. The local amount
			// holds that balance while this.amount is the repayment. If the balance is lower the
			// method returns with the dialog open, the selected fields already overwritten; an
			// unparsable number lets the selection through.
			if ("wallet".equals(this.selectedBankId) && this.selectedPayMethod != null
					&& this.selectedPayMethod.length() > 6) {
				String amount = this.selectedPayMethod.substring(6, this.selectedPayMethod.length() - 1)
						.replaceAll(",", "");
				try {
					float fAmount = Float.parseFloat(this.amount);
					float fBalance = Float.parseFloat(amount);
					if (fBalance < fAmount)
						return;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			dismissDialog();
			showPasswordInputDialog(this.selectedBankId, "请输入支付密码", "￥" + this.amount, this.selectedPayMethod, this,
					new CardNumberWatcherReversed(this));
		} else { // 最后一项

			dismissDialog();
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class); // 添加银行卡
			// Opens the add-card screen for result with code 12, the same code the add-card prompt
			// dialogs use.
			startActivityForResult(intent, 12);
		}
	}
}
