/*
 * Account screen that shows the signed-in user's masked phone, name and balance, and routes taps
 * to other screens. Each onResume starts QueryPersonalTask on the serial executor. That task posts
 * a signed queryPersonal request in the background, and handleInfoResult parses the returned JSON
 * string into the text views. Tapping the withdraw entry sends an enchashmentInit request tagged
 * 174, and onSuccess hands that reply to handleBankCardResult, which opens withdrawal or asks the
 * user to bind a card. Confirm dialogs report back through notifySuccess and notifyFailure, keyed
 * by their request codes, and the static loading flag is shared with reloadIfLoading and the
 * logout paths.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideria.SettingActivity;
import com.brideria.activity.AccountRestActivity;
import com.brideria.activity.ActivityServiceOnline;
import com.brideria.activity.AddBankCardActivityNew;
import com.brideria.activity.InviteFriendsActivity;
import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.MyBankCardActivity;
import com.brideria.activity.MyCountSafeActivity;
import com.brideria.activity.MyExtraMoney;
import com.brideria.activity.MyTranOffineActivity;
import com.brideria.activity.MyTreasureActivity;
import com.brideria.activity.MyWithdrawActivity;
import com.brideria.activity.ProductDetailActivity;
import com.brideria.activity.R;
import com.brideria.activity.RepaymentCalendarActivity;
import com.brideria.bean.MyBankCardListBean;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.HttpUtils;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoFragment2 extends BaseFragment implements View.OnClickListener {
	/**
	 * Shared instance handed out by getInstance and cleared in onDestroy.
	 */
	private static MyInfoFragment2 instance;
	/**
	 * Static, so every instance shares it: set true when a query starts and reset to false only on
	 * logout, while reloadIfLoading requeries as long as it is true.
	 */
	public static Boolean loading = false;
	private TextView balanceText;
	private TextView phoneText;
	private TextView nameText;
	/**
	 * Written from the 169 reply, but the balance text is formatted straight from the JSON rather
	 * than from this field.
	 */
	private double balance;
	private LinearLayout bankCardLayout;
	private TextView exitView;
	private Context context;

	private com.brideria.utils.PrefsHelper prefs;
	/**
	 * Cards from the latest withdraw-init reply; cleared and refilled on each success and passed
	 * whole to the withdrawal screen.
	 */
	ArrayList<MyBankCardListBean> bankCards = new ArrayList<MyBankCardListBean>();

	private Boolean initialized = true;

	/**
	 * MyInfoHandler2 handles no message types, so messages posted here are dropped.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new MyInfoHandler2(this);

	/**
	 * Creates the fragment on the first call and returns the same object until onDestroy clears
	 * it.
	 */
	public static MyInfoFragment2 getInstance() {
		if (instance == null) {
			instance = new MyInfoFragment2();
		}
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The serial executor runs queued tasks one at a time, so requests from repeated resumes
		// do not overlap.
		showProgress("正在获取数据，请稍候", loading);
		QueryPersonalTask task = new QueryPersonalTask();
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here and used by toasts, intents and dialogs, so onClick and the callbacks
		// depend on the view having been created first.
		context = getActivity();
		prefs = new PrefsHelper(context, "isShowMine");
		View v = inflater.inflate(R.layout.fragment_myinfo3, container, false);

		bindViews(v);

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this object, so a newer instance
		// made by getInstance is kept.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that only set a target break to the shared startActivity at the end; the exit and
		// withdraw cases return early because they open a dialog or send a request instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myInfoRelativeLayoutRest:
			intent.setClass(context, AccountRestActivity.class);
			break;

		case R.id.myInfoLinearLayoutBalance:
			intent.setClass(context, AccountRestActivity.class);
			break;
		case R.id.myInfoLinearLayoutMyTreasure:
			intent.setClass(context, MyTreasureActivity.class);
			break;
		case R.id.myInfoLinearLayoutMyCard:
			intent.setClass(context, MyBankCardActivity.class);
			break;
		case R.id.myInfoLinearLayoutSafe:
			intent.setClass(context, MyCountSafeActivity.class);
			break;
		case R.id.myInfoLinearLayoutInviteFriend:
			intent.setClass(context, InviteFriendsActivity.class);
			break;
		case R.id.myInfoExit:
			// Request code 5 makes a confirming answer arrive in notifySuccess, which logs out.
			showConfirmDialog(context, "确认退出当前账户？", "提示",
					5, "确定", "取消", false);
			return;
		case R.id.accountRestRelativeLayoutOut:
			requestWithdrawInit();
			return;
		case R.id.iv_setting:
			intent.setClass(context, SettingActivity.class);
			break;
		case R.id.transaction_records:
			intent.setClass(context, MyExtraMoney.class);
			break;
		case R.id.tv_ServicePhone:
			intent.setClass(context, ActivityServiceOnline.class);
			break;
		case R.id.personal_repaymentcalendar:
			intent.setClass(context, RepaymentCalendarActivity.class);
			break;
		case R.id.mineTextViewExit:
			showConfirmDialog(context, "确认退出当前账户？", "提示",
					5, "确定", "取消", false);
			return;
		case R.id.tv_invisite:
			intent.setClass(context, ProductDetailActivity.class);
			break;
		case R.id.mytran_offline:
			intent.setClass(context, MyTranOffineActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onSuccess(HashMap<String, String> aResultParseMap,
			int aRequestCode) {
		super.onSuccess(aResultParseMap, aRequestCode);
		dismissProgress();
		// The request code picks the reply format: 174 is the withdraw-init reply, 169 carries
		// user data as JSON under obj, and 161 is a logout reply.
		switch (aRequestCode) {
		case 174:
			handleBankCardResult(aResultParseMap);
			break;
		case 169:
			if (aResultParseMap != null) {
				if (aResultParseMap.containsKey("code")) {
					// The code is concatenated with an empty string, so a missing value compares
					// as the text null instead of throwing.
					if ("0".equals("" + aResultParseMap.get("code"))) {
						try {
							JSONObject jsonObj = new JSONObject(""
									+ aResultParseMap.get("obj"));
							String agentPhone = jsonObj.getString("agentPhone");
							// Keeps characters 0 to 2 and 8 to 10, so 12345678901 becomes
							// 123*****901; the phone must be at least 11 characters long.
							if (!TextUtils.isEmpty(agentPhone))
								phoneText.setText(agentPhone.substring(0, 3)
										+ "*****"
										+ agentPhone.substring(8, 11));
							// A missing key at any getString or getDouble throws JSONException,
							// which is printed and leaves the later views unchanged.
							balance = jsonObj.getDouble("balance");
							String agentName = jsonObj.getString("agentName");
							if (TextUtils.isEmpty(agentName)) {
								nameText.setText("未实名用户");
							} else {
								nameText.setText(agentName);
							}
							balanceText.setText("余额："
									+ AmountFormatter.formatGroupedTwoDecimals(jsonObj
											.getDouble("balance")) + "元");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showToast(context, aResultParseMap.get("respMsg"), 200);
					}
				} else {
					showToast(context, "网络或系统错误", 200);
				}
			}
			break;
		case 161:
			if (aResultParseMap != null) {
				dismissProgress();
				if (aResultParseMap.containsKey("code")) {
					if ("0".equals("" + aResultParseMap.get("code"))) {
						// Same steps as userLogout: clear the session, bring LoginActivity to the
						// top, reset loading and finish the host activity.
						UserSession.getInstance().clear();
						Intent intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						loading = false;
						((MainActivity) getActivity()).finish();
					} else {
						showAlertDialog(getActivity(), aResultParseMap.get("respMsg"),
								"提示", 0, "确定");
					}
				} else {
					showAlertDialog(getActivity(), "网络或系统错误", "提示", 0, "确定");
				}
			}

			break;

		default:
			break;
		}

	}

	private void handleBankCardResult(HashMap<String, String> aResultParseMap) {

		dismissProgress();
		// Both keys must be present, otherwise the reply is treated as a network or system error.
		if (aResultParseMap.containsKey("transStat")
				&& aResultParseMap.containsKey("respMsg")) {
			if ("S".equals(aResultParseMap.get("transStat"))) {
				ArrayList<MyBankCardListBean> tempList = new ArrayList<MyBankCardListBean>();
				// Cleared before parsing so that a failed or empty reply never leaves cards from
				// an earlier request.
				bankCards.clear();
				try {
					String jsonStr = aResultParseMap.get("bindBankcardList");
					// An empty card-list string shows nothing at all, neither the withdrawal
					// screen nor the bind prompt.
					if (!TextUtils.isEmpty(jsonStr)) {
						JSONArray jsonArray = new JSONArray(jsonStr);
						Gson gson = new Gson();
						// The JSONArray round trip rejects non-array text with JSONException, and
						// BankCardListToken supplies the generic list type Gson needs.
						tempList = gson.fromJson(jsonArray.toString(),
								new BankCardListToken(this).getType());
						bankCards.addAll(tempList);
						if (tempList != null && tempList.size() > 0) {
							Intent mIntent = new Intent();
							// Double.valueOf throws NumberFormatException on non-numeric text,
							// which the JSONException catch does not cover.
							mIntent.putExtra("balance",
									Double.valueOf(aResultParseMap
											.get("balance")));
							mIntent.putExtra("bankcardlist", bankCards);
							mIntent.setClass(getActivity(), MyWithdrawActivity.class);
							startActivity(mIntent);
						} else {// 未绑定银行卡，提示先去绑定
							// Code 10010 ties this prompt to notifyFailure, which opens the
							// add-card screen.
							showConfirmDialog(getActivity(), "充值前您需先绑定银行卡！", "提示",
									10010, "取消", "去设置", false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showAlertDialog(getActivity(), aResultParseMap.get("respMsg"), "提示", 0,
						"确定");
			}
		} else {
			showAlertDialog(getActivity(), "网络或系统错误", "提示", 0, "确定");
		}
	}

	@Override
	public void notifyFailure(int requestCode) {
		super.notifyFailure(requestCode);
		switch (requestCode) {
		// Only the bind-card prompt is handled here; other codes get just the base-class
		// behaviour.
		case 10010:
			Intent mIntent = new Intent(getActivity(), AddBankCardActivityNew.class);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	public void notifySuccess(int requestCode) {
		super.notifySuccess(requestCode);
		switch (requestCode) {
		// Code 5 is the logout confirmation raised from both exit entries in onClick.
		case 5:
			userLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void userLogout() {
		// Resetting loading stops reloadIfLoading from requerying; the cast requires the host
		// activity to be MainActivity.
		UserSession.getInstance().clear();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		loading = false;
		((MainActivity) getActivity()).finish();
	}

	/**
	 * onPreExecute marks loading on the main thread, doInBackground only builds and posts the
	 * request, and onPostExecute parses the reply on the main thread before touching views.
	 */
	class QueryPersonalTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
		}

		@Override
		protected String doInBackground(Void... params) {
			String[][] params2 = new String[3][2];
			params2[0][0] = "merId";
			params2[0][1] = ServerConfig.productId;
			params2[1][0] = "userId";
			params2[1][1] = UserSession.getInstance().getUserId();
			params2[2][0] = "chkValue";
			// The signature is the md5 helper applied to merId, userId and the signing key
			// concatenated in that order, then uppercased.
			params2[2][1] = md5(
					params2[0][1] + params2[1][1] + ServerConfig.signKey)
					.toUpperCase();
			String reqData = buildJsonParams(params2);
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("cmdId", "queryPersonal");
			params1.put("reqData", reqData);
			// A missing token is sent as an empty string, so the form always carries the key.
			if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
				params1.put("token", UserSession.getInstance().getToken());
			} else {
				params1.put("token", "");
			}
			return HttpUtils.postForm(ServerConfig.transEntryUrl, params1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgress();
			// An empty reply, {} or text naming a timeout or connect exception is treated as a
			// failed request.
			if (result == null || result.equals("") || result.equals("{}")
					|| result.contains("TimeoutException")
					|| result.contains("ConnectException")) {
				showToast(context, "网络或系统错误", 200);
			} else {
				if (!TextUtils.isEmpty(result)) {
					HashMap<String, String> map = JsonParser
							.parseToMap(result);
					handleInfoResult(map);
				} else {
					showToast(context, "网络或系统错误", 200);
				}
			}

		}

	}

	public void reloadIfLoading() {
		// Requeries only while the flag is set, which after the first query lasts until logout.
		if (loading) {
			QueryPersonalTask task = new QueryPersonalTask();
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}

	private void handleInfoResult(HashMap<String, String> map) {
		dismissProgress();
		if (map != null) {
			if (map.containsKey("transStat") && map.containsKey("respMsg")) {
				// T sends the user to login with the server message, S fills the views, and any
				// other status is shown as a toast.
				if ("T".equals(map.get("transStat"))) {
					PaykeeApp.getInstance().redirectToLogin(
							map.get("respMsg"));
				} else if ("S".equals(map.get("transStat"))) {
					try {
						String phone = map.get("userMp");
						if (!TextUtils.isEmpty(phone))
							phoneText.setText(phone.substring(0, 3) + "*****"
									+ phone.substring(8, 11));
						// A missing userName shows the text null, because of the string
						// concatenation.
						nameText.setText(""
								+ map.get("userName"));
						// Any exception, such as a short phone or a non-numeric balance, is
						// printed and stops the later setText calls in this block.
						balanceText.setText("余额："
								+ AmountFormatter.formatGroupedTwoDecimals(Double
										.valueOf(map.get("balance")))
								+ "元");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showToast(context, map.get("respMsg"), 200);
				}
			} else {
				showToast(context, "网络或系统错误", 200);
			}
		}
	}

	private void bindViews(View v) {
		// Views bound here route their taps to onClick.
		phoneText = (TextView) v.findViewById(R.id.myInfoTextViewTelphone);
		nameText = (TextView) v.findViewById(R.id.myInfoTextViewName);
		balanceText = (TextView) v.findViewById(R.id.myInfoTextViewMoney);
		v.findViewById(R.id.myInfoLinearLayoutBalance).setOnClickListener(this);
		v.findViewById(R.id.transaction_records).setOnClickListener(this);
		bankCardLayout = (LinearLayout) v
				.findViewById(R.id.myInfoLinearLayoutMyCard);
		bankCardLayout.setOnClickListener(this);
		exitView = (TextView) v.findViewById(R.id.mineTextViewExit);
		exitView.setOnClickListener(this);
		v.findViewById(R.id.accountRestRelativeLayoutOut).setOnClickListener(
				this);
		v.findViewById(R.id.tv_ServicePhone).setOnClickListener(this);
		v.findViewById(R.id.iv_setting).setOnClickListener(this);
		v.findViewById(R.id.personal_repaymentcalendar)
				.setOnClickListener(this);
		v.findViewById(R.id.tv_invisite).setOnClickListener(this);
		v.findViewById(R.id.mytran_offline).setOnClickListener(this);
	}

	private void requestWithdrawInit() {
		String[][] params1 = new String[3][2];// [参数个数][参数名,参数值]
		params1[0][0] = "merId";
		params1[0][1] = ServerConfig.productId;
		params1[1][0] = "userId";
		params1[1][1] = UserSession.getInstance().getUserId();
		params1[2][0] = "chkValue";
		// Signed the same way as the personal query.
		params1[2][1] = md5(
				params1[0][1] + params1[1][1] + ServerConfig.signKey).toUpperCase();
		String reqData = buildJsonParams(params1);
		// Request code 174 routes the reply through onSuccess to handleBankCardResult.
		sendRequest("enchashmentInit", ServerConfig.transEntryUrl, reqData, "post", null,
				174, 20000, context);
	}

	/**
	 * @detail 子类实现此方法在请求完成时关闭等待提示框
	 */
	@Override
	protected void onRequestDone() {
		// Dismisses progress on completion, whether or not onSuccess already did.
		super.onRequestDone();
		dismissProgress();
	};

}
