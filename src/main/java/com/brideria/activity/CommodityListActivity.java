/*
 * Shows a merchant's goods and the user's bills in two tabs of one screen, each backed by a paged
 * server query. onCreate builds the views and asks for goods page 1. Tab clicks, pull refresh,
 * load more and category picks call queryGoodsList, loadGoodsTypes or queryTransLogPage. onSuccess
 * routes each reply by its request code (69, 87, 31) to a handler that parses resultMap into the
 * shared lists and advances goodsPage or billPage. tabIndex decides which query refresh and load
 * more repeat, and selectedGoodsType is reused by every goods query until another category is
 * picked.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.adapter.CommodityAdapter;
import com.brideria.adapter.CommodityClassifyAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.model.TransEntry;
import com.brideria.user.UserSession;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表类
 */
public class CommodityListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.XListViewListener {

	// 界面

	private ImageView backButton; // 返回按钮

	private LinearLayout segmentLayout; // 标题栏

	private TextView goodTab; // 商品页面按钮

	private TextView orderTab; // 账单页面按钮

	private XListView goodsListView; // 商品列表显示

	private XListView billListView; // 账单列表显示

	private LinearLayout classifyLayout; // 分类按钮区域

	private ImageView classifyArrow; // 分类箭头按钮

	private LinearLayout classifyPanel; // 点击分类后，分类列表整个界面设置item进入点

	private GridView classifyGrid; // 点击分类后，分类列表

	private LinearLayout classifyCover; // 点击分类后，非分类列表区域设置点击返回动作

	// 接口

	private int goodsPage = 1; // 商品列表请求所需

	/**
	 * Like goodsPage, this is the next bill page to ask for. Unlike it, handleBillResponse raises
	 * it after every successful reply, even an empty one.
	 */
	private int billPage = 1; // 账单列表请求所需

	// 数据

	private int tabIndex; // 选中tab的索引 0 为商品，1位账单

	private CommodityAdapter goodsAdapter; // 商品列表适配器

	private BillAdapter billAdapter; // 账单列表适配器

	/**
	 * Rows shared with goodsAdapter. The handler appends each page here and clears the list only
	 * when page 1 replies; item clicks read goodsSeq from it.
	 */
	private ArrayList<Map<String, Object>> goods; // 商品列表内包含所需的值

	/**
	 * Empty until the first successful type reply, and its size is the "already loaded" test in
	 * onClick. After a reply, entry 0 is the added 全部 row with an empty goodsType.
	 */
	private List<Map<String, String>> goodsTypes; // 类型列表内包含所需的值

	private List<TransEntry> waitingEntries; // 等待付款item的数据

	private List<TransEntry> successEntries; // 交易成功item的数据

	private CommodityClassifyAdapter goodsTypeAdapter; // 商品分类适配器

	private String merId; // 商户ID

	/**
	 * Must stay in step with classifyPanel's visibility and the arrow image; each place that shows
	 * or hides the panel sets all three.
	 */
	private boolean classifyExpanded;// 分类列表是否展开

	private final String defaultTransType = "14"; // 账单查询的交易类型

	/**
	 * Empty means no type filter, the same value the 全部 entry carries. It is the goodsType of
	 * every goods query, refresh and load more included.
	 */
	private String selectedGoodsType = ""; // 保存点击的类型码

