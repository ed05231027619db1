/*
 * Shows the user's paged transaction log in a pull-to-refresh list split into two sections.
 * Entries whose transStat is "I" go under a "等待付款" header and all other entries go under a "交易成功"
 * header. Every query goes through queryTransactions, which signs and posts the request. onSuccess
 * then advances pageNum and hands the JSON to parseEntries, which refills or extends the two lists
 * and notifies TransactionAdapter. typeIndex, filterMode, pageNum and showLoading are state shared
 * by the click, refresh and scroll handlers, so each handler sets them before it queries. Tapping
 * a row sends that entry's fields to AccountBookDetailActivity.
 */
package com.brideria.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.activity.AccountBookDetailActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.model.TransEntry;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.utils.ResourceIds;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBookFragment extends BaseFragment implements View.OnClickListener,
		RefreshListView.RefreshListener {
	private LinearLayout topLayout;
	private ImageView topImage;
	private LinearLayout allTabLayout;
	private ImageView allTabImage;
	private LinearLayout onTabLayout;
	private ImageView onTabImage;
	private RefreshListView listView;
	private TransactionAdapter adapter;
	/**
	 * Entries with transStat "I". These form the first section and are the only rows shown while
	 * filterMode is 1.
	 */
	private List<TransEntry> incomeItems;
	/**
	 * Every entry whose transStat is not "I". This is the second section, shown only when
	 * filterMode is not 1.
	 */
	private List<TransEntry> expenseItems;

	private LinearLayout actionLayout;
	private LinearLayout allFilterLayout;// 全部
	private LinearLayout financingFilterLayout; // 理财
	private LinearLayout rechargeFilterLayout; // 充值
	private LinearLayout withdrawalFilterLayout; // 提现

	private LinearLayout extraLayout1;
	private LinearLayout extraLayout2;
	private LinearLayout extraLayout3;
	private LinearLayout extraLayout4;
	private LinearLayout extraLayout5;
	private LinearLayout extraLayout6;
	private LinearLayout extraLayout7;
	private LinearLayout extraLayout8;

	/**
	 * Read by TransactionAdapter.getCount and the scroll handler. The tab handlers use it to
	 * decide whether they must reload or can just redraw.
	 */
	private int filterMode = 0; // 0=all ;1=pending only ;2=filtered by type

	/**
	 * Chooses the transType code that queryByType sends. onClick only ever sets it to 0, 2, 6 or
	 * 7.
	 */
	private int typeIndex = 0;
	/**
	 * The next page to request. It is reset to 1 before each fresh query and raised by one after
	 * each successful response, so a value of 2 means page 1 has just arrived.
	 */
	private int pageNum = 1;

	/**
	 * Single cached fragment returned by getInstance. onDestroy clears it so that a destroyed
	 * fragment is never handed out again.
	 */
	private static AccountBookFragment instance;
	JSONArray transEntries;
	JSONObject currentEntry;
	private Map<String, String> lastResponse;
	protected int lastVisibleEnd;
	/**
	 * False for pull-to-refresh and scroll paging, so those reloads run without the blocking
	 * progress dialog.
	 */
	private boolean showLoading = true;

	public static AccountBookFragment getInstance() {
		if (instance == null)
			instance = new AccountBookFragment();
		return instance;
	}

	/**
	 * Application context set in onActivityCreated. The adapter inflates rows with it and the item
	 * click builds its intent with it, so both need onActivityCreated to have run first.
	 */
	private Context appContext2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check stops a newer fragment already stored in instance from being cleared
		// by an older one being destroyed.
		if (instance == this)
			instance = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_book, container,
				false);
		bindViews(view);
		// The lists are recreated on every onCreateView. This happens before bindListeners creates
		// the adapter, which reads their sizes.
		incomeItems = new ArrayList<TransEntry>();
		expenseItems = new ArrayList<TransEntry>();
		bindListeners();
		return view;
	}

	private void queryTransactions(String transType, String transStat,
			String pageNum) {
		// Each query resets the list by clearing it in parseEntries rather than here, so the old
		// rows stay visible until page 1 returns.
		if (showLoading) {
			showProgress("加载中，请稍候", true);
		}
		String[][] pairs = new String[6][2];
		pairs[0][0] = "merId";
		pairs[0][1] = ServerConfig.productId;
		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getUserMobile();
		pairs[2][0] = "pageNum";
		pairs[2][1] = pageNum;
		pairs[3][0] = "transType";
		pairs[3][1] = transType;
		pairs[4][0] = "transStat";
		pairs[4][1] = transStat;
		pairs[5][0] = "chkValue";
		// chkValue covers only merId, usrMp and pageNum followed by the sign key. transType and
		// transStat are sent without being covered by it.
		pairs[5][1] = md5(pairs[0][1] + pairs[1][1] + pairs[2][1]
				+ ServerConfig.signKey).toUpperCase();

		String req = buildJsonParams(pairs);
		PaykeeLogger.getInstance().printDebug("req:" + req);
		// Request code 31 is how onSuccess recognises this response. The value 20000 is handed to
		// sendRequest together with the URL and the POST method.
		sendRequest("queryTransLogPage", ServerConfig.transEntryUrl, req,
				"post", null, 31, 20000, getActivity());
	}

	@Override
	public void onSuccess(HashMap<String, String> responseData, int requestCode) {
		super.onSuccess(responseData, requestCode);
		dismissProgress();
		// The progress dialog and refresh header are closed before any checks, so a null or failed
		// response still ends the loading state.
		listView.finishRefresh();
		if (responseData == null)
			return;
		if (requestCode == 31
				&& "S".equals(responseData.get("transStat"))) {
			// The page counter is raised before parsing. parseEntries reads the raised value to
			// tell a first page (now 2) from a later one.
			++pageNum;
			lastResponse = responseData;
			parseEntries();
		}
	}

	private void parseEntries() {
		// pageNum is 2 only right after page 1 has loaded, so a fresh query replaces the old rows
		// and every later page appends. For example, page 3 arriving leaves pageNum at 4, and its
		// entries are added after the existing ones.
		if (pageNum == 2) {
			expenseItems.clear();
			incomeItems.clear();
		}

		try {
			transEntries = new JSONArray(lastResponse
					.get("transEntryLogs"));
			// An empty array shows the end-of-data toast, and the notify below still runs.
			// Scrolling to the bottom can therefore request further pages that also come back
			// empty.
			if (transEntries.length() == 0) {
				showToast(getActivity(), "加载完毕！", 0);
			}
			for (int i = 0; i < transEntries.length(); ++i) {
				currentEntry = transEntries.getJSONObject(i);
				String tradeDesc = currentEntry.optString("tradeDesc");
				String acctDateDesc = currentEntry.optString("acctDateDesc");
				String acctDate = currentEntry.optString("acctDate");
				String transStatDesc = currentEntry.optString("transStatDesc");
				String transAmtDesc = currentEntry.optString("transAmtDesc");
				String transAmt = currentEntry.optString("transAmt");
				String ordId = currentEntry.optString("ordId");
				String sysSeqId = currentEntry.optString("sysSeqId");
				String transType = currentEntry.optString("transType");
				String transStat = currentEntry.optString("transStat");
				String creditBankId = currentEntry.optString("creditBankId");
				
				TransEntry entry1 = new TransEntry(tradeDesc, acctDateDesc,
						transStatDesc, transAmtDesc, ordId, sysSeqId, transType,
						acctDate,transStat,transAmt);
				entry1.setCreditBankId(creditBankId);
				// Splits the entries by status alone. Within each section, the order is the order
				// in which pages and entries arrived.
				if ("I".equals(transStat))
					incomeItems.add(entry1);
				else
					expenseItems.add(entry1);
			}

		} catch (JSONException e) {
			// A malformed array or entry stops the loop. Entries already added are kept and the
			// adapter is still notified.
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		topLayout.setOnClickListener(this);
		onTabLayout.setOnClickListener(this);
		allTabLayout.setOnClickListener(this);
		adapter = new TransactionAdapter();
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(new ItemClickListener());

		allFilterLayout.setOnClickListener(this);
		financingFilterLayout.setOnClickListener(this);
		rechargeFilterLayout.setOnClickListener(this);
		withdrawalFilterLayout.setOnClickListener(this);

	}

	/**
	 * Maps a list position back to an entry. Positions 2 to incomeItems.size()+1 use incomeItems
	 * at position-2. Positions above incomeItems.size()+2 use expenseItems at
	 * position-incomeItems.size()-3. For example, with 3 income entries, position 4 is
	 * incomeItems[2] and position 6 is expenseItems[0]. Positions 0, 1 and 5 return without
	 * opening anything.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(appContext2,
					AccountBookDetailActivity.class);
			String tradeDesc = "";
			String acctDateDesc = "";
			String acctDate = "";
			String transStatDesc = "";
			String transAmtDesc = "";
			String ordId = "";
			String sysSeqId = "";
			String transType = "";
			String state = "";
			String transAmt = "";
			if (position > 1 && position < incomeItems.size() + 2) {
				tradeDesc = incomeItems.get(position - 2).getTradeDesc();
				acctDateDesc = incomeItems.get(position - 2).getAcctDateDesc();
				acctDate = incomeItems.get(position - 2).getAcctDate();
				transStatDesc = incomeItems.get(position - 2).getTransStatDesc();
				transAmtDesc = incomeItems.get(position - 2).getTransAmtDesc();
				ordId = incomeItems.get(position - 2).getOrdId();
				sysSeqId = incomeItems.get(position - 2).getSysSeqId();
				transType = incomeItems.get(position - 2).getTransType();
				state = incomeItems.get(position - 2).getTransStat();
				transAmt  = incomeItems.get(position - 2).getTransAmt();
			} else if (position > incomeItems.size() + 2) {
				tradeDesc = expenseItems
						.get(position - incomeItems.size() - 3).getTradeDesc();
				acctDateDesc = expenseItems
						.get(position - incomeItems.size() - 3).getAcctDateDesc();
				acctDate = expenseItems
						.get(position - incomeItems.size() - 3).getAcctDate();
				transStatDesc = expenseItems
						.get(position - incomeItems.size() - 3).getTransStatDesc();
				transAmtDesc = expenseItems
						.get(position - incomeItems.size() - 3).getTransAmtDesc();
				ordId = expenseItems
						.get(position - incomeItems.size() - 3).getOrdId();
				sysSeqId = expenseItems
						.get(position - incomeItems.size() - 3).getSysSeqId();
				transType = expenseItems
						.get(position - incomeItems.size() - 3).getTransType();
				state = expenseItems
						.get(position - incomeItems.size() - 3).getTransStat();
				transAmt = expenseItems
						.get(position - incomeItems.size() - 3).getTransAmt();
			} else {
				return;
			}
			intent.putExtra("tradeDesc", tradeDesc);
			intent.putExtra("acctDateDesc", acctDateDesc);
			intent.putExtra("acctDate", acctDate);
			intent.putExtra("transStatDesc", transStatDesc);
			intent.putExtra("transAmtDesc", transAmtDesc);
			intent.putExtra("ordId", ordId);
			intent.putExtra("sysSeqId", sysSeqId);
			intent.putExtra("transType", transType);
			intent.putExtra("state", state);
			intent.putExtra("transAmt", transAmt);
			// The detail screen receives the status under the extra name "state", not "transStat".
			startActivity(intent);
		}

	}

	private void bindViews(View view) {
		topLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutTop);
		topImage = (ImageView) view.findViewById(R.id.accountBookImageViewTop);
		allTabLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutAll);
		allTabImage = (ImageView) view
				.findViewById(R.id.accountBookImageViewAll);
		onTabLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutOn);
		onTabImage = (ImageView) view.findViewById(R.id.accountBookImageViewOn);
		listView = (RefreshListView) view.findViewById(R.id.accountBookListView);

		actionLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutAction);
		// Drawable alpha runs from 0 to 255, so 80 makes the panel background mostly transparent.
		actionLayout.getBackground().setAlpha(80);
		// A tap on the panel outside the filter rows closes it through collapseActionPanel.
		actionLayout.setOnClickListener(this);
		allFilterLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutAlll);
		financingFilterLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutFinacing);
		rechargeFilterLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutRecharge);
		withdrawalFilterLayout = (LinearLayout) view
				.findViewById(R.id.accountBookLinearLayoutWthdrawals);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appContext2 = getActivity().getApplicationContext();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1 for whichever type was selected last. Because
		// pageNum becomes 2 on success, the lists are replaced.
		pageNum = 1;// 从第一页重新加载
		queryByType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountBookLinearLayoutAll:
			typeIndex = 0;
			pageNum = 1;
			showLoading = true;
			// When leaving a type filter, the all-types data must be fetched again. Otherwise
			// typeIndex was already 0, so the lists hold the all-types data and only the view
			// needs redrawing for the new filterMode.
			if (filterMode == 2) {
				filterMode = 0;
				queryTransactions("", "", "1");
			} else {
				filterMode = 0;
				adapter.notifyDataSetChanged();
			}
			onTabImage.setBackgroundColor(getResources().getColor(R.color.line_color));
			allTabImage.setBackgroundColor(getResources().getColor(R.color.bt_color));
			break;
		case R.id.accountBookLinearLayoutOn:
			typeIndex = 0;
			pageNum = 1;
			showLoading = true;
			// The same rule as the all tab applies here. Mode 1 only hides the second section
			// through getCount, so no request is needed unless a type filter was active.
			if (filterMode == 2) {
				filterMode = 1;
				queryTransactions("", "", "1");
			} else {
				filterMode = 1;
				adapter.notifyDataSetChanged();
			}
			onTabImage.setBackgroundColor(getResources().getColor(R.color.bt_color));
			allTabImage.setBackgroundColor(getResources().getColor(R.color.line_color));

			break;
		case R.id.accountBookLinearLayoutTop:
			// Toggles the filter panel and swaps the arrow icon to match its new visibility.
			if (actionLayout.getVisibility() == android.view.View.VISIBLE) {
				actionLayout.setVisibility(View.GONE);
				topImage.setBackgroundResource(R.drawable.iconaccountoff);
			} else {
				actionLayout.setVisibility(View.VISIBLE);
				topImage.setBackgroundResource(R.drawable.iconaccounton);
			}
			break;
		case R.id.accountBookLinearLayoutAction:
			collapseActionPanel();
			break;
		// Filter rows set filterMode to 2 and typeIndex to the code they query. A later refresh,
		// resume or scroll page through queryByType then keeps the same filter.
		case R.id.accountBookLinearLayoutAlll:
			typeIndex = 0;
			pageNum = 1;
			filterMode = 2;
			showLoading = true;
			queryTransactions("", "", "1");
			collapseActionPanel();
			break;
		case R.id.accountBookLinearLayoutFinacing:
			showLoading = true;
			typeIndex = 2;
			filterMode = 2;
			pageNum = 1;
			queryTransactions("02", "", "1");
			collapseActionPanel();
			break;
		case R.id.accountBookLinearLayoutRecharge:
			showLoading = true;
			typeIndex = 6;
			filterMode = 2;
			pageNum = 1;
			queryTransactions("06", "", "1");
			collapseActionPanel();
			break;
		case R.id.accountBookLinearLayoutWthdrawals:
			showLoading = true;
			typeIndex = 7;
			filterMode = 2;
			pageNum = 1;
			queryTransactions("07", "", "1");
			collapseActionPanel();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the filter panel and clears the highlight on both tabs, since a type filter is neither
	 * the all tab nor the pending tab.
	 */
	private void collapseActionPanel() {
		topImage.setBackgroundResource(R.drawable.iconaccountoff);
		actionLayout.setVisibility(View.GONE);
		allTabImage.setBackgroundColor(getResources().getColor(R.color.line_color));
		onTabImage.setBackgroundColor(getResources().getColor(R.color.line_color));
	}

	private class TransactionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Two header rows are added to the entry counts. With 3 income entries and 4 expense
			// entries, this gives 9 rows normally and 4 in mode 1. In mode 1, the list ends after
			// the income rows.
			return filterMode != 1 ? (incomeItems.size() + expenseItems.size() + 2)
					: (incomeItems.size() + 1);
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
			// TODO convertView 重复使用也是个需要考虑的问题。
			View view;
			// Layout for a count of 9 as above: position 0 is the "等待付款" header, 1 to 3 are
			// incomeItems[position-1], 4 is the "交易成功" header, and 5 to 8 are
			// expenseItems[position-5].
			if (position < incomeItems.size() + 1) {
				if (position == 0) { // 显示待付款
					view = View.inflate(appContext2,
							R.layout.fragment_account_book_item2, null);
					TextView textViewTitle = (TextView) view
							.findViewById(R.id.accountBookTextViewToast);
					textViewTitle.setText("等待付款");
				} else {
					view = View
							.inflate(appContext2,
									R.layout.fragement_account_book_item, null);
					ImageView imageViewIcon = (ImageView) view
							.findViewById(R.id.accountBookImageViewIcon);
					TextView textViewType = (TextView) view
							.findViewById(R.id.accountBookTextViewType);
					TextView textViewTime = (TextView) view
							.findViewById(R.id.accountBookTextViewTime);
					TextView textViewNum = (TextView) view
							.findViewById(R.id.accountBookTextViewNum);
					TextView textViewState = (TextView) view
							.findViewById(R.id.accountBookTextViewState);
					String tradeType = incomeItems.get(position - 1).getTransType();
					String bId = incomeItems.get(position - 1).getCreditBankId();
					// Picks the icon from the entry's transType. Codes not listed here leave the
					// layout's default background unchanged.
					if ("10".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon01);
					} else if ("11".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon02);

					} else if ("05".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon03);

					} else if ("02".equals(tradeType)) {// 理财
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon04);

					} else if ("08".equals(tradeType) || "03".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon05);

					} else if ("12".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon06);

					} else if ("06".equals(tradeType)) {// 充值
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon07);

					} else if ("07".equals(tradeType)) {// 提现
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon08);

					}else if ("14".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon10);

					}else if ("04".equals(tradeType)) {// 有银行号时显示银行图标
						// For transType "04", a non-empty creditBankId is turned into a drawable
						// name "icon<id>bank" and looked up by name through ResourceIds. An empty
						// or null id falls back to wallet_icon09.
						if ((bId != null)&&(bId.length() > 0)) {
							imageViewIcon
							.setBackgroundDrawable(ResourceIds.getDrawable(appContext2, "icon"+bId+"bank"));

						}else{
							imageViewIcon
									.setBackgroundResource(R.drawable.wallet_icon09);
						}
					} else if ("18".equals(tradeType)) {
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon01);
					}
					textViewType.setText(incomeItems.get(position - 1).getTradeDesc());
					textViewTime.setText(incomeItems.get(position - 1).getAcctDateDesc());
					textViewNum.setText(incomeItems.get(position - 1).getTransAmtDesc());
					textViewState.setText(incomeItems.get(position - 1).getTransStatDesc());
				}

			} else if (position == incomeItems.size() + 1) {// 显示交易成功
				view = View.inflate(appContext2,
						R.layout.fragment_account_book_item2, null);
				TextView textViewTitle = (TextView) view
						.findViewById(R.id.accountBookTextViewToast);
				textViewTitle.setText("交易成功");
			} else {
				view = View.inflate(appContext2,
						R.layout.fragement_account_book_item, null);
				ImageView imageViewIcon = (ImageView) view
						.findViewById(R.id.accountBookImageViewIcon);
				TextView textViewType = (TextView) view
						.findViewById(R.id.accountBookTextViewType);
				TextView textViewTime = (TextView) view
						.findViewById(R.id.accountBookTextViewTime);
				TextView textViewNum = (TextView) view
						.findViewById(R.id.accountBookTextViewNum);
				TextView textViewState = (TextView) view
						.findViewById(R.id.accountBookTextViewState);
				// Expense rows start after the income rows and both headers, hence the subtraction
				// of incomeItems.size() plus 2.
				String tradeType = expenseItems.get(
						position - incomeItems.size() - 2).getTransType();
				String bId = expenseItems.get(position - incomeItems.size() - 2).getCreditBankId();
				if ("10".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon01);
				} else if ("11".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon02);

				} else if ("05".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon03);

				} else if ("02".equals(tradeType)) {// 理财
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon04);

				} else if ("08".equals(tradeType) || "03".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon05);

				} else if ("12".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon06);

				} else if ("06".equals(tradeType)) {// 充值
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon07);

				} else if ("07".equals(tradeType)) {// 提现
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon08);

				}else if ("14".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon10);

				}else if ("04".equals(tradeType)) {// 有银行号时显示银行图标
					if ((bId != null)&&(bId.length() > 0)) {
						imageViewIcon
						.setBackgroundDrawable(ResourceIds.getDrawable(appContext2, "icon"+bId+"bank"));

					}else{
						imageViewIcon
								.setBackgroundResource(R.drawable.wallet_icon09);
					}
				} else if ("18".equals(tradeType)) {
					imageViewIcon
							.setBackgroundResource(R.drawable.wallet_icon01);
				}
				textViewType.setText(expenseItems.get(
						position - incomeItems.size() - 2).getTradeDesc());
				textViewTime.setText(expenseItems.get(
						position - incomeItems.size() - 2).getAcctDateDesc());
				textViewNum.setText(expenseItems.get(
						position - incomeItems.size() - 2).getTransAmtDesc());
				textViewState.setText(expenseItems.get(
						position - incomeItems.size() - 2).getTransStatDesc());
			}
			return view;
		}
	}

	@Override
	public void onRefresh(int id) {
		pageNum = 1;// 下拉刷新，恢复为第一页数据
		// Pull-down reloads page 1 of the current type without the progress dialog. The
		// pull-to-refresh header already shows activity.
		showLoading = false;
		queryByType();
	}

	public void onViewClicked(View v) {
	}

	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState,
			int totalItemCount) {
		int count = adapter.getCount();
		// A next page loads only when a drag starts (scrollState 1) while lastVisibleEnd equals
		// one more than the adapter count. With a count of 9, the visible range must end at 10.
		// Pending mode never pages.
		if (scrollState == 1 && lastVisibleEnd == ++count && filterMode != 1) {
			// 待付款页不做分页加载
			showLoading = false;
			queryByType();
		}
	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int flag) {
		// Recorded on every scroll so that the scroll-state callback can tell whether the end of
		// the list is in view.
		lastVisibleEnd = firstVisibleItem + visibleItemCount;

	}

	@Override
	protected void onRequestDone() {
		super.onRequestDone();
		// Closes the same loading indicators as onSuccess, so the list does not stay stuck showing
		// a refresh.
		dismissProgress();
		listView.finishRefresh();
	}

	private void queryByType() {
		// 按当前类型查询当前页
		switch (typeIndex) {
		case 0:
			queryTransactions("", "", "" + pageNum);
			break;
		case 1:
			queryTransactions("01", "", "" + pageNum);
			break;
		case 2:
			queryTransactions("02", "", "" + pageNum);
			break;
		case 3:
			queryTransactions("03", "", "" + pageNum);
			break;
		case 4:
			queryTransactions("04", "", "" + pageNum);
			break;
		case 5:
			queryTransactions("05", "", "" + pageNum);
			break;
		case 6:
			queryTransactions("06", "", "" + pageNum);
			break;
		case 7:
			queryTransactions("07", "", "" + pageNum);
			break;
		case 8:
			queryTransactions("08", "", "" + pageNum);
			break;
		case 9:
			queryTransactions("09", "", "" + pageNum);
			break;
		case 10:
			queryTransactions("10", "", "" + pageNum);
			break;
		case 11:
			queryTransactions("11", "", "" + pageNum);
			break;
		case 12:
			queryTransactions("12", "", "" + pageNum);
			break;
		case 14:
			queryTransactions("14", "", "" + pageNum);
			break;
		case 18:
			queryTransactions("18", "", "" + pageNum);
			break;
		default:
			break;
		}

	}

}
