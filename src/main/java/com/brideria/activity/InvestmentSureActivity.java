/*
 * Screen where a signed-in user picks how many shares of a crowdfunding product to buy and pays
 * for them. onCreate reads the product keys from the launching intent and requests the product
 * terms and purchase history. onSuccess sends each reply to its branch by its request flag. Submit
 * checks the share count, works out the amount and asks the server for the default pay method,
 * which opens a password dialog. queryBindCard and onItemClick let the user switch methods, and
 * productLimit sends the payment. amount, bankId, buyShares and payMethods are set by earlier
 * steps and read by later requests, so these calls depend on that order.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentSureActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView backButton;
	private TextView nameText;
	private TextView infoText;
	private TextView restText;
	EditText sharesEdit;
	private ImageView noNameImage;
	ImageView subButton;
	ImageView addButton;
	private ImageView checkBox;
	private TextView protocolOneText;
	private TextView protocolTwoText;
	private Button submitButton;
	TextView totalText;
	private ListView historyList;

	/**
	 * The four flags below tag each sendRequest call, and onSuccess uses them to tell the replies
	 * apart.
	 */
	private static final int QUERY_CARD = 23;//获取支付方式接口
	private static final int querycardEnableUse = 34;//查询支付方式
	private static final int QUERY_BUY = 60;//投资查询
	private static final int QUERY_CROWFUND = 61;//众筹支付

	private String productSeq;

	private Intent intent;
	private String productName = "";
	private String shortName = "";
	private String batch = "";
	private String startDate = "";
	private String buyShares = "";
	/**
	 * Starts as agreed; the checkbox toggles it, and updateSubmitState needs it and buyReady both
	 * true to enable submit.
	 */
	private boolean agreed = true;
	boolean buyReady = false;
	/**
	 * Defaults to anonymous; productLimit sends it as isAnonymous "Y" or "N".
	 */
	private boolean anonymous = true;
	private String amount = "";
	private String bankId = "";

	/**
	 * Product terms are kept as the server's strings and parsed again at each use, so a
	 * non-numeric value fails at that use and not when stored.
	 */
	String unitAmount;
	String addShares;
	String minShares;
	String shares;
	
	/**
	 * Filled by the QUERY_BUY reply and read directly by BuyHistoryAdapter.
	 */
	private List<HashMap<String, String>> buyHistory;
	private BuyHistoryAdapter adapter;
	/**
	 * After a QUERY_CARD reply the last entry is always the "add new card" item, and onItemClick
	 * tells it apart by position.
	 */
	private List<HashMap<String, String>> payMethods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_sure);

		intent = getIntent();
		productSeq = intent.getStringExtra("productSeq");
		productName = intent.getStringExtra("productName");
		shortName = intent.getStringExtra("shortName");
		batch = intent.getStringExtra("batch");
		startDate = intent.getStringExtra("startDate");
		
		buyHistory = new ArrayList<HashMap<String,String>>();
		payMethods = new ArrayList<HashMap<String,String>>();
		
		adapter = new BuyHistoryAdapter();

		initViews();

		// A non-empty batch is shown after the short name as its issue number; a null or empty
		// batch shows the short name alone.
		if(batch != null && !"".equals(batch)){
			nameText.setText(shortName + " 第" + batch + "期");
		}else{
			nameText.setText(shortName);
		}

		bindListeners();
		queryGfPreBuyProduct();
	}

	private void queryGfPreBuyProduct(){
		showProgress("数据获取中，请稍候", false);
		// The four rows become the JSON request body; chkValue must hash merId, mobile and
		// productSeq in exactly this order, then the sign key.
		String[][] reqContent = new String[4][2];
		reqContent[0][0] = "merId";
		reqContent[0][1] = ServerConfig.productId;
		reqContent[1][0] = "usrMp";
		reqContent[1][1] = UserSession.getInstance().getUserMobile();
		reqContent[2][0] = "productSeq";
		reqContent[2][1] = productSeq;
		reqContent[3][0] = "chkValue";
		// Uppercase MD5 hex of the concatenated values plus ServerConfig.signKey.
		reqContent[3][1] = md5(reqContent[0][1] + reqContent[1][1] + reqContent[2][1] + ServerConfig.signKey).toUpperCase();

		String serverIp = ServerConfig.transEntryUrl;
		String method = "queryGfPreBuyProduct";
		String req = this.buildJsonParams(reqContent);

		PaykeeLogger.getInstance().printDebug("req:"+req);
		this.sendRequest(method, serverIp, req, "post", null, QUERY_BUY, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> resultMap, int flag) {
		super.onSuccess(resultMap, flag);

		// Progress and any open dialog are closed first, so whichever branch runs can show its own
		// dialog.
		dismissProgress();
		dismissDialog();

		if(resultMap!=null && flag == querycardEnableUse){
			String cardflag="N";
			if(resultMap !=null && resultMap.containsKey("payFlag")){
				cardflag=resultMap.get("payFlag");
			}
			// Any payFlag other than "Y", including a missing one, asks the user to add a bank
			// card (dialog id 12).
			if(!"Y".equals(cardflag)){
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);					
			}
			else{
				try {
					HashMap<String, String> map= JsonParser.parseToMap(resultMap.get("queryBindCardResult"));						
					if(map!=null){
						String acctBal = map.get("acctBalPayFlag");
						String bol = map.get("tbPayFlag");
						
						bankId = map.get("bankId");
						String payIdStr = map.get("payId");
						String payMethod = map.get("payMethod");
						
						// A non-empty bankId is kept; otherwise the wallet is used if
						// acctBalPayFlag is "Y", else "tb" if tbPayFlag is "Y", else bankId stays
						// as the map gave it.
						if( (bankId!= null && bankId.length() != 0)
								){
						}else if("Y".equals(acctBal)){
							bankId = "wallet";
						}else if("Y".equals(bol)){
							bankId = "tb";
						}
						
						showPasswordInputDialog(bankId, "请输入支付密码", "￥"+amount, payMethod, this, new InvestmentSureDefaultCardPasswordWatcher(this,payIdStr));
					}else{
						showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);					
					}
				} catch (Exception e) {
					// A reply whose card data cannot be parsed is handled the same as having no
					// card.
					showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);					
				}
			}
		}

		if(resultMap != null && flag == QUERY_BUY){
			String transStat = resultMap.get("transStat");
			if("S".equals(transStat)){
				unitAmount = resultMap.get("unitAmt");
				addShares = resultMap.get("addShares");
				// The reply key is read as "mimnShares", spelled exactly as written here.
				minShares = resultMap.get("mimnShares");
				shares = resultMap.get("shares");

				protocolOneText.setText("《项目协议》");
				protocolTwoText.setText("《众筹投资服务协议》");

				infoText.setText("每份" + unitAmount + "元，" + minShares + "份起投，" + addShares + "份递增");
				String fullText = "剩余可投：" + shares + "份";
				SpannableString spannableString = new SpannableString(fullText);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D62400"));
				// The prefix "剩余可投：" is five characters and the last character is "份", so only the
				// number is coloured; for shares "120" the span covers indices 5 to 8, the digits
				// "120".
				spannableString.setSpan(colorSpan, 5,fullText.length()-1 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				restText.setText(spannableString);
				
				int leastShare = 0;
				int surplusShare = 0;
				int increaseShare = 0;
				// If any of the three values fails to parse, the later ones stay 0, which affects
				// the prefill choice below.
				try {
					leastShare = Integer.parseInt(minShares);
					increaseShare = Integer.parseInt(addShares);
					surplusShare = Integer.parseInt(shares);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				// Prefills the minimum buy, or the remaining count when fewer shares are left than
				// the minimum; for example minimum 10 with 4 left prefills "4".
				if(surplusShare < leastShare){
					sharesEdit.setText(shares);
				}else{
					sharesEdit.setText(leastShare + "");
				}

				try {
					// Rows are appended to buyHistory without clearing it first, so each QUERY_BUY
					// reply adds to the list. A JSON error keeps the rows already added.
					JSONArray array = new JSONArray(resultMap.get("queryGfProBuyRecodeResults"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String isAnonymous = object.optString("isAnonymous");
						String phoneNo = object.optString("phoneNo");
						String purchaseAmt = object.optString("purchaseAmt");
						String purchaseDate = object.optString("purchaseDate");
						String purchaseTime = object.optString("purchaseTime");

						HashMap<String, String> item = new HashMap<String, String>();
						item.put("isAnonymous", isAnonymous);
						item.put("phoneNo", phoneNo);
						item.put("purchaseAmt", purchaseAmt);
						item.put("purchaseDate", purchaseDate);
						item.put("purchaseTime", purchaseTime);

						buyHistory.add(item);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				adapter.notifyDataSetChanged();
			}else{
				showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}
		//支付方式
		if(resultMap!=null&& flag == QUERY_CARD){
			if ("S".equals(resultMap.get("transStat"))) {
				// removeAll on the list itself empties it, so repeated queries do not pile up
				// entries.
				payMethods.removeAll(payMethods);
				try {
					JSONArray array = new JSONArray(resultMap.get("queryBindCardResults"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);

						HashMap<String, String> item = new HashMap<String, String>();
						// getString throws when a key is missing, which ends the loop but keeps
						// the cards added so far.
						String bankId=object.getString("bankId");
						if( (bankId!= null && bankId.length() != 0)
								){
							
						}else{
							bankId="wallet";
						}
						
						item.put("bankId",bankId);
						item.put("payId", object.getString("payId"));
						item.put("payMethod", object.getString("payMethod"));

						payMethods.add(item);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The "add new card" item is appended after the loop even when parsing failed. It
				// has no payId or bankId, so it must stay last.
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("payMethod", "添加新卡支付");
				payMethods.add(item);
				showPayMethodDialogTitled(amount, "更换支付方式", payMethods, new InvestmentSureClickListener(InvestmentSureActivity.this), this);
			} else {
				showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}
		//众筹支付
		if(resultMap!=null&& flag == QUERY_CROWFUND){
			if ("S".equals(resultMap.get("transStat"))) {
				// On success the server's startDate and the paid amount go to the result screen,
				// and this screen finishes so it is not returned to.
				startDate = resultMap.get("startDate");

				Intent intent = new Intent(this, InvestmentResultActivity.class);
				intent.putExtra("billAmt", amount);
				intent.putExtra("startDate", startDate);
				startActivity(intent);
				finish();
			} else if ("T".equals(resultMap.get("transStat"))){
				// Status "T" shows a two-button dialog (id 11) whose second button is "forgot
				// password".
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
			} else {
				showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
			}

		}
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
		dismissDialog();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.investmentSureImageViewBack);
		nameText = (TextView) findViewById(R.id.investmentSureTextViewName);
		infoText = (TextView) findViewById(R.id.investmentSureTextViewInfo);
		restText = (TextView) findViewById(R.id.investmentSureTextViewRest);
		sharesEdit = (EditText) findViewById(R.id.investmentSureEditText);
		subButton = (ImageView) findViewById(R.id.investmentSureImageViewSub);
		addButton = (ImageView) findViewById(R.id.investmentSureImageViewAdd);
		totalText = (TextView) findViewById(R.id.investmentSureTextViewTotal);
		checkBox =  (ImageView) findViewById(R.id.investmentSureCheckBox);
		noNameImage =  (ImageView) findViewById(R.id.investmentSureImageViewNoName);
		protocolOneText = (TextView) findViewById(R.id.investmentSureProcotol1);
		protocolTwoText = (TextView) findViewById(R.id.investmentSureProcotol2);
		submitButton = (Button) findViewById(R.id.investmentSureButton);
		historyList = (ListView) findViewById(R.id.investmentSureListView);
	}

	private void bindListeners() {
		
		backButton.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		protocolOneText.setOnClickListener(this);
		protocolTwoText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noNameImage.setOnClickListener(this);
		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		historyList.setAdapter(adapter);
		
		sharesEdit.addTextChangedListener(new InvestmentSureTotalWatcher(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.investmentSureImageViewBack:
			finish();
			break;
		case R.id.investmentSureImageViewAdd:
			// An empty field resets to the minimum. Otherwise one increment is added only if the
			// result stays within the remaining shares; for example 10 + 5 = 15 with 120 left
			// gives 15.
			String add = sharesEdit.getText().toString().trim();
			
			if(add.length() == 0){
				sharesEdit.setText(minShares);
			}else if(addShares != null && shares != null){
				int added = Integer.parseInt(add) + Integer.parseInt(addShares);
				
				if(added <= Integer.parseInt(shares)){
					sharesEdit.setText(added + "");
				}
			}
			break;
		case R.id.investmentSureImageViewSub:
			// Mirrors the add button: one increment is taken away only if the result stays at or
			// above the minimum.
			String reduce = sharesEdit.getText().toString().trim();
			if(reduce.length() == 0){
				sharesEdit.setText(minShares);
			}else if(addShares != null && minShares != null){
				int reduced = Integer.parseInt(reduce) - Integer.parseInt(addShares);
				if(reduced >= Integer.parseInt(minShares)){
					sharesEdit.setText(reduced + "");
				}
			}
			break;
		case R.id.investmentSureImageViewNoName:
			if(anonymous){
				anonymous = false;
				noNameImage.setImageResource(R.drawable.off);
			}else{
				anonymous = true;
				noNameImage.setImageResource(R.drawable.open);
			}
			break;
		case R.id.investmentSureCheckBox:
			// Toggles agreement to the protocols and then refreshes whether submit can be pressed.
			if(agreed){
				agreed = false;
				checkBox.setImageResource(R.drawable.investmentinfo_no);
			}else{
				agreed = true;
				checkBox.setImageResource(R.drawable.investment_info_yes);
			}
			updateSubmitState();
			break;
		case R.id.investmentSureProcotol1://《项目协议》
			Intent intent = new Intent();
			// The project agreement page is addressed by appending productSeq and "/projectPact"
			// to the product page base URL.
			intent.putExtra("url", ServerConfig.PRODUCT_PAGE_URL + productSeq + "/projectPact");
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		case R.id.investmentSureProcotol2://《众筹投资服务协议》
			Intent intent2 = new Intent();
			intent2.putExtra("url", ServerConfig.CROWDFUNDING_PROTOCOL_URL);
			intent2.setClass(this, WebviewActivity.class);
			startActivity(intent2);
			break;
		case R.id.investmentSureButton:
			buyShares = sharesEdit.getText().toString().trim();
			if(buyShares.length()>0){
				
				int buy = 0;
				try {
					buy = Integer.parseInt(buyShares);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					showToast(this, "输入非法", 0);
					return;
				}
				
				// When more shares remain than the minimum, the buy must be at least the minimum
				// and sit a whole number of increments above it. Otherwise it must equal exactly
				// what remains.
				if(shares.length()>0){
					try {
						int total = Integer.parseInt(shares);
						int least = Integer.parseInt(minShares);
						int increase = Integer.parseInt(addShares);
						if(buy > total){
							showToast(this, "购买的份数不能大于剩余可投份数", 0);
							return;
						}
						if(least < total){
							if(buy < least){
								showToast(this, "购买的份数不能小于起投份数", 0);
								return;
							}
							// For example minimum 10 and increment 5: 22 gives (22-10)%5 = 2 and
							// is rejected, while 25 passes.
							if((buy - least)%increase != 0){
								showToast(this, "购买的份数必须以递增份数为单位递增", 0);
								return;
							}
						}else{
							if(buy != total){
								showToast(this, "购买份额应等于剩余可投份额", 0);
								return;
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
				}
				try {
					// The amount is shares times the unit price, formatted to two decimals; 25
					// shares at 100.5 gives "2512.50". That string is sent to the server as
					// transAmt.
					double price = buy * (Double.parseDouble(unitAmount));
					DecimalFormat df = new DecimalFormat("#0.00");
					amount = df.format(price);
					checkPayMethod();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}else{
				showToast(this, "请输入购买份数", 0);
			}
			break;

		// The exchange button in the password dialog closes it and loads every bound card so
		// another method can be chosen.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
			
		// Other dialog buttons also reach this handler, and each of them simply closes the dialog.
		default:
			dismissDialog();
			break;
		}
	}

	final void updateSubmitState() {
		if(agreed && buyReady){
			submitButton.setBackgroundResource(R.drawable.investmentsure_button);
			submitButton.setClickable(true);
		}else{
			submitButton.setBackgroundResource(R.drawable.investmentsure_button_disabled);
			submitButton.setClickable(false);
		}
	}

	/*查询支付方式*/
	private void checkPayMethod() {
		// Asks which pay method to use for the current amount; the reply is handled under
		// querycardEnableUse in onSuccess.
		String[][] reqContent = new String[4][2];
		reqContent[0][0] = "merId";
		reqContent[0][1] = ServerConfig.productId;
		reqContent[1][0] = "usrMp";
		reqContent[1][1] = UserSession.getInstance().getUserMobile();
		reqContent[2][0] = "transAmt";
		reqContent[2][1] = amount;
		reqContent[3][0] = "chkValue";
		reqContent[3][1] = md5(reqContent[0][1] + reqContent[1][1] + reqContent[2][1] + ServerConfig.signKey).toUpperCase();
		
		String req = buildJsonParams(reqContent);		
		showProgress("正在支付，请稍候", false);
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, req, "post", null, querycardEnableUse, 20000);
	}

	/*查询已绑定的银行卡*/
	final void queryBindCard() {
		showProgress("查询中，请稍候", false);
		String[][] reqContent = new String[5][2];
		reqContent[0][0] = "merId";
		reqContent[0][1] = ServerConfig.productId;
		reqContent[1][0] = "usrMp";
		reqContent[1][1] = UserSession.getInstance().getUserMobile();
		reqContent[2][0] = "isAcctBalPay";
		reqContent[2][1] = "Y";
		reqContent[3][0] = "cardType";
		reqContent[3][1] = "D";
		reqContent[4][0] = "chkValue";
		// The hash takes cardType (row 3) before isAcctBalPay (row 2), unlike the row order, and
		// must keep that order.
		reqContent[4][1] = md5(reqContent[0][1] + reqContent[1][1] +reqContent[3][1] + reqContent[2][1] + ServerConfig.signKey).toUpperCase();
	
		String serverIp = ServerConfig.transEntryUrl;
		String method = "queryBindCard";
		String req = this.buildJsonParams(reqContent);
	
		PaykeeLogger.getInstance().printDebug("req:"+req);
		this.sendRequest(method, serverIp, req, "post", null, QUERY_CARD, 20000);
	}

	@Override
	public void notifySuccess(int nowOperate) {
		super.notifySuccess(nowOperate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last position is the "add new card" item, which opens the add-card screen; every
		// other position picks a bound method.
		if(position != payMethods.size() - 1){
			String payId = payMethods.get(position).get("payId");
			String payMethod = payMethods.get(position).get("payMethod");
			bankId = payMethods.get(position).get("bankId");

			// 钱包余额不足支付金额时不可选择
			if("wallet".equals(bankId)){
				// For the wallet, the label from index 6 up to its last character, with commas
				// removed, is read as the balance. A balance below the amount returns without
				// closing the dialog, so that choice does nothing.
				if(payMethod != null && payMethod.length() > 6){
					String remain = payMethod.substring(6, payMethod.length() - 1);
					String remainYuan = remain.replaceAll(",", "");
					try {
						float floatMoney = Float.parseFloat(amount);
						float floatRest = Float.parseFloat(remainYuan);
						// If either value fails to parse, the check is skipped and the wallet can
						// still be chosen.
						if(floatRest < floatMoney) return;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			dismissDialog();

			// A comma is appended to the method label before it is passed to the password dialog.
			showPasswordInputDialog(bankId,"请输入支付密码", "￥" + amount, payMethod+ ",", new InvestmentSureKeyClickListener(this), new InvestmentSurePasswordWatcher(this, payId));

		}else{
			dismissDialog();
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Sends the crowdfunding payment with the chosen payId and the entered password, using the
	 * amount and buyShares set when submit was pressed.
	 */
	void productLimit(String payId, String password) {

		String noName = "";
		if(anonymous){
			noName = "Y";
		}else{
			noName = "N";
		}
		String[][] reqContent = new String[10][2];
		reqContent[0][0] = "merId";
		reqContent[0][1] = ServerConfig.productId;
		reqContent[1][0] = "ordId";
		// A new order number is made for each call, so each submission is a separate order.
		reqContent[1][1] = this.generateRequestNo();
		reqContent[2][0] = "usrMp";
		reqContent[2][1] = UserSession.getInstance().getUserMobile();
		reqContent[3][0] = "transAmt";
		reqContent[3][1] = amount;
		reqContent[4][0] = "shares";
		reqContent[4][1] = buyShares;
		reqContent[5][0] = "productSeq";
		reqContent[5][1] = productSeq;
		reqContent[6][0] = "payId";
		reqContent[6][1] = payId;
		reqContent[7][0] = "isAnonymous";
		reqContent[7][1] = noName;
		reqContent[8][0] = "transPwd";
		// The password itself is not sent; only the uppercase MD5 of the password plus the sign
		// key is.
		reqContent[8][1] = md5(password + ServerConfig.signKey).toUpperCase();
		reqContent[9][0] = "chkValue";
		// chkValue hashes rows 0 to 8 in array order, then the sign key; adding or reordering rows
		// requires changing this line the same way.
		reqContent[9][1] = md5(reqContent[0][1] + reqContent[1][1] + reqContent[2][1] + reqContent[3][1] + reqContent[4][1] + reqContent[5][1] + reqContent[6][1] + reqContent[7][1] + reqContent[8][1] + ServerConfig.signKey).toUpperCase();

		String req = buildJsonParams(reqContent);

		showProgress("正在发送请求，请稍候", false);

		sendRequest("crowdFundingPay", ServerConfig.transEntryUrl, req, "post", null, QUERY_CROWFUND, 20000);

	}
	private class BuyHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return buyHistory.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders, so the adapter can only be read through
			// getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, and convertView is never reused.
			View itemV = View.inflate(InvestmentSureActivity.this, R.layout.finacingproduct_buyhistory_item, null);
			
			TextView infoText = (TextView) itemV.findViewById(R.id.buyhistory_info);
			TextView timeText = (TextView) itemV.findViewById(R.id.buyhistory_date);
			
			if("Y".equals(buyHistory.get(position).get("isAnonymous"))){
				infoText.setText("匿名用户购买了" + buyHistory.get(position).get("purchaseAmt") + "元");
			}else{
				String phone = buyHistory.get(position).get("phoneNo");		
				// The phone is masked as its first three characters, five asterisks, then
				// everything from index 8, so an 11-digit number shows its first and last three
				// digits.
				infoText.setText(phone.substring(0, 3) + "*****" + phone.subSequence(8, phone.length()) + "购买了" + buyHistory.get(position).get("purchaseAmt") + "元");
			}
			
			String time = buyHistory.get(position).get("purchaseTime");
			// purchaseTime is read as HHmmss and must have at least six characters; "093015"
			// becomes "09:30:15" after the formatted date.
			timeText.setText(formatDateTime(buyHistory.get(position).get("purchaseDate")) + " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6));
			return itemV;
		}
		
	}

}
