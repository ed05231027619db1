/*
 * Shows the details of one financial product. With the "unbuy" extra false or missing, it loads a
 * product the user holds; with it true, it loads a product the user has not bought. onCreate binds
 * the views, reads the name, state and productSeq extras, and sends one signed request:
 * queryMyFinProduct with message id 46, or queryCfProductDetail with message id 44. onSuccess
 * overrides the base handler and dispatches on msgID. Both branches fill the same view fields from
 * the productDetail JSON, and only the 46 branch adds rows from productTransLogList.
 * updateStateViews switches the countdown area by the product's stat code. The release button
 * opens a bottom share dialog built around the friend signup URL.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.RoundProgressBarWidthNumber2;
import com.brideria.view.TimerTextView;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTreasureDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Hidden in the unbuy branch of onCreate and never changed afterwards.
	 */
	private TextView billdetailtitle;

	private TextView proname, balance, days;

	/**
	 * onContentLayout and edContentLayout receive transaction rows in the 46 branch. The two clock
	 * layouts are hidden for the C, E and F stat codes.
	 */
	private LinearLayout contentLayout, onContentLayout, edContentLayout,clocktitleLinear,clockcontentLinear;

	private RoundProgressBarWidthNumber2 progressBar;

	private ImageView backImage;

	private TextView productCode;

	private TextView mechanism;

	private TextView totalSum;

	private TextView quota;

	private TextView endDate;

	private TextView startDate;

	private TextView arrivalDate;

	private TextView profitPayType;

	private TextView financeName;

	private TextView fundUse;

	private TextView repaySource;

	private TextView subStartDate;

	private TextView subEndDate;
	
	private TextView isover;
	private TextView clocktitle;
	private RelativeLayout instructionLayout;
	
	private RelativeLayout alertLayout;
	
	private TextView projectDesc;


	/**
	 * Copied from each successful productDetail. surplusAmount is parsed for both the balance text
	 * and the progress value. minAmount is overwritten again by every transaction row.
	 */
	private String minAmount, surplusAmount, startDateStr, minAmountDesc,
			surplusAmountDesc, userProfitRate, timeLimit,endDateStr;
	
	/**
	 * Replaced on each successful 44 or 46 response. transLogList is set only by the 46 branch.
	 */
	JSONObject productDetail;
	JSONArray transLogList;
	
	/**
	 * state comes from the intent extra and holds display text that is compared to "已赎回" and
	 * "已退款". It is separate from the stat code passed to updateStateViews. shortName is stored
	 * only in the 46 branch.
	 */
	private String state,shortName;

	/**
	 * productSeq goes into both request signatures and both web page URLs opened from onClick.
	 */
	private String	intentName,  productSeq;
	private Intent intent ;
	
	/**
	 * Countdown view: it receives a non-empty stat through setState and the four time parts parsed
	 * from "time".
	 */
	private TimerTextView tv;
	private Button  releaseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews binds every view and must run before either request method, because
		// the unbuy branch touches billdetailtitle right away.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_treasure_detail);
		initViews();
		intent = getIntent();
		intentName = intent.getStringExtra("name");
		state = intent.getStringExtra("state");
		productSeq = intent.getStringExtra("productSeq");
		// A missing "unbuy" extra counts as false, so the held-product request is the default.
		if(!getIntent().getBooleanExtra("unbuy", false))
		{
			
			loadMyProduct();
		}
		else
		{
			// For a product not yet bought, the bill detail title is hidden and the plain detail
			// request is used instead.
			billdetailtitle.setVisibility(View.GONE);
			queryProductDetail();
		}
		 // Only the back and release listeners are set here. initViews has already attached the
		 // listeners for the alert and instruction layouts.
		 bindListeners() ;
	}
	
