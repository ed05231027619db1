/*
 * Shows a province and city list fetched from the server. onCreate sets up the list and its
 * adapter, then bindBankCardInit posts a request tagged with message id 178. onSuccess sends that
 * id to parseAreaList, which rebuilds provinceCityList (the list given to ProvinceCityAdapter)
 * from the areaCodeList field and refreshes the view. The close, item-click, load-more,
 * layout-manager and type-token helpers are separate classes, each built with this activity.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.ProvinceCityAdapter;
import com.brideria.bean.ProvinceCityBean;
import com.brideria.config.ServerConfig;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckProviceAndCity extends BaseActivity{
	private ProvinceCityAdapter adapter;
	/**
	 * The adapter receives this list in initViews. parseAreaList refills this same instance and
	 * never reassigns it.
	 */
	public ArrayList<ProvinceCityBean> provinceCityList = new ArrayList<ProvinceCityBean>();

	SuperRecyclerView recyclerView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_provice_and_city);
		// The adapter must exist before any response reaches parseAreaList, so views are set up
		// before the request is sent.
		initViews();
		bindBankCardInit();
	}

	/**
	 * 页面首次加载的事件监听
	 */
	private void initViews() {
		// 返回
		findViewById(R.id.register_navback).setOnClickListener(
				new CheckProvinceCloseListener(this));
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerViewbank);
		adapter = new ProvinceCityAdapter(this, provinceCityList,new CheckProvinceItemClickListener(this));
		recyclerView.setAdapter(adapter);

		CheckProvinceLayoutManager layoutManager = new CheckProvinceLayoutManager(this, this, 1, false);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(new DrawableItemDecoration(this, R.drawable.itemdivider));

		// 上拉加载
		recyclerView.setupMoreListener(new CheckProvinceLoadMoreListener(this),
				1);
	}

	/**
	 * 请求省市列表
	 */
	private void bindBankCardInit() {
		showProgress("正在获取数据，请稍候", false);
		String[][] data = new String[2][2];
		data[0][0] = "merId";
		data[0][1] = ServerConfig.productId;
		data[1][0] = "chkValue";
		// chkValue is the md5 of merId concatenated with ServerConfig.signKey, upper-cased.
		data[1][1] = md5(data[0][1] + ServerConfig.signKey).toUpperCase();
		String jsonData = buildJsonParams(data);
		sendRequest("bindBankCardInit", ServerConfig.transEntryUrl, jsonData,
				"post", null, 178, 20 * 1000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int messageId) {
		super.onSuccess(result, messageId);
		dismissProgress();
		switch (messageId) {
			// Responses with any other message id are ignored here.
			case 178:
				parseAreaList(result);
				break;

		}
	}

	/**
	 * 获取数据成功后 进行解析
	 */
	private void parseAreaList(HashMap<String, String> result) {
		dismissProgress();
		// A response lacking transStat or respMsg gets a generic error dialog.
		if (result.containsKey("transStat")
				&& result.containsKey("respMsg")) {
			if ("S".equals(result.get("transStat"))) {
				String bankListSt = "";
				provinceCityList.clear();
				ArrayList<ProvinceCityBean> bankCodeList = new ArrayList<ProvinceCityBean>();
				try {
					// A missing areaCodeList becomes the string "null" through concatenation, and
					// JSONArray rejects it, so the catch branch shows the error dialog.
					bankListSt += result.get("areaCodeList");
					if (!TextUtils.isEmpty(bankListSt)) {
						JSONArray jsonArray = new JSONArray(bankListSt);
						Gson gson = new Gson();
						// The JSON is parsed and then serialized again for Gson, and
						// CheckProvinceTypeToken supplies the list element type.
						bankCodeList = gson.fromJson(jsonArray.toString(),
								new CheckProvinceTypeToken(this).getType());
						provinceCityList.addAll(bankCodeList);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
				}
				// The refresh runs even after a parse failure, and the list then shows empty
				// because it was cleared beforehand.
				adapter.notifyDataSetChanged();
			} else {
				showSingleButtonDialog(this, result.get("respMsg"), "提示", 0, "确定");
			}

		} else {
			showSingleButtonDialog(this, "网络或系统错误", "提示", 0,
					"确定");
		}
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
	}

}
