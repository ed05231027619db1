/*
 * Shows the signed-in user's account summary: balance, total assets, profit, red-packet total,
 * bound card count, and real-name and safety status, with links to the related detail screens.
 * Each onResume posts a signed queryAccount request. onSuccess stores the returned strings in
 * fields, and updateAmountDisplay writes them to the views or masks them as ****. The show/hide
 * choice lives in showInfo; onCreate loads it from preferences and each tap on the eye icon saves
 * it. Logging out goes through a confirm dialog with id 5, whose positive answer reaches
 * notifySuccess.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.red_packets.MyRedpackets;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;

import java.util.HashMap;

public class ActivityMineInfo extends BaseActivity implements View.OnClickListener {

	private LinearLayout balanceLayout;// 余额
	private LinearLayout treasureLayout;// 我的宝藏
	private LinearLayout cardLayout;// 我的银行卡
	private LinearLayout safeLayout;// 账户安全
	private LinearLayout redpacketLayout;// 我的红包
	private LinearLayout inviteLayout;// 邀请好友
	private TextView cardCountText;// 绑定银行卡数量
	private TextView realNameText;// 是否实名认证
	private TextView safeLevelText;// 账户安全等级
	private TextView balanceText;// 余额
	private TextView treasureCountText;// 理财资产
	private ImageView eyeImage;// 是否隐藏金额

	private ImageView backImage;// 返回
	private TextView gainText;
	private TextView countText;// 资产总额
	private TextView totalGainText;// 累计收益

	private Context context;
	private RelativeLayout restLayout;// 资产
	private ImageView treasureRemindImage;// 我的宝藏提醒图标
	private ImageView cardRemindImage;// 我的银行卡提醒图标
	private ImageView safeRemindImage;// 账户安全提醒图标
	private PrefsHelper prefs;
	private ImageView accountImage;
	private ImageView accountRemindImage;

	private TextView restText;// 资产显示
	private TextView telephoneText;// 账号电话
	private TextView exitText;// 退出

	private LinearLayout exitLayout;// 退出

	private String userName;// 用户名
	private TextView userNameText;// 个人信息用户名

	private TextView redpackageText;// 我的红包
	/**
	 * 总资产
	 */
	private String totalAsset = "";
	private String expectedProfit = "";

	/**
	 * 累计收益
	 */
	private String totalProfit = "";

	/**
	 * 资产余额
	 */
	private String assetAmount = "";
	private String gfsAmount = "";
	/**
	 * 总红包
	 */
	private String totalRedAmount = "";
	@SuppressLint("HandlerLeak")
	private Handler handler = new MineInfoHandler(this);
	/**
	 * Account balance text from the last successful query. It starts empty so updateAmountDisplay
	 * can build its underline span before any reply has arrived.
	 */
	String balance = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = activity;
		// Reads the saved show/hide choice from the isShowMine preferences, defaulting to shown.
		// This must run before any call to updateAmountDisplay.
		prefs = new PrefsHelper(context, "isShowMine");
		showInfo = prefs.getBoolean("isShowInfo", true);
		initViews();
		String account = UserSession.getInstance().getMobile();
		// Assumes an 11-character mobile number: it keeps characters 0–2 and 8–10 and replaces the
		// five between them, so 12345678901 shows as 123*****901.
		if (null != account && !"".equals(account)) {
			// 隐藏手机号中间位
			telephoneText.setText(account.substring(0, 3) + "*****"
					+ account.substring(8, 11));
		}
	}

	/**
	 * Inflates the layout and binds every view field, so it must run before anything reads those
	 * fields. Both exit views, the back icon, the eye icon and every navigation row use this
	 * activity as their click listener.
	 */
	private void initViews() {
		// 设置视图
		setContentView(R.layout.activity_mine_info);
		// 账号电话号码
		telephoneText = (TextView) findViewById(R.id.myInfoTextViewTelphone);

		// 退出
		exitLayout = (LinearLayout) findViewById(R.id.myInfoExit);
		exitLayout.setOnClickListener(this);

		// 资产
		restText = (TextView) findViewById(R.id.myInfoTextViewSetRest);
		gainText = (TextView) findViewById(R.id.myInfoTextViewSetGain);
		countText = (TextView) findViewById(R.id.myInfoTextViewSetCount);
		totalGainText = (TextView) findViewById(R.id.myInfoTextViewSetTotalGain);

		// 资产
		restLayout = (RelativeLayout) findViewById(R.id.myInfoRelativeLayoutRest);
		restLayout.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		backImage.setOnClickListener(this);
		// 余额
		balanceLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutBalance);
		balanceLayout.setOnClickListener(this);
		// 我的宝藏
		treasureLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutMyTreasure);
		treasureLayout.setOnClickListener(this);
		// 我的银行卡
		cardLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutMyCard);
		cardLayout.setOnClickListener(this);
		// 账户安全
		safeLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutSafe);
		safeLayout.setOnClickListener(this);
		// 我的红包
		redpacketLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutMyRedpack);
		redpacketLayout.setOnClickListener(this);
		// 邀请好友
		inviteLayout = (LinearLayout) findViewById(R.id.myInfoLinearLayoutInviteFriend);
		inviteLayout.setOnClickListener(this);
		// 提醒图标
		treasureRemindImage = (ImageView) findViewById(R.id.myInfoImageViewMyTreasureRemind);
		cardRemindImage = (ImageView) findViewById(R.id.myInfoImageViewMyCardRemind);
		safeRemindImage = (ImageView) findViewById(R.id.myInfoImageViewSafeRemind);
		// 绑定银行卡数量
		cardCountText = (TextView) findViewById(R.id.myInfoTextViewCardCount);
		// 是否实名认证
		realNameText = (TextView) findViewById(R.id.myInfoTextViewIsRealName);
		// 账户安全等级
		safeLevelText = (TextView) findViewById(R.id.myInfoTextViewSafeLevel);
		// 余额
		balanceText = (TextView) findViewById(R.id.myInfoTextViewBalanceCount);
		// 理财资产
		treasureCountText = (TextView) findViewById(R.id.myInfoTextViewMyTreasureCount);
		// 我的红包
		redpackageText = (TextView) findViewById(R.id.myInfoTextViewMyredpackage);
		// 用户名
		userNameText = (TextView) findViewById(R.id.myInfoTextViewShiMing);
		// 退出
		exitText = (TextView) findViewById(R.id.mineTextViewExit);
		exitText.setOnClickListener(this);
		// 显示隐藏
		eyeImage = (ImageView) findViewById(R.id.mineImageViewEye);
		eyeImage.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first query in a session shows a progress dialog. Once onSuccess has marked the
		// account as queried, later resumes refresh silently.
		if (!UserSession.getInstance().isAccountQueried())
			requestAccountInfo(true);
		else
			requestAccountInfo(false);
	}

	/**
	 * 请求账户数据
	 */
	@SuppressLint("DefaultLocale")
	private void requestAccountInfo(boolean isShowMsg) {
		
		String data[][] = new String[3][2];
		data[0][0] = "merId";
		data[0][1] = ServerConfig.productId;
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getMobile();
		data[2][0] = "chkValue";
		// The check value is the upper-case MD5 of merId, then usrMp, then the sign key, so it
		// changes whenever either field does.
		data[2][1] = md5(data[0][1] + data[1][1] + ServerConfig.signKey).toUpperCase();
		if(isShowMsg)
		showProgress("正在获取数据，请稍候", false);
		String params = buildJsonParams(data);
		// Request code 1 is the case onSuccess handles for this reply.
		sendRequest("queryAccount", ServerConfig.transEntryUrl, params, "post",
				null, 1,20000);
	}

	@Override
	public void onClick(View v) {
		// The cases that break fill in this one intent, which is started after the switch. The
		// cases that return either close the screen, open a dialog or start their own screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			// 返回
			finish();
			return;
		case R.id.mineTextViewExit:
			// 退出
			showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
			return;
		case R.id.myInfoExit:
			// 退出
			showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
			return;
		case R.id.mineImageViewEye:
			// 是否显示
			showInfo = !showInfo ? true : false;
			updateAmountDisplay(showInfo);
			prefs.putBoolean("isShowInfo", showInfo);
			return;
		case R.id.myInfoRelativeLayoutRest:
			// 总资产
			intent.setClass(context, AccountRestActivity.class);
			break;
		case R.id.myInfoLinearLayoutBalance:
			// 余额
			intent.setClass(context, AccountRestActivity.class);
			break;
		case R.id.myInfoLinearLayoutMyTreasure:
			// 我的宝藏
			intent.setClass(context, MyTreasureActivity.class);
			break;
		case R.id.myInfoLinearLayoutMyRedpack:
			startActivity(new Intent(context, MyRedpackets.class));
			return;
		case R.id.myInfoLinearLayoutMyCard:
			// 我的银行卡
			intent.setClass(context, MyCardActivity.class);
			break;
		case R.id.myInfoLinearLayoutSafe:
			// 账户安全
			intent.setClass(context, MyCountSafeActivity.class);
			break;
		case R.id.myInfoLinearLayoutInviteFriend:
			// 邀请好友
			startActivity(new Intent(context, InviteFriendsActivity.class));
			return;
		}
		startActivity(intent);
	}

	/**
	 * True shows real amounts and false masks them. onCreate overwrites this default from
	 * preferences.
	 */
	private boolean showInfo = true;

	/**
	 * Called after each successful query and on each eye tap. When shown, it copies the stored
	 * strings and underlines the balance in the asset summary over its full length. When hidden,
	 * every amount becomes ****. The user name is set in both cases.
	 */
	private void updateAmountDisplay(boolean showInfo2) {
		userNameText.setText(userName);
		if (showInfo2) {
			eyeImage.setImageResource(R.drawable.personal_eyeopen);
			countText.setText(totalAsset);
			totalGainText.setText(totalProfit);

			balanceText.setText(balance);
			SpannableString content = new SpannableString(balance);
			content.setSpan(new UnderlineSpan(), 0, balance.length(), 0);
			restText.setText(content);
			treasureCountText.setText(assetAmount);
			redpackageText.setText(totalRedAmount);
		} else {
			eyeImage.setImageResource(R.drawable.personal_eyeclose);
			countText.setText("****");
			totalGainText.setText("****");

			balanceText.setText("****");
			restText.setText("****");
			treasureCountText.setText("****");
			redpackageText.setText("****");
		}
	}

	@Override
	public void onSuccess(HashMap<String, String> success, int whichButton) {
		super.onSuccess(success, whichButton);
		// Dismisses the progress dialog before dispatching, so it closes whatever the reply code.
		dismissProgress();
		switch (whichButton) {
		case 1:
			if(success!=null){
				// transStat S marks success. Any other value shows the server's respMsg as a
				// toast.
				if ("S".equals(success.get("transStat"))) {

					// Marks the session so later onResume calls skip the progress dialog.
					UserSession.getInstance().setAccountQueried(true);

					// These two views are written here and then rewritten by updateAmountDisplay
					// below, which masks them when amounts are hidden.
					balance = success.get("acctBal");
					SpannableString content = new SpannableString(balance);
					content.setSpan(new UnderlineSpan(), 0, balance.length(), 0);
					restText.setText(content);
					balanceText.setText(balance);

					expectedProfit = success.get("expProfit");

					// 总资产
					totalAsset = success.get("sumFinAsset");
					// 累计收益
					totalProfit = success.get("sumProfitAmt");
					// 资产余额
					assetAmount = success.get("finAsset");

					// 用户名
					if (success.get("havaIdChk").equals("Y")) {
						userName = success.get("usrName");
					} else if (success.get("havaIdChk").equals("N")) {
						userName = "未实名";
					}
					gfsAmount = success.get("gfsAmt");
					
					// 总红包
					totalRedAmount = success.get("totalAmtRed");

					// Runs after every amount field is set, so a single pass shows or masks them
					// all together.
					updateAmountDisplay(showInfo);

					// 银行卡
					cardCountText.setText(success.get("bindCardCount")+"张");
					// 是否实名
					if(UserSession.getInstance().getRealNameFlag().equals("1")){
						realNameText.setText("已实名认证");
						// 判断安全等级
						if(UserSession.getInstance().isSafeLevelHigh()){
							safeLevelText.setText("安全等级高");
						}else{
							safeLevelText.setText("安全等级低");
						}
					}else{
						realNameText.setText("未实名");
						safeLevelText.setText("安全等级低");
					}
				} else {
					
					showToast(activity,
							success.get("respMsg"), 200);
				}
			}
			
			break;
		}
	}

	@Override
	public void notifyFailure(int whichButton) {
		super.notifyFailure(whichButton);
	}

	@Override
	public void notifySuccess(int whichButton) {
		super.notifySuccess(whichButton);
		switch (whichButton) {
		// The positive answer of the exit dialog opened with id 5 in onClick.
		case 0x5:
			//退出
			UserSession.getInstance().logout();
			Intent intent = new Intent(context, LoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and removes
			// the screens above it. The finish call also closes this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only writes debug output on destroy and pause. No state is released here.
		PaykeeApp.getInstance().printDebug("mine ondestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.w("paykee", "onPause");
	}
}