//	设置点击事件
	 private void bindListeners() {
	 	//返回事件
	 			backImage.setOnClickListener(this);
	 			//释放限制
	 			releaseButton.setOnClickListener(this);
	 }

	// 根据产品状态更新倒计时区域
	private void  updateStateViews(String state){
		if ("S".equals(state)) {
			releaseButton.setClickable(true);
			clocktitle.setText("距离结束:");
		}else if ("C".equals(state)) {
			releaseButton.setClickable(true);
			clocktitleLinear.setVisibility(View.GONE);
			clockcontentLinear .setVisibility(View.GONE);
			isover .setVisibility(View.VISIBLE);
		}else if ("I".equals(state)) {
			releaseButton.setClickable(true);
			clocktitle.setText("距离开始:");
		}else if ("E".equals(state)) {
			releaseButton.setClickable(true);
			clocktitleLinear.setVisibility(View.GONE);
			clockcontentLinear .setVisibility(View.GONE);
			isover .setVisibility(View.VISIBLE);
			isover.setText("已结束\n(产品不成立)");
			
		}else if ("F".equals(state)) {
			releaseButton.setClickable(true);
			clocktitleLinear.setVisibility(View.GONE);
			clockcontentLinear .setVisibility(View.GONE);
			isover .setVisibility(View.VISIBLE);
			isover.setText("已退款");
		}else{
			releaseButton.setClickable(true);
		}
		
	}
	
	//url  好友邀请  转发 url
	protected void showShareDialog(final String url) {
		// The layout is inflated without a parent and placed into the dialog window after show().
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sharingdialog, null);
		final Dialog dialog = new AlertDialog.Builder(this, R.style.quick_option_dialog).create();
		dialog.setCancelable(true);
		dialog.show();
		// AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM. Clearing it lets views in the
		// custom layout work with the soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Window window = dialog.getWindow();
        // Zero decor padding together with the width and height below makes the dialog span the
        // full width at the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口宽度为充满全屏
        attributes.width = WindowManager.LayoutParams.FILL_PARENT;
        //设置窗口高度为包裹内容
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
		// Each of the three options gets the same dialog. Only the second also receives the URL.
		layout.findViewById(R.id.tv_share1).setOnClickListener(new InviteFriendsClickListener(this, dialog));
		layout.findViewById(R.id.tv_share2).setOnClickListener(new ShareClickListener(this, dialog, url));
		layout.findViewById(R.id.tv_share3).setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	/**
	 * Must run before any response arrives, because onSuccess writes to every field bound here.
	 */
	private void initViews() {
		proname = (TextView) findViewById(R.id.my_treasuredetail_proname);
		balance = (TextView) findViewById(R.id.myTreasureDetailTextViewBalance);
		clocktitleLinear=(LinearLayout) findViewById(R.id.mytreasuredetail_clocktitleLinear);
		clockcontentLinear=(LinearLayout) findViewById(R.id.mytreasuredetail_clockcontentLinear);
		clocktitle=(TextView) findViewById(R.id.mytrreasuredetail_clocktitle);
		isover=(TextView) findViewById(R.id.mytreasuredetail_isover);
		contentLayout = (LinearLayout) findViewById(R.id.myTreasureLinearLayoutContent);
		billdetailtitle = (TextView) findViewById(R.id.yTreasureDetail_billdetailtitle);
		backImage = (ImageView) findViewById(R.id.myTreasureDetailImageViewBack);
		tv = (TimerTextView) findViewById(R.id.myTreasureDetailTextViewCount);
		days = (TextView) findViewById(R.id.myTreasureDetailTextViewDays2);
		productCode = (TextView) findViewById(R.id.myTreasureDetailTextViewProductCode);
		mechanism = (TextView) findViewById(R.id.myTreasureDetailTextViewMechanism);
		totalSum = (TextView) findViewById(R.id.myTreasureDetailTextViewSum);
		quota = (TextView) findViewById(R.id.myTreasureDetailTextViewQuota);
		startDate = (TextView) findViewById(R.id.myTreasureDetailTextViewStart);
		endDate = (TextView) findViewById(R.id.myTreasureDetailTextViewEnd);
		arrivalDate = (TextView) findViewById(R.id.myTreasureDetailTextViewArrival);
		profitPayType = (TextView) findViewById(R.id.myTreasureDetailTextViewDistribution);
		financeName = (TextView) findViewById(R.id.myTreasureDetailTextViewName);
		fundUse = (TextView) findViewById(R.id.myTreasureDetailTextViewUse);
		repaySource = (TextView) findViewById(R.id.myTreasureDetailTextViewSource);
		subStartDate = (TextView) findViewById(R.id.myTreasureDetailTextViewStartDate);
		subEndDate = (TextView) findViewById(R.id.myTreasureDetailTextViewEndDate);
		projectDesc = (TextView) findViewById(R.id.myTreasureDetailTextViewProjectDesc);
		instructionLayout = (RelativeLayout) findViewById(R.id.myTreasureDetailLayoutInstruction);
		
		alertLayout = (RelativeLayout) findViewById(R.id.myTreasureDetailLayoutAlert);
		// The alert and instruction layouts open web pages in onClick, keyed on the view id.
		alertLayout.setOnClickListener(this);
		
		instructionLayout.setOnClickListener(this);
		onContentLayout = (LinearLayout) findViewById(R.id.myTreasureDetailLinearLayoutOn);
		edContentLayout = (LinearLayout) findViewById(R.id.myTreasureDetailLinearLayoutEd);
		progressBar = (RoundProgressBarWidthNumber2) findViewById(R.id.my_treasuredetail_progress);
		
		releaseButton=(Button) findViewById(R.id.releaseBoundButton);
		
		// These starting values stay on screen when the progress computation in onSuccess throws.
		progressBar.setText("0.00");
		progressBar.setProgress(0);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.myTreasureDetailImageViewBack:
			finish();
			break;
		case R.id.myTreasureDetailLayoutAlert:
			intent = new Intent();
			// Both web pages are built as finPactUrl plus productSeq plus a path and opened in
			// WebviewActivity.
			intent.putExtra("url", ServerConfig.finPactUrl + productSeq + "/riskTip ");
			intent.setClass(MyTreasureDetailActivity.this, WebviewActivity.class);
			startActivity(intent);
			break;
		case R.id.myTreasureDetailLayoutInstruction:
			intent = new Intent();
			intent.putExtra("url", ServerConfig.finPactUrl + productSeq + "/productDesc");
			intent.setClass(MyTreasureDetailActivity.this, WebviewActivity.class);
			startActivity(intent);
			break;
			//邀请好友
		case R.id.releaseBoundButton:
			// The invite URL is built locally from the signed-in user's usrMp with a fixed merId.
			// queryInviteMp is not called here.
			showShareDialog(ServerConfig.friendSignUpUrl + UserSession.getInstance().getUsrMp()+ "&merId=999012");
			break;
		}
	}

	/**
	 * Would send message id 181, which onSuccess routes to handleReferResult. Its signature covers
	 * only merId, usrMp and the sign key.
	 */
	@SuppressWarnings("unused")
	private void queryInviteMp() {
		// Each row is a name/value pair, and buildJsonParams turns the rows into the request body.
		String[][] httpParam = new String[3][2];
		httpParam[0][0] = "merId";
		httpParam[0][1] = ServerConfig.productId;
		
		httpParam[1][0] = "usrMp";
		httpParam[1][1] = UserSession.getInstance().getUsrMp();

		httpParam[2][0] = "chkValue";
		String chkValueString = httpParam[0][1] + httpParam[1][1]
				+ ServerConfig.signKey;
		httpParam[2][1] = md5(chkValueString).toUpperCase();

		String httpParamGroup = buildJsonParams(httpParam);
		showProgress("正在努力加载中，请稍候", false);
		sendRequest("queryInviteMp", ServerConfig.transEntryUrl, httpParamGroup,
				"post", null, 181, 20000);
	}

	/**
	 * Sends the detail request for a product the user has not bought, and onSuccess handles the
	 * reply under message id 44.
	 */
	private void queryProductDetail() {
		String[][] httpParam = new String[4][2];
		httpParam[0][0] = "merId";
		httpParam[0][1] = ServerConfig.productId;
		
		httpParam[1][0] = "usrMp";
		httpParam[1][1] = UserSession.getInstance().getUsrMp();

		httpParam[2][0] = "productSeq";
		httpParam[2][1] = productSeq;
		
		httpParam[3][0] = "chkValue";
		// The order merId, usrMp, productSeq, signKey is part of the digest, so reordering these
		// values changes the uppercase MD5 sent as chkValue.
		String chkValueString = httpParam[0][1] + httpParam[1][1]
				+ httpParam[2][1] + ServerConfig.signKey;
		httpParam[3][1] = md5(chkValueString).toUpperCase();

		String httpParamGroup = buildJsonParams(httpParam);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryCfProductDetail", ServerConfig.transEntryUrl, httpParamGroup,
				"post", null, 44, 20000);
	}
	
	/**
	 * Same parameters and signature as queryProductDetail, but it calls queryMyFinProduct and is
	 * answered under message id 46.
	 */
	private void loadMyProduct() {
		String[][] httpParam = new String[4][2];
		httpParam[0][0] = "merId";
		httpParam[0][1] = ServerConfig.productId;
		
		httpParam[1][0] = "usrMp";
		httpParam[1][1] = UserSession.getInstance().getUsrMp();

		httpParam[2][0] = "productSeq";
		httpParam[2][1] = productSeq;
		
		httpParam[3][0] = "chkValue";
		String chkValueString = httpParam[0][1] + httpParam[1][1]
				+ httpParam[2][1] + ServerConfig.signKey;
		httpParam[3][1] = md5(chkValueString).toUpperCase();

		String httpParamGroup = buildJsonParams(httpParam);
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryMyFinProduct", ServerConfig.transEntryUrl,
				httpParamGroup, "post", null,
				46, 20000);
	}

	 /**
	  * A transStat of "S" opens the share dialog with the returned referMp. Any other value shows
	  * respMsg in a single-button dialog.
	  */
	 private void handleReferResult(HashMap<String, String> data) {
		  if ("S".equals(data.get("transStat"))) {
		   
		   showShareDialog(ServerConfig.friendSignUpUrl + data.get("referMp")+ "&merId=999012");
		  } else {
		   showSingleButtonDialog(this, data.get("respMsg"), "提示", 0, "确定");
		  }
	 }
	
	@Override
	public void onSuccess(HashMap<String, String> data, int msgID) {
		super.onSuccess(data, msgID);
		// Closes the progress dialog opened by whichever request method sent this call.
		dismissProgress();
		// Runs before the null check and does not return. Message id 181 matches neither of the
		// later branches.
		if (msgID == 181) {
		 handleReferResult(data);
		 }
		
		if (data != null) {
			if (msgID == 46) {
				if ("S".equals(data.get("transStat"))) {
					contentLayout.setVisibility(View.VISIBLE);
					try {
						// productDetail arrives as a JSON string inside the response map. A
						// JSONException here skips the remaining detail fields, but the
						// transaction log below is still parsed.
						productDetail = new JSONObject(data.get("productDetail"));
						
						userProfitRate = productDetail.optString("usrProfitRate");
						
						minAmountDesc = productDetail.optString("mimnAmtDesc");
						
						shortName = productDetail.optString("shortName","");
						
						timeLimit = productDetail.optString("timeLimit");
						
						// The product name and shortName are joined by one space, so an empty
						// shortName leaves a trailing space.
						proname.setText(productDetail.optString("productName","") + " " + shortName);
						
						String amount = productDetail.optString("stat","");
						
             			// The timer only receives a non-empty stat, but updateStateViews runs even
             			// for an empty one and takes its default branch.
             			if (amount != null && amount.length() > 0) {
		                    tv.setState(amount);
	                	}

						updateStateViews(amount);
						
					
						if ("I".equals(amount) || "S".equals(amount)) {
							String timeString = productDetail.optString("time");
							String[] everyTimes = timeString.split(":");
							if (everyTimes.length >= 4) {
								tv
										.setTime(Long.parseLong(everyTimes[0]),
												Long.parseLong(everyTimes[1]),
												Long.parseLong(everyTimes[2]),
												Long.parseLong(everyTimes[3]));
								tv.run();
							}
						}
						
							surplusAmount = productDetail
									.optString("viewSurplusAmt");
						
						String amountB = productDetail.optString("profitAmt");
							
							// Both amounts are divided by 10000 before formatting, shown as
							// "surplus/total", e.g. viewSurplusAmt "25000000" becomes 2500 on the
							// left. An amount that is missing or doesn't parse leaves the balance as
							// it was and the fields below still show.
							try{
								balance.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(formatTwoDecimals(Double.valueOf(
										surplusAmount)
										/ 10000 + "")).doubleValue())
										+ "/"
										+ AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(
												formatTwoDecimals(Double.valueOf(
														amountB)
														/ 10000 + "")).doubleValue())

										);
							}catch (Exception e){
								
							}
						
						// The days field shows timeLimit as the server sends it, with no
						// formatting.
						days.setText(productDetail.optString("timeLimit"));
						surplusAmountDesc = productDetail
								.optString("viewSurplusAmtDesc");
						
						try{
							double surplusL = Double.parseDouble(surplusAmount);
							double profitL = Double.parseDouble(amountB);
							// Progress is the share already taken: (profit - surplus) * 100 /
							// profit, e.g. profitAmt 1000000 and viewSurplusAmt 250000 give 75. A
							// parse failure is swallowed, leaving the bar at 0 and "0.00" from
							// initViews. A profitAmt of 0 does not throw: the double
							// division gives NaN or infinity, which the int cast turns into 0 or
							// Integer.MAX_VALUE.
							progressBar.setProgress((int)((profitL - surplusL )*100 /profitL));
							progressBar.setText(userProfitRate);
						}catch (Exception e){
							
						}
						minAmount = productDetail.optString("mimnAmt");

						productCode.setText(productDetail.optString("productId"));
						mechanism.setText(productDetail.optString("orgName"));
						totalSum.setText(productDetail
								.optString("totalPlusAmtDesc"));
						quota
								.setText(productDetail.optString("numberPeople")
										+ "名");
						
						startDateStr = productDetail.optString("startDate");
						
						startDate.setText(startDateStr);
						
						endDateStr = productDetail.optString("endDate");
					
						endDate.setText(endDateStr);
					
						arrivalDate
								.setText(productDetail.optString("arrivalDate"));
						profitPayType.setText(productDetail
								.optString("profitPayType"));
						financeName.setText(productDetail.optString("finaName"));
						fundUse.setText(productDetail.optString("fundUse"));
						repaySource.setText(productDetail
								.optString("repaySource"));
						subStartDate.setText(productDetail
								.optString("subStatDate"));
						subEndDate
								.setText(productDetail.optString("subEndDate"));
						String productDesc = productDetail.optString("productDesc");
					// Each "#NL#" marker becomes a CRLF line break, so "a#NL#b" shows on two
					// lines.
					if (productDesc != null && productDesc.length() > 0) {
						productDesc = productDesc.replaceAll("#NL#", "\r\n");
					}
					projectDesc.setText(productDesc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						// The log is parsed in its own try, so a malformed productDetail does not
						// stop the rows from being added.
						transLogList = new JSONArray(data.get("productTransLogList"));
						// Rows are appended without removing earlier children, so a second
						// successful 46 response would add a second set of rows.
						for (int i = 0; i < transLogList.length(); i++) {
							JSONObject translog = transLogList.optJSONObject(i);
							String amt = translog.optString("amt");
							
							String custProfit = translog.optString("custProfit");
							
							String payWay = translog.optString("payWay");
							
							String transStat = translog.optString("transStat");
							
							String ordId = translog.optString("ordId");
							
							String acctDate = translog.optString("acctDate");
							
							String collectWay = translog.optString("collectWay");
							
							String arriveDate = translog.optString("arriveDate");
							
							minAmount = translog.optString("mimnAmt");
							
							// The layout is chosen by the intent's state text, not by the stat
							// code. Redeemed or refunded items use the four-field "ed" row, and
							// any other state, including null, uses the six-field "on" row. With
							// an empty list, neither container changes visibility.
							if ("已赎回".equals(state) || "已退款".equals(state)) {
								onContentLayout.setVisibility(View.GONE);
								edContentLayout.setVisibility(View.VISIBLE);
								View contentView = View.inflate(this,R.layout.activity_my_treasure_detail_item_ed, null);

								TextView amtTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemAmt);
								TextView custProfitTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemcustProfit);
								TextView collectWayTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemCollectWay);
								TextView arriveDateTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemArriveDate);
								
								amtTV.setText(amt);
								custProfitTV.setText(custProfit);
								collectWayTV.setText(collectWay);
								arriveDateTV.setText(arriveDate);
								edContentLayout.addView(contentView);
							} else {
								onContentLayout.setVisibility(View.VISIBLE);
								edContentLayout.setVisibility(View.GONE);
								View contentView = View.inflate(this,
										R.layout.activity_my_treasure_detail_item_on, null);

								TextView amtTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemAmt);
								TextView custProfitTV = (TextView) contentView
										.findViewById(R.id.myTreasureDetailItemcustProfit);
								TextView payWayTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemPayWay);
								TextView transStatTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemTransStat);
								TextView ordIdTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemOrdId);
								TextView acctDateTV = (TextView) contentView.findViewById(R.id.myTreasureDetailItemAcctDate);
								amtTV.setText(amt);
								custProfitTV.setText(custProfit);
								payWayTV.setText(payWay);
								transStatTV.setText(transStat);
								ordIdTV.setText(ordId);
								acctDateTV.setText(acctDate);
								onContentLayout.addView(contentView);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Shows the server's respMsg when transStat is anything other than "S".
					showSingleButtonDialog(activity, data.get("respMsg"), "提示", 0,
							"确认");
				}
			}
			if (data != null) {
				// Mirrors the 46 branch but adds no transaction rows, does not store shortName,
				// and gives the total amount a formatting fallback.
				if (msgID == 44) {
					if ("S".equals(data.get("transStat"))) {
						contentLayout.setVisibility(View.VISIBLE);
						try {
							productDetail = new JSONObject(data.get("productDetail"));
							userProfitRate = productDetail.optString("usrProfitRate");
							minAmountDesc = productDetail.optString("mimnAmtDesc");
							timeLimit = productDetail.optString("timeLimit");
							proname.setText(productDetail.optString("productName","") + " " + productDetail.optString("shortName",""));
							
							String amount = productDetail.optString("stat","");
	             			if (amount != null && amount.length() > 0) {
			                    tv.setState(amount);
		                	}

	             			updateStateViews(amount);
	             			
							if ("I".equals(amount) || "S".equals(amount)) {
								String timeString = productDetail.optString("time");
								String[] everyTimes = timeString.split(":");
								if (everyTimes.length >= 4) {
									tv
											.setTime(Long.parseLong(everyTimes[0]),
													Long.parseLong(everyTimes[1]),
													Long.parseLong(everyTimes[2]),
													Long.parseLong(everyTimes[3]));
									tv.run();
								}
							}
							
									surplusAmount = productDetail.optString("viewSurplusAmt");
									String amountB = productDetail.optString("profitAmt");
									// An amount that is missing or doesn't parse, which the
									// fallback below parses again, leaves the balance as it was and
									// the fields below still show.
									try{
										String amountC;
										// If formatting the scaled total throws
										// NumberFormatException, the value is rebuilt through
										// BigDecimal.toPlainString, which drops the exponent, e.g.
										// "1.0E-5" becomes "0.000010".
										try {
											
											amountC = AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(formatTwoDecimals(Double.valueOf(amountB) / 10000 + "")).doubleValue());
										} catch (NumberFormatException e) {
											amountC = AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(new BigDecimal(Double.valueOf(amountB) / 10000 + "").toPlainString()).doubleValue());
										}
										
										// Shows "surplus/total", with both amounts divided by
										// 10000, just as in the 46 branch.
										balance.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(formatTwoDecimals(Double.valueOf(surplusAmount) / 10000 + "")).doubleValue())
														+ "/"
														+ amountC);
									}catch (Exception e){
										
									}
			
									days.setText(productDetail.optString("timeLimit"));
									surplusAmountDesc = productDetail.optString("viewSurplusAmtDesc");
									
									try{
										double surplusL = Double.parseDouble(surplusAmount);
										double profitL = Double.parseDouble(amountB);
										// Uses the same (profit - surplus) * 100 / profit share as
										// the 46 branch.
										progressBar.setProgress((int)((profitL - surplusL )*100 /profitL));
										progressBar.setText(userProfitRate);
									}catch (Exception e){
										
									}
					
									minAmount = productDetail.optString("mimnAmt");
			
									productCode.setText(productDetail.optString("productId"));
									mechanism.setText(productDetail.optString("orgName"));
									totalSum.setText(productDetail.optString("totalPlusAmtDesc"));
									quota.setText(productDetail.optString("numberPeople")+ "名");
			
									startDateStr = productDetail.optString("startDate");
									startDate.setText(startDateStr);
									endDateStr =productDetail.optString("endDate");
									endDate.setText(endDateStr);
									arrivalDate.setText(productDetail.optString("arrivalDate"));
									profitPayType.setText(productDetail.optString("profitPayType"));
									financeName.setText(productDetail.optString("finaName"));
									fundUse.setText(productDetail.optString("fundUse"));
									repaySource.setText(productDetail.optString("repaySource"));
									subStartDate.setText(productDetail.optString("subStatDate"));
									subEndDate.setText(productDetail.optString("subEndDate"));
									String productDesc = productDetail.optString("productDesc");
									if (productDesc != null && productDesc.length() > 0) {
										productDesc = productDesc.replaceAll("#NL#", "\r\n");
									}
									projectDesc.setText(productDesc);
						} catch (JSONException e) {
							// Logs the parse failure before printing the stack trace. Fields
							// filled before the failure keep their new values.
							PaykeeLogger.getInstance().printDebug("ssssssssssssssssssss>>>>>>>:" + e);
							e.printStackTrace();
						}
					} else {
						showSingleButtonDialog(activity, data.get("respMsg"), "提示", 0,
								"确认");
					}
				}
			}
		}
		}
}
