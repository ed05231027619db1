/*
 * Searches the current user's customers by name and shows the results in a paged list with
 * pull-to-refresh and load-more. queryAgents posts the name and page number, and onSuccess routes
 * the tag-158 reply to handleQueryResult. That method parses the JSON list with Gson, appends it
 * to customers and decides whether another page may exist. The adapter is bound to that same
 * customers list, so the list changes in place and notifyDataSetChanged redraws it. pageNum and
 * noMoreData hold the paging state between requests.
 */
package com.brideria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.MyCustomListAdapter;
import com.brideria.bean.MyCustomBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户搜索
 */

public class SearchCustomerActivity extends BaseActivity {

	private MyCustomListAdapter adapter;
	SuperRecyclerView recyclerView;
	EditText searchEdit;
	String agentName;
	Boolean noMoreData = false;
	/**
	 * Next page to request, starting at 1; handleQueryResult moves it forward only after a full
	 * page.
	 */
	int pageNum = 1;
	Context context;
	/**
	 * Handed to the adapter, which reads it directly; in this file only handleQueryResult changes
	 * its contents.
	 */
	ArrayList<MyCustomBean> customers = new ArrayList<MyCustomBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_customer);
		context = this;
		initViews();
	}

	/**
	 * UI
	 */
	private void initViews() {
		findViewById(R.id.imageViewBack).setOnClickListener(new SearchCustomerCloseListener(this));
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		adapter = new MyCustomListAdapter(this, customers, new SearchCustomerItemClickListener(
		    this), 2);
		recyclerView.setAdapter(adapter);
		RecyclerView.LayoutManager manager = new SearchCustomerLayoutManager(this, context,
		    LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new DrawableItemDecoration(context,
		    R.drawable.itemdivider));
		recyclerView.setupMoreListener(new SearchCustomerLoadMoreListener(this),
		    1);
		recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
		recyclerView.setRefreshListener(new SearchCustomerRefreshListener(this));
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		searchEdit
		    .setOnEditorActionListener(new SearchCustomerEditorActionListener(this));
		findViewById(R.id.iv_search).setOnClickListener(new SearchCustomerSearchClickListener(this));
	}

	/**
	 * 收键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard2(Activity activity) {
		// peekDecorView returns null when the window has no decor view yet, and in that case there
		// is no window token, so nothing is done.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 获取列表
	 */
	void queryAgents(Boolean loading) {
		String[][] params = new String[6][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "userId";
		params[1][1] = UserSession.getInstance().getUserId();
		params[2][0] = "agentName";
		params[2][1] = agentName;
		params[3][0] = "pageNum";
		params[3][1] = "" + pageNum;
		params[4][0] = "pageSize";
		// Page size is fixed at 10, and the greater-than-9 test in handleQueryResult relies on
		// this value.
		params[4][1] = "" + 10;
		params[5][0] = "chkValue";
		// The signature covers merId, userId, pageNum and pageSize followed by signKey; agentName
		// is sent but is not part of chkValue.
		params[5][1] = md5(params[0][1] + params[1][1] + params[3][1] + params[4][1]
		                + ServerConfig.signKey).toUpperCase();
		String encryptedParams = buildJsonParams(params);
		// loading only decides whether a blocking progress dialog is shown; the request is sent
		// either way.
		if (loading) {
			showProgress("正在获取数据，请稍候", false);
		}
		sendRequest("queryMyAgentInfo", ServerConfig.transEntryUrl,
		    encryptedParams, "post", null, 158, 20000);
	}

	/**
	 * 网络请求回调监听
	 */
	@Override
	public void onSuccess(HashMap<String, String> params, int tag) {
		dismissProgress();
		switch (tag) {
		case 158:// 列表
			handleQueryResult(params);
			break;

		default:
			break;
		}
	}

	/**
	 * 列表回调处理
	 */
	private void handleQueryResult(HashMap<String, String> params) {
		// Stops both spinners before any branch, so a failed or empty reply does not leave them
		// running.
		recyclerView.setRefreshing(false);
		recyclerView.hideMoreProgress();
		if (params.containsKey("transStat") && params.containsKey("respMsg")) {
			String state = params.get("transStat");
			if ("S".equals(state)) {
				// On the first page the old results are cleared, so a new search or a refresh
				// replaces the list instead of adding to it.
				if (pageNum == 1) {
					customers.clear();
				}
				// Starts empty so that a missing list or a JSONException falls through to the
				// no-data branch below.
				ArrayList<MyCustomBean> list = new ArrayList<MyCustomBean>();
				try {
					String string = params.get("myAgentCommissionList");
					if (!TextUtils.isEmpty(string)) {
						// Parsing through JSONArray first means malformed text throws a
						// JSONException, which is caught below before Gson sees it.
						JSONArray jsonArray = new JSONArray(string);
						Gson gson = new Gson();
						Type type = new SearchCustomerListType(this).getType();
						list = gson
						    .fromJson(jsonArray.toString(), type);
						customers.addAll(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list.size() == 0) {
					if (pageNum == 1) {
						showToast(this, "暂无数据", 2000);
					} else {
						showToast(this, "加载完毕", 2000);
					}
					noMoreData = true;
				} else {
					// A full page of 10 means more may follow. If page 1 returns 10 items, pageNum
					// moves to 2. If a later page returns 4 items, noMoreData is set and pageNum
					// stays the same.
					if (list.size() > 9) {
						noMoreData = false;
						pageNum++;
					} else {
						noMoreData = true;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				showSingleButtonDialog(this, params.get("respMsg"), "提示", 0,
				    "确定");
			}
		} else {
			showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
		}
	}

	@Override
	protected void resetRequestState() {
		// Besides the base reset, this clears the progress dialog and both list spinners so the
		// screen is not left in a loading state.
		super.resetRequestState();
		dismissProgress();
		recyclerView.setRefreshing(false);
		recyclerView.hideMoreProgress();
	}
}
