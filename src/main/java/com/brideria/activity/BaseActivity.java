package com.brideria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brideria.callback.ResultCallback;
import com.brideria.config.MessageSender;
import com.brideria.http.RequestSupport;
import com.brideria.receiver.HomeKeyReceiver;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PrefsHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The parent of the app's screens: the request and dialog helpers (shared with BaseFragment and
 * BasePage through RequestSupport), the dialog result codes, and the gesture re-lock after five
 * minutes in the background.
 */
public class BaseActivity extends FragmentActivity implements MessageSender.ResponseCallback, ResultCallback {

	/** 屏幕宽高 */
	public static int[] screenSize;

	/** 在后台超过5分钟需要重新验证手势密码 */
	static final long LOCK_AFTER_MILLIS = 5 * 60 * 1000;

	public Activity activity;

	public Context context;

	/** 最近一次请求的返回结果 */
	public HashMap<String, String> resultMap;

	/** 支付密码、支付方式等对话框 */
	public AlertDialog dialog;

	/** 确认提示框 */
	public AlertDialog confirmDialog;

	private AlertDialog alertDialog;

	/** 回调函数 */
	public ResultCallback callback;

	/** 对话框的请求code */
	public int pendingAction;

	private final RequestSupport support = new RequestSupport();

	private final Handler messageHandler = new RequestSupport.DoneHandler(support, new Runnable() {
		@Override
		public void run() {
			resetRequestState();
		}
	});

