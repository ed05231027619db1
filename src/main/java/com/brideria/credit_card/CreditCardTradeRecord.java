/*
 * Lists the user's credit card transactions page by page and opens AccountBookDetailActivity for a
 * tapped one. queryRecords sends a signed queryTransLogPage request with request code 31 for the
 * page in pageNum. onSuccess appends the returned entries to records and advances pageNum, so the
 * next request fetches the following page. Pull-to-refresh resets pageNum to 1, which makes
 * onSuccess clear the list first, and a touch scroll starting at the list end asks for the next
 * page.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.AccountBookDetailActivity;
import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.ResourceIds;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡交易记录
 */
public class CreditCardTradeRecord extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.RefreshListener {
	private ImageView backButton; // 返回
	private RefreshListView recordListView; // 列表
	private TextView emptyView; // 提示
	/**
	 * Index just past the last visible row, that is first visible plus visible count. onScroll2
	 * updates it and onScrollStateChanged2 compares it.
	 */
	protected int lastVisibleItem;

	/**
	 * The next page to request. It starts at 1 and advances after each successful response except
	 * an empty first page.
	 */
	private int pageNum = 1; // 页数
	private ArrayList<HashMap<String, String>> records; // 数据
	private TradeRecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcard_trade_record);
		backButton = (ImageView) findViewById(R.id.creditcardTradeRecordImageViewBack);
		recordListView = (RefreshListView) findViewById(R.id.creditcardTradeRecordListView);
		emptyView = (TextView) findViewById(R.id.creditcardTradeRecordTextViewBottom);

		recordAdapter = new TradeRecordAdapter();
		records = new ArrayList<>();

		backButton.setOnClickListener(this);
		recordListView.setAdapter(recordAdapter);
		recordListView.setOnItemClickListener(this);
		recordListView.setonRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pageNum is not reset here, so after a page has loaded, a resume requests the following
		// page and appends it.
		queryRecords(pageNum);
	}

	/**
	 * 查询交易记录
	 *
	 * @param page 页数
	 */
	private void queryRecords(int page) {
		showProgress("加载中，请稍候", false);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("merId", ServerConfig.productId);
			requestJson.put("usrMp", UserSession.getInstance().getMobile());
			requestJson.put("pageNum", page + "");
			requestJson.put("transType", "04");
			// The check value is the upper-cased MD5 of merId, usrMp and pageNum joined with the
			// sign key. transType is sent but is not part of it.
			requestJson.put("chkValue", this.md5(
					(String) requestJson.get("merId") + (String) requestJson.get("usrMp") + (String) requestJson.get("pageNum") + ServerConfig.signKey)
					.toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendRequest("queryTransLogPage", ServerConfig.transEntryUrl, requestJson.toString(), "post", null, 31, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> responseMap, int requestCode) {
		super.onSuccess(responseMap, requestCode);
		dismissProgress();
		// Called on every onSuccess, whatever the request code or status, so the pull-to-refresh
		// indicator stops.
		recordListView.finishRefresh();

		if (null != responseMap && requestCode == 31) {
			if ("S".equals(responseMap.get("transStat"))) {
				// Only a first-page response replaces the list; later pages append to it.
				if (pageNum == 1)
					records.clear();
				try {
					JSONArray array = new JSONArray(responseMap.get("transEntryLogs"));
					// An empty first page shows the empty hint and returns before pageNum is
					// incremented, so the next request asks for page 1 again. An empty later page
					// shows a done toast and still increments pageNum.
					if (array.length() == 0) {
						if (pageNum == 1) {
							emptyView.setVisibility(View.VISIBLE);
							recordAdapter.notifyDataSetChanged();
							return;
						} else {
							this.showToast(this, "加载完毕！", 0);
						}
					} else {
						emptyView.setVisibility(View.GONE);
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<>();
						map.put("tradeDesc", obj.optString("tradeDesc"));
						map.put("acctDateDesc", obj.optString("acctDateDesc"));
						map.put("acctDate", obj.optString("acctDate"));
						map.put("transStatDesc", obj.optString("transStatDesc"));
						map.put("transAmtDesc", obj.optString("transAmtDesc"));
						map.put("transAmt", obj.optString("transAmt"));
						map.put("ordId", obj.optString("ordId"));
						map.put("sysSeqId", obj.optString("sysSeqId"));
						map.put("transType", obj.optString("transType"));
						// The server's transStat is stored under "state", which getView reads to
						// colour the status.
						map.put("state", obj.optString("transStat"));
						map.put("creditBankId", obj.optString("creditBankId"));
						records.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also reached after a JSON parse error, so the page counter moves on in that case
				// too.
				pageNum++;
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
		// Also stops the refresh indicator, so a request that ends here does not leave it
		// spinning.
		recordListView.finishRefresh();
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click here closes the screen.
		this.finish();
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class TradeRecordHolder {
		public ImageView bankIcon; // 银行卡图标
		public TextView bankNameView; // 银行卡名称
		public TextView dateView; // 交易时间
		public TextView amountView; // 交易金额
		public TextView stateView; // 交易状态
	}

	private class TradeRecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TradeRecordHolder holder;
			// A null convertView means a fresh row is inflated and its holder attached. Otherwise
			// the recycled row's holder is reused and only the data is rebound.
			if (null == convertView) {
				holder = new TradeRecordHolder();
				convertView = View.inflate(CreditCardTradeRecord.this, R.layout.creditcard_trade_record_item, null);
				holder.bankIcon = (ImageView) convertView.findViewById(R.id.creditcardTradeRecordImageViewBank);
				holder.amountView = (TextView) convertView.findViewById(R.id.creditcardTradeRecordAmt);
				holder.bankNameView = (TextView) convertView.findViewById(R.id.creditcardTradeRecordBankName);
				holder.dateView = (TextView) convertView.findViewById(R.id.creditcardTradeRecordDate);
				holder.stateView = (TextView) convertView.findViewById(R.id.creditcardTradeRecordState);
				convertView.setTag(holder);
			} else {
				holder = (TradeRecordHolder) convertView.getTag();
			}

			String bank = records.get(position).get("creditBankId");
			String state = records.get(position).get("state");
			// The drawable is looked up by a name built from the bank id; for example, bank id "X"
			// gives "iconXbank".
			holder.bankIcon.setImageResource(ResourceIds.getDrawableId(activity, "icon" + bank + "bank"));
			holder.bankNameView.setText(records.get(position).get("tradeDesc"));
			holder.amountView.setText(records.get(position).get("transAmtDesc"));
			holder.dateView.setText(records.get(position).get("acctDateDesc"));
			if ("F".equals(state) || "C".equals(state) || "I".equals(state)) {
				holder.stateView.setTextColor(getResources().getColor(R.color.creditcard_red));
			} else if ("P".equals(state)) {
				holder.stateView.setTextColor(getResources().getColor(R.color.creditcard_gray));
			} else {
				holder.stateView.setTextColor(getResources().getColor(R.color.creditcard_green));
			}
			holder.stateView.setText(records.get(position).get("transStatDesc"));

			return convertView;
		}
	}

	@Override
	public void onRefresh(int what) {
		// Resetting to page 1 makes onSuccess clear the old records before adding the fresh page.
		pageNum = 1;
		queryRecords(pageNum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent intent = new Intent(this, AccountBookDetailActivity.class);
		// Clicked positions are one ahead of records indexes, so position 1 opens records entry 0.
		intent.putExtra("tradeDesc", records.get(position - 1).get("tradeDesc"));
		intent.putExtra("acctDateDesc", records.get(position - 1).get("acctDateDesc"));
		intent.putExtra("acctDate", records.get(position - 1).get("acctDate"));
		intent.putExtra("transStatDesc", records.get(position - 1).get("transStatDesc"));
		intent.putExtra("transAmtDesc", records.get(position - 1).get("transAmtDesc"));
		intent.putExtra("ordId", records.get(position - 1).get("ordId"));
		intent.putExtra("sysSeqId", records.get(position - 1).get("sysSeqId"));
		intent.putExtra("transType", records.get(position - 1).get("transType"));
		intent.putExtra("state", records.get(position - 1).get("state"));
		intent.putExtra("transAmt", records.get(position - 1).get("transAmt"));
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState, int position) {
		// Loading starts when the end index from onScroll2 equals the adapter count plus one. For
		// example, with 10 records, first visible 3 and 8 visible rows give 11, which matches, so
		// a touch scroll requests pageNum.
		int lastIndex = recordAdapter.getCount() + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && lastVisibleItem == lastIndex) {
			// 加载更多功能的代码
			this.queryRecords(pageNum);
		}
	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
}
