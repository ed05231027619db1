/*
 * Lists balance transaction records page by page in a pull-to-refresh list. queryTransRecode sends
 * each request with id 30, and onSuccess turns every JSON record into a map in records, which
 * DetailAdapter renders. pageNum is the shared state that ties these together: onRefresh resets it
 * to 1, each successful page advances it, and the value 1 makes onSuccess and resetRequestState
 * clear the list. Scrolling past the last row requests the next page.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

/**
 * 余额明细查询页面
 * */
public class AccountRestDetailActivity extends BaseActivity implements
		View.OnClickListener, RefreshListView.RefreshListener {

	private ImageView backImage;
	private RefreshListView listView;
	private DetailAdapter adapter;
	private List<Map<String, String>> records;
	private TextView emptyText;
	/**
	 * Holds the next page to request, starting at 1. It advances on each "S" response and is
	 * rolled back when parsing fails.
	 */
	private int pageNum = 1;
	/**
	 * Set by onScroll2 to firstVisibleItem plus visibleItemCount, which is one past the last
	 * visible position.
	 */
	protected int lastVisibleItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_rest_detail);
		backImage = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		listView = (RefreshListView) findViewById(R.id.accountRestDetailListView);
		emptyText = (TextView) findViewById(R.id.acccountRestDetailTextViewBottom);
		backImage.setOnClickListener(this);
		records = new ArrayList<Map<String, String>>();
		adapter = new DetailAdapter();
		listView.setonRefreshListener(this);
		listView.setAdapter(adapter);
		queryTransRecode(pageNum + "");
	}

	/**
	 * The parameter shadows the pageNum field; callers pass the field as a string. The page number
	 * is part of the signature, so each page request carries its own chkValue.
	 */
	private void queryTransRecode(String pageNum) {
		showProgress("数据获取中，请稍候", false);

		String[][] requestParams = new String[4][2];
		requestParams[0][0] = "merId";
		requestParams[0][1] = ServerConfig.productId;
		requestParams[1][0] = "usrMp";
		requestParams[1][1] = UserSession.getInstance().getMobile();
		requestParams[2][0] = "pageNum";
		requestParams[2][1] = pageNum;
		requestParams[3][0] = "chkValue";
		// 签名：参数值拼接密钥后取MD5并转大写
		requestParams[3][1] = md5((requestParams[0][1] + requestParams[1][1] + requestParams[2][1] + ServerConfig.signKey)).toUpperCase();

		String jsonParam = buildJsonParams(requestParams);
		PaykeeApp.getInstance().printDebug("req:" + jsonParam);
		sendRequest("queryTransRecode", ServerConfig.transEntryUrl, jsonParam,
				"post", null, 30, 20 * 1000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int requestId) {
		super.onSuccess(result, requestId);
		dismissProgress();
		listView.finishRefresh();
		// Clearing happens before the result is checked, so a first-page load that returns a
		// non-"S" status still empties the list.
		if (pageNum == 1) {
			records.clear();
		}
		if (null != result && requestId == 30) {
				String transStat = result.get("transStat");
				if ("S".equals(transStat)) {
					// pageNum is advanced before parsing, and the catch block undoes it so the
					// same page is fetched again. Example: a request for page 2 raises it to 3,
					// and a malformed body brings it back to 2.
					pageNum++;
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(result.get("transRecodes"));
						// An empty array on the first page (pageNum is now 2) means there are no
						// records, so the empty label is shown and the method returns early. An
						// empty later page instead shows the "loaded" toast, and pageNum still
						// advances.
						if (jsonArray.length() == 0 ) {
							if(pageNum==2){
							emptyText.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							return;
							}
						}
						emptyText.setVisibility(View.GONE);
						if(jsonArray.length()==0){
							showToast(this, "加载完毕！", 0);
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String acctDate = jsonObject.optString("acctDate");
							String avlBal = jsonObject.optString("avlBal");
							String transAmt = jsonObject.optString("transAmt");
							String transDesc = jsonObject
									.optString("transDesc");
							Map<String, String> map = new HashMap<String, String>();
							map.put("acctDate", acctDate);
							map.put("avlBal", avlBal);
							map.put("transAmt", transAmt);
							map.put("transDesc", transDesc);
							records.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						pageNum--;
						showToast(this, "数据获取失败，请稍后重试", 0);
					}

				} else {
					showToast(this, result.get("respMsg"), 0);
				}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(int direction) {
		pageNum = 1;
		queryTransRecode(pageNum + "");
	}

	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState, int i) {
		// Example: with 10 records the next page is requested when a touch scroll starts while
		// lastVisibleItem equals 11.
		int itemsLastIndex = adapter.getCount()+1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& lastVisibleItem == itemsLastIndex) {
			queryTransRecode(pageNum + "");
		}
	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount,int i) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	/**
	 * getItem and getItemId return placeholders. getView reads records by position and inflates a
	 * new row on every call, ignoring convertView.
	 */
	private class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(AccountRestDetailActivity.this,
					R.layout.activity_account_rest_detail_item, null);
			TextView desText = (TextView) view
					.findViewById(R.id.accountRestDetailTextViewtransDesc);
			TextView dateText = (TextView) view
					.findViewById(R.id.accountRestDetailTextViewtransacctDate);
			TextView restText = (TextView) view
					.findViewById(R.id.accountRestDetailTextViewtransavlBal);
			TextView restImableText = (TextView) view
					.findViewById(R.id.accountRestDetailTextViewtranstransAmt);
			desText.setText(records.get(position).get("transDesc"));
			dateText.setText(records.get(position).get("acctDate"));
			restText.setText(records.get(position).get("avlBal"));
			// A "+" in transAmt turns the amount green and anything else red. optString returns ""
			// for a missing key, so contains is never called on null here.
			if (records.get(position).get("transAmt").contains("+")) {
				restImableText.setTextColor(Color.parseColor("#00ff00"));
			} else {
				restImableText.setTextColor(Color.parseColor("#ff0000"));
			}
			restImableText.setText(records.get(position).get("transAmt"));
			return view;
		}

	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		listView.finishRefresh();
		if (pageNum == 1) {
			records.clear();
			adapter.notifyDataSetChanged();
		}

	}
}