	private HomeKeyReceiver homeKeyReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		callback = this;
		screenSize = getScreenSize();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 监听home键
		homeKeyReceiver = new HomeKeyReceiver();
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkBackgroundLock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
			homeKeyReceiver = null;
		}
	}

	/**
	 * Back from the background (HomeKeyReceiver's OUT and outTime): after five minutes or more, a
	 * user with a gesture set unlocks it again. Either way the app counts as in front again.
	 */
	private void checkBackgroundLock() {
		PrefsHelper prefs = new PrefsHelper(this, "onbackground");
		if (!prefs.getBoolean("OUT", false)) {
			return;
		}
		String outTime = prefs.getString("outTime");
		prefs.putBoolean("OUT", false);
		prefs.putBoolean("HOMEOUT", false);
		if (outTime != null && System.currentTimeMillis() - Long.valueOf(outTime) >= LOCK_AFTER_MILLIS) {
			PrefsHelper gesturePrefs = new PrefsHelper(this, "gestrue");
			if (gesturePrefs.getBoolean(UserSession.getInstance().getUserId() + "have_gestrue", false)) {
				Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onSuccess(HashMap<String, String> map) {
		resultMap = map;
	}

	@Override
	public void onSuccess(HashMap<String, String> map, int requestCode) {
		resultMap = map;
	}

	@Override
	public void onSuccess(byte[] binaryData) {
	}

	/**
	 * 网络请求失败或结束的处理函数
	 */
	protected void resetRequestState() {
	}

	@Override
	public void notifySuccess(int requestCode) {
	}

	/**
	 * The second button of a confirm dialog; the pay prompts' codes 11, 12 and 15 open their
	 * screens.
	 */
	@Override
	public void notifyFailure(int requestCode) {
		RequestSupport.openPromptTarget(this, requestCode);
	}

	public void showToast(Context context, String msg, int showTime) {
		support.showToast(context, msg, showTime);
	}

	public void showProgress(String msg, boolean cancelable) {
		support.showProgress(this, msg, cancelable);
	}

	public void dismissProgress() {
		support.dismissProgress();
	}

	/**
	 * 向服务器发送请求
	 */
	public void sendRequest(String reqCmd, String requstUrl, String reqData, String type,
							Handler callback, int requestCode, int timeout) {
		support.sendRequest(this, reqCmd, requstUrl, reqData, type, messageHandler, callback, this,
				requestCode, timeout);
	}

	public void httpPost(String reqCmd, String requstUrl, String reqData, String type,
						 Handler callback, int requestCode, int timeout) {
		sendRequest(reqCmd, requstUrl, reqData, type, callback, requestCode, timeout);
	}

	public String buildJsonParams(String[][] params) {
		return RequestSupport.buildJsonParams(params);
	}

	public String md5(String str) {
		return RequestSupport.md5(str);
	}

	public String MD5(String str) {
		return RequestSupport.md5(str);
	}

	public String sign(String str) {
		return RequestSupport.md5(str);
	}

	/**
	 * 单按钮提示框: the button reports requestCode to notifySuccess.
	 */
	public void showSingleButtonDialog(Context context, String message, String title,
									   int requestCode, String confirmMsg) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		this.pendingAction = requestCode;
		alertDialog = new AlertDialog.Builder(context)
				.setPositiveButton(confirmMsg, new ConfirmClickListener(this))
				.setCancelable(false).setTitle(title).setMessage(message)
				.show();
	}

	public void showConfirmDialog(Context context, String message, String title,
								  int requestCode, String confirmMsg) {
		showSingleButtonDialog(context, message, title, requestCode, confirmMsg);
	}

	/**
	 * 显示确认提示框: the buttons report requestCode to notifySuccess and notifyFailure.
	 */
	public void showConfirmDialog(Context context, String message, String title,
								  int requestCode, String okMsg, String cancelMsg, boolean backEnable) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		this.pendingAction = requestCode;
		confirmDialog = new AlertDialog.Builder(context)
				.setPositiveButton(okMsg, new ConfirmClickListener(this))
				.setNegativeButton(cancelMsg, new CancelClickListener(this))
				.setCancelable(backEnable)
				.setTitle(title)
				.setMessage(message).show();
	}

	public void showPasswordInputDialog(String bankId, String title, String amountText, String payMethod,
										View.OnClickListener listener, TextWatcher watcher) {
		dialog = RequestSupport.showPasswordInputDialog(this, bankId, title, amountText, payMethod,
				listener, watcher);
	}

	public void showPayMethodDialog(String title, List<HashMap<String, String>> list,
									View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		dialog = RequestSupport.showPayMethodDialog(this, null, title, list, listener, itemListener);
	}

	public void showPayMethodDialogTitled(String amount, String title, List<HashMap<String, String>> list,
										  View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		dialog = RequestSupport.showPayMethodDialog(this, amount, title, list, listener, itemListener);
	}

	/**
	 * 充值面额: one row per product, its pdtMethod.
	 */
	public void showBankListDialog(String title, List<HashMap<String, String>> list,
								   View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		dialog = RequestSupport.showListDialog(this, title, new SimpleAdapter(this, list,
				android.R.layout.simple_list_item_1, new String[] { "pdtMethod" },
				new int[] { android.R.id.text1 }), listener, itemListener);
	}

	/**
	 * 收益计算
	 */
	public void showYieldDialog(String title, String yield, String amount, String rate, String days,
								String dateDesc, View.OnClickListener listener) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.yiledcalculatordialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		layout.findViewById(R.id.yiledcalculatordialog_img).setOnClickListener(listener);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_yield)).setText(yield);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_amount)).setText(amount);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_rate)).setText(rate);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_days)).setText(days);
		((TextView) layout.findViewById(R.id.yiledcalculatordialog_date)).setText(dateDesc);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void closePasswordInput() {
		dismissDialog();
	}

	/**
	 * 敬请期待
	 */
	public void showComingSoonDialog() {
		AlertDialog expectDialog = new AlertDialog.Builder(this).create();
		expectDialog.show();
		expectDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		expectDialog.getWindow().setContentView(R.layout.dialog_expect);
		Timer timer = new Timer();
		timer.schedule(new DismissTimerTask(this, expectDialog, timer), 2000);
	}

	public String generateRequestNo() {
		return RequestSupport.generateRequestNo();
	}

	/**
	 * true when the action must wait: no session (needLogin) or no real-name check (needRealName);
	 * a toast tells which.
	 */
	public boolean checkPrerequisites(boolean needLogin, boolean needRealName) {
		if (needLogin && TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			showToast(this, "请先登录", 2000);
			return true;
		}
		if (needRealName && !"1".equals(UserSession.getInstance().getAuthenticStat())) {
			showToast(this, "请先进行实名认证", 2000);
			return true;
		}
		return false;
	}

	public String formatTwoDecimals(String amount) {
		return AmountFormatter.formatTwoDecimals(amount);
	}

	/**
	 * 千分位, two decimals: 1234.5 gives 1,234.50; text that is no number stays as it is.
	 */
	public String formatThousands(String amount) {
		try {
			return AmountFormatter.formatGroupedTwoDecimals(Double.parseDouble(amount));
		} catch (Exception e) {
			return amount;
		}
	}

	/**
	 * 以万为单位, two decimals: 1234567 gives 123.46; text that is no number stays as it is.
	 */
	public String toWanDecimal(String amount) {
		try {
			return AmountFormatter.formatTwoDecimals(new BigDecimal(amount).divide(new BigDecimal(10000)).toPlainString());
		} catch (Exception e) {
			return amount;
		}
	}

	/**
	 * yyyyMMdd gives yyyy-MM-dd, yyyyMMddHHmmss gives yyyy-MM-dd HH:mm:ss; shorter text stays as it
	 * is (null as "").
	 */
	public String formatDateTime(String dSrc) {
		if (dSrc == null || dSrc.length() < 8) {
			return dSrc == null ? "" : dSrc;
		}
		String date = AmountFormatter.formatCompactDate(dSrc);
		if (dSrc.length() >= 14) {
			date += " " + dSrc.substring(8, 10) + ":" + dSrc.substring(10, 12) + ":" + dSrc.substring(12, 14);
		}
		return date;
	}

	/**
	 * 屏幕宽高 {width, height}
	 */
	public int[] getScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public String getVersionName() {
		return RequestSupport.getVersionName(this);
	}

	public int getBankIconId(String bankId) {
		return RequestSupport.getBankIconId(this, bankId);
	}

	public void setBankIcon(ImageView view, String bankId) {
		int iconId = getBankIconId(bankId);
		if (iconId != 0) {
			view.setImageResource(iconId);
		}
	}

	public void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public boolean isNumeric(String str) {
		return AmountFormatter.isNumeric(str);
	}
}