	/**
	 * Also forwarded to the goods detail screen.
	 */
	private boolean freshFruitType;// 是否为生鲜果类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first: it sets merId and creates the goods list and adapter that the
		// reply handler fills.
		initViews();
		// 加载商品
		queryGoodsList(selectedGoodsType);
	}

	private void initViews() {
		setContentView(R.layout.activity_commodity_list);
		Intent intent = getIntent();
		// The flag picks the merchant id for the goods and type queries. usrMerId and the bill
		// query always use ServerConfig.productId.
		freshFruitType = intent.getBooleanExtra("isFreshFruitType", false);
		if (freshFruitType == true) {
			merId = ServerConfig.channelId;
		} else {
			merId = ServerConfig.productId;
		}
		backButton = (ImageView) findViewById(R.id.back);
		segmentLayout = (LinearLayout) findViewById(R.id.commodity_segmentLayout);
		goodTab = (TextView) findViewById(R.id.commodity_list_good);
		orderTab = (TextView) findViewById(R.id.commodity_list_order);
		goodsListView = (XListView) findViewById(R.id.commodity_listView);
		billListView = (XListView) findViewById(R.id.commodity_bill_listView);

		classifyPanel = (LinearLayout) findViewById(R.id.commodity_classify_gridview_linear);
		classifyLayout = (LinearLayout) findViewById(R.id.commodity_classifyLinear);
		classifyArrow = (ImageView) findViewById(R.id.commodity_classifyImg);
		classifyLayout.setOnClickListener(this); // 设置点击后显示列表
		// Registering a listener makes the panel clickable, but onClick has no case for its id, so
		// taps on it do nothing.
		classifyPanel.setOnClickListener(this);
		classifyGrid = (GridView) findViewById(R.id.commodity_classify_gridview);
		classifyCover = (LinearLayout) findViewById(R.id.commodity_classify_gridview_cover);
		classifyCover.setOnClickListener(this);

		// Starts empty so the first tap on the classify area triggers loadGoodsTypes.
		goodsTypes = new ArrayList<Map<String, String>>();
		goodsTypeAdapter = new CommodityClassifyAdapter(this, goodsTypes);

		classifyGrid.setAdapter(goodsTypeAdapter);
		classifyGrid.setOnItemClickListener(this);

		// Loading more is on while pages bring rows (handleGoodsResponse, handleBillResponse), so
		// the lists' own first requests ask page 1 alone and 加载完毕 ends the paging.
		goodsListView.setPullLoadEnable(false);

		goodsListView.setOnItemClickListener(this);
		goodsListView.setXListViewListener(this);
		billListView.setPullLoadEnable(false);
		billListView.setOnItemClickListener(this);
		billListView.setXListViewListener(this);

		backButton.setOnClickListener(this);
		goodTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);

		goods = new ArrayList<Map<String, Object>>();
		goodsAdapter = new CommodityAdapter(this, goods);
		goodsListView.setAdapter(goodsAdapter);

		// BillAdapter reads these two lists directly, so they must exist before the adapter is
		// attached.
		waitingEntries = new ArrayList<TransEntry>();
		successEntries = new ArrayList<TransEntry>();
		billAdapter = new BillAdapter();
		billListView.setAdapter(billAdapter);

	}

	// 从第一页重新加载当前页签的数据
	@Override
	public void onRefresh() {
		// tabIndex is 0 for goods and 1 for bills; any other value does nothing. Only the page is
		// reset here; the handler clears the old rows when the page-1 reply arrives.
		switch (tabIndex) {
		case 0:
			goodsPage = 1;
			queryGoodsList(selectedGoodsType);
			break;
		case 1:
			billPage = 1;
			queryTransLogPage(defaultTransType);
			break;
		}
	}

	// 加载当前页签的下一页数据
	@Override
	public void onLoadMore() {
		// No page change here: the handler already raised goodsPage or billPage after the last
		// reply, so the stored value is the next page.
		switch (tabIndex) {
		case 0:
			queryGoodsList(selectedGoodsType);
			break;
		case 1:
			queryTransLogPage(defaultTransType);
			break;
		}
	}

	@Override
	public void onLoaded() {
	}

	// 商品列表/分类等Item点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list views put one header row ahead of adapter rows, so list position 1 is goods
		// item 0. The category grid has no header and uses position as is.
		int index = position - 1; // 由于头部插入view
		if (parent == goodsListView) {
			// 进入商品详情页面
			Intent intent = new Intent(CommodityListActivity.this,
					CommodityDetailsActivity.class);
			intent.putExtra("goodsSeq",
					goods.get(index).get("goodsSeq").toString());
			intent.putExtra("isFreshFruitType", freshFruitType);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (parent == classifyGrid) {
			// 加载点选的类型商品
			classifyArrow.setImageResource(R.drawable.arrows_up);
			classifyPanel.setVisibility(View.GONE);
			classifyExpanded = false;

			// Restart at page 1 and clear the shown goods at once, so rows of the old category are
			// gone before the new reply comes.
			goodsPage = 1;
			// Entry 0 is the 全部 row, so picking it gives an empty goodsType and an unfiltered
			// query.
			selectedGoodsType = goodsTypes.get(position).get("goodsType");
			goods.clear();
			goodsAdapter.notifyDataSetChanged();
			queryGoodsList(selectedGoodsType);

		} else if (parent == billListView) {

			// 进入交易详情页面

			Intent intent = new Intent(this, AccountBookDetailActivity.class);

			// Bill rows map from list position with the header offset: 0 is the list header, 1 the
			// 等待付款 title, 2 to w+1 the w waiting entries, w+2 the 交易成功 title, then the success
			// entries. With w = 2, position 3 reads waitingEntries[1] and position 5 reads
			// successEntries[0] (5 - 2 - 3).
			String tradeDesc = null, acctDateDesc = null, acctDate = null, transStatDesc = null, transAmtDesc = null, transAmt = null, ordId = null, sysSeqId = null, transType = null, state = null;

			if (position > 1 && position < waitingEntries.size() + 2) {
				tradeDesc = waitingEntries.get(position - 2).getTradeDesc();
				acctDateDesc = waitingEntries.get(position - 2).getAcctDateDesc();
				acctDate = waitingEntries.get(position - 2).getAcctDate();

				transStatDesc = waitingEntries.get(position - 2).getTransStatDesc();
				transAmtDesc = waitingEntries.get(position - 2).getTransAmtDesc();
				ordId = waitingEntries.get(position - 2).getOrdId();
				sysSeqId = waitingEntries.get(position - 2).getSysSeqId();
				transType = waitingEntries.get(position - 2).getTransType();
				state = waitingEntries.get(position - 2).getTransStat();
				transAmt = waitingEntries.get(position - 2).getTransAmt();

			} else {
				if (position > waitingEntries.size() + 2) {
					tradeDesc = successEntries
							.get(position - waitingEntries.size() - 3).getTradeDesc();
					acctDateDesc = successEntries
							.get(position - waitingEntries.size() - 3).getAcctDateDesc();
					acctDate = successEntries
							.get(position - waitingEntries.size() - 3).getAcctDate();

					transStatDesc = successEntries
							.get(position - waitingEntries.size() - 3).getTransStatDesc();
					transAmtDesc = successEntries
							.get(position - waitingEntries.size() - 3).getTransAmtDesc();
					ordId = successEntries
							.get(position - waitingEntries.size() - 3).getOrdId();
					sysSeqId = successEntries.get(
							position - waitingEntries.size() - 3).getSysSeqId();
					transType = successEntries.get(
							position - waitingEntries.size() - 3).getTransType();
					state = successEntries.get(
							position - waitingEntries.size() - 3).getTransStat();

					transAmt = successEntries.get(
							position - waitingEntries.size() - 3).getTransAmt();
				} else {
					// Positions 0, 1 and w+2 are the list header and the section titles and open
					// nothing.
					return;
				}
			}

			// Display strings and the raw acctDate, transAmt and state values all go to the detail
			// screen under these keys.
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

	// 控件响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.commodity_list_good:
			// 切换到商品页面
			segmentLayout
					.setBackgroundResource(R.drawable.fragment_financing_optionnal);
			// The selected tab's text takes nav_color_bg and the other turns opaque white
			// (0xffffffff); the bill branch mirrors this.
			goodTab.setTextColor(getResources().getColor(R.color.nav_color_bg));
			orderTab.setTextColor(0xffffffff);
			tabIndex = 0;
			goodsListView.setVisibility(View.VISIBLE);
			billListView.setVisibility(View.GONE);
			// goodsPage is still 1 only while no goods page has brought rows, since an empty first
			// page does not raise it. In that case the query repeats on each switch back.
			if (goodsPage == 1) {
				queryGoodsList(selectedGoodsType); // 若之前没有请求加载所有商品信息
			}
			// 切换到商品页面，恢复分类按钮显示
			classifyLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.commodity_list_order:

			// 切换到账单界面，将分类按钮隐藏

			classifyLayout.setVisibility(View.GONE);
			// The category picker belongs to the goods tab, so leaving it also collapses the panel
			// and resets the flag.
			classifyArrow.setImageResource(R.drawable.arrows_up);
			classifyPanel.setVisibility(View.GONE);
			classifyExpanded = false;

			// 切换到账单界面
			segmentLayout
					.setBackgroundResource(R.drawable.fragment_financing_family);
			goodTab.setTextColor(0xffffffff);
			orderTab.setTextColor(getResources().getColor(R.color.nav_color_bg));
			tabIndex = 1;
			goodsListView.setVisibility(View.GONE);
			billListView.setVisibility(View.VISIBLE);
			// billPage is raised by any successful reply, so this fetches only until one bill
			// reply has succeeded.
			if (billPage == 1) {
				queryTransLogPage(defaultTransType);
			}
			break;

		case R.id.commodity_classifyLinear:
			// 加载商品类型列表,若已加载不在加载

			if (goodsTypes.size() == 0) {
				// 请求加载商品分类列表
				loadGoodsTypes();
			} else {
				// Types are already loaded, so the tap just toggles the panel: arrows_down marks
				// it open, arrows_up closed.
				if (classifyExpanded == false) {
					classifyArrow.setImageResource(R.drawable.arrows_down);
					classifyPanel.setVisibility(View.VISIBLE);
					classifyExpanded = true;
				} else {
					classifyArrow.setImageResource(R.drawable.arrows_up);
					classifyPanel.setVisibility(View.GONE);
					classifyExpanded = false;
				}

			}
			break;
		case R.id.commodity_classify_gridview_cover:
			// Tapping outside the grid closes the panel without changing the selected type.
			classifyArrow.setImageResource(R.drawable.arrows_up);
			classifyPanel.setVisibility(View.GONE);
			classifyExpanded = false;
			break;
		}
	}

	/**
	 * 查询商品
	 * 
	 * @param goodsType
	 */
	private void queryGoodsList(String goodsType) {
		showProgress("加载中，请稍候", false);

		// Each row is one key and value for buildJsonParams.
		String[][] data = new String[6][2];
		data[0][0] = "merId";
		data[0][1] = merId;

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUserMobile();

		data[2][0] = "pageNum";
		data[2][1] = goodsPage + "";

		data[3][0] = "goodsType";
		data[3][1] = goodsType;

		data[4][0] = "usrMerId";
		data[4][1] = ServerConfig.productId;

		data[5][0] = "chkValue";
		// chkValue is md5 of the five values in row order followed by signKey, upper-cased; an
		// empty goodsType adds nothing. With merId A, mobile B, page 2, empty type and usrMerId C
		// the input is AB2C plus the key. Changing a field or its order changes the digest.
		data[5][1] = md5(data[0][1] + data[1][1] + data[2][1] + data[3][1]
				+ data[4][1] + ServerConfig.signKey).toUpperCase();

		String params = buildJsonParams(data);
		// 69 is the request code onSuccess matches to send the reply to handleGoodsResponse.
		sendRequest("queryGoodsList", ServerConfig.transEntryUrl, params, "post", null, 69,
				20000);

	}

	/**
	 * 获取商品分类列表
	 */
	private void loadGoodsTypes() {
		showProgress("加载中，请稍候", false);

		String[][] data = new String[4][2];

		data[0][0] = "merId";
		data[0][1] = merId;

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUserMobile();

		data[2][0] = "usrMerId";
		data[2][1] = ServerConfig.productId;

		data[3][0] = "chkValue";
		// Unlike the goods query, the digest covers merId, usrMp and usrMerId, then signKey.
		data[3][1] = md5(data[0][1] + data[1][1] + data[2][1] + ServerConfig.signKey)
				.toUpperCase();

		String params = buildJsonParams(data);
		// Code 87 sends the reply to handleGoodsTypeResponse.
		sendRequest("queryGoodsTypeList", ServerConfig.transEntryUrl, params, "post", null,
				87, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int url) {

		super.onSuccess(result, url);
		dismissProgress();
		// The handlers read resultMap rather than a parameter, so it must be set before the
		// switch.
		resultMap = result;
		// Stops both lists' pull animations, whichever request this was.
		stopLoading();

		// Codes not listed here are ignored.
		switch (url) {
		// 获取商品信息
		case 69:
			handleGoodsResponse();
			break;
		// 获取商品分类列表
		case 87:
			handleGoodsTypeResponse();
			break;
		// 获取账单列表
		case 31:
			handleBillResponse();
			break;
		}
	}

	/**
	 * 解析商品分类
	 */
	private void handleGoodsTypeResponse() {
		// Any other transStat changes nothing; if no types were loaded yet, the next tap on the
		// classify area asks again.
		if ("S".equals(resultMap.get("transStat"))) {

			try {

				JSONArray arr = new JSONArray(
						resultMap.get("QueryGoodsTypeListResults"));
				goodsTypes.clear();
				Map<String, String> oneMap = new HashMap<String, String>();
				oneMap.put("goodsType", "");
				oneMap.put("goodsTypeDesc", "全部");
				goodsTypes.add(oneMap);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					// optString with an empty default keeps missing fields from becoming null in
					// the grid data.
					map.put("goodsType", obj.optString("goodsType", ""));
					map.put("goodsTypeDesc",
							obj.optString("goodsTypeDesc", ""));
					goodsTypes.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try, so the grid refreshes and the panel opens even if parsing
			// stopped part way.
			goodsTypeAdapter.notifyDataSetChanged();
			// 加载完分类，自动弹开分类列表。
			classifyArrow.setImageResource(R.drawable.arrows_down);
			classifyPanel.setVisibility(View.VISIBLE);
			classifyExpanded = true;
		}
	}

	/**
	 * 解析账单信息
	 */
	private void handleBillResponse() {
		if ("S".equals(resultMap.get("transStat"))) {
			// Old entries are dropped only when a page-1 reply arrives, so a refresh keeps showing
			// them until new data comes.
			if (billPage == 1) {
				successEntries.clear();
				waitingEntries.clear();
			}

			try {
				JSONArray arr = new JSONArray(resultMap.get("transEntryLogs"));
				// An empty array on page 1 means there are no bills; on a later page it means the
				// end was reached.
				if (arr.length() == 0) {
					if (billPage == 1) {
						showToast(activity, "暂无数据", 2000);
					} else {
						showToast(activity, "加载完毕", 2000);
					}
				} else {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						String tradeDesc = obj.optString("tradeDesc");// 类型描述
						String acctDateDesc = obj.optString("acctDateDesc");// 交易时间
						String acctDate = obj.optString("acctDate"); // 原订单交易时间
						String transStatDesc = obj.optString("transStatDesc");// 状态
						String transAmtDesc = obj.optString("transAmtDesc");// 金额
						String transAmt = obj.optString("transAmt"); // 原订单交易金额
						String ordId = obj.optString("ordId");// 订单号ordId
						String sysSeqId = obj.optString("sysSeqId");// 流水号sysSeqId
						String transType = obj.optString("transType"); // 交易类型
						String transStat = obj.optString("transStat"); // 交易状态
						// 状态为I的放入等待付款，其余放入交易成功
						TransEntry entry = new TransEntry(tradeDesc,
								acctDateDesc, transStatDesc, transAmtDesc,
								ordId, sysSeqId, transType, acctDate,
								transStat, transAmt);
						if ("I".equals(transStat)) {
							waitingEntries.add(entry);
						} else {
							successEntries.add(entry);
						}
					}
				}
				billListView.setPullLoadEnable(arr.length() > 0);

			} catch (JSONException e) {

				e.printStackTrace();
			}
			// Raised even for an empty page or a parse error, so the next load more asks for the
			// following page.
			billPage++;
			billAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析商品信息
	 */
	private void handleGoodsResponse() {
		if ("S".equals(resultMap.get("transStat"))) {

			// As with bills, old goods are dropped only when page 1 replies.
			if (goodsPage == 1) {
				goods.clear();
			}

			try {
				JSONArray arr = new JSONArray(
						resultMap.get("queryGoodsListResults"));
				if (arr.length() == 0) {
					if (goodsPage == 1) {
						showToast(activity, "暂无数据", 2000);
					} else {
						showToast(activity, "加载完毕", 2000);
					}
				} else {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("goodsSeq", obj.optString("goodsSeq", ""));
						map.put("imageAddr", obj.optString("imageAddr", ""));
						map.put("goodsName", obj.optString("goodsName", ""));
						map.put("currentPrice",
								obj.optString("currentPrice", ""));
						map.put("originalPrice",
								obj.optString("originalPrice", ""));
						map.put("stockNum", obj.optString("stockNum", ""));
						map.put("usrNewFlag", obj.optString("usrNewFlag", ""));
						goods.add(map);
					}
					// Advanced only for a non-empty page; after 加载完毕 loading more stays off until a
					// new first page brings rows.
					goodsPage++;
				}
				goodsListView.setPullLoadEnable(arr.length() > 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try, so rows parsed before an error are still shown.
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 查询账单
	 */
	private void queryTransLogPage(String transType) {
		showProgress("加载中，请稍候", true);

		String[][] data = new String[6][2];

		data[0][0] = "merId";
		data[0][1] = ServerConfig.productId;

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUserMobile();

		data[2][0] = "pageNum";
		data[2][1] = billPage + "";

		data[3][0] = "transType";
		data[3][1] = transType;

		data[4][0] = "transStat";
		data[4][1] = "";

		data[5][0] = "chkValue";
		// The digest covers merId, usrMp and pageNum, then signKey; transType and transStat are
		// sent but left out of it.
		data[5][1] = md5(data[0][1] + data[1][1] + data[2][1] + ServerConfig.signKey)
				.toUpperCase();

		String params = buildJsonParams(data);

		// Code 31 sends the reply to handleBillResponse.
		sendRequest("queryTransLogPage", ServerConfig.transEntryUrl, params, "post", null,
				31, 20000);

	}

	/**
	 * 停止加载动画
	 */
	private void stopLoading() {
		// Both lists are stopped because the callers do not say which list started the request;
		// each also gets an empty refresh time.
		goodsListView.stopRefresh();
		goodsListView.stopLoadMore();
		goodsListView.setRefreshTime("");
		billListView.stopRefresh();
		billListView.stopLoadMore();
		billListView.setRefreshTime("");
	}

	@Override
	protected void resetRequestState() {
		// Ending a request through the base class also stops both lists' pull animations.
		super.resetRequestState();
		stopLoading();
	}

	/**
	 * 账单item适配器
	 */
	private class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int waiting = waitingEntries.size();
			int success = successEntries.size();

			// Two extra rows for the section titles, shown even when a section is empty. With 2
			// waiting and 1 success entry the count is 5: title, 2 waiting, title, 1 success.
			return waiting + success + 2;
		}

		@Override
		public Object getItem(int arg0) {

			// Rows are not looked up through the adapter; onItemClick reads the entry lists
			// directly.
			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Adapter positions lack the list header, so they are one lower than in onItemClick: 0
			// is a title, 1 to w read waitingEntries[position-1], w+1 is a title, the rest read
			// successEntries[position-w-2].
			if (position < waitingEntries.size() + 1) {

				if (position == 0) {
					// convertView is ignored; every call inflates a fresh view in one of the two
					// layouts.
					view = View.inflate(CommodityListActivity.this,
							R.layout.fragment_account_book_item2, null);
					TextView title2 = (TextView) view
							.findViewById(R.id.accountBookTextViewToast);
					title2.setText("等待付款");

				} else {
					// position > 0 && position < waitingEntries.size() + 1
					view = View.inflate(CommodityListActivity.this,
							R.layout.fragement_account_book_item, null);

					ImageView icon = (ImageView) view
							.findViewById(R.id.accountBookImageViewIcon);
					TextView type = (TextView) view
							.findViewById(R.id.accountBookTextViewType);
					TextView time = (TextView) view
							.findViewById(R.id.accountBookTextViewTime);
					TextView num = (TextView) view
							.findViewById(R.id.accountBookTextViewNum);
					TextView state = (TextView) view
							.findViewById(R.id.accountBookTextViewState);

					icon.setBackgroundResource(R.drawable.product);

					type.setText(waitingEntries.get(position - 1).getTradeDesc());

					time.setText(waitingEntries.get(position - 1).getAcctDateDesc());

					num.setText(waitingEntries.get(position - 1).getTransAmtDesc());
					state.setText(waitingEntries.get(position - 1).getTransStatDesc());
				}

			} else if (position == waitingEntries.size() + 1) {
				view = View.inflate(CommodityListActivity.this,
						R.layout.fragment_account_book_item2, null);
				TextView title2 = (TextView) view
						.findViewById(R.id.accountBookTextViewToast);
				title2.setText("交易成功");

			} else {

				view = View.inflate(CommodityListActivity.this,
						R.layout.fragement_account_book_item, null);
				ImageView icon = (ImageView) view
						.findViewById(R.id.accountBookImageViewIcon);
				TextView type = (TextView) view
						.findViewById(R.id.accountBookTextViewType);
				TextView time = (TextView) view
						.findViewById(R.id.accountBookTextViewTime);
				TextView num = (TextView) view
						.findViewById(R.id.accountBookTextViewNum);
				TextView state = (TextView) view
						.findViewById(R.id.accountBookTextViewState);

				icon.setBackgroundResource(R.drawable.product);

				type.setText(successEntries.get(
						position - waitingEntries.size() - 2).getTradeDesc());

				time.setText(successEntries.get(
						position - waitingEntries.size() - 2).getAcctDateDesc());

				num.setText(successEntries.get(
						position - waitingEntries.size() - 2).getTransAmtDesc());

				state.setText(successEntries.get(
						position - waitingEntries.size() - 2).getTransStatDesc());
			}
			return view;
		}
	}

}
