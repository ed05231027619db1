/*
 * Searches houses in a community by the entered budNo and optional resNo, and opens
 * MhButlerVillageListActivity with the results. city, community and title come in through the
 * launching Intent, are kept in fields and are passed on to the list screen. Tapping search checks
 * the input, posts queryHouseByBudManager under request code 112, and onSuccess sends that code to
 * resolveQueryHomeResult. That method reads the response from resultMap and either opens the list,
 * clears the inputs when nothing matched, or shows the server message.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MhButlerVillageSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private EditText budNoInput;
	private EditText resNoInput;
	private Button searchButton;
	private String city;
	private String community;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before initViews, because initViews puts title into the title
		// view.
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		// When there is no Intent, city, community and title all stay null.
		if (getIntent() != null) {
			city = getIntent().getStringExtra("city");
			community = getIntent().getStringExtra("community");
			title = getIntent().getStringExtra("title");
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_mh_butler_villagesearchl);
		titleView = (TextView) findViewById(R.id.title);
		budNoInput = (EditText) findViewById(R.id.budNo);
		resNoInput = (EditText) findViewById(R.id.resNo);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		titleView.setText(title + "");
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Only budNo is required here; resNo may be empty and is sent as an empty string.
	 */
	private boolean validateInput() {
		boolean isOk = false;
		if (TextUtils.isEmpty(budNoInput.getText())) {
			Toast.makeText(this, "请输入楼", Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			if (validateInput()) {
				submitSearch();
			}
			break;
		}
	}

	private void submitSearch() {
		showProgress("加载中，请稍候", true);
		// Eight key/value pairs become the JSON body through buildJsonParams. The last pair is the
		// checksum.
		String[][] reqData = new String[8][2];
		reqData[0][0] = "merId";
		reqData[0][1] = ServerConfig.productId;
		reqData[1][0] = "usrMp";
		reqData[1][1] = UserSession.getInstance().getMobileNo();
		reqData[2][0] = "city";
		reqData[2][1] = city;
		reqData[3][0] = "community";
		reqData[3][1] = community;
		reqData[4][0] = "budNo";
		reqData[4][1] = budNoInput.getText().toString();
		reqData[5][0] = "resNo";
		reqData[5][1] = resNoInput.getText().toString();
		reqData[6][0] = "pageNum";
		reqData[6][1] = "1";
		reqData[7][0] = "chkValue";
		// The checksum is the uppercased MD5 of merId, usrMp, city, community and pageNum, in that
		// order, followed by ServerConfig.signKey. budNo and resNo are not part of it.
		reqData[7][1] = md5(reqData[0][1] + reqData[1][1] + reqData[2][1]
				+ reqData[3][1] + reqData[6][1] + ServerConfig.signKey)
				.toUpperCase();
		String requestData = buildJsonParams(reqData);
		PaykeeApp.getInstance().printDebug("req:" + requestData);
		// Request code 112 is the value that onSuccess switches on to route this response.
		sendRequest("queryHouseByBudManager", ServerConfig.transEntryUrl,
				requestData, "post", null, 112, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> map, int requestCode) {
		super.onSuccess(map, requestCode);
		// The response is kept in the shared resultMap, which resolveQueryHomeResult reads.
		resultMap = map;
		dismissProgress();
		PaykeeLogger.logWarn(map.toString());
		switch (requestCode) {
		case 112:
			resolveQueryHomeResult();
			break;
		}
	}

	private void resolveQueryHomeResult() {
		// Only transStat "S" parses the house list. Any other value, or a missing one, shows
		// respMsg in a single-button dialog.
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// houseInfoList arrives as a JSON array string. optString gives "" for any field
				// that is missing from an entry.
				JSONArray ja = new JSONArray(resultMap.get("houseInfoList"));
				JSONObject jo = null;
				for (int i = 0; i < ja.length(); i++) {
					jo = ja.getJSONObject(i);
					String houseId = jo.optString("houseId");
					String resNo = jo.optString("resNo");
					String ownerCount = jo.optString("ownerCount");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("houseId", houseId);
					map.put("resNo", resNo);
					map.put("ownerCount", ownerCount);
					list.add(map);
				}

				// An empty array counts as no result. Both inputs are cleared so the user can
				// search again.
				if (list.size() == 0) {
					showToast(this, "暂无结果，请重新输入", 200);
					budNoInput.setText("");
					resNoInput.setText("");
				} else {
					Intent intent = new Intent(this,
							MhButlerVillageListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("city", city);
					intent.putExtra("community", community);
					intent.putExtra("budNo", budNoInput.getText().toString());
					// The resNo extra is always set, and is "" when the input is empty.
					if (!TextUtils.isEmpty(resNoInput.getText())) {
						intent.putExtra("resNo", resNoInput.getText()
								.toString());
					} else {
						intent.putExtra("resNo", "");
					}
					intent.putExtra("data", list);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(this, "数据解析失败，请稍后重试", 200);
			}
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0,
					"确定");
		}
	}
}
