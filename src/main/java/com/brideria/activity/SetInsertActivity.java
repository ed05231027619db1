package com.brideria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideria.adapter.InsertInfoAdapter;
import com.brideria.bean.InsertInfo;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SetInsertActivity extends BaseActivity implements View.OnClickListener {

	private boolean isAddMode;

	private Context context;

	private RecyclerView recyclerView;
	private InsertInfoAdapter adapter;
	private ArrayList<InsertInfo> insertInfoList = new ArrayList<InsertInfo>();
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText remarkEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_insert);

		context = this;
		initViews();
	}

	private void initViews() {
		View back = findViewById(R.id.walletfinacinglist_navback);
		back.setOnClickListener(new SetInsertCloseListener(this));

		isAddMode = getIntent().getBooleanExtra("isadd", true);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new InsertInfoAdapter(this, insertInfoList,
				new SetInsertNoopClickListener(this));
		recyclerView.setAdapter(adapter);
		SetInsertLayoutManager layoutManager = new SetInsertLayoutManager(this, context,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DrawableItemDecoration(context,
				R.drawable.itemdivider));

		ImageView plusOne = (ImageView) findViewById(R.id.iv_addperson);
		plusOne.setOnClickListener(this);

		TextView tipInTopLayout = (TextView) findViewById(R.id.tv_tip);
		TextView submitTv = (TextView) findViewById(R.id.tv_submit);
		submitTv.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.tv_name);
		phoneEdit = (EditText) findViewById(R.id.tv_phone);
		TextView titleTv = (TextView) findViewById(R.id.walletfinacinglist_title);
		LinearLayout addLayout = (LinearLayout) findViewById(R.id.ll_addinfo);
		if (isAddMode) {
			plusOne.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.VISIBLE);
			titleTv.setText("新增业务员");
			submitTv.setText("提交信息");

			tipInTopLayout.setText("设置提成点");
			nameEdit.setEnabled(true);
			phoneEdit.setEnabled(true);
		} else {
			plusOne.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
			titleTv.setText("提成设置");
			tipInTopLayout.setText("修改提成点");
			submitTv.setText("确认修改");

			nameEdit.setText("" + getIntent().getStringExtra("name"));
			phoneEdit.setText("" + getIntent().getStringExtra("phone"));

			nameEdit.setEnabled(false);
			phoneEdit.setEnabled(false);
		}
		queryAgentSubmerList();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void queryAgentSubmerList() {
		showProgress("正在获取数据，请稍候", false);
		if (isAddMode) {
			String[][] params = new String[4][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "userId";
			params[1][1] = UserSession.getInstance().getUserId();
			params[2][0] = "operType";
			params[2][1] = "1";
			params[3][0] = "chkValue";
			params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ ServerConfig.signKey).toUpperCase();
			String jsonParams = buildJsonParams(params);
			sendRequest("queryAgentSubmerList",
					ServerConfig.transEntryUrl, jsonParams, "post", null,
					162, 20000);
		} else {
			String[][] params = new String[5][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "userId";
			params[1][1] = UserSession.getInstance().getUserId();
			params[2][0] = "operType";
			params[2][1] = "2";
			params[3][0] = "agentId";
			params[3][1] = getIntent().getStringExtra("agentId");
			params[4][0] = "chkValue";
			params[4][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ params[3][1] + ServerConfig.signKey).toUpperCase();
			String jsonParams = buildJsonParams(params);
			sendRequest("queryAgentSubmerList",
					ServerConfig.transEntryUrl, jsonParams, "post", null,
					162, 20000);
		}

	}

	@Override
	public void onSuccess(HashMap<String, String> success, int requestCode) {
		super.onSuccess(success, requestCode);
		dismissProgress();

		switch (requestCode) {
		case 162: {

			if (!success.containsKey("transStat")
					|| !success.containsKey("respMsg")) {
				showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
			} else {
				if ("S".equals(success.get("transStat"))) {

					ArrayList<InsertInfo> arrayList = new ArrayList<InsertInfo>();

					try {
						String result = "" + success.get("agentSubMerList");
						if (!TextUtils.isEmpty(result)) {
							JSONArray jsonArray = new JSONArray(result);
							arrayList = new Gson().fromJson(
									jsonArray.toString(),
									new SetInsertListType(this).getType());
							insertInfoList.addAll(arrayList);

						}
					} catch (JSONException e) {
						e.printStackTrace();
						showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
					}

					adapter.notifyDataSetChanged();
				} else {
					showSingleButtonDialog(this, success.get("respMsg"), "提示",
							0, "确定");
				}
			}
			break;
		}
		case 163: {

			if (!success.containsKey("transStat")
					|| !success.containsKey("respMsg")) {
				showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
			} else {
				if ("S".equals(success.get("transStat"))) {
					showToast(this, success.get("respMsg"), 1);
					finish();
				} else {

					showSingleButtonDialog(this, success.get("respMsg"), "提示",
							0, "确定");
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addperson: {

			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.tv_submit: {
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				showToast(this, "请输入业务员姓名", 1);
			} else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
				showToast(this, "请输入业务员手机号", 1);
			} else if (phoneEdit.getText().toString().trim().length() != 11
					|| !phoneEdit.getText().toString().trim().startsWith("1")) {
				showToast(this, "请输入业务员手机号", 1);
			} else {
				boolean hasRate = false;

				int size = insertInfoList.size();
				for (int i = 0; i < size; i++) {
					InsertInfo insertInfo = insertInfoList.get(i);

					if (!TextUtils.isEmpty(insertInfo.getBeforeRate())) {
						hasRate = true;
					}
					if (TextUtils.isEmpty(insertInfo.getBeforeRate())
							&& !insertInfo.isCanempty()) {
						showToast(this, "请输入" + insertInfo.getSubMerName() + "的提成比例", 1);
						return;
					}
				}
				if (!hasRate) {
					showToast(this, "请至少设置一个平台提成比例", 1);
				} else {
					insertAgentInfo();
				}

			}
			break;
		}
		default:
			break;
		}

	}

	private void insertAgentInfo() {

		new com.loopj.android.http.RequestParams();
		showProgress("正在获取数据，请稍候", false);
		if (isAddMode) {
			String[][] params = new String[7][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "userId";
			params[1][1] = UserSession.getInstance().getUserId();
			params[2][0] = "operType";
			params[2][1] = "1";
			params[3][0] = "agentName";
			params[3][1] = nameEdit.getText().toString().trim();
			params[4][0] = "agentPhone";
			params[4][1] = phoneEdit.getText().toString().trim();
			params[5][0] = "freeSpliteInfo";
			params[5][1] = buildFreeSplitInfo();
			params[6][0] = "chkValue";
			params[6][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ params[4][1] + params[5][1] + ServerConfig.signKey)
					.toUpperCase();
			String jsonParams = buildJsonParams(params);
			sendRequest("insertAgentInfo", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 163, 20000);
		} else {
			String[][] params = new String[6][2];
			params[0][0] = "merId";
			params[0][1] = ServerConfig.productId;
			params[1][0] = "userId";
			params[1][1] = UserSession.getInstance().getUserId();
			params[2][0] = "operType";
			params[2][1] = "2";
			params[3][0] = "agentId";
			params[3][1] = getIntent().getStringExtra("agentId");
			params[4][0] = "freeSpliteInfo";
			params[4][1] = buildFreeSplitInfo();
			params[5][0] = "chkValue";
			params[5][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ params[3][1] + params[4][1] + ServerConfig.signKey)
					.toUpperCase();
			String jsonParams = buildJsonParams(params);
			sendRequest("insertAgentInfo", ServerConfig.transEntryUrl,
					jsonParams, "post", null, 163, 20000);
		}
	}

	private String buildFreeSplitInfo() {

		ArrayList<InsertInfo> infos = new ArrayList<InsertInfo>();
		int size = insertInfoList.size();
		for (int i = 0; i < size; i++) {
			InsertInfo insertInfo = insertInfoList.get(i);
			if (!TextUtils.isEmpty(insertInfo.getBeforeRate())) {
				infos.add(insertInfo);
			}
		}

		int length = infos.size();
		String infoListStr = "{'freeSpliteInfo': [";
		for (int index = 0; index < length; index++) {

			InsertInfo info = infos.get(index);
			String[][] params = new String[3][2];
			params[0][0] = "subMerId";
			params[0][1] = info.getSubMerId() + "";
			params[1][0] = "freeSpliteRate";
			params[1][1] = info.getBeforeRate() + "";
			params[2][0] = "agentLevel";
			params[2][1] = info.getAgentLevel() + "";
			String jsonParams = buildJsonObject(params);
			if (index == length - 1) {
				infoListStr = infoListStr + jsonParams + "]}";
			} else {
				infoListStr = infoListStr + jsonParams + ",";
			}

		}
		return infoListStr + "";
	}


	protected String buildJsonObject(String[][] params) {
		String jsonParams = null;
		if (params != null && params.length != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("{'");
			for (int i = 0; i < params.length; i++) {
				sb.append(params[i][0]);
				sb.append("':'");
				sb.append(params[i][1] == null ? "" : params[i][1]
								.toString().replaceAll("'", "\\\\\\u0022"));
				if (i == params.length - 1) {
					sb.append("'}");
				} else {
					sb.append("','");
				}
			}
			jsonParams = sb.toString();
		}
		return jsonParams;
	}

	// Shows the add-customer tip dialog.
	protected void showAddCustomerTip(String values) {
		LinearLayout tipLayout = (LinearLayout) View.inflate(this,
				R.layout.add_customer_tip, null);
		Dialog dialog = new AlertDialog.Builder(context,
				R.style.quick_option_dialog).create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(tipLayout);
		dialog.getWindow().setGravity(Gravity.CENTER);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		View sureTv = tipLayout.findViewById(R.id.tv_sure);
		sureTv.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: {

			if (data != null) {
				Uri contactData = data.getData();
				String[] contactNameAndPhone = readContact(contactData);
				if (contactNameAndPhone != null) {
					nameEdit.setText("" + contactNameAndPhone[0]);
					phoneEdit
							.setText("" + (contactNameAndPhone[1] == null ? ""
									: contactNameAndPhone[1].replace(" ", "")));
				}
				break;
			}
			return;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String[] readContact(Uri contactData) {

		String[] result = null;
		String[] phoneContact = new String[2];

		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(contactData, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			phoneContact[0] = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactID = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phones = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactID, null, null);
			if (phones != null) {
				if (phones.moveToFirst()) {
					phoneContact[1] = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				phones.close();
			}
			cursor.close();
			result = phoneContact;
		}
		return result;
	}

}
