/*
 * Shows the current session user's transaction log as a paged, pull-to-refresh list split into two
 * sections. queryPage posts a signed request for one page, optionally limited to a two-digit
 * transaction type. On a successful reply, onSuccess advances pageNum and parseEntries puts each
 * entry into incomeEntries when its transStat is "I" and into expenseEntries otherwise;
 * BillAdapter then renders a header row before each list. Click handlers and onRefresh set
 * tabIndex, filterType and pageNum, and loadCurrentTab turns them into the next request; tapping a
 * row opens AccountBookDetailActivity with that entry's fields.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.model.TransEntry;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.ResourceIds;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshListener so RefreshListView can call onRefresh, onScroll2 and
 * onScrollStateChanged2. filterType 0 shows both sections. filterType 1 shows only the "I" section
 * and stops scroll paging. filterType 2 marks that a drop-down menu item chose the query. tabIndex
 * holds the numeric transaction type code, with 0 for no type filter, and pageNum holds the next
 * page to request.
 */
public class BillActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.RefreshListener {

	private LinearLayout onLayout, rechargeLayout, withdrawalsLayout,
			financeLayout;
	private LinearLayout allLayout, allItemLayout, topLayout, actionLayout;
	private ImageView allImageView, onImageView, topImageView, backImageView;
	/**
	 * ItemClickListener reads tapped positions as one more than BillAdapter positions, so it
	 * relies on this list placing one row before the adapter's rows.
	 */
	private RefreshListView listView;
	//过滤状态（2 为选择了筛选子项）
	private int filterType = 0;
	// 当前筛选的交易类型
	private int tabIndex = 0;
	// 页码
	private int pageNum = 1;

	private BillAdapter adapter;

	// 进入页面后第一次加载时显示加载饼，后续翻页不再显示
	private boolean showLoading = true;

	/**
	 * Response map of the last successful page; parseEntries reads its "transEntryLogs" value as a
	 * JSON array text.
	 */
	private Map<String, String> result;

