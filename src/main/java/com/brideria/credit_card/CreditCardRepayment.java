/*
 * Shows the user's bound credit cards and leads to the repayment detail, add-card, trade-record
 * and reminder screens. Each onResume sends a signed queryBindCard request with request code 23.
 * onSuccess matches that code, rebuilds cardList from the response and refreshes CardListAdapter.
 * The adapter shows one row per card plus a trailing add-card row, and onItemClick uses the same
 * index rule to choose between CreditCardDetail and AddCreditCard. Back navigation, on screen or
 * by key, returns to MainActivity.
 */
package com.brideria.credit_card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡还款
 */
public class CreditCardRepayment extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton; // 返回
	private ListView cardListView; // 银行卡列表
	private TextView recordTextView; // 交易记录
	private RelativeLayout remindButton; // 还款提醒
	/**
	 * Holds the Activity itself so the inner adapter and the item click handler can inflate views
	 * and build intents.
	 */
	private Context context;

	/**
	 * Each entry holds the bankId, payId and payMethod strings copied from one
	 * queryBindCardResults element. The adapter and item clicks read it by position.
	 */
	private ArrayList<HashMap<String, String>> cardList; // 绑卡列表
	private CardListAdapter cardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.cardList = new ArrayList<>();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads the list whenever the screen comes back,
		// such as after adding a card.
		queryBindCard();
	}

	private void initViews() {
		setContentView(R.layout.creditcard_repayment);
		this.backButton = (ImageView) this.findViewById(R.id.back);
		this.cardListView = (ListView) this.findViewById(R.id.creditcard_main_list);
		this.recordTextView = (TextView) this.findViewById(R.id.creditcardMainRecord);
		this.remindButton = (RelativeLayout) this.findViewById(R.id.creditcardMainButton);

		cardAdapter = new CardListAdapter();
		cardListView.setAdapter(cardAdapter);

		backButton.setOnClickListener(this);
		recordTextView.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		cardListView.setOnItemClickListener(this);
	}

	/**
	 * 向服务器查询已绑定的信用卡
	 */
	private void queryBindCard() {
		showProgress("查询中，请稍候", false);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("merId", ServerConfig.productId);
			requestJson.put("usrMp", UserSession.getInstance().getMobile());
			requestJson.put("cardType", "C");
			requestJson.put("isAcctBalPay", "N");
			// The check value is the upper-cased MD5 of merId, usrMp, cardType and isAcctBalPay
			// joined in that order, with the sign key appended. The fields are read back from the
			// JSON, so the hash covers exactly what is sent.
			requestJson.put("chkValue", this.md5(
					(String) requestJson.get("merId") + (String) requestJson.get("usrMp") + (String) requestJson.get("cardType")
							+ (String) requestJson.get("isAcctBalPay") + ServerConfig.signKey).toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Request code 23 is the value onSuccess switches on to recognise this response.
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, requestJson.toString(), "post", null, 23, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> responseMap, int requestCode) {
		super.onSuccess(responseMap, requestCode);
		dismissProgress();
		switch (requestCode) {
			case 23:
				if (null != responseMap) {
					if ("S".equals(responseMap.get("transStat"))) {
						// The old list is cleared only on an S status. On any other status or a
						// null response, the cards already shown stay.
						cardList.clear();
						try {
							JSONArray array = new JSONArray(responseMap.get("queryBindCardResults"));
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								HashMap<String, String> map = new HashMap<>();
								map.put("bankId", obj.optString("bankId"));
								map.put("payId", obj.optString("payId"));
								map.put("payMethod", obj.optString("payMethod"));
								cardList.add(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a parse error, so cards added before the failing element
						// are still displayed.
						cardAdapter.notifyDataSetChanged();
					} else {
						showToast(this, responseMap.get("respMsg"), 0);
					}
				} else {
					showToast(this, "系统或网络异常", 0);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and removes the
				// screens above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case R.id.creditcardMainRecord:
				intent = new Intent(this, CreditCardTradeRecord.class);
				startActivity(intent);
				break;
			case R.id.creditcardMainButton:
				intent = new Intent(this, CreditCardRemind.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, replacing the default finish with the same
		// MainActivity navigation as the back button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Navigation happens only when checkPrerequisites(true, true) returns false.
		if (!checkPrerequisites(true, true)) {
			// Positions below cardList.size() are cards. The one extra position, equal to the
			// size, is the add-card row, matching getCount.
			if (position < cardList.size()) {
				// 点击银行卡
				Intent intent = new Intent(context, CreditCardDetail.class);
				intent.putExtra("bankId", cardList.get(position).get("bankId"));
				intent.putExtra("payMethod", cardList.get(position).get("payMethod"));
				intent.putExtra("payId", cardList.get(position).get("payId"));
				startActivity(intent);
			} else {
				// 添加银行卡
				Intent intent = new Intent(context, AddCreditCard.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	private class CardListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the card count for the add-card row, so an empty card list still shows
			// a single row.
			return cardList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position < cardList.size()) {
				view = View.inflate(context, R.layout.creditcard_card_item, null);
				ImageView bankIcon = (ImageView) view.findViewById(R.id.creditcardItemImage);
				TextView bank = (TextView) view.findViewById(R.id.creditcardItemTextViewBank);
				TextView cardNum = (TextView) view.findViewById(R.id.creditcardItemTextViewCardNum);
				TextView cardNum1 = (TextView) view.findViewById(R.id.creditcardItemTextViewCardNum1);

				cardNum1.setText("* * * *  * * * *  * * * *  ");
				// 设置银行卡名称
				// 设置最后4位卡号
				String bankId = cardList.get(position).get("bankId");
				String payMethod = cardList.get(position).get("payMethod");
				String num = "";
				String bankName = "";
				// payMethod is expected to end with four digits in parentheses. For example, with
				// "ABCDEF(1234)", num is the four characters before the last one, "1234", and
				// bankName runs up to three characters before the "(", giving "ABC". Six or fewer
				// characters leave both empty.
				if (payMethod.length() > 6) {
					num = payMethod.substring(payMethod.length() - 5, payMethod.length() - 1);
					bankName = payMethod.substring(0, payMethod.indexOf("(") - 3);
				}
				bank.setText(bankName);
				if (null != num && num.length() >= 4) {
					// Spaces the four digits out, as "1 2 3 4", to follow the masked groups in
					// cardNum1.
					cardNum.setText(num.charAt(0) + " " + num.charAt(1) + " " + num.charAt(2) + " " + num.charAt(3));
				}
				// 设置图标
				bankIcon.setImageResource(getBankIconId(bankId));
			} else {
				view = View.inflate(context, R.layout.creditcard_card_item_add, null);
			}
			return view;
		}

	}
}
