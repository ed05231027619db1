/*
 * Runs the owner bill-payment screen with two tabs: a payment form and a paged history list. On
 * creation it requests the merchant's bill, city and community lists (tag 89) that feed the
 * pickers. The history tab requests transaction pages (tag 31), and their rows build up in
 * transItems, which backs the list adapter. Both requests carry an upper-case MD5 check value, and
 * their replies come back through onSuccess, which routes them by tag. pageNum, transItems and
 * transEntryLogs are shared by the request builder, the response handler and onLoaded, so a reload
 * resets pageNum and clears transItems before it requests.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brideria.adapter.PaymentSearchAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.paymethod.BillPayDialog;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountTextWatcher;
import com.brideria.utils.DateUtils;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主缴费页面功能
 * 
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {

	/**
	 * Form selections; cityCode, villageCode, communityCode and remarkCode are passed to
	 * BillPayDialog, and resetForm blanks all of these fields except remarkCode.
	 */
	String billCode;
	String cityCode;
	String villageCode;
	String propertyCode;
	String remarkCode;
	String communityCode;
	String communityName;
	/**
	 * Holds history rows from every page loaded so far; listAdapter shares this same list, so it
	 * is changed in place and cleared on reload rather than replaced.
	 */
	private List<Map<String, String>> transItems = new ArrayList<Map<String, String>>();

	private PaymentSearchAdapter listAdapter;
	private ImageView backButton;
	private TextView paymentTab, searchTab;
	TextView billTypeView, propertyCompanyView,
			cityView, villageView;
	private LinearLayout segmentLayout;
	private ScrollView paymentLayout;// 待缴详情
	private XListView searchList;// 历史查询列表
	private RelativeLayout noDataLayout;
	private EditText amountEdit,remarkEdit, addressEdit;
	private Button payButton;
	/**
	 * Next history page to request, starting at 1; onLoaded moves it forward only after a full
	 * page of 20 rows, and reloadSearch sets it back to 1.
	 */
	private int pageNum = 1;
	/**
	 * Picker sources; handleBillLists rebuilds cityItems, billItems and communityItems from the
	 * tag-89 reply and sets all three to empty lists if parsing fails.
	 */
	List<Map<String, String>> cityItems;
	List<Map<String, String>> billItems;
	List<Map<String, String>> communityItems;
	List<Map<String, String>> villageItems;
	/**
	 * While true, onLoadMore sends no request; onLoaded and the history parse-failure path set it
	 * back to false.
	 */
	private boolean loading;
	/**
	 * Latest page array from the server; onLoaded uses its length to decide whether another page
	 * may exist.
	 */
	private JSONArray transEntryLogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before the request, because the reply handlers write to them.
		initViews();
		requestBillList();
	}

	private void initViews() {
		setContentView(R.layout.activity_payment);
		backButton = (ImageView) findViewById(R.id.back);
		paymentTab = (TextView) findViewById(R.id.payment_paymentBtn);
		searchTab = (TextView) findViewById(R.id.payment_searchBtn);
		payButton = (Button) findViewById(R.id.payment_payBtn);
		amountEdit = (EditText) findViewById(R.id.myAmtView);
		segmentLayout = (LinearLayout) findViewById(R.id.payment_segmentLayout);
		paymentLayout = (ScrollView) findViewById(R.id.payment_payment);
		searchList = (XListView) findViewById(R.id.payment_searchList);
		billTypeView = (TextView) findViewById(R.id.merBillListView);
		propertyCompanyView = (TextView) findViewById(R.id.propertyCompany);
		noDataLayout = (RelativeLayout) findViewById(R.id.noDataView);
		addressEdit = (EditText) findViewById(R.id.usrAddr);
		remarkEdit = (EditText) findViewById(R.id.remark);

		// Load-more stays off until onLoaded receives a full page.
		searchList.setPullLoadEnable(false);
		searchList.setOnItemClickListener(this);
		searchList.setXListViewListener(this);
		cityView = (TextView) findViewById(R.id.city);
		villageView = (TextView) findViewById(R.id.village);
		paymentTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cityView.setOnClickListener(this);
		villageView.setOnClickListener(this);
		billTypeView.setOnClickListener(this);
		listAdapter = new PaymentSearchAdapter(this, transItems);
		searchList.setAdapter(listAdapter); 
		searchList.setOnItemClickListener(this);
		amountEdit.addTextChangedListener(new AmountTextWatcher());
	}

	/**
	 * 获取商户的缴费账单项目
	 */
	private void requestBillList() {
		showProgress("加载中，请稍候", true);
		// Two name/value pairs are signed; the check value is the MD5 of merId, then usrMp, then
		// the sign key, upper-cased.
		final String[][] parameter = new String[2][2];
		parameter[0][0] = "merId";
		parameter[0][1] = ServerConfig.productId;
		parameter[1][0] = "usrMp";
		parameter[1][1] = UserSession.getInstance().getUserMobile();
		// Copies the pairs into an array one row longer so chkValue can be added last without
		// changing the signed rows.
		final String[][] param2 = new String[parameter.length + 1][2];
		System.arraycopy(parameter, 0, param2, 0, parameter.length);
		param2[parameter.length][0] = "chkValue";
		param2[parameter.length][1] = md5(parameter[0][1] + parameter[1][1]
				+ ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(param2);
		PaykeeLogger.getInstance().printDebug("req:" + params);
		// Tag 89 makes onSuccess send the reply to handleBillLists.
		sendRequest("queryMerBillList", ServerConfig.transEntryUrl, params,
				"post", null, 89, 20000);
	}

	/**
	 * 获取商户交易记录
	 */
	private void requestTransLogPage() {
		showProgress("加载中，请稍候", true);
		final String[][] parameters = new String[7][2];
		parameters[0][0] = "merId";
		parameters[0][1] = ServerConfig.productId;
		parameters[1][0] = "usrMp";
		parameters[1][1] = UserSession.getInstance().getUserMobile();
		parameters[2][0] = "pageNum";
		parameters[2][1] = pageNum + "";
		parameters[3][0] = "transType";
		parameters[3][1] = "18";
		parameters[4][0] = "transStat";
		parameters[4][1] = "";
		parameters[5][0] = "isBillPayFlag";
		parameters[5][1] = "Y";
		// Only merId, usrMp and pageNum are signed; transType, transStat and isBillPayFlag are
		// sent but left out of the check value.
		parameters[6][0] = "chkValue";
		parameters[6][1] = md5(parameters[0][1] + parameters[1][1]
				+ parameters[2][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(parameters);
		PaykeeLogger.getInstance().printDebug("req:" + params);
		// Tag 31 makes onSuccess send the reply to handleTransLogs.
		sendRequest("queryTransLogPage", ServerConfig.transEntryUrl, params,
				"post", null, 31, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> responseData, int tag) {
		super.onSuccess(responseData, tag);
		// The handlers read resultMap rather than the argument, so it must be assigned before the
		// switch; tags other than 31 and 89 are ignored.
		resultMap = responseData;
		dismissProgress();
		PaykeeLogger.logWarn(responseData.toString());
		switch (tag) {
		case 31:
			//显示交易记录
			handleTransLogs();
			break;
		case 89:
			//显示可进行的交易
			handleBillLists();
			break;
		}
	}

	private void handleTransLogs() {
		// Only status "S" is parsed; any other status shows the server's respMsg.
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				// Rows are appended, so page 2 extends page 1. optString returns an empty string
				// for missing keys, so absent fields do not throw. acctDate, sysSeqId and transAmt
				// are the keys onItemClick later passes to the detail screen.
				transEntryLogs =new JSONArray(resultMap.get("transEntryLogs")); 
				for (int i = 0; i < transEntryLogs.length(); i++) {
					JSONObject json = transEntryLogs.getJSONObject(i);
					String tradeDesc = json.optString("tradeDesc");
					String acctDateDesc = json.optString("acctDateDesc");
					String acctDate = json.optString("acctDate");
					String transStatDesc = json.optString("transStatDesc");
					String transAmtDesc = json.optString("transAmtDesc");
					String transAmtCode = json.optString("transAmt");
					String sysSeqId = json.optString("sysSeqId");
					String transStat = json.optString("transStat");
					String payType = json.optString("payType");
					Map<String, String> item = new HashMap<String, String>();
					item.put("tradeDesc", tradeDesc);
					item.put("acctDateDesc", acctDateDesc);
					item.put("transAmtDesc", transAmtDesc);
					item.put("transAmt", transAmtCode);
					item.put("transStatDesc", transStatDesc);
					item.put("acctDate", acctDate);
					item.put("sysSeqId", sysSeqId);
					item.put("transStat", transStat);
					item.put("payType", payType);
					transItems.add(item);
				}
				// onLoaded must run before finishRefresh, because it reads transEntryLogs to set
				// paging and the load-more state.
				onLoaded();
				finishRefresh();
			} catch (JSONException e) {
				e.printStackTrace();
				listAdapter.notifyDataSetChanged();
				finishRefresh();
				loading = false;
				searchList.setmUpReflushing(false);
				showSingleButtonDialog(activity, "数据加载失败，请稍后重试", "提示", 0,
						"确定");
			}
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0,
					"确定");
		}
	}

	private void handleBillLists() {
		// getString throws on any missing key, so one incomplete entry in any of the three arrays
		// stops the whole parse, and the catch replaces all three lists with empty ones.
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				final JSONArray billItemArr = new JSONArray(resultMap
						.get("merBillList"));
				billItems = new ArrayList<Map<String, String>>();
				for (int i = 0; i < billItemArr.length(); i++) {
					final JSONObject temObj = billItemArr.getJSONObject(i);
					final Map<String, String> item = new HashMap<String, String>();
					item.put("billDesc", temObj.getString("billDesc"));
					billItems.add(item);
				}
				// 城市
				final JSONArray cityItemArr = new JSONArray(resultMap
						.get("merCityList"));
				cityItems = new ArrayList<Map<String, String>>();
				for (int i = 0; i < cityItemArr.length(); i++) {
					final JSONObject temObj = cityItemArr.getJSONObject(i);
					final Map<String, String> item = new HashMap<String, String>();
					item.put("city", temObj.getString("city"));
					item.put("cityDesc", temObj.getString("cityDesc"));
					cityItems.add(item);
				}
				// 小区列表
				final JSONArray communityItemArr = new JSONArray(resultMap
						.get("merCommonityList"));
				communityItems = new ArrayList<Map<String, String>>();
				for (int i = 0; i < communityItemArr.length(); i++) {
					final JSONObject temObj = communityItemArr.getJSONObject(i);
					final Map<String, String> item = new HashMap<String, String>();
					item.put("city", temObj.getString("city"));
					item.put("cityDesc", temObj.getString("cityDesc"));
					item.put("community", temObj.getString("community"));
					item.put("communityDesc",
							temObj.getString("communityDesc"));
					item.put("propertyCompany",
							temObj.getString("propertyCompany"));
					communityItems.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				billItems = new ArrayList<Map<String, String>>();
				cityItems = new ArrayList<Map<String, String>>();
				communityItems = new ArrayList<Map<String, String>>();
				showSingleButtonDialog(activity, "数据加载失败，请稍后重试", "提示", 0,
						"确定");
			}
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0,
					"确定");
		}
	}

	/**
	 * Checks the fields in screen order. The first empty one shows its toast and returns false, so
	 * only one message appears per tap. A remark is required only when the bill type text equals
	 * "其他".
	 */
	private boolean validateInput() {
		boolean flag = false;
		if (TextUtils.isEmpty(billTypeView.getText())) {
			showToast(this, "请选择项目", 200);
		} else if (TextUtils.isEmpty(amountEdit.getText())){
			showToast(this, "请填写金额", 200);
		} else if (TextUtils.isEmpty(cityView.getText())){
			showToast(this, "请选择城市", 200);
		} else if (TextUtils.isEmpty(villageView.getText())){
			showToast(this, "请选择小区", 200);
		} else if (TextUtils.isEmpty(addressEdit.getText())){
			showToast(this, "请填写详细地址", 200);
		} else if ("其他".equals(billTypeView.getText()) && TextUtils.isEmpty(remarkEdit.getText())){
			showToast(this, "请填写备注", 200);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.payment_searchBtn:
			// Opening the history tab always reloads from page 1, discarding any rows already
			// loaded.
			reloadSearch();
			paymentLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			paymentTab.setTextColor(Color.WHITE);
			searchTab.setTextColor(getResources().getColor(R.color.nav_color_bg));
			segmentLayout
					.setBackgroundResource(R.drawable.fragment_financing_family);
			break;
		case R.id.payment_paymentBtn:
			paymentLayout.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			paymentTab.setTextColor(getResources().getColor(R.color.nav_color_bg));
			searchTab.setTextColor(Color.WHITE);
			segmentLayout
					.setBackgroundResource(R.drawable.fragment_financing_optionnal);
			break;
		case R.id.merBillListView:
			// The index argument (0 bill, 1 city, 2 community) is passed to the picker's adapter.
			showPickerDialog(this, 0, "请选择项目", billItems,this, new PaymentBillItemClickListener(this));
			break;
		case R.id.city:
			showPickerDialog(this, 1, "请选择城市", cityItems,this, new PaymentCityItemClickListener(this));
			break;
		case R.id.village:
			// The community picker opens only after a city has been chosen.
			if(!TextUtils.isEmpty(cityView.getText())){
			showPickerDialog(this, 2, "请选择小区", villageItems,this, new PaymentCommunityItemClickListener(this));
			} else {
				showToast(this, "请先选择城市", 0);
			}
			break;
		case R.id.payment_payBtn:
			// BillPayDialog starts only when the form is valid and checkPrerequisites returns
			// false.
			if (validateInput()) {
				boolean status = checkPrerequisites(true, true);
				if(!status){
					new BillPayDialog(PaymentActivity.this, amountEdit.getText()
							.toString(), cityCode, villageCode, communityCode,
									addressEdit.getText().toString(), remarkCode, 
									remarkEdit.getText().toString()).start();			
					}
			}
			break;
		// The close icon inside the picker layout sends its clicks here; it dismisses the most
		// recently shown picker, which is held in the shared dialog field.
		case R.id.exchangepaymetholddialog_closeimg:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call creates and shows a new AlertDialog with a custom layout and stores it in dialog
	 * so that onClick can dismiss it. setContentView is called on the window after show().
	 */
	private void showPickerDialog(Context context, int index, String titleStr, List<Map<String, String>> items,
			View.OnClickListener closeListener, AdapterView.OnItemClickListener itemClickListener) {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.exchangepaymethoddialog,null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(layout);
		ImageView closeImg = (ImageView)layout.findViewById(R.id.exchangepaymetholddialog_closeimg);
		TextView title =  (TextView)layout.findViewById(R.id.exchangepaymetholddialog_Title);
		title.setText(titleStr);
		closeImg.setOnClickListener(closeListener);
		ListView listView = (ListView)layout.findViewById(R.id.exchangepaymetholddialog_listview);
		PaymentOptionAdapter adpater = new PaymentOptionAdapter(this, context, items, index);
		listView.setAdapter(adpater);
		listView.setOnItemClickListener(itemClickListener);
	}


	/**
	 * 下拉更新完成后，显示界面
	 */
	private void finishRefresh() {
		// Stops both the pull-down header and the load-more footer, then stamps the current time
		// as the last refresh time.
		searchList.stopRefresh();
		searchList.stopLoadMore();
		searchList.setRefreshTime(DateUtils.formatDate(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Resets paging and empties the rows, then notifies the adapter before the request so stale
	 * rows are not shown while it runs.
	 */
	private void reloadSearch() {
		pageNum = 1;
		transItems.clear();
		listAdapter.notifyDataSetChanged();
		searchList.setPullLoadEnable(false);
		requestTransLogPage();
	}

	@Override
	public void onRefresh() {
		reloadSearch();
	}

	@Override
	public void onLoadMore() {
		// Requests pageNum, which onLoaded has already moved to the next page.
		if (!loading) {
			requestTransLogPage();
		}
	}

	@Override
	public void onLoaded() {
		// pageNum is checked before it is incremented below, so the first page always gets a fresh
		// adapter bound to transItems.
		if (pageNum == 1) {//如果是刷新page == 1, 重新生成adapter
			listAdapter = new PaymentSearchAdapter(this, transItems);
			searchList.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
		if (transItems.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
		}
		// A page of exactly 20 rows may have more after it. For example, 20 rows on page 1 turn
		// load-more on and set pageNum to 2, while 7 rows turn it off and leave pageNum unchanged.
		if (transEntryLogs.length() == 20) {
			searchList.setPullLoadEnable(true);
			pageNum++;
		} else {
			searchList.setPullLoadEnable(false);//刷新完毕
		}
		loading = false;
		searchList.setmUpReflushing(false);//去掉上拉刷新视图
	}

	/**
	 * Clears every visible form field and most selection codes; remarkCode is not reset.
	 */
	private void resetForm() {
		billTypeView.setText("");
		propertyCompanyView.setText("");
		cityView.setText("");
		amountEdit.setText("");
		villageView.setText("");
		addressEdit.setText("");
		remarkEdit.setText("");
		villageCode = "";
		propertyCode = "";
		billCode = "";
		cityCode = "";
		communityCode = "";
		communityName = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 empties the form, switches to the history tab and reloads it from page 1.
		if (requestCode == 1) {
			resetForm();
			paymentLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			paymentTab.setTextColor(Color.WHITE);
			searchTab.setTextColor(getResources().getColor(R.color.nav_color_bg));
			segmentLayout
					.setBackgroundResource(R.drawable.fragment_financing_family);
			reloadSearch();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 never opens a detail. List position n maps to transItems index n - 1, and
		// positions beyond transItems.size() are ignored.
		if (position != 0 && !searchList.isRefreshing()) {
			if (position > transItems.size()) {
				return;
			}
			Intent i = new Intent(this, PaymentDetail.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail screen on the back stack instead
			// of stacking another one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("acctDate", transItems.get(position - 1).get("acctDate"));
			i.putExtra("sysSeqId", transItems.get(position - 1).get("sysSeqId"));
			i.putExtra("transAmt", transItems.get(position - 1).get("transAmt"));
			startActivity(i);
		}
	}

}
