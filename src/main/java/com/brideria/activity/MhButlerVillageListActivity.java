/*
 * Shows the houses of one building as a paged pull-to-refresh list. The building filters (city,
 * community, budNo, resNo) and, optionally, the first page of houses arrive with the intent. No
 * request is sent on creation, so the screen starts with whatever the intent carried. A pull-down
 * refresh clears the list and requests page 1, and a pull-up requests pageNum; both go through
 * requestHouses (task 112). parseHouses appends the response, and onLoaded then updates paging.
 * The loading flag stops a refresh or load-more from starting while a request is outstanding, and
 * tapping a house opens its owner list.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.adapter.MhButlerVillageAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MhButlerVillageListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {

	private String city;
	private String community;
	private String budNo;
	private String resNo;

	private TextView budNoText;
	private XListView listView;
	private boolean loading;
	private RelativeLayout noDataView;

	private MhButlerVillageAdapter houseAdapter;
	/**
	 * Also the list handed to each adapter. readIntent may replace it with the intent's list,
	 * which is why readIntent runs before initViews.
	 */
	private ArrayList<HashMap<String, String>> houseList = new ArrayList<HashMap<String, String>>();
	private JSONArray houseArray;
	/**
	 * Next page to request. initViews sets it from the intent data, onLoaded advances it after a
	 * full page, and reloadHouses resets it.
	 */
	private int pageNum = 1;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		initViews();
	}

	private void readIntent() {
		if (getIntent() != null) {
			city = getIntent().getStringExtra("city");
			community = getIntent().getStringExtra("community");
			budNo = getIntent().getStringExtra("budNo");
			resNo = getIntent().getStringExtra("resNo");
			// data is optional; when it is absent, the empty list created with the field is kept.
			ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("data");
			if (data != null) {
				houseList = data;
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_mh_butler_village_list);
		listView = (XListView) findViewById(R.id.cusinfo_listView);
		noDataView = (RelativeLayout) findViewById(R.id.noDataView);
		budNoText = (TextView) findViewById(R.id.budNo);

		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		
		budNoText.setText(budNo + "号楼");

		houseAdapter = new MhButlerVillageAdapter(this, houseList);
		listView.setAdapter(houseAdapter);

		// the first page came with the intent; a full page means more may follow
		if (houseList == null || houseList.size() >= 20) {
			listView.setPullLoadEnable(true);
			// Example: an intent carrying 20 houses turns load-more on with pageNum 2, so the
			// first pull asks for page 2. An intent carrying 12 houses leaves load-more off at
			// page 1.
			pageNum = 2;
		} else {
			listView.setPullLoadEnable(false);
			pageNum = 1;
		}
	}

	public void back(View v) {
		finish();
	}

	private void requestHouses() {
		// Set before sending so that onRefresh and onLoadMore ignore pulls until a response or
		// resetRequestState clears it.
		loading = true;
		showProgress("加载中，请稍候", true);
		
		String[][] vars = new String[8][2];
		vars[0][0] = "merId"; vars[0][1] = ServerConfig.productId;		
    	vars[1][0] = "usrMp"; vars[1][1] = UserSession.getInstance().getUsrMp();
    	vars[2][0] = "city"; vars[2][1] = city;
    	vars[3][0] = "community"; vars[3][1] = community;
    	vars[4][0] = "budNo"; vars[4][1] = budNo;
    	vars[5][0] = "resNo"; vars[5][1] = resNo;
    	vars[6][0] = "pageNum"; vars[6][1] = pageNum + "";
    	// The checksum covers merId, usrMp, city, community and pageNum, followed by the sign key.
    	// budNo and resNo are sent but not included.
    	vars[7][0] = "chkValue"; vars[7][1] = md5(vars[0][1] + vars[1][1] + vars[2][1]+ vars[3][1]+ vars[6][1]+ ServerConfig.signKey).toUpperCase();
    	
    	String paramsJson = buildJsonParams(vars);
    	
    	PaykeeLogger.getInstance().write("req:" + paramsJson);
    	sendRequest("queryHouseByBudManager", ServerConfig.transEntryUrl, paramsJson, "post", null, 112, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> hashMap, int taskId) {
		super.onSuccess(hashMap, taskId);
		resultMap = hashMap;
		dismissProgress();
		PaykeeLogger.logWarn(hashMap.toString());

		switch (taskId) {
		case 112:
			parseHouses();
			break;
		}
	}

	/**
	 * Appends the rows of houseInfoList to houseList, keeping houseId, resNo and ownerCount for
	 * each row. The local resNo is the row's own value, not the field used in requests. A parse
	 * error and a non-success status both clear loading, so later pulls can run again.
	 */
	private void parseHouses() {
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				houseArray = new JSONArray(resultMap.get("houseInfoList"));
				for (int i = 0; i < houseArray.length(); i++) {
					JSONObject object = houseArray.getJSONObject(i);
					String houseId = object.optString("houseId");
					String resNo = object.optString("resNo");
					String ownerCount = object.optString("ownerCount");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("houseId", houseId);
					map.put("resNo", resNo);
					map.put("ownerCount", ownerCount);

					houseList.add(map);
				}

				onLoaded();
				refreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				loading = false;
				listView.setmUpReflushing(false);
				refreshComplete();
				showSingleButtonDialog(activity, "数据解析失败", "提示", 0, "确定");
			}
		} else {
			loading = false;
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		loading = false;
		refreshComplete();
	}

	private void refreshComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Starting from page 1 with an empty list lets onLoaded attach a fresh adapter for the new
	 * data.
	 */
	private void reloadHouses() {
		pageNum = 1;
		houseList.clear();
		houseAdapter.notifyDataSetChanged();
		listView.setPullLoadEnable(false);
		requestHouses();
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			reloadHouses();
		}
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			requestHouses();
		}
	}

	@Override
	public void onLoaded() {
		if (pageNum == 1) {
			houseAdapter = new MhButlerVillageAdapter(this, houseList);
			listView.setAdapter(houseAdapter);
		} else {
			houseAdapter.notifyDataSetChanged();
		}

		if (houseList.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		if (houseArray.length() == 20) {
			listView.setPullLoadEnable(true);
			pageNum++;
		} else {
			listView.setPullLoadEnable(false);
		}

		loading = false;
		listView.setmUpReflushing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header, so row position p maps to houseList index p - 1. That
		// row's houseId is passed to the owner screen.
		if (position == 0)
			return;
        Intent detailIntent = new Intent(this, MhButlerVillageDetailActivity.class);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        detailIntent.putExtra("houseId",  houseList.get(position - 1).get("houseId"));
        startActivity(detailIntent);
	}

}
