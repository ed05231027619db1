/*
 * Shows the details of one crowdfunding product and lets the user open its documents or go on to
 * invest. onCreate reads the product identifiers from the launching Intent, binds the views and
 * posts a signed detail query. onSuccess keeps the response, and parseDetail fills the views and
 * picks a layout from the product status. For status "S" or "I", parseDetail also starts a
 * countdown that this activity runs on itself as a Runnable. The count fields are shared by
 * parseDetail, tickCountdown and showCountdown, and onDestroy removes the pending ticks.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.bean.AsyncImageLoader;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance serves as the click listener for every clickable view and as the Runnable that
 * the handler reposts each second for the countdown.
 */
public class CrowdFundingDetailActivity extends BaseActivity implements View.OnClickListener, Runnable {
	private ImageView backImageView;
	ImageView detailImageView;
	private TextView topTextView,
		        num3TextView, daysLimitTextView, limitsTextView,
		        finishedTextView, isStartTextView, daysTextView, hoursTextView, minutesTextView, secondsTextView,
		        detailTabTextView, circleTabTextView;
	ImageView topImageView;
	private ImageView detailTabImageView, circleTabImageView;
	
	private Intent intent;
	
	private TextView way2TextView,
				restAmtTextView, amtTextView,   // 投资金额
				perAmtTextView,  // 投资单位
				leastTextView,   // 起投金额
				scaleTextView,   // 规模
				timeTextView,    // 投资时间
				projectTimeTextView, // 项目时间
				paixiWayTextView,
				rateTextView,
				explainTextView;
	private TextView text1View, text2View, text3View, text4View,
				text5View, text6View, text7View, text8View;
	
	private LinearLayout detailLayout, circleLayout,
				goOnLayout;
	
	private ProgressBar progressBar;
	
	private RelativeLayout alertLayout, explainLayout, instructionLayout;
	private Button investButton;
	
	private View circleView, detailView;
	
	protected static final int REQUEST_CODE = 1;
	/**
	 * Remaining time split into parts. parseDetail loads them from the server "time" field, and
	 * tickCountdown decrements them with borrowing: hours wrap at 23, minutes and seconds at 59.
	 */
	protected long countDays,
			       countHours,
			       countMinutes,
			       countSeconds;
	protected boolean isCounting = false;
	/**
	 * Overwritten by the "stat" field in parseDetail. "S" gives the end countdown with the invest
	 * button, "I" gives the start countdown without it, and any other value shows the finished
	 * state.
	 */
	protected String productStat = "S";
	
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the activity, which is where run() later touches the views.
     */
    Handler handler = new Handler();
    private HashMap<String, String> detailData;
	
