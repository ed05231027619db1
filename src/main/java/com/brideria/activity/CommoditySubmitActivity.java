/*
 * Runs the order-confirmation screen for one product: it reads the product from the launching
 * intent, lets the user pick a quantity and a delivery address, then drives a chain of signed
 * server requests that ends in payment. Each request goes through sendRequest with a numeric key
 * (62 address, 34 pay method, 23 bound cards, 71 payment). onSuccess stores the reply in resultMap
 * and routes on that key to a handler. The address reply sets hasAddress, which enables the submit
 * button. Submit leads to the pay-method query and a password dialog, and the exchange button
 * swaps in the bound-card list, whose item clicks reopen that dialog.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommoditySubmitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView nameView;
	private TextView mobileView;
	private TextView consigneeNameView;
	private TextView telephoneView;
	private TextView addressView;
	private Button addButton;
	private Button subButton;
	private Button submitButton;
	private EditText countEdit;
	private ImageView backButton;
	private TextView currentPriceView;
	TextView allPriceView;
	private TextView residualBuyNumView;
	private RelativeLayout locationLayout;
	/**
	 * Parsed from the stockNum extra. It is the upper bound used by the add button, by
	 * updateCountButtons and by isWithinStock.
	 */
	private int stockCount;
	/**
	 * Starts at 1. The plus and minus buttons keep it between 1 and stockCount, and submit
	 * overwrites it with the typed value.
	 */
	int buyCount = 1;
	double unitPrice;

	private String goodsSeq;
	private String imageAddr;
	private String goodsName;
	private String currentPrice;
	private String originalPrice;
	private String stockNum;
	private String saleNum;
	private String residualBuyNum;
	private String isNewFlag;
	private String usrNewFlag;
	/**
	 * Payment choice, filled either by handleBankCardCheck or by a bound-card click in
	 * onItemClick. payId is sent by goodsPay, while bankId and payMethod feed the password dialog.
	 */
	private String payMethod;
	private String bankId;
	private String payId;
	/**
	 * Empty at first and sent as usrAddrSeq by loadAddress and goodsPay. It is set from the
	 * address list result, then replaced with the sequence of the first address the server
	 * returns.
	 */
	private String addrSeq;
	/**
	 * Set only when submit passes its checks. It is the amount sent to queryPayMethod and goodsPay
	 * and shown in the dialogs.
	 */
	private String totalAmount;
	/**
	 * Sent as merId only by goodsPay; every other request uses ServerConfig.productId.
	 */
	private String merchantId;
	private boolean hasAddress, isFreshFruit;
	private List<HashMap<String, String>> bindCards;
	/**
	 * goodsPay sends md5(password + signKey) in upper case, not the raw text.
	 */
	protected String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These defaults must be set before loadAddress runs, because its checksum concatenates
		// addrSeq, and a null field would put the text "null" into it.
		bindCards = new ArrayList<HashMap<String, String>>();
		bankId = "";
		addrSeq = "";
		hasAddress = false;
		initViews();
		loadAddress();
	}

	private void initViews() {
		setContentView(R.layout.activity_commodity_submit);
		// The fresh-fruit flag picks which merchant id the final payment is sent under, and it is
		// passed on to the result screen.
		isFreshFruit = getIntent().getBooleanExtra("isFreshFruitType", false);
		if(isFreshFruit){
			merchantId = ServerConfig.channelId;
		}else{
			merchantId = ServerConfig.productId;
		}
		backButton = (ImageView) findViewById(R.id.back);
		addButton = (Button) findViewById(R.id.commodity_submit_add);
		subButton = (Button) findViewById(R.id.commodity_submit_sub);
		countEdit = (EditText) findViewById(R.id.commodity_submit_goodCount);
		submitButton = (Button) findViewById(R.id.commodity_submit);
		// hasAddress is still false here, so the submit button starts disabled until the address
		// reply arrives.
		updateSubmitButton();

		nameView = (TextView) findViewById(R.id.goodSubmit_name);
		currentPriceView = (TextView) findViewById(R.id.goodSubmit_currentPrice);
		allPriceView = (TextView) findViewById(R.id.goodSubmit_allPrice);
		mobileView = (TextView) findViewById(R.id.goodSubmit_mobile);
		consigneeNameView = (TextView) findViewById(R.id.commodityName);
		telephoneView = (TextView) findViewById(R.id.commodityTelphone);
		addressView = (TextView) findViewById(R.id.commodityAddress);

		residualBuyNumView = (TextView) findViewById(R.id.residualBuyNumTextView);

		locationLayout = (RelativeLayout) findViewById(R.id.locationRelativeLayout);
		locationLayout.setOnClickListener(this);
		countEdit.addTextChangedListener(new CommoditySubmitCountWatcher(this));

		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		subButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		updateSubmitButton();

		Intent intent = getIntent();
		goodsSeq = intent.getStringExtra("goodsSeq");
		imageAddr = intent.getStringExtra("imageAddr");
		goodsName = intent.getStringExtra("goodsName");
		currentPrice = intent.getStringExtra("currentPrice");
		originalPrice = intent.getStringExtra("originalPrice");
		stockNum = intent.getStringExtra("stockNum");
		saleNum = intent.getStringExtra("saleNum");
		residualBuyNum = intent.getStringExtra("residualBuyNum");
		isNewFlag = intent.getStringExtra("isNewFlag");
		usrNewFlag = intent.getStringExtra("usrNewFlag");

		// Precondition: the currentPrice and stockNum extras must be numeric strings, or these
		// parses throw and the screen fails to open.
		unitPrice = Double.parseDouble(currentPrice);
		stockCount = Integer.parseInt(stockNum);
		nameView.setText(goodsName);
		currentPriceView.setText("￥" + currentPrice);
		allPriceView.setText("￥" + currentPrice);

		// The purchase-limit line is shown only when residualBuyNum is non-empty; otherwise the
		// view is hidden.
		if (residualBuyNum != null && residualBuyNum.length() > 0) {
			residualBuyNumView.setText("本商品限购" + residualBuyNum + "件");
		} else {
			residualBuyNumView.setVisibility(View.GONE);
		}
		// show the mobile number masked as 3 digits + ***** + 3 digits
		if (UserSession.getInstance().getMobile() != null && !"".equals(UserSession.getInstance().getMobile()) && UserSession.getInstance().getMobile().length() >= 11) {
			// Keeps characters 0–2 and 8–10 and masks 3–7, so only the first 11 characters are
			// ever shown.
			mobileView.setText(UserSession.getInstance().getMobile().substring(0, 3) + "*****" + UserSession.getInstance().getMobile().substring(8, 11));
		}
	}

	/**
	 * The submit button is clickable only while an address is known; the background drawable
	 * mirrors that state.
	 */
	private void updateSubmitButton() {
		if (hasAddress) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btcolor_cornor));
		} else {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btcolor_enable_cornor));
		}
		submitButton.setClickable(hasAddress);
	}

	private void loadAddress() {
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "usrAddrSeq";
		params[2][1] = addrSeq;
		params[3][0] = "chkValue";
		// Checksum of the three values in array order plus signKey, MD5-hashed and upper-cased.
		// The server side must concatenate in the same order.
		params[3][1] = (md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)).toUpperCase();
		String param = buildJsonParams(params);
		showProgress("正在获取数据，请稍候", false);
		// Key 62 routes the reply to handleAddressResult through onSuccess.
		sendRequest("queryUsrAddr", ServerConfig.transEntryUrl, param, "post", null, 62, 20000);
	}

	/**
	 * Updates the plus and minus button drawables for a quantity string. At or above stock only
	 * the add button changes, and the minus icon keeps its previous look. Text that does not
	 * parse, such as an empty field, leaves both buttons unchanged.
	 */
	void updateCountButtons(String str) {
		try {
			int count = Integer.parseInt(str);
			if (stockCount <= count) {
				addButton.setBackgroundResource(R.drawable.icon_3_normal);
			} else {
				if (count <= 1) {
					addButton.setBackgroundResource(R.drawable.commodity_submit_add);
					subButton.setBackgroundResource(R.drawable.icon_1_normal);
				} else {
					addButton.setBackgroundResource(R.drawable.commodity_submit_add);
					subButton.setBackgroundResource(R.drawable.icon_1_highled);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.locationRelativeLayout:
			Intent addressIntent = new Intent(this, CommodityAddressListActivity.class);
			startActivityForResult(addressIntent, 1);
			break;
		case R.id.commodity_submit_add:
			// Increment first, then roll back if it passes stock. For example, with stockCount 5
			// and buyCount 5 the value becomes 6, is reset to 5, and nothing on screen changes.
			buyCount++;
			if (stockCount < buyCount) {
				buyCount--;
			} else {
				countEdit.setText("" + buyCount);
				updateCountButtons("" + buyCount);
				// Total = unitPrice × buyCount in BigDecimal. For example, 12.5 and 3 become
				// "12.5" × "3.0" = "37.50".
				allPriceView.setText("￥" + formatTwoDecimals(multiplyPrice(Double.toString(unitPrice), Double.toString(buyCount))));
			}
			break;
		case R.id.commodity_submit_sub:
			buyCount--;
			// The quantity floors at 1, so pressing minus at 1 just redraws the same values.
			if (buyCount <= 1) {
				buyCount = 1;
			}
			countEdit.setText("" + buyCount);
			updateCountButtons("" + buyCount);
			allPriceView.setText("￥" + formatTwoDecimals(multiplyPrice(Double.toString(unitPrice), Double.toString(buyCount))));
			break;
		case R.id.commodity_submit:
			String inputCountStr = countEdit.getText().toString();
			// A leading zero rejects both "0" and inputs like "05".
			if (inputCountStr != null && inputCountStr.length() != 0 && !inputCountStr.startsWith("0")) {
				// Goods flagged for new users can be bought only when isNewFlag is also "Y".
				if ("Y".equals(usrNewFlag)) {
					if (!"Y".equals(isNewFlag)) {
						showToast(activity, "您不是新人，不能购买此商品", 2000);
						break;
					}
				}
				// The typed count is checked against the purchase limit before stock. For example,
				// limit 2 with input 3 shows the limit toast and stops.
				if (null != residualBuyNum && residualBuyNum.length() > 0) {
					int inputCount = Integer.parseInt(inputCountStr);
					int residualCount = Integer.parseInt(residualBuyNum);
					if (inputCount > residualCount) {
						showToast(activity, "本商品限购" + residualBuyNum + "件", 2000);
						break;
					}
				}
				if (isWithinStock(inputCountStr)) {
					buyCount = Integer.parseInt(inputCountStr);
					totalAmount = formatTwoDecimals(multiplyPrice(Double.toString(unitPrice), Double.toString(buyCount)));
					// The pay-method query starts only when checkPrerequisites returns false.
					if (!checkPrerequisites(true, true)) {
						queryPayMethod();
					}
				} else {
					showToast(activity, "购买数量不能超过库存数量", 2000);
				}
			} else {
				showToast(activity, "请输入购买数量", 2000);
			}
			break;
		// Exchange button in the password dialog: closes it and fetches the bound cards to choose
		// another payment.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
		case R.id.yiledcalculatordialog_img:
			dismissDialog();
			break;
		// Any other click, such as a dialog button, just closes the current dialog.
		default:
			dismissDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// When the address list returns no data, addrSeq is kept and the address is still
			// reloaded.
			if (data != null) {
				addrSeq = data.getStringExtra("usrAddrSeq");
			}
			loadAddress();
			break;
		}
	}

	/**
	 * Both arguments must be decimal strings. BigDecimal keeps the exact product, with a scale
	 * equal to the sum of the inputs' scales.
	 */
	private String multiplyPrice(String a, String b) {
		BigDecimal result = new BigDecimal(a).multiply(new BigDecimal(b));
		return result.toString();
	}

	private void queryPayMethod() {
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "transAmt";
		params[2][1] = totalAmount;
		params[3][0] = "chkValue";
		params[3][1] = (md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)).toUpperCase();
		String param = buildJsonParams(params);
		showProgress("正在发送请求，请稍候", false);
		// Key 34 leads to handlePayMethodQuery.
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, param, "post", null, 34, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> resultMap, int key) {
		super.onSuccess(resultMap, key);
		// Every handler below reads this field, so it must be assigned before the switch.
		this.resultMap = resultMap;
		dismissProgress();
		switch (key) {
		case 34:
			handlePayMethodQuery();
			break;
		case 23:
			handleBindCards();
			break;
		case 71:
			handlePayResult();
			break;
		case 62:
			handleAddressResult();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first address in usrAddrInfoList is used. An empty list clears the fields and
	 * disables submit, and a JSON error leaves the previous state and button as they were.
	 */
	private void handleAddressResult() {
		if (resultMap != null) {
			if ("S".equals(resultMap.get("transStat"))) {
				try {
					JSONArray usrAddrInfoListArray = new JSONArray(resultMap.get("usrAddrInfoList"));
					if (null != usrAddrInfoListArray && usrAddrInfoListArray.length() > 0) {
						hasAddress = true;
						JSONObject jsonObject = usrAddrInfoListArray.getJSONObject(0);
						String usrProvDesc = jsonObject.optString("usrProvDesc");
						String usrAreaDesc = jsonObject.optString("usrAreaDesc");
						String usrAddr = jsonObject.optString("usrAddr");
						String receiverName = jsonObject.optString("receiverName");
						String receiverMp = jsonObject.optString("receiverMp");
						addrSeq = jsonObject.optString("usrAddrSeq");

						consigneeNameView.setText(receiverName);
						telephoneView.setText(receiverMp);
						addressView.setText(usrProvDesc + " " + usrAreaDesc + " " + usrAddr);
					} else {
						hasAddress = false;
						consigneeNameView.setText("");
						telephoneView.setText("");
						addressView.setText("");
					}
					updateSubmitButton();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				hasAddress = false;
				showToast(this, resultMap.get("respMsg"), 0);
				updateSubmitButton();
			}
		} else {
			showToast(this, "系统或网络异常", 0);
		}
	}

	/**
	 * "S" and "P" both open the result screen and close this one. "T" shows a two-button dialog
	 * under id 11, and any other status shows the server message.
	 */
	private void handlePayResult() {
		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat")) || "P".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.setClass(this, CommodityPurchaseresultsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("transStat", resultMap.get("transStat"));
				intent.putExtra("isFreshFruitType", isFreshFruit);
				startActivity(intent);
				finish();
			} else if ("T".equals(resultMap.get("transStat"))) {
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	private void handleBindCards() {
		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// Clears earlier entries so repeated exchanges do not pile up cards.
				bindCards.removeAll(bindCards);
				try {
					JSONArray jsonArray = new JSONArray(resultMap.get("queryBindCardResults"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						HashMap<String, String> item = new HashMap<String, String>();
						// Entries without a bankId are labelled "wallet", which onItemClick uses
						// to trigger the balance check.
						item.put("bankId", (jo.optString("bankId") != null && jo.optString("bankId").length() != 0) ? jo.optString("bankId") : "wallet");
						item.put("payId", jo.optString("payId"));
						item.put("payMethod", jo.optString("payMethod"));
						bindCards.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The "add new card" entry is always appended last, even after a JSON error.
				// onItemClick relies on it being at index size − 1.
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("payMethod", "添加新卡支付");
				bindCards.add(item);
				showPayMethodDialogTitled(totalAmount, "更换支付方式", bindCards, this, this);

			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * Goes on to the card check only on transStat "S" with both status keys present.
	 */
	private void handlePayMethodQuery() {
		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				handleBankCardCheck();
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * Reads the default payment from queryBindCardResult. An empty bankId falls back to "wallet"
	 * if balance pay is allowed, else to "tb". A missing flag, a null parse or any exception
	 * instead offers to add a bank card (dialog id 12).
	 */
	private void handleBankCardCheck() {
		if (resultMap != null && resultMap.containsKey("payFlag") && "Y".equals(resultMap.get("payFlag"))) {
			try {
				HashMap<String, String> bankCardInfo = JsonParser.parseToMap(resultMap.get("queryBindCardResult"));
				if (bankCardInfo != null) {
					String acctBalPayFlag = bankCardInfo.get("acctBalPayFlag");
					String tbPayFlag = bankCardInfo.get("tbPayFlag");
					bankId = bankCardInfo.get("bankId");
					payId = bankCardInfo.get("payId");
					payMethod = bankCardInfo.get("payMethod");
					if (bankId == null || bankId.length() == 0) {
						if ("Y".equals(acctBalPayFlag)) {
							bankId = "wallet";
						} else if ("Y".equals(tbPayFlag)) {
							bankId = "tb";
						}
					}
					showPasswordInputDialog(bankId, "请输入支付密码", "￥" + totalAmount, payMethod, CommoditySubmitActivity.this, new CommoditySubmitPayPasswordWatcher(this));
				} else {
					showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
				}
			} catch (Exception e) {
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
			}
		} else {
			showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
		}
	}

	protected void goodsPay() {
		// Eleven name/value pairs. The final chkValue hashes the ten values in array order,
		// including the already hashed password, plus signKey.
		String[][] params = new String[11][2];
		params[0][0] = "merId";
		params[0][1] = merchantId;
		params[1][0] = "ordId";
		// A fresh order id is generated on each call.
		params[1][1] = generateRequestNo();
		params[2][0] = "usrMp";
		params[2][1] = UserSession.getInstance().getMobile();
		params[3][0] = "goodsSeq";
		params[3][1] = goodsSeq;
		params[4][0] = "buyCount";
		params[4][1] = "" + buyCount;
		params[5][0] = "transAmt";
		params[5][1] = "" + totalAmount;
		params[6][0] = "payId";
		params[6][1] = payId;
		params[7][0] = "transPwd";
		params[7][1] = md5(password + ServerConfig.signKey).toUpperCase();
		params[8][0] = "usrAddrSeq";
		params[8][1] = addrSeq;
		params[9][0] = "usrMerId";
		params[9][1] = ServerConfig.productId;
		params[10][0] = "chkValue";
		params[10][1] = (md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + params[6][1] + params[7][1] + params[8][1]
				+ params[9][1] + ServerConfig.signKey)).toUpperCase();
		String param = buildJsonParams(params);
		showProgress("正在支付，请稍候", false);
		// Key 71 leads to handlePayResult.
		sendRequest("goodsPay", ServerConfig.transEntryUrl, param, "post", null, 71, 20000);
	}

	/**
	 * Requests the user's bound cards under key 23. The checksum covers the four values in order
	 * plus signKey.
	 */
	private void queryBindCard() {
		String[][] params = new String[5][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "cardType";
		params[2][1] = "D";
		params[3][0] = "isAcctBalPay";
		params[3][1] = "Y";
		params[4][0] = "chkValue";
		params[4][1] = (md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey)).toUpperCase();
		String param = buildJsonParams(params);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, param, "post", null, 23, 20000);
	}

	/**
	 * True only for an integer not above stockCount. Non-numeric text returns false instead of
	 * throwing.
	 */
	private boolean isWithinStock(String originalString) {
		boolean withinStock = false;
		try {
			int parseInt = Integer.parseInt(originalString);
			if (parseInt <= stockCount) {
				withinStock = true;
			}
		} catch (Exception e) {
		}
		return withinStock;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		// the last entry is the "add new card" item
		if (position != bindCards.size() - 1) {
			// Picking a listed card replaces the current payment choice before the password dialog
			// reopens.
			payId = bindCards.get(position).get("payId");
			payMethod = bindCards.get(position).get("payMethod");
			bankId = bindCards.get(position).get("bankId");
			// For the wallet, the balance is taken from payMethod by dropping its first six
			// characters and its last one, then removing commas. For example, "1,200.00" becomes
			// 1200.00, and with a total of 1500.00 the click returns early with the list left
			// open. If either value fails to parse, the check is skipped.
			if ("wallet".equals(bankId) && payMethod != null && payMethod.length() > 6) {
				String balString = payMethod.substring(6, payMethod.length() - 1).replaceAll(",", "");
				try {
					float totalAmountTemp = Float.parseFloat(totalAmount);
					if (Float.parseFloat(balString) < totalAmountTemp) {
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			dismissDialog();
			showPasswordInputDialog(bankId, "请输入支付密码", "￥" + totalAmount, payMethod, CommoditySubmitActivity.this, new CommoditySubmitPayPasswordWatcher(this));
		} else {
			dismissDialog();
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			// Request code 12 opens the add-card screen after the list closes.
			startActivityForResult(intent, 12);
		}
	}

	/**
	 * Formats with the default locale's NumberFormat without grouping. For example, 1234.5678
	 * becomes "1234.568", since the default keeps at most three fraction digits.
	 */
	String formatPrice(double amount) {
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setGroupingUsed(false);
		return formatter.format(amount);
	}

}
