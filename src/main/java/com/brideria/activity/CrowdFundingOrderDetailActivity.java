/*
 * Shows the order records the signed-in user holds for one crowdfunding product. onCreate reads
 * the product fields from the launching Intent, inflates the layout and binds an adapter to
 * orderList, then posts the queryMyGfProductDetail request. The reply arrives in onSuccess, which
 * parses the order array into string maps, appends them to that same list and refreshes the
 * adapter. The header link reopens the product's detail screen with the same extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.adapter.CrowdFundingOrderAdapter;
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

public class CrowdFundingOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private String productSeq;// 产品编号

	private String imagePath;// 产品图片路径

	private String productName;

	private String shortName;// 产品简称

	private String batch;// 期次号

	private boolean isShowRecord;// 默认false

	private ImageView backImageView;// 返回按钮

	private TextView toDetailView;// 产品详情

	private ListView listView;

	private CrowdFundingOrderAdapter adapter;

	private List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read first because the request built in queryMyGfProductDetail signs
		// productSeq.
		readIntentExtras();
		initViews();
		// Runs after initViews so the adapter already exists when a reply reaches onSuccess.
		queryMyGfProductDetail();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		productSeq = intent.getStringExtra("productSeq");
		imagePath = intent.getStringExtra("imagePath");
		productName = intent.getStringExtra("productName");
		shortName = intent.getStringExtra("shortName");
		batch = intent.getStringExtra("batch");
		isShowRecord = intent.getBooleanExtra("isShowRecord", false);
	}

	private void initViews() {
		setContentView(R.layout.activity_crowdfunding_order_detail);
		backImageView = (ImageView) findViewById(R.id.crowdfundingImageViewBack);
		toDetailView = (TextView) findViewById(R.id.toCrowdFundingOrderDetail);
		listView = (ListView) findViewById(R.id.listView);
		backImageView.setOnClickListener(this);
		toDetailView.setOnClickListener(this);
		// The adapter is given orderList itself, so rows added in onSuccess appear after
		// notifyDataSetChanged without building a new adapter.
		adapter = new CrowdFundingOrderAdapter(this, orderList);
		listView.setAdapter(adapter);
	}

	/**
	 * 查询众筹产品订单明细
	 */
	private void queryMyGfProductDetail() {
		int[] screenSize = getScreenSize();
		String size = "";
		if (screenSize[0] < 1000 && screenSize[0] >= 100) {
			size = "0" + screenSize[0];
		} else if (screenSize[0] < 100) {
			size = "00" + screenSize[0];
		} else {
			size = screenSize[0] + "";
		}
		String[][] paramsArray = null;
		paramsArray = new String[5][2];
		paramsArray[0][0] = "merId";
		paramsArray[0][1] = ServerConfig.productId;

		paramsArray[1][0] = "usrMp";
		paramsArray[1][1] = UserSession.getInstance().getUserMobile();

		paramsArray[2][0] = "productSeq";
		paramsArray[2][1] = productSeq;

		paramsArray[3][0] = "pictureName";
		// The picture name is the product sequence followed by a fixed suffix, e.g. "P01" gives
		// "P01000phonex", and it is also part of the signed string below.
		paramsArray[3][1] = productSeq + "000phonex";

		paramsArray[4][0] = "chkValue";
		// The check value is the md5 helper applied to merId, mobile, productSeq and pictureName
		// joined in that order with signKey appended, so changing any parameter or their order
		// changes the value the server has to match.
		paramsArray[4][1] = md5(paramsArray[0][1] + paramsArray[1][1] + paramsArray[2][1] + paramsArray[3][1] + ServerConfig.signKey).toUpperCase();// 32位大写

		String jsonParams = buildJsonParams(paramsArray);
		showProgress("正在获取信息，请稍候", false);
		// Posts the signed JSON under request id 59; the progress dialog shown just above is
		// dismissed in onSuccess.
		sendRequest("queryMyGfProductDetail", ServerConfig.transEntryUrl, jsonParams, "post", null, 59, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> map, int id) {
		super.onSuccess(map, id);
		dismissProgress();
		PaykeeLogger.logWarn(map.toString());

		// A reply whose transStat is not "S" ends here with no message and leaves the list
		// unchanged.
		if (map == null || !("S").equals(map.get("transStat"))) {
			return;
		}
		// A successful reply with a missing or empty result string is treated as having no orders,
		// and the server's respMsg is shown instead.
		if (map.get("queryMyGfOrderInfoResults") == null || map.get("queryMyGfOrderInfoResults").length() <= 0) {
			showToast(CrowdFundingOrderDetailActivity.this, map.get("respMsg"), 0);
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(map.get("queryMyGfOrderInfoResults"));
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> ordMap = new HashMap<String, String>();

				JSONObject object = jsonArray.getJSONObject(i);

				// optString yields an empty string for an absent key, so every row holds all six
				// entries.
				String ordId = object.optString("ordId");
				String ordTime = object.optString("ordTime");
				String payWay = object.optString("payWay");
				String productAmt = object.optString("productAmt");
				String productShare = object.optString("productShare");
				String transStatDesc = object.optString("transStatDesc");

				ordMap.put("ordId", ordId);
				// Only the order time is reformatted; the other fields are stored exactly as the
				// server sent them.
				ordMap.put("ordTime", formatDateTime(ordTime));
				ordMap.put("payWay", payWay);
				ordMap.put("productAmt", productAmt);
				ordMap.put("productShare", productShare);
				ordMap.put("transStatDesc", transStatDesc);

				// Rows are appended and never cleared, so the list keeps the orders from every
				// successful reply.
				orderList.add(ordMap);
			}

			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crowdfundingImageViewBack:
			finish();
			break;
		case R.id.toCrowdFundingOrderDetail: {
			Intent intent = new Intent(CrowdFundingOrderDetailActivity.this, CrowdFundingDetailActivity.class);
			intent.putExtra("productSeq", productSeq);
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("productName", productName);
			intent.putExtra("shortName", shortName);
			// The detail screen is always opened with isShowRecord false, whatever value this
			// screen received.
			intent.putExtra("isShowRecord", false);
			startActivity(intent);
		}
			break;

		default:
			break;
		}

	}

}