	/**
	 * onCreate replaces these defaults with Intent extras. getStringExtra returns null for an
	 * absent key, which is why batch is null-checked before use.
	 */
	private String productSeq = "";
	private String imagePath = "";
	private String productName = "";
	private String shortName = "";
	private String batch = "";
	private String startDate = "";
	private String riskType = "";
	private String riskTypeDesc = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_detail_2);
		
		intent = getIntent();
		productSeq = intent.getStringExtra("productSeq");
		imagePath = intent.getStringExtra("imagePath");
		productName = intent.getStringExtra("productName");
		shortName = intent.getStringExtra("shortName");
		batch = intent.getStringExtra("batch");
		
		initViews();
		queryGfProductDetail();
	}
	
	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.crowdfundingImageViewBack);
		backImageView.setOnClickListener(this);
		
		topTextView = (TextView) findViewById(R.id.crowdfundingTextViewTop);
		// The title gets the batch suffix only when batch is non-null and non-empty; otherwise it
		// is shortName alone. parseDetail repeats this check with the shortName from the server.
		if (batch != null && !"".equals(batch)) {
			topTextView.setText(shortName + " 第" + batch + "期");
		} else {
			topTextView.setText(shortName);
		}
		
		progressBar = (ProgressBar) findViewById(R.id.myTreasureProgress);
		
		topImageView = (ImageView) findViewById(R.id.crowdfundingImageViewTop);
		detailImageView = (ImageView) findViewById(R.id.crowdfundingImageViewDetail);
		num3TextView = (TextView) findViewById(R.id.crowdfundingItemTextViewNum3);
		daysLimitTextView = (TextView) findViewById(R.id.crowdfundingItemTextViewDays);
		limitsTextView = (TextView) findViewById(R.id.crowdfundingItemTextViewLimits);
		
		goOnLayout = (LinearLayout) findViewById(R.id.linearLayoutGoOn);
		finishedTextView = (TextView) findViewById(R.id.textViewFinished);
		
		isStartTextView = (TextView) findViewById(R.id.textViewIsStart);
		daysTextView = (TextView) findViewById(R.id.textViewDays);
		hoursTextView = (TextView) findViewById(R.id.textViewHours);
		minutesTextView = (TextView) findViewById(R.id.textViewMinutes);
		secondsTextView = (TextView) findViewById(R.id.textViewSeconds);
		
		detailTabTextView = (TextView) findViewById(R.id.crowdfundingTextViewDetail);
		detailTabTextView.setOnClickListener(this);
		circleTabTextView = (TextView) findViewById(R.id.crowdfundingTextViewCircle);
		circleTabTextView.setOnClickListener(this);
		
		detailTabImageView = (ImageView) findViewById(R.id.crowdfundingDetailImageViewDetail);
		circleTabImageView = (ImageView) findViewById(R.id.crowdfundingDetailImageViewCircle);
		
		detailLayout = (LinearLayout) findViewById(R.id.crowdfundingDetailLinearLayoutDetail);
		circleLayout = (LinearLayout) findViewById(R.id.crowdfundingLinearLayoutCircle);
		
		way2TextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWay2);
		
		restAmtTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewRestAmt);
		amtTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewAmt);
		perAmtTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewPerAmt);
		leastTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewLeast);
		scaleTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewScale);
		timeTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewTime);
		projectTimeTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewProjectTime);
		paixiWayTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewPaixiWay);
		rateTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewRate);
		explainTextView = (TextView) findViewById(R.id.crowdfundingDetailTextViewExplain);
		
		text1View = (TextView) findViewById(R.id.text1);
		text2View = (TextView) findViewById(R.id.text2);
		text3View = (TextView) findViewById(R.id.text3);
		text4View = (TextView) findViewById(R.id.text4);
		
		text5View = (TextView) findViewById(R.id.text5);
		text6View = (TextView) findViewById(R.id.text6);
		text7View = (TextView) findViewById(R.id.text7);
		text8View = (TextView) findViewById(R.id.text8);
		
		
		
		circleView = (View) findViewById(R.id.viewCircle);
		detailView = (View) findViewById(R.id.viewDetail);
				
		alertLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutAlert);
		alertLayout.setOnClickListener(this);
		explainLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutExplain);
		explainLayout.setOnClickListener(this);
		instructionLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutInstruction);
		instructionLayout.setOnClickListener(this);
		investButton = (Button) findViewById(R.id.crowdfundingButton);
		investButton.setOnClickListener(this);
	}
	
	// queryGfProductDetail
	private void queryGfProductDetail() {
		// screen width padded to three digits for the picture name
		int[] screen = getScreenSize();
		String screenStr = null;
		// Pads the width to four digits: 720 becomes "0720", 90 becomes "0090", and 1080 stays
		// "1080". A width of 10000 or more keeps all of its digits.
		if (screen[0] < 1000 && screen[0] >= 100) {
			screenStr = "0" + screen[0];
		} else if (screen[0] < 100) {
			screenStr = "00" + screen[0];
		} else {
			screenStr = screen[0] + "";
		}
		
		// Five key/value pairs go into the JSON body. chkValue is the upper-cased md5 of the first
		// four values, concatenated in this order, followed by ServerConfig.signKey. Changing any
		// value or its position changes the check value.
		String[][] map = new String[5][2];
		map[0][0] = "merId";
		map[0][1] = ServerConfig.productId;
		map[1][0] = "usrMp";
		map[1][1] = UserSession.getInstance().getUserMobile();
		map[2][0] = "productSeq";
		map[2][1] = productSeq;
		map[3][0] = "pictureName";
		// For example, productSeq "P1" with a width of 720 gives "P10020720".
		map[3][1] = (productSeq + "002" + screenStr);
		map[4][0] = "chkValue";
		map[4][1] = md5(map[0][1] + map[1][1] + map[2][1] + map[3][1] + ServerConfig.signKey).toUpperCase();
		
		String json = buildJsonParams(map);
		
		showProgress("正在获取信息，请稍候", false);
		String url = ServerConfig.transEntryUrl;
		// onSuccess does not check the tag, so it handles any successful response delivered to
		// this activity as the detail result.
		sendRequest("queryGfProductDetail", url, json, "post", null, 57, 20000);
	}
	
	@Override
	public void onSuccess(HashMap<String, String> responseMap, int tag) {
		super.onSuccess(responseMap, tag);
		dismissProgress();
		
		// The progress indicator is dismissed before this check, so a null map ends quietly. A
		// transStat other than "S" shows the server's respMsg as a toast and leaves the views
		// unfilled.
		if (responseMap != null) {
			String transStat = responseMap.get("transStat");
			
			if ("S".equals(transStat)) {
				detailData = responseMap;
				parseDetail();
			} else {
				showToast(this, responseMap.get("respMsg"), Toast.LENGTH_SHORT);
			}
		}
	}
	
	private void parseDetail() {
		try {
			// A JSONException aborts the rest of the method, and views set before the failure keep
			// their values. optString returns "" for a missing key. The locals productName,
			// shortName, productSeq and imagePath shadow the fields, while batch, productStat,
			// startDate, riskType and riskTypeDesc update the fields that the invest button
			// forwards.
			JSONObject detailObject = new JSONObject(detailData.get("queryGfProductDetailResult"));
			String productName = detailObject.optString("productName");
			String shortName = detailObject.optString("shortName");
			batch = detailObject.optString("batch");
			String productSeq = detailObject.optString("productSeq");
			
			String ps = detailObject.optString("profitAmt");
			productStat = detailObject.optString("stat");
			String time = detailObject.optString("time");
			String timeSecond = detailObject.optString("timeSecond");
			String timeLimit = detailObject.optString("timeLimit");
			String usrProfitRate = detailObject.optString("usrProfitRate");
			String viewSurplusAmt = detailObject.optString("viewSurplusAmt");
			String imagePath = detailObject.optString("imagePath");
			String closePeriod = detailObject.optString("closePeriod");
			String productType = detailObject.optString("productType");
			String productObject = detailObject.optString("productObject");
			String unitAmt = detailObject.optString("unitAmt");
			String subStartDate = detailObject.optString("subStartDate");
			String subEndDate = detailObject.optString("subEndDate");
			startDate = detailObject.optString("startDate");
			String endDate = detailObject.optString("endDate");
			String quitWay = detailObject.optString("quitWay");
			String profitDate = detailObject.optString("profitDate");
			String currencyWay = detailObject.optString("currencyWay");
			String productDesc = detailObject.optString("productDesc");
			String transTitle = detailObject.optString("transTitle");
			String profitSendDate = detailObject.optString("profitSendDate");
			String returnWay = detailObject.optString("returnWay");
			String expireTitle2 = detailObject.optString("expireTitle2");
			String expireProfitSendDate = detailObject.optString("expireProfitSendDate");
			String expireLastDate = detailObject.optString("expireLastDate");
			riskType = detailObject.optString("riskType");
			riskTypeDesc = detailObject.optString("riskTypeDesc");
			
			String minShares = detailObject.optString("minShares");
			String neImagePath = detailObject.optString("neImagePath");
			String prodDescPath = detailObject.optString("prodDescPath");
			String timeLimitDay = detailObject.optString("timeLimitDay");
			String neStartDate = detailObject.optString("neStartDate");
			String neEndDate = detailObject.optString("neEndDate");
			
			String floatProfitRate = detailObject.optString("floatProfitRate");
			String profitRate = detailObject.optString("profitRate");
			String neProfitWay = detailObject.optString("neProfitWay");

			String profitString = profitRate + "%";
			SpannableString ss = new SpannableString(profitString);
			// The span covers only the final character, the "%", which is drawn at half size; for
			// example, "8.5" gives "8.5%".
			ss.setSpan(new RelativeSizeSpan(0.5f), ss.length() - 1, ss.length(), 
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			num3TextView.setText(ss);
			rateTextView.setText(AmountFormatter.formatRateRange(profitRate, floatProfitRate));
			
			// This range text is what num3TextView finally shows, replacing the spanned percentage
			// set above.
			num3TextView.setText(AmountFormatter.formatRateRange(profitRate, floatProfitRate));
			
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			// Both images load asynchronously. Each callback receives this activity and the path
			// it was created for.
			asyncImageLoader.loadDrawable(neImagePath, new CrowdFundingDetailImageCallback(this, neImagePath));
			asyncImageLoader.loadDrawable(prodDescPath, new CrowdFundingDetailAvatarCallback(this, prodDescPath));
			
			
			
			// These calls go through super and use BaseActivity's formatDateTime, not the override
			// in this class. timeTextView, further down, uses the override.
			text1View.setText(super.formatDateTime(subStartDate));
			text6View.setText(super.formatDateTime(subStartDate));
			
			text2View.setText(super.formatDateTime(subEndDate));
			text7View.setText(super.formatDateTime(subEndDate));
			
			text3View.setText(super.formatDateTime(startDate));
			text8View.setText(super.formatDateTime(startDate));
			
			text4View.setText(super.formatDateTime(endDate));
			
			text5View.setText(super.formatDateTime(expireLastDate));
			
			// The countdown expects four colon-separated parts, days:hours:minutes:seconds. With
			// fewer than four parts the count fields keep their current values.
			String[] timeArray = time.split(":");
			
			
			if ("S".equals(productStat)) {
				float f1 = 100;
				float f2 = 100;
				try {
					// If ps or viewSurplusAmt fails to parse, the countdown parsing and the
					// progress update are both skipped, but the layout below is still set and the
					// countdown still starts.
					f1 = Float.parseFloat(ps);
					f2 = Float.parseFloat(viewSurplusAmt);
					if (timeArray.length >= 4) {
						countDays = Long.parseLong(timeArray[0]);
						countHours = Long.parseLong(timeArray[1]);
						countMinutes = Long.parseLong(timeArray[2]);
						countSeconds = Long.parseLong(timeArray[3]);
					}
					
					// The percentage already sold: a total of 1000000 with 250000 left gives 100 *
					// 750000 / 1000000 = 75.
					progressBar.setProgress((int) (100 * (f1 - f2) / f1));
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				goOnLayout.setVisibility(View.VISIBLE);
				finishedTextView.setVisibility(View.GONE);				
				isStartTextView.setText("离结束还有：");
				// Starts the countdown. run() ticks once before it displays, so a server time of
				// "0:0:0:5" first shows 4 seconds, and it then reposts itself every 1000 ms.
				run();
				investButton.setVisibility(View.VISIBLE);
				circleView.setVisibility(View.VISIBLE);
				detailView.setVisibility(View.VISIBLE);
			} else if ("I".equals(productStat)) {
				try {
					if (timeArray.length >= 4) {
						countDays = Long.parseLong(timeArray[0]);
						countHours = Long.parseLong(timeArray[1]);
						countMinutes = Long.parseLong(timeArray[2]);
						countSeconds = Long.parseLong(timeArray[3]);
					}
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				
				// Before the start, nothing counts as sold, so the bar is set to 0 and the invest
				// controls are hidden.
				progressBar.setProgress(0);
				
				isStartTextView.setText("离开始还有：");
				goOnLayout.setVisibility(View.VISIBLE);
				finishedTextView.setVisibility(View.GONE);
				
				run();
				investButton.setVisibility(View.GONE);
				circleView.setVisibility(View.GONE);
				detailView.setVisibility(View.GONE);
			} else {
				// Any status other than "S" or "I" is treated as ended. The remaining amount is
				// forced to "0.00" and the bar is set to full, and no countdown is started.
				goOnLayout.setVisibility(View.GONE);
				finishedTextView.setVisibility(View.VISIBLE);
				finishedTextView.setText("已结束");
				viewSurplusAmt = "0.00";
				progressBar.setProgress(100);
				investButton.setVisibility(View.GONE);
				circleView.setVisibility(View.GONE);
				detailView.setVisibility(View.GONE);
			}
			
			if (batch != null && !"".equals(batch)) {
				topTextView.setText(shortName + " 第" + batch + "期");
			} else {
				topTextView.setText(shortName);
			}
			// Amounts are shown in units of 万 (ten thousand) through toWanDecimal. The remaining
			// figure uses the "0.00" override in the ended case.
			restAmtTextView.setText("剩余可投" + super.toWanDecimal(viewSurplusAmt) + "万");
			amtTextView.setText("/总额" + super.toWanDecimal(ps) + "万");

			// As with the rate, only the final "天" character gets the half-size span.
			String limit = "≤" + timeLimitDay + "天";
			ss = new SpannableString(limit);
			ss.setSpan(new RelativeSizeSpan(0.5f), ss.length() - 1, ss.length(), 
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			daysLimitTextView.setText(ss);
			// The transfer note is shown only when closePeriod is non-empty; otherwise the label
			// is just the plain caption.
			if (closePeriod != null && closePeriod.length() > 0) {
				limitsTextView.setText("期限(" + closePeriod + "天之后可转让)");
			} else {
				limitsTextView.setText("期限");
			}
			
			// An unqualified call resolves to the override in this class, unlike the super calls
			// used for text1View through text8View.
			timeTextView.setText(formatDateTime(subStartDate) + "-" + formatDateTime(subEndDate));
			
			leastTextView.setText(minShares + "份");
			scaleTextView.setText(super.toWanDecimal(ps) + "万");
			perAmtTextView.setText(super.formatThousands(unitAmt) + "元");
			explainTextView.setText(productDesc);
			
			paixiWayTextView.setText(neProfitWay);
			way2TextView.setText(expireTitle2);
			projectTimeTextView.setText(neStartDate + "-" + neEndDate);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}
	
	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crowdfundingImageViewBack:
			this.finish();
			break;
		case R.id.crowdfundingTextViewDetail:
			// The two tabs mirror each other: the chosen one gets bt_color for its underline image
			// and text, and the other gets white and grey. Only the chosen layout is visible.
			detailTabImageView.setBackgroundColor(this.getResources().getColor(R.color.bt_color));
			circleTabImageView.setBackgroundColor(Color.parseColor("#ffffff"));
			circleTabTextView.setTextColor(Color.parseColor("#b8b8b8"));
			detailTabTextView.setTextColor(this.getResources().getColor(R.color.bt_color));
			
			detailLayout.setVisibility(View.VISIBLE);
			circleLayout.setVisibility(View.GONE);
			break;
		case R.id.crowdfundingTextViewCircle:
			detailTabImageView.setBackgroundColor(Color.parseColor("#ffffff"));
			circleTabImageView.setBackgroundColor(this.getResources().getColor(R.color.bt_color));
			circleTabTextView.setTextColor(this.getResources().getColor(R.color.bt_color));
			detailTabTextView.setTextColor(Color.parseColor("#b8b8b8"));
			detailLayout.setVisibility(View.GONE);
			circleLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.crowdfundingRelativeLayoutAlert: {
			Intent intent = new Intent();
			// Each document page is ServerConfig.pactUrl followed by the productSeq from the
			// Intent and a fixed suffix, and it opens in WebviewActivity.
			String url = ServerConfig.pactUrl + productSeq + "/riskTip";
			PaykeeLogger.getInstance().printDebug(">>>>>>>>>>>>>>>>>>>>>riskTip:" + url);
			
			intent.putExtra("url", url);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.crowdfundingRelativeLayoutExplain: {
			Intent intent = new Intent();
			intent.putExtra("url", ServerConfig.pactUrl + productSeq + "/projectQuit");
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.crowdfundingRelativeLayoutInstruction: {
			Intent intent = new Intent();
			intent.putExtra("url", ServerConfig.pactUrl + productSeq + "/productDesc");
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.crowdfundingButton: {
			// productName and shortName here are the Intent values, because parseDetail only
			// shadowed them. batch, startDate, riskType and riskTypeDesc carry the values parsed
			// from the server.
			Intent intent = new Intent(this, InvestmentInformationActivity.class);
			intent.putExtra("productSeq", productSeq);
			intent.putExtra("productName", productName);
			intent.putExtra("shortName", shortName);
			intent.putExtra("batch", batch);
			intent.putExtra("riskType", riskType);
			intent.putExtra("startDate", startDate);
			intent.putExtra("riskTypeDesc", riskTypeDesc);
			startActivity(intent);
			break;
		}
		}
	}
	
	@Override
	public String formatDateTime(String dSrc) {
		// Input is read as digits in the pattern yyyyMMddHHmmss. Null becomes "", and any other
		// input shorter than 8 characters is returned unchanged.
		if (dSrc == null || dSrc.length() < 8) {
			dSrc = (dSrc == null) ? "" : dSrc;
		} else {
			// 8 or 9 characters give yyyy年MM月dd日, 10 or 11 append HH, 12 or 13 append HH:mm, and
			// 14 or more append HH:mm:ss. Characters beyond the fourteenth are dropped.
			String year = (String) dSrc.subSequence(0, 4);
			String month = dSrc.substring(4, 6);
			String day = dSrc.substring(6, 8);
			if (dSrc.length() < 10) {
				dSrc = year + "年" + month + "月" + day + "日";
			} else {
				String hour = dSrc.substring(8, 10);
				if (dSrc.length() < 12) {
					dSrc = year + "年" + month + "月" + day + "日" + hour;
				} else {
					String minute = dSrc.substring(10, 12);
					if (dSrc.length() < 14) {
						dSrc = year + "年" + month + "月" + day + "日" + hour + ":" + minute;
					} else {
						String second = dSrc.substring(12, 14);
						dSrc = year + "年" + month + "月" + day + "日" + hour + ":" + minute + ":" + second;
					}
				}
			}
		}
		
		return dSrc;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending posts of this Runnable stops the self-reposting countdown once the
		// activity is gone.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// Each call schedules the next one, so a single call from parseDetail keeps the countdown
		// running until onDestroy removes it.
		isCounting = true;
		tickCountdown();
		showCountdown();
        handler.postDelayed(this, 1000);
	}
	
	private void showCountdown() {
		daysTextView.setText(countDays + "");
		hoursTextView.setText(countHours + "");
		minutesTextView.setText(countMinutes + "");
		secondsTextView.setText(countSeconds + "");
	}
	
	// counts the remaining time down by one second
	protected void tickCountdown() {
		// At 0:0:0:0 nothing changes, so the display stays at zero on later ticks. A borrow
		// example: 1:0:0:0 becomes 0:23:59:59.
		if (countSeconds > 0 || countMinutes > 0 || countHours > 0 || countDays > 0) {
			countSeconds--;
			if (countSeconds < 0) {
				countMinutes--;
				countSeconds = 59;
				if (countMinutes < 0) {
					countMinutes = 59;
					countHours--;
					if (countHours < 0) {
						countHours = 23;
						countDays--;
					}
				}
			}
		}
	}
}
