/*
 * Lists the owners of one house, identified by the houseId extra of the intent that starts the
 * screen. onCreate builds the views and sends a single owner query as task 113, and onSuccess
 * passes the response to parseOwners. parseOwners refills ownerList, the list the adapter was
 * built on, and showOwners redraws the list and shows its size as the owner count.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.adapter.MhButlerVillageDetailAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MhButlerVillageDetailActivity extends BaseActivity {

	private String houseId;

	private ListView listView;
	/**
	 * Shared with ownerAdapter, so it is cleared and refilled in place and never reassigned.
	 */
	private List<Map<String, String>> ownerList;
	private MhButlerVillageDetailAdapter ownerAdapter;

	private TextView countText;
	private JSONArray ownerArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		requestOwners();
	}

	private void initViews() {
		setContentView(R.layout.activity_mh_butler_village_detail);

		listView = (ListView) findViewById(R.id.listView);
		countText = (TextView) findViewById(R.id.village_detail_count);

		ownerList = new ArrayList<Map<String, String>>();
		ownerAdapter = new MhButlerVillageDetailAdapter(this, ownerList);
		listView.setAdapter(ownerAdapter);

		// Read here so it is set before requestOwners sends it.
		houseId = getIntent().getStringExtra("houseId");
	}

	public void back(View v) {
		finish();
	}

	private void requestOwners() {
		showProgress("加载中，请稍候", true);

		String[][] vars = new String[4][2];
		vars[0][0] = "merId"; vars[0][1] = ServerConfig.productId;		
    	vars[1][0] = "usrMp"; vars[1][1] = UserSession.getInstance().getUsrMp();
    	vars[2][0] = "houseId"; vars[2][1] = houseId;
    	// The checksum is the upper-case MD5 of merId, usrMp and houseId, followed by the sign
    	// key.
    	vars[3][0] = "chkValue"; vars[3][1] = md5(vars[0][1] + vars[1][1] + vars[2][1] + ServerConfig.signKey).toUpperCase();
    	
    	String paramsJson = buildJsonParams(vars);
    	
    	PaykeeLogger.getInstance().write("req:" + paramsJson);
    	sendRequest("queryOwnerByBudManager", ServerConfig.transEntryUrl, paramsJson, "post", null, 113, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> hashMap, int taskId) {
		super.onSuccess(hashMap, taskId);
		resultMap = hashMap;
		dismissProgress();
		PaykeeLogger.logWarn(hashMap.toString());

		switch (taskId) {
		case 113:
			parseOwners();
			break;
		}
	}

	/**
	 * On a successful status the list is rebuilt from ownerInfoList, keeping only each owner's
	 * name and phone. A parse error empties the list and shows a count of 0 before the dialog, so
	 * no partial result stays on screen. A non-success status leaves the previous list untouched
	 * and shows the server's message.
	 */
	private void parseOwners() {
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				ownerList.clear();

				ownerArray = new JSONArray(resultMap.get("ownerInfoList"));//以JSON数组的格式获取ownerInfoList里的信息
				for (int i = 0; i < ownerArray.length(); i++) {
					JSONObject object = ownerArray.getJSONObject(i);//解析每一个业主的JSON字符串
					String cstName = object.optString("cstName");//获取业主姓名信息
					String cstPhone = object.optString("cstPhone");//获取业主电话信息
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("cstName", cstName);
					map.put("cstPhone", cstPhone);
					
					ownerList.add(map);
				}
				showOwners();
			} catch (JSONException e) {
				e.printStackTrace();
				ownerList.clear();
				showOwners();
				showSingleButtonDialog(activity, "数据解析失败", "提示", 0, "确定");
			}
		}else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	public void showOwners() {
		// The label is the row count as text; for example, three parsed owners show "3".
		countText.setText("" + ownerList.size());
		ownerAdapter.notifyDataSetChanged();
	}
}
