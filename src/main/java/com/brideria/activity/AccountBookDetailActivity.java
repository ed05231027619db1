/*
 * Shows one account-book transaction and lets the user pay it while it is pending. Summary fields
 * come from the launching Intent. queryTransLog then fetches the full log, and onSuccess fills the
 * views before showDetail sets the icon, the rows for the transaction type and the status area.
 * The pay button sends a pay-method query whose reply opens a password prompt; that prompt's
 * exchange button loads the bound cards into a list, and the picked row feeds back into the same
 * prompt. All replies arrive through onSuccess and are told apart by request code, and the current
 * choice is kept in payId, payMethod and bankId.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.utils.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBookDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backImageView;
	/**
	 * Rebuilt on every code-23 response. It holds one map per bound card (bankId, payId,
	 * payMethod) plus a final add-new-card entry that has only payMethod, and onItemClick relies
	 * on that entry being last.
	 */
	private List<HashMap<String, String>> bankCards = new ArrayList<HashMap<String, String>>();
	private ImageView iconImageView;
	private TextView sumTextView;
	private TextView typeTextView;
	private TextView wayTextView;
	private TextView way2TextView;
	private TextView tradeWayTextView;
	private TextView timeTextView;
	private TextView numTextView;

	private TextView saleMerNameTextView;
	private TextView goodsNameTextView;
	private TextView buyCountTextView;
	private TextView voucherIdTextView;
	private TextView voucherStatTextView;

	private RelativeLayout saleMerNameLayout;
	private RelativeLayout goodsNameLayout;
	private RelativeLayout buyCountLayout;
	private RelativeLayout voucherIdLayout;
	private RelativeLayout voucherStatLayout;

	private LinearLayout successLayout;
	private ImageView successImageView;
	private TextView successTextView;
	private RelativeLayout typeLayout;
	private RelativeLayout way2Layout;

	private RelativeLayout oppSideInLayout;
	private RelativeLayout usrAddrLayout;
	private TextView oppSideInTextView;
	private TextView usrAddrTextView;

	private Button payButton;

	private Intent launchIntent;

	/**
	 * Summary fields copied from the launching Intent by readIntentExtras; the state field is also
	 * overwritten with S after a successful code-18 response.
	 */
	String sysSeqId;
	String transType;
	String state;
	String transAmt;
	String classify;
	String transAmtDesc;
	String tradeDesc;
	String acctDateDesc;
	String acctDate;
	String transStatDesc;
	String ordId;

	/**
	 * Parsed log from the last successful code-32 response; it stays null until then, which
	 * showDetail checks for transType 18.
	 */
	private JSONObject transEntry;
	/**
	 * Empty when the log has no creditBankId, which makes showDetail fall back to the default icon
	 * for transType 04.
	 */
	private String creditBankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_book_detail);

		// Order matters: the extras supply acctDate and sysSeqId for the query, and the views must
		// exist before any response is rendered.
		readIntentExtras();
		findViews();
		bindClickListeners();
		queryTransLog();

	}

	/**
	 * The reply comes back as request code 32. chkValue is the uppercased md5 of merId, mobile,
	 * acctDate and sysSeqId concatenated in that order, followed by ServerConfig.signKey.
	 */
	private void queryTransLog() {

		String[][] paramArr = new String[5][2];
		paramArr[0][0] = "merId";
		paramArr[0][1] = ServerConfig.productId;

		paramArr[1][0] = "usrMp";
		paramArr[1][1] = UserSession.getInstance().getUserMobile();

		paramArr[2][0] = "acctDate";
		paramArr[2][1] = acctDate;

		paramArr[3][0] = "sysSeqId";
		paramArr[3][1] = sysSeqId;

		paramArr[4][0] = "chkValue";
		paramArr[4][1] = md5(paramArr[0][1] + paramArr[1][1] + paramArr[2][1]
				+ paramArr[3][1] + ServerConfig.signKey).toUpperCase();

		String params = buildJsonParams(paramArr);

		showProgress("正在获取信息，请稍候", false);
		sendRequest("queryTransLog", ServerConfig.transEntryUrl, params,
				"post", null, 32, 20000);

	}

	/**
	 * Every request on this screen reports here, and each block is chosen by request code: 32
	 * renders the log, 18 marks the order paid, 34 prepares payment and 23 lists payment methods.
	 * Each block declares its own local state, which hides the field, so only the code-18 block
	 * changes the state field.
	 */
	@Override
	public void onSuccess(HashMap<String, String> maps, int requestCode) {
		super.onSuccess(maps, requestCode);
		dismissProgress();

		PaykeeLogger.getInstance().printDebug(
				">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>menberId:" + requestCode);

		if (maps != null && requestCode == 32) {

			String state = maps.get("transStat");

			if ("S".equals(state)) {
				try {

					transEntry = new JSONObject(maps.get("transEntryLog"));
					String oppSide = transEntry.optString("oppSide");
					String oppSideOut = transEntry.optString("oppSideOut");

					creditBankId = transEntry.optString("creditBankId");

					// An ordId passed in the Intent takes priority; the log's ordId is used only
					// when the Intent value is null or empty.
					if (ordId == null || "".equals(ordId)) {
						ordId = transEntry.optString("ordId");
					}

					numTextView.setText(ordId);
					// Types 03 and 08 fill both the outgoing and incoming sides. Type 14 also
					// fills the voucher rows that showDetail will reveal. Any other type shows
					// oppSide alone.
					if ("03".equals(transType) || "08".equals(transType)) {
						wayTextView.setText(oppSideOut);
						way2TextView.setText(oppSide);
					} else if ("14".equals(transType)) {
						wayTextView.setText(oppSide);

						saleMerNameTextView.setText(transEntry.optString(
								"saleMerName", ""));
						goodsNameTextView.setText(transEntry.optString(
								"goodsName", ""));
						buyCountTextView.setText(transEntry.optString(
								"buyCount", ""));
						voucherIdTextView.setText(transEntry.optString(
								"voucherId", ""));
						voucherStatTextView.setText(transEntry.optString(
								"voucherStat", ""));

					} else {
						wayTextView.setText(oppSide);
					}

					timeTextView.setText(transEntry.optString("acctDateDesc"));

					String type = transEntry.optString("transTypeDesc");
					// The type row is revealed only when the log gives a non-empty description;
					// otherwise it keeps the visibility set by the layout.
					if (type != null && type.length() > 0) {
						typeLayout.setVisibility(View.VISIBLE);
					}
					tradeWayTextView.setText(type);

				} catch (JSONException e) {

					e.printStackTrace();
				}

			} else {
				showToast(this, maps.get("respMsg"), 0);
			}
			// Runs even when transStat is not S, so the Intent fields still render while
			// transEntry may still be null.
			showDetail();
		}
		if (maps != null && requestCode == 18) {

			String state = maps.get("transStat");
			if ("S".equals(state)) {

				// Switches the status area to success at once, then reloads the log so the screen
				// shows the server's updated fields. The re-query returns as code 32, and
				// showDetail then sees state S.
				successLayout.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.GONE);

				successImageView.setBackgroundResource(R.drawable.yes_cercle);
				successTextView.setText("交易成功！");
				this.state = state;

				// 重新查询一次
				queryTransLog();

			} else {
				showToast(this, maps.get("respMsg"), 0);
			}
		}

		// 支付方式
		if (maps != null && requestCode == 34) {

			String state = maps.get("transStat");
			if ("S".equals(state)) {

				// 是否显示绑定新卡界面
				if ("N".equals(maps.get("payFlag"))) {
					Intent intent = new Intent(this, AddBankCardActivity.class);
					startActivity(intent);
				}
				try {
					JSONObject json = new JSONObject(
							maps.get("queryBindCardResult"));
					payId = json.optString("payId");
					payMethod = json.optString("payMethod");
					// optString returns an empty string for a missing key, so a result with no
					// bankId is labelled wallet.
					bankId = (json.optString("bankId") == null || json
							.optString("bankId").length() == 0) ? "wallet"
							: json.optString("bankId");
					showPasswordDialog();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				showToast(this, maps.get("respMsg"), 0);
			}

		}

		if (maps != null && requestCode == 23) {

			if (maps.containsKey("transStat") && maps.containsKey("respMsg")) {
				String state = maps.get("transStat");
				if ("S".equals(state)) {
					// Empties the list before refilling it, so repeated exchanges do not stack
					// entries.
					bankCards.removeAll(bankCards);
					try {

						JSONArray result = new JSONArray(
								maps.get("queryBindCardResults"));
						for (int i = 0; i < result.length(); i++) {

							JSONObject obje = result.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();

							map.put("bankId", (obje.optString("bankId") == null || obje
									.optString("bankId").length() == 0) ? "wallet"
									: obje.optString("bankId"));
							map.put("payId", obje.optString("payId"));
							map.put("payMethod", obje.optString("payMethod"));

							bankCards.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 添加最后一个条目
					HashMap<String, String> endMap = new HashMap<String, String>();
					endMap.put("payMethod", "添加新卡支付");
					bankCards.add(endMap);

					showPayMethodDialog("更换支付方式", bankCards,
							AccountBookDetailActivity.this,
							AccountBookDetailActivity.this);

				} else {
					showSingleButtonDialog(activity,
							resultMap.get("respMsg"), "提示",
							0, "确定");
				}
			} else {
				showSingleButtonDialog(activity, "网络或系统错误", "提示",
						0, "确定");
			}

		}

	}

	/**
	 * Current payment choice, set from the code-34 response or from a picked list item. payMethod
	 * and bankId are passed to the password dialog, and bankId is an empty string before any
	 * choice is made.
	 */
	String payId;
	String payMethod;
	String bankId = "";

	private void showPasswordDialog() {

		// The amount is shown as ￥ followed by the raw transAmt from the Intent.
		showPasswordInputDialog(bankId, "请输入支付密码", "￥" + transAmt, payMethod,
				AccountBookDetailActivity.this, new PayPasswordWatcher(this));
	}

	/**
	 * Called only after a code-32 response. It chooses the icon and extra rows by transType, then
	 * the status area by state; transType must be non-null because it is compared with equals.
	 */
	private void showDetail() {

		sumTextView.setText(transAmtDesc);
		typeTextView.setText(tradeDesc);
		numTextView.setText(ordId);

		if (transType.equals("10")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon01);

		} else if (transType.equals("11")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon02);

		} else if (transType.equals("05")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon03);

		} else if (transType.equals("02")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon04);

		} else if (transType.equals("08") || transType.equals("03")) {
			way2Layout.setVisibility(View.VISIBLE);
			iconImageView.setBackgroundResource(R.drawable.wallet_icon05);
		} else if (transType.equals("12")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon06);

		} else if (transType.equals("06")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon07);

		} else if (transType.equals("07")) {

			iconImageView.setBackgroundResource(R.drawable.trans_type07_bill);

		} else if (transType.equals("09")) {

			iconImageView.setBackgroundResource(R.drawable.wallet_icon11);

		} else if ("14".equals(transType)) {
			iconImageView.setBackgroundResource(R.drawable.wallet_icon10);

			saleMerNameLayout.setVisibility(View.VISIBLE);
			goodsNameLayout.setVisibility(View.VISIBLE);
			buyCountLayout.setVisibility(View.VISIBLE);
			voucherIdLayout.setVisibility(View.VISIBLE);
			voucherStatLayout.setVisibility(View.VISIBLE);

		}

		else if ("18".equals(transType)) {
			successLayout.setVisibility(View.VISIBLE);
			typeTextView.setText("我要缴费-" + tradeDesc);
			iconImageView.setBackgroundResource(R.drawable.wallet_icon08);

			oppSideInLayout.setVisibility(View.VISIBLE);
			usrAddrLayout.setVisibility(View.VISIBLE);

			if (transEntry != null) {
				try {
					// getString throws for a missing key, so a missing oppsideIn skips both
					// fields, while a missing usrAddr skips only the address.
					oppSideInTextView.setText("" + transEntry.getString("oppsideIn"));
					usrAddrTextView.setText("" + transEntry.getString("usrAddr"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if ("04".equals(transType)) {
			// With a creditBankId, the icon is looked up by name; for example, id X gives the
			// drawable named iconXbank.
			if (creditBankId == null || creditBankId.length() <= 0) {
				iconImageView.setBackgroundResource(R.drawable.wallet_icon09);
			} else {
				iconImageView.setBackgroundDrawable(ResourceIds.getDrawable(this,
						"icon" + creditBankId + "bank"));
			}
		}

		if ("I".equals(state)) {
			successTextView.setText("待缴费");
			successImageView.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
		} else {
			successLayout.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.GONE);

			if ("S".equals(state)) {
				successImageView.setBackgroundResource(R.drawable.yes_cercle);
				successTextView.setText("交易成功！");
			} else if ("C".equals(state)) {
				successImageView.setBackgroundResource(R.drawable.shibai);
				successTextView.setText("交易关闭！");
			} else if ("F".equals(state)) {
				successImageView.setBackgroundResource(R.drawable.shibai);
				successTextView.setText("交易失败！");
			} else if ("P".equals(state)) {
				successImageView.setBackgroundResource(R.drawable.zhuyi);
				successTextView.setText("交易处理中！");
			}
		}

	}

	private void bindClickListeners() {
		backImageView.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * Any extra that is absent leaves its field null; acctDate and sysSeqId go straight into the
	 * query signature.
	 */
	private void readIntentExtras() {
		launchIntent = getIntent();
		transAmtDesc = launchIntent.getStringExtra("transAmtDesc");
		tradeDesc = launchIntent.getStringExtra("tradeDesc");
		acctDate = launchIntent.getStringExtra("acctDate");
		acctDateDesc = launchIntent.getStringExtra("acctDateDesc");
		transStatDesc = launchIntent.getStringExtra("transStatDesc");
		ordId = launchIntent.getStringExtra("ordId");
		sysSeqId = launchIntent.getStringExtra("sysSeqId");
		transType = launchIntent.getStringExtra("transType");
		state = launchIntent.getStringExtra("state");
		transAmt = launchIntent.getStringExtra("transAmt");
		classify = launchIntent.getStringExtra("classify");
		System.out.println("transType:::::::::::::" + transType);
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.accountBookDetailImageViewBack);
		iconImageView = (ImageView) findViewById(R.id.accountBookImageViewIcon);
		sumTextView = (TextView) findViewById(R.id.accountBookTextViewSum);
		typeTextView = (TextView) findViewById(R.id.accountBookDetailTextViewType);
		wayTextView = (TextView) findViewById(R.id.accountBookDetailTextViewWay);
		way2TextView = (TextView) findViewById(R.id.accountBookDetailTextViewWay2);
		tradeWayTextView = (TextView) findViewById(R.id.accountBookDetailTextViewTradeWay);
		timeTextView = (TextView) findViewById(R.id.accountBookDetailTextViewTime);
		numTextView = (TextView) findViewById(R.id.accountBookDetailTextViewNum);

		successLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutSuccess);
		successImageView = (ImageView) findViewById(R.id.accountBookDetailImageViewSuccess);
		successTextView = (TextView) findViewById(R.id.accountBookDetailTextViewSuccess);

		typeLayout = (RelativeLayout) findViewById(R.id.accountBookDetailRelativeLayoutType);
		way2Layout = (RelativeLayout) findViewById(R.id.accountBookDetailRelativeLayoutWay2);

		saleMerNameTextView = (TextView) findViewById(R.id.accountBookDetailSaleMerName);
		goodsNameTextView = (TextView) findViewById(R.id.accountBookDetailGoodsName);
		buyCountTextView = (TextView) findViewById(R.id.accountBookDetailBuyCount);
		voucherIdTextView = (TextView) findViewById(R.id.accountBookDetailvoucherId);
		voucherStatTextView = (TextView) findViewById(R.id.accountBookDetailvoucherStat);

		saleMerNameLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_SaleMerNameRel);
		goodsNameLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_GoodsNameRel);
		buyCountLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_BuyCountRel);
		voucherIdLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_voucherIdRel);
		voucherStatLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_voucherStatRel);

		oppSideInLayout = (RelativeLayout) findViewById(R.id.oppSideInLableLayout);
		usrAddrLayout = (RelativeLayout) findViewById(R.id.usrAddrLableLayout);
		oppSideInTextView = (TextView) findViewById(R.id.oppSideIn);
		usrAddrTextView = (TextView) findViewById(R.id.usrAddr);

		payButton = (Button) findViewById(R.id.accountBookDetailButton);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountBookDetailImageViewBack:
			finish();
			break;
		case R.id.accountBookDetailButton:
			payOrder();
			break;

		// The password dialog's exchange button closes that dialog and fetches the bound cards
		// (code 23) so another payment method can be picked.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
		// Any other clicked view only closes the current dialog.
		default:
			dismissDialog();
			break;
		}
	}

	/**
	 * Asks for bound cards with cardType D and isAcctBalPay Y. chkValue concatenates those values
	 * after merId and mobile, then appends signKey, and the reply arrives as code 23.
	 */
	private void queryBindCard() {

		String[][] paramArr = new String[5][2];
		paramArr[0][0] = "merId";
		paramArr[0][1] = ServerConfig.productId;
		paramArr[1][0] = "usrMp";
		paramArr[1][1] = UserSession.getInstance().getUserMobile();

		paramArr[2][0] = "cardType";
		paramArr[2][1] = "D";

		paramArr[3][0] = "isAcctBalPay";
		paramArr[3][1] = "Y";

		paramArr[4][0] = "chkValue";
		paramArr[4][1] = md5(paramArr[0][1] + paramArr[1][1] + paramArr[2][1] + paramArr[3][1] + ServerConfig.signKey).toUpperCase();

		String params = buildJsonParams(paramArr);

		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, params, "post", null, 23, 20000);

	}

	/**
	 * Although it starts payment, this sends a queryPayMethod request for transAmt; the code-34
	 * reply sets the default method and opens the password dialog.
	 */
	private void payOrder() {

		String[][] paramArr = new String[4][2];
		paramArr[0][0] = "merId";
		paramArr[0][1] = ServerConfig.productId;
		paramArr[1][0] = "usrMp";
		paramArr[1][1] = UserSession.getInstance().getUserMobile();

		paramArr[2][0] = "transAmt";
		paramArr[2][1] = transAmt;

		paramArr[3][0] = "chkValue";
		paramArr[3][1] = md5(paramArr[0][1] + paramArr[1][1] + paramArr[2][1] + ServerConfig.signKey).toUpperCase();

		String params = buildJsonParams(paramArr);

		showProgress("正在支付，请稍候", false);
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, params, "post", null, 34, 20000);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The last position is always the appended add-new-card entry, which has no payId or
		// bankId. Picking it opens the card-binding screen with CLEAR_TOP and SINGLE_TOP. Any
		// other row becomes the current choice and reopens the password prompt.
		if (position == bankCards.size() - 1) {
			Intent intent = new Intent(this, AddBankCardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			payId = bankCards.get(position).get("payId");
			payMethod = bankCards.get(position).get("payMethod");
			bankId = bankCards.get(position).get("bankId");
			dismissDialog();
			showPasswordDialog();
		}
	}
}