	/**
	 * Holds entries whose transStat is "I", shown under the "等待付款" header, while expenseEntries
	 * holds every other entry, shown under "交易成功". Both are emptied only when page 1 is parsed and
	 * otherwise grow page by page.
	 */
	private List<TransEntry> incomeEntries;
	private List<TransEntry> expenseEntries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_account_book);
		initViews();

		// Created before bindListeners, because setting the adapter there can make the list call
		// BillAdapter.getCount, which reads both lists.
		incomeEntries = new ArrayList<TransEntry>();
		expenseEntries = new ArrayList<TransEntry>();

		bindListeners();
	}

	/**
	 * transType "" asks for all types and a two-digit code for one type. pageNum is sent as the
	 * decimal string the caller passes. The reply comes back to onSuccess under callback id 31.
	 */
	private void queryPage(String transType, String transStat, String pageNum) {
		if (showLoading) {
			showProgress("加载中，请稍候", true);
		}

		// Seven name/value pairs that buildJsonParams turns into the request body; isBillPayFlag
		// is sent empty on every call.
		String[][] param = new String[7][2];
		param[0][0] = "merId";
		param[0][1] = ServerConfig.productId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getMobile();
		param[2][0] = "pageNum";
		param[2][1] = pageNum;
		param[3][0] = "transType";
		param[3][1] = transType;
		param[4][0] = "transStat";
		param[4][1] = transStat;
		param[5][0] = "isBillPayFlag";
		param[5][1] = "";
		// The check value is the upper-cased md5 result over merId, usrMp and pageNum joined with
		// the sign key. For page 3 the hashed text is the merchant id, then the mobile, then "3",
		// then the key.
		param[6][0] = "chkValue";
		param[6][1] = md5(param[0][1] + param[1][1] + param[2][1]
				+ ServerConfig.signKey).toUpperCase();

		String jsonParam = buildJsonParams(param);

		PaykeeApp.getInstance().printDebug("req:" + jsonParam);

		sendRequest("queryTransLogPage", ServerConfig.transEntryUrl, jsonParam,
				"post", null, 31, 20000);
	}

	/**
	 * Runs for every completed request from this screen, so the dialog and pull header are closed
	 * first, whatever the id or outcome.
	 */
	@Override
	public void onSuccess(HashMap<String, String> map, int callbackId) {
		super.onSuccess(map, callbackId);
		dismissProgress();
		listView.finishRefresh();

		if (map != null && callbackId == 31) {

			// Only a reply whose transStat is "S" advances pageNum; any other result leaves it
			// unchanged, so the next load asks for the same page again.
			if ("S".equals(map.get("transStat"))) {
				// Raised before parsing, so parseEntries sees 2 right after page 1 arrives.
				pageNum ++;
				result = map;
				parseEntries();
			}
		}
	}

	/**
	 * Working values reused by parseEntries; each call replaces them.
	 */
	JSONArray entryLogs;
	JSONObject entryLog;

	/**
	 * Merges the page held in result into the two lists and redraws. Example: onResume sets
	 * pageNum to 1, page 1 succeeds, and pageNum becomes 2, so both lists are emptied and
	 * refilled. A later scroll loads page 2, pageNum becomes 3, and its entries are appended.
	 */
	private void parseEntries() {
		// 如果是第一页，清除数据重新开始加载
		if (pageNum == 2) {
			expenseEntries.clear();
			incomeEntries.clear();
		}

		try {
			// A value that is not JSON array text throws JSONException here, and nothing from this
			// page is added.
			entryLogs = new JSONArray(result.get("transEntryLogs"));
            //没有多的交易了
            if(entryLogs.length() == 0) {
                // An empty page only shows the toast. If it was page 1, the lists were already
                // emptied above, so the adapter then shows just the headers.
                showToast(activity, "加载完毕！", 0);
            }
			for (int i = 0; i < entryLogs.length(); i++) {
				entryLog = entryLogs.getJSONObject(i);

				String tradeDesc = entryLog.optString("tradeDesc");
				String acctDateDesc = entryLog.optString("acctDateDesc");
				String acctDate = entryLog.optString("acctDate");
				String transStatDesc = entryLog.optString("transStatDesc");
				String transAmtDesc = entryLog.optString("transAmtDesc");
				String transAmt = entryLog.optString("transAmt");
				String ordId = entryLog.optString("ordId");
				String sysSeqId = entryLog.optString("sysSeqId");
				String transType = entryLog.optString("transType");
				String transStat = entryLog.optString("transStat");
				String creditBankId = entryLog.optString("creditBankId");

				TransEntry entry = new TransEntry(tradeDesc, acctDateDesc, transStatDesc,
						transAmtDesc, ordId, sysSeqId, transType, acctDate, transStat, transAmt);
				entry.setCreditBankId(creditBankId);

				// transStat "I" goes to incomeEntries; any other value, including an empty one,
				// goes to expenseEntries.
				if ("I".equals(transStat)) {
					incomeEntries.add(entry);
				} else {
					expenseEntries.add(entry);
				}
			}
		} catch (JSONException e) {
			// Entries parsed before a malformed one stay in the lists and the rest of that page is
			// dropped, while pageNum has already advanced.
			e.printStackTrace();
		}

		// Runs even after a parse failure, so the list matches whatever the lists now hold.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Must follow initViews, since every view field used here is looked up there.
	 */
	private void bindListeners() {
		topLayout.setOnClickListener(this);
		onLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);

		adapter = new BillAdapter();
		listView.setAdapter(adapter);

		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		allItemLayout.setOnClickListener(this);
		financeLayout.setOnClickListener(this);

		rechargeLayout.setOnClickListener(this);
		withdrawalsLayout.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
	}

	private void initViews() {

		backImageView = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		topLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutTop);
		topImageView = (ImageView) findViewById(R.id.accountBookImageViewTop);
		allLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutAll);
		allImageView = (ImageView) findViewById(R.id.accountBookImageViewAll);
		onLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutOn);
		onImageView = (ImageView) findViewById(R.id.accountBookImageViewOn);
		listView = (RefreshListView) findViewById(R.id.accountBookListView);
		actionLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutAction);
		// Makes actionLayout's background partly transparent: alpha 80 of 255, about 31% opaque.
		actionLayout.getBackground().setAlpha(80);
		allItemLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutAlll);

		financeLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutFinacing);
		rechargeLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutRecharge);
		withdrawalsLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutWthdrawals);
	}

	/**
	 * Reloads page 1 of the current filter whenever the screen comes to the front, including the
	 * first showing after onCreate, so the first data also comes from here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageNum = 1;
		this.loadCurrentTab();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		// All tab: both sections, no type filter.
		case R.id.accountBookLinearLayoutAll:

			tabIndex = 0;
			pageNum = 1;
			showLoading = true;

			// After a menu choice the lists may hold one type only, so all types are fetched
			// again. Otherwise tabIndex was already 0 and the lists hold all types, so only the
			// row count the adapter shows changes.
			if(filterType == 2) {
				filterType = 0;
				queryPage("", "", "1");
			} else {
				filterType = 0;
				adapter.notifyDataSetChanged();
			}

			onImageView
					.setBackgroundColor(getResources().getColor(R.color.line_color));
			allImageView
					.setBackgroundColor(getResources().getColor(R.color.bt_color));
			break;

		// Second tab: filterType 1 limits the adapter to the first header and the "I" rows and
		// turns off scroll paging. It uses the same reload rule as the All tab.
		case R.id.accountBookLinearLayoutOn:

			tabIndex = 0;
			pageNum = 1;
			showLoading = true;

			if(filterType == 2) {
				filterType = 1;
				queryPage("", "", "1");
			} else {
				filterType = 1;
				adapter.notifyDataSetChanged();
			}

			onImageView
					.setBackgroundColor(getResources().getColor(R.color.bt_color));
			allImageView
					.setBackgroundColor(getResources().getColor(R.color.line_color));
			break;

		// Toggles the drop-down filter menu and flips the arrow icon to match.
		case R.id.accountBookLinearLayoutTop:
			if (actionLayout.getVisibility() == View.VISIBLE) {
				actionLayout.setVisibility(View.GONE);
				topImageView.setBackgroundResource(R.drawable.nav_down);
			} else {
				actionLayout.setVisibility(View.VISIBLE);
				topImageView.setBackgroundResource(R.drawable.nav_up);
			}
			break;

		// A tap on actionLayout itself closes the menu without changing the filter.
		case R.id.accountBookLinearLayoutAction:
			collapseMenu();
			break;
		// Same query as the All tab, but filterType 2 makes a later tab tap fetch again.
		case R.id.accountBookLinearLayoutAlll:

			tabIndex = 0;
			filterType = 2;
			pageNum = 1;
			showLoading = true;
			queryPage("", "", "1");
			collapseMenu();
			break;

		// Each type item sets tabIndex to the numeric type code that has a case in loadCurrentTab,
		// so refresh and paging keep the filter: 2 sends "02", 6 sends "06" and 7 sends "07".
		case R.id.accountBookLinearLayoutFinacing:

			showLoading = true;
			tabIndex = 2;
			filterType = 2;
			pageNum = 1;
			queryPage("02", "", "1");
			collapseMenu();
			break;
		case R.id.accountBookLinearLayoutRecharge:
			showLoading = true;
			tabIndex = 6;
			filterType = 2;
			pageNum = 1;
			queryPage("06", "", "1");
			collapseMenu();
			break;
		case R.id.accountBookLinearLayoutWthdrawals:

			showLoading = true;
			tabIndex = 7;
			filterType = 2;
			pageNum = 1;
			queryPage("07", "", "1");
			collapseMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the menu, resets the arrow and greys both tab indicators, so after a menu choice
	 * neither tab looks selected.
	 */
	private void collapseMenu() {
		topImageView.setBackgroundResource(R.drawable.nav_down);
		actionLayout.setVisibility(View.GONE);
		allImageView.setBackgroundColor(getResources().getColor(R.color.line_color));
		onImageView.setBackgroundColor(getResources().getColor(R.color.line_color));
	}

	/**
	 * Pull-to-refresh reloads page 1 of the current filter without the loading dialog; onSuccess
	 * or resetRequestState then closes the pull header.
	 */
	@Override
	public void onRefresh(int preIndex) {
		pageNum = 1;
		showLoading = false;
		loadCurrentTab();
	}

	/**
	 * Loads the next page when the user is dragging the list (scroll state 1, touch scroll) and
	 * the last row is visible. Example: with 3 "I" and 4 other entries getCount is 9, so it fires
	 * when lastVisiblePosition is 10, which allows for the one row before the adapter's rows. No
	 * paging happens while filterType is 1.
	 */
	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState,
			int preIndex) {
		int totalCounted = adapter.getCount();

		if(scrollState == 1 && lastVisiblePosition == ++totalCounted &&
                filterType != 1) {
			showLoading = false;
			loadCurrentTab();
		}
	}

	// 将要显示的索引
	protected int lastVisiblePosition;

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int preIndex) {

		// Index just past the last visible row, kept for onScrollStateChanged2.
		lastVisiblePosition = firstVisibleItem + visibleItemCount;
	}

	/**
	 * Besides the base reset, closes the loading dialog and pull header so neither stays showing
	 * once request state is reset.
	 */
	@Override
	protected void resetRequestState() {
		super.resetRequestState();

		dismissProgress();
		listView.finishRefresh();
	}

	// 按当前筛选的交易类型加载第 pageNum 页
	private void loadCurrentTab() {
		// tabIndex is the type code as a number and is written back as two digits; 0 sends no
		// type.
		switch (tabIndex) {
		case 0:
			queryPage("", "", "" + pageNum);
			break;
		case 1:
			queryPage("01", "", "" + pageNum);
			break;
		case 2:
			queryPage("02", "", "" + pageNum);
			break;
		case 3:
			queryPage("03", "", "" + pageNum);
			break;
		case 4:
			queryPage("04", "", "" + pageNum);
			break;
		case 5:
			queryPage("05", "", "" + pageNum);
			break;
		case 6:
			queryPage("06", "", "" + pageNum);
			break;
		case 7:
			queryPage("07", "", "" + pageNum);
			break;
		case 8:
			queryPage("08", "", "" + pageNum);
			break;
		case 9:
			queryPage("09", "", "" + pageNum);
			break;
		case 10:
			queryPage("10", "", "" + pageNum);
			break;
		case 11:
			queryPage("11", "", "" + pageNum);
			break;
		case 12:
			queryPage("12", "", "" + pageNum);
			break;
		case 14:
			queryPage("14", "", "" + pageNum);
			break;
		case 18:
			queryPage("18", "", "" + pageNum);
			break;
		// Codes with no case here, such as 13, send no request.
		default:
			break;
		}
	}

	/**
	 * Maps a tapped position to an entry, with positions one above the adapter's. Position 0 and
	 * the "等待付款" header at 1 are not entries. Positions 2 to n+1 are incomeEntries, where n is its
	 * size. The "交易成功" header is at n+2, and expenseEntries start at n+3. Example: n = 3, position
	 * 7 gives expenseEntries index 1.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(activity, AccountBookDetailActivity.class);

			String tradeDesc, acctDateDesc, acctDate, transStatDesc, transAmtDesc,
				   ordId, sysSeqId, transType, state, transAmt;
			if (position > 1 && position < incomeEntries.size() + 2) {
				tradeDesc = incomeEntries.get(position - 2).getTradeDesc();
				acctDateDesc = incomeEntries.get(position - 2).getAcctDateDesc();
				acctDate = incomeEntries.get(position - 2).getAcctDate();
				transStatDesc = incomeEntries.get(position - 2).getTransStatDesc();
				transAmtDesc = incomeEntries.get(position - 2).getTransAmtDesc();
				ordId = incomeEntries.get(position - 2).getOrdId();
				sysSeqId = incomeEntries.get(position - 2).getSysSeqId();
				transType = incomeEntries.get(position - 2).getTransType();
				state = incomeEntries.get(position - 2).getTransStat();
				transAmt = incomeEntries.get(position - 2).getTransAmt();

			} else if (position > incomeEntries.size() + 2) {
				tradeDesc =  expenseEntries.get(position - incomeEntries.size() - 3).getTradeDesc();
				acctDateDesc =  expenseEntries.get(position - incomeEntries.size() - 3).getAcctDateDesc();
				acctDate =  expenseEntries.get(position - incomeEntries.size() - 3).getAcctDate();
				transStatDesc = expenseEntries.get(position - incomeEntries.size() - 3).getTransStatDesc();
				transAmtDesc = expenseEntries.get(position - incomeEntries.size() - 3).getTransAmtDesc();
				ordId = expenseEntries.get(position - incomeEntries.size() - 3).getOrdId();
				sysSeqId = expenseEntries.get(position - incomeEntries.size() - 3).getSysSeqId();
				transType = expenseEntries.get(position - incomeEntries.size() - 3).getTransType();
				state = expenseEntries.get(position - incomeEntries.size() - 3).getTransStat();
				transAmt = expenseEntries.get(position - incomeEntries.size() - 3).getTransAmt();
			} else {
				// Header rows and the row before the adapter's rows open nothing.
				return;
			}

			// All fields go as string extras; the status is sent under the key "state".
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

			startActivity(intent);
		}

	}

	/**
	 * getItem and getItemId return fixed values, since clicks read the two lists directly.
	 */
	private class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
            // Example: with 3 "I" and 4 other entries, filterType 1 gives 4 rows. Any other
            // filterType gives 9: header at 0, "I" rows at 1-3, header at 4, others at 5-8.
            if(filterType == 1) {
                return incomeEntries.size() + 1;
            } else {
                return incomeEntries.size() + expenseEntries.size() + 2;
            }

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

			View view;

			// Positions up to incomeEntries.size() form the first section; its entry rows use
			// index position - 1.
			if (position < incomeEntries.size() + 1) {
				if (position == 0) {
					view = View.inflate(activity,
							R.layout.fragment_account_book_item2, null);
					((TextView) view.findViewById(R.id.accountBookTextViewToast))
							.setText("等待付款");
				} else {
					// A new row is inflated on every call; convertView is not reused.
					view = View.inflate(activity,
							R.layout.fragement_account_book_item, null);

					ImageView iconImageView = (ImageView) view
							.findViewById(R.id.accountBookImageViewIcon);
					TextView typeTextView = (TextView) view
							.findViewById(R.id.accountBookTextViewType);
					TextView timeTextView = (TextView) view
							.findViewById(R.id.accountBookTextViewTime);
					TextView numTextView = (TextView) view
							.findViewById(R.id.accountBookTextViewNum);
					TextView stateTextView = (TextView) view
							.findViewById(R.id.accountBookTextViewState);

					String transType = incomeEntries.get(position - 1).getTransType();
					String bankId = incomeEntries.get(position - 1).getCreditBankId();

					// Icon chosen by transaction type code; a code with no branch keeps the
					// layout's default icon.
					if ("10".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon01);
					} else if ("11".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon02);
					} else if ("05".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon03);
					} else if ("02".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon04);
					} else if ("08".equals(transType) || "03".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon05);
					} else if ("12".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon06);
					} else if ("06".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon07);
					} else if ("07".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.trans_type07_bill);
					} else if ("14".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon10);
					} else if ("04".equals(transType)) {
						// For type "04" with a bank id, the drawable is looked up by the name
						// "icon" + bankId + "bank"; an empty id falls back to wallet_icon09.
						if (bankId != null && bankId.length() > 0) {
							iconImageView.setBackgroundDrawable(ResourceIds
									.getDrawable(activity, "icon" + bankId
											+ "bank"));
						} else {
							iconImageView.setBackgroundResource(R.drawable.wallet_icon09);
						}
					} else if ("09".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon11);
					} else if ("18".equals(transType)) {
						iconImageView.setBackgroundResource(R.drawable.wallet_icon11);
                    }

					typeTextView.setText(incomeEntries.get(position - 1).getTradeDesc());
					timeTextView.setText(incomeEntries.get(position - 1).getAcctDateDesc());
					numTextView.setText(incomeEntries.get(position - 1).getTransAmtDesc());
					stateTextView.setText(incomeEntries.get(position - 1).getTransStatDesc());
				}
			} else {
                // Position n + 1 is the second header, and later rows map to expenseEntries index
                // position - n - 2, so with n = 3 position 5 is index 0.
                if (position == incomeEntries.size() + 1) {
                    view = View.inflate(activity,
                            R.layout.fragment_account_book_item2, null);
                    ((TextView) view.findViewById(R.id.accountBookTextViewToast))
                            .setText("交易成功");
                } else {
                    view = View.inflate(activity,
                            R.layout.fragement_account_book_item, null);

                    ImageView iconImageView = (ImageView) view
                            .findViewById(R.id.accountBookImageViewIcon);
                    TextView typeTextView = (TextView) view
                            .findViewById(R.id.accountBookTextViewType);
                    TextView timeTextView = (TextView) view
                            .findViewById(R.id.accountBookTextViewTime);
                    TextView numTextView = (TextView) view
                            .findViewById(R.id.accountBookTextViewNum);
                    TextView stateTextView = (TextView) view
                            .findViewById(R.id.accountBookTextViewState);


                    String transType = expenseEntries.get(position - incomeEntries.size() -2).
                            getTransType();

                    String bankId = expenseEntries.get(position - incomeEntries.size() -2).
                            getCreditBankId();
                    if ("10".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon01);
                    } else if ("11".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon02);
                    } else if ("05".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon03);
                    } else if ("02".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon04);
                    } else if ("08".equals(transType) ||"03".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon05);
                    } else if ("12".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon06);
                    } else if ("06".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon07);
                    } else if ("07".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.trans_type07_bill);

                    } else if ("14".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon10);
                    } else if ("09".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon11);
                    } else if ("04".equals(transType)) {
                        if (bankId != null && bankId.length() > 0) {
                            iconImageView
                                    .setBackgroundDrawable(ResourceIds.getDrawable(
                                            activity, "icon" + bankId + "bank"));
                        } else {
                            iconImageView
                                    .setBackgroundResource(R.drawable.wallet_icon09);
                        }
                    }
                    typeTextView.setText(expenseEntries.get(position - incomeEntries.size() -2).
                            getTradeDesc());
                    timeTextView.setText(expenseEntries.get(position - incomeEntries.size() -2).
							getAcctDateDesc());
                    numTextView.setText(expenseEntries.get(position - incomeEntries.size() -2).
							getTransAmtDesc());
                    stateTextView.setText(expenseEntries.get(position - incomeEntries.size() -
                            2).getTransStatDesc());

                    // Type "18" is handled after the texts are set so it can swap the icon and
                    // prefix "我要缴费-" to the title; in the first section that type only gets the
                    // icon.
                    if ("18".equals(transType)) {
                        iconImageView
                                .setBackgroundResource(R.drawable.wallet_icon11);
                        typeTextView.setText("我要缴费-"+expenseEntries.get(position - incomeEntries.size() -2).
                                getTradeDesc());
                    }
                }
			}

			return view;
		}

	}

}
