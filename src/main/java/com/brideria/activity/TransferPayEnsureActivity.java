/*
 * Confirms a transfer to a receiving account. onCreate reads the source and receiving ids, the
 * amount and the display text from the launching Intent. The pay button opens a password dialog,
 * and submitTransfer, which reads transPassword, posts the transfer with request code 41. The
 * dialog's exchange button instead posts a bound-card query with code 23, and onSuccess stores the
 * reply in resultMap and routes it by code to handleTransferResponse or handleBindCardsResponse.
 * Picking a card from the list replaces outPayId, payMethod and bankId before the password dialog
 * reopens, while the last list entry leads to adding a new card.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认转账支付
 */
public class TransferPayEnsureActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private ImageView bankLogoView;
	private TextView bankNameView, userInfoView, amountView, payButton;
	/**
	 * Source card bank id used by the password dialog; it becomes "wallet" when no id is given and
	 * is replaced when another card is picked from the list.
	 */
	private String bankId = "";
	/**
	 * Receiving bank id, used only to choose the logo; "wallet" matches no logo, so the logo is
	 * hidden.
	 */
	private String inBankId = "";
	/**
	 * Rebuilt on each successful card query: one map per bound card holding bankId, payId and
	 * payMethod, then a final entry holding only payMethod, for adding a new card.
	 */
	private List<HashMap<String, String>> bindCardList = new ArrayList<>();
	/**
	 * Copied from the launching Intent; outPayId and payMethod change when the user picks another
	 * card.
	 */
	private String outPayId, payMethod, transAmt, inPayId;
	/**
	 * Plain trade password read by submitTransfer, which hashes it there, so it has to be set
	 * before that call.
	 */
	protected String transPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.transferpay_ensure);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.tranferpayensure_navback);
		bankLogoView = (ImageView) findViewById(R.id.tranferpayensure_Bankimg);
		bankNameView = (TextView) findViewById(R.id.tranferpayensure_BankNameItem);
		userInfoView = (TextView) findViewById(R.id.tranferpayensure_UserInfoItem);
		amountView = (TextView) findViewById(R.id.tranferpayensure_amount);
		payButton = (TextView) findViewById(R.id.tranferpayensure_bt);

		Intent intent = getIntent();
		// Null and empty extras both fall back to "wallet", so setBankLogo never receives null.
		bankId = intent.getStringExtra("bankId") == null ? "wallet" : (intent
				.getStringExtra("bankId").length() == 0 ? "wallet" : intent
				.getStringExtra("bankId"));

		inBankId = intent.getStringExtra("in_bankId") == null ? "wallet"
				: (intent.getStringExtra("in_bankId").length() == 0 ? "wallet"
						: intent.getStringExtra("in_bankId"));

		setBankLogo(inBankId);

		// 提示信息
		bankNameView.setText(intent.getStringExtra("in_payMethod").substring(0,
				intent.getStringExtra("in_payMethod").length() - 6));
		// in_payMethod must be non-null and at least six characters long. The bank name set above
		// is everything but the last six characters, and the tail here is the four characters
		// before the last one. For example, "XBank(1234)" gives "XBank" and "1234".
		userInfoView
				.setText("尾号"
						+ intent.getStringExtra("in_payMethod").substring(
								intent.getStringExtra("in_payMethod").length()
										- 5,
								intent.getStringExtra("in_payMethod").length()
										- 1) + "    "
						+ UserSession.getInstance().getName());
		// The amount is shown exactly as passed, with a yen sign in front; the same string is
		// later sent unchanged as transAmt.
		amountView.setText("\u00a5" + intent.getStringExtra("transAmt"));

		outPayId = intent.getStringExtra("outPayId");
		payMethod = intent.getStringExtra("payMethod");
		transAmt = intent.getStringExtra("transAmt");
		inPayId = intent.getStringExtra("inPayId");

		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tranferpayensure_navback:
			finish();
			break;

		// Opens the password dialog for the current source card, passing this activity along;
		// clicks on dialog views such as paypassworddialog_exchange come back to this method.
		case R.id.tranferpayensure_bt:
			showPasswordInputDialog(bankId, "请输入交易密码", "\uffe5" + transAmt,
					payMethod, this, new TransferPayEnsureTextWatcher(this));
			break;

		// Switching card closes the password dialog first, then fetches the bound-card list; the
		// reply arrives in onSuccess with code 23.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCards();
			break;

		// Any other id, such as the other dialog buttons, only closes the open dialog.
		default:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onSuccess(HashMap<String, String> responseMap, int requestCode) {
		// After super.onSuccess, the reply is stored in the inherited resultMap, which both
		// handlers read. The progress dialog is also closed before any result dialog appears.
		super.onSuccess(responseMap, requestCode);
		// 隐藏进度对话框
		this.resultMap = responseMap;
		this.dismissProgress();
		// These codes are the ones given to sendRequest: 23 by queryBindCards and 41 by
		// submitTransfer.
		switch (requestCode) {
		case 23: {
			handleBindCardsResponse();
			break;
		}
		case 41: {
			handleTransferResponse();
			break;

		}
		default:
			break;
		}
	}

	/**
	 * A reply that lacks transStat or respMsg is shown as a network or system error. Status "S" or
	 * "P" opens the result screen and closes this one. Status "T" shows respMsg in a two-button
	 * dialog with id 11 whose second button is forget password. Any other status shows respMsg
	 * with a single OK button.
	 */
	private void handleTransferResponse() {
		/* 验证返回包合法性 */
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {

			/* 业务处理 */
			if ("S".equals(resultMap.get("transStat"))
					|| "P".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.setClass(this, AccountEncashResultActivity.class);
				// Marks the result screen as reached from a transfer; applyTime and arriveTime are
				// passed on as returned, and are null if absent.
				intent.putExtra("from_transferpay", true);
				intent.putExtra("applyTime", resultMap.get("applyTime"));
				intent.putExtra("arriveTime", resultMap.get("arriveTime"));

				startActivity(intent);
				finish();

			} else if ("T".equals(resultMap.get("transStat"))) {
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11,
						"确定", "忘记密码", false);
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"),
						"提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}

	}

	/**
	 * Uses the same validity check as the transfer reply. On "S" the list is cleared and refilled
	 * from the JSON array string in queryBindCardResults; any other status shows respMsg.
	 */
	private void handleBindCardsResponse() {
		/* 验证返回包合法性 */
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {

			/* 业务处理 */
			if ("S".equals(resultMap.get("transStat"))) {
				bindCardList.clear();
				// A JSONException, such as a card object without payId, stops the parsing but
				// keeps the cards already added, and the list is still shown.
				try {
					JSONArray cardArray = new JSONArray(
							resultMap.get("queryBindCardResults"));
					for (int i = 0; i < cardArray.length(); i++) {
						JSONObject cardObject = cardArray.getJSONObject(i);
						HashMap<String, String> bindCardMap = new HashMap<>();
						// An empty bankId is stored as "wallet", the same default used for the
						// Intent extras.
						bindCardMap.put("bankId",
								(cardObject.getString("bankId") == null ? "wallet"
										: (cardObject.getString("bankId")
												.length() == 0 ? "wallet"
												: cardObject.getString("bankId"))));
						bindCardMap.put("payId", cardObject.getString("payId"));
						bindCardMap.put("payMethod",
								cardObject.getString("payMethod"));
						bindCardList.add(bindCardMap);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Appended after the parsed cards, so onItemClick can treat position size - 1 as
				// the add-new-card choice; this entry has no payId or bankId.
				HashMap<String, String> bindCardMap = new HashMap<>();
				bindCardMap.put("payMethod", "添加新卡支付");
				bindCardList.add(bindCardMap);
				// This activity is passed as the item click listener, so a selection lands in
				// onItemClick.
				showPayMethodDialog("更换支付方式", bindCardList, this, this);

			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"),
						"提示", 0, "确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}

	}

	/**
	 * Builds nine parameters, hashes the password with signKey, then signs the rest; each call
	 * takes a fresh ordId from generateRequestNo.
	 */
	final void submitTransfer() {
		String[][] params = new String[9][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "acctType";
		params[2][1] = "BASE";
		params[3][0] = "ordId";
		params[3][1] = generateRequestNo();
		params[4][0] = "transAmt";
		params[4][1] = transAmt;
		params[5][0] = "inPayId";
		params[5][1] = inPayId;
		params[6][0] = "outPayId";
		params[6][1] = outPayId;
		params[7][0] = "transPwd";
		params[7][1] = md5(transPassword + ServerConfig.signKey).toUpperCase();
		// chkValue concatenates merId, usrMp, ordId, acctType, transAmt, inPayId, outPayId, the
		// hashed transPwd and signKey. ordId comes before acctType, unlike the array order, and
		// changing this order changes the digest.
		params[8][0] = "chkValue";
		params[8][1] = md5(params[0][1] + params[1][1] + params[3][1]
				+ params[2][1] + params[4][1] + params[5][1] + params[6][1]
				+ params[7][1] + ServerConfig.signKey).toUpperCase();

		String requestData = buildJsonParams(params);
		// The progress dialog cannot be cancelled; onSuccess dismisses it when the reply arrives.
		this.showProgress("正在转账，请稍候", false);
		this.sendRequest("bankTrf", ServerConfig.transEntryUrl, requestData,
				"post", null, 41, 20000);
	}

	/**
	 * Queries bound cards of type "D" with isAcctBalPay "N"; chkValue signs the four values in
	 * array order, followed by signKey.
	 */
	private void queryBindCards() {
		String[][] params = new String[5][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		params[2][0] = "cardType";
		params[2][1] = "D";
		params[3][0] = "isAcctBalPay";
		params[3][1] = "N";
		params[4][0] = "chkValue";
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + ServerConfig.signKey).toUpperCase();

		String requestData = buildJsonParams(params);
		this.showProgress("正在获取数据，请稍候", false);
		this.sendRequest("queryBindCard", ServerConfig.transEntryUrl,
				requestData, "post", null, 23, 20000);
	}

	/**
	 * Compares the exact id string against a fixed set and shows the drawable named after it;
	 * "wallet" and any unlisted id hide the view with GONE.
	 */
	private void setBankLogo(String bankId) {

		if (bankId.equals("01020000")) {
			bankLogoView
					.setImageResource(R.drawable.logo01020000bank);
		} else if (bankId.equals("01030000")) {
			bankLogoView
					.setImageResource(R.drawable.logo01030000bank);
		} else if (bankId.equals("01040000")) {
			bankLogoView
					.setImageResource(R.drawable.logo01040000bank);
		} else if (bankId.equals("01050000")) {
			bankLogoView
					.setImageResource(R.drawable.logo01050000bank);
		} else if (bankId.equals("03010000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03010000bank);
		} else if (bankId.equals("03020000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03020000bank);
		} else if (bankId.equals("03030000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03030000bank);
		} else if (bankId.equals("03040000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03040000bank);
		} else if (bankId.equals("03080000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03080000bank);
		} else if (bankId.equals("03090000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03090000bank);
		} else if (bankId.equals("03100000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03100000bank);
		} else if (bankId.equals("03130011")) {
			bankLogoView
					.setImageResource(R.drawable.logo03130011bank);
		} else if (bankId.equals("03134402")) {
			bankLogoView
					.setImageResource(R.drawable.logo03134402bank);
		} else if (bankId.equals("04020031")) {
			bankLogoView
					.setImageResource(R.drawable.logo04020031bank);
		} else if (bankId.equals("04030000")) {
			bankLogoView
					.setImageResource(R.drawable.logo04030000bank);
		} else if (bankId.equals("03050000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03050000bank);
		} else if (bankId.equals("03130031")) {
			bankLogoView
					.setImageResource(R.drawable.logo03130031bank);
		} else if (bankId.equals("03060000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03060000bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130032")) {
			bankLogoView
					.setImageResource(R.drawable.logo03130032bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133201")) {
			bankLogoView
					.setImageResource(R.drawable.logo03133201bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133301")) {
			bankLogoView
					.setImageResource(R.drawable.logo03133301bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133302")) {
			bankLogoView
					.setImageResource(R.drawable.logo03133302bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03160000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03160000bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03180000")) {
			bankLogoView
					.setImageResource(R.drawable.logo03180000bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("07813501")) {
			bankLogoView
					.setImageResource(R.drawable.logo07813501bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("13133307")) {
			bankLogoView
					.setImageResource(R.drawable.logo13133307bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31316100")) {
			bankLogoView
					.setImageResource(R.drawable.logo31316100bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31326102")) {
			bankLogoView
					.setImageResource(R.drawable.logo31326102bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31345200")) {
			bankLogoView
					.setImageResource(R.drawable.logo31345200bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31379103")) {
			bankLogoView
					.setImageResource(R.drawable.logo31379103bank);
			bankLogoView.setVisibility(View.VISIBLE);
		} else {
			bankLogoView.setVisibility(View.GONE);
		}

	}

	/**
	 * Closes the card list first. The last position is the appended add-card entry and starts
	 * AddBankCardActivity with request code 12. Any other position copies that card's payId,
	 * payMethod and bankId into the fields used by submitTransfer and the dialog, then reopens the
	 * password dialog; inBankId and the receiving text stay unchanged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismissDialog();

		// 最后一项为“添加新卡支付”
		if (position == bindCardList.size() - 1) {
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			startActivityForResult(intent, 12);

		} else {
			outPayId = bindCardList.get(position).get("payId");
			payMethod = bindCardList.get(position).get("payMethod");
			bankId = bindCardList.get(position).get("bankId");
			showPasswordInputDialog(bankId, "请输入交易密码", "\uffe5" + transAmt,
					payMethod, this, new TransferPayEnsureInputWatcher(this));

		}
	}
}
