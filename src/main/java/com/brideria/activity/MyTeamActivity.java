/*
 * Shows the signed-in user's team of agents as a paged, pull-to-refresh list, with a total count
 * and a this-month count above it. onCreate builds the views and sends the first request.
 * loadAgents sends a signed query for the page held in pageNum, and onSuccess routes the reply
 * with request id 158 to showAgentList, which fills agentList and notifies the adapter built in
 * setupList. pageNum and noMoreData are shared by the loader and the reply handler: page 1
 * replaces the list and later pages append to it. Returning from the add screen starts again at
 * page 1.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.MyCustomListAdapter;
import com.brideria.bean.MyCustomBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的团队的Actviity
 *
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

	private MyCustomListAdapter adapter;
	/**
	 * 列表视图
	 */
	SuperRecyclerView recyclerView;

	private LinearLayoutManager layoutManager;

	private TextView newUserCountView;

	private TextView totalUserCountView;
	private TextView emptyView;
	/**
	 * 经纪人列表数据集合
	 */
	ArrayList<MyCustomBean> agentList = new ArrayList<MyCustomBean>();
	/**
	 * Set true when a reply holds fewer than 10 rows and false after a full page of 10.
	 */
	Boolean noMoreData = false;
	/**
	 * Next page to request, starting at 1. showAgentList advances it after a full page, and
	 * onActivityResult resets it to 1 so that the next reply clears agentList.
	 */
	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_team);
		initViews();
        // Passing false shows the blocking progress dialog for this first load.
        loadAgents(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void initViews() {
		recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
		newUserCountView = (TextView) findViewById(R.id.newUserCount);
		totalUserCountView = (TextView) findViewById(R.id.totalUserCount);
		emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
		// 我的团队->添加按钮
		findViewById(R.id.team_add).setOnClickListener(this);
		// 搜索
		findViewById(R.id.iv_search).setOnClickListener(this);
		// 返回按钮
		findViewById(R.id.walletfinacinglist_navback).setOnClickListener(this);
		// setupList runs last because it needs recyclerView, which is looked up above.
		setupList();
	}

	private void setupList() {
		adapter = new MyCustomListAdapter(MyTeamActivity.this, agentList, new MyTeamItemClickListener(MyTeamActivity.this), 2);
		recyclerView.setAdapter(adapter);

		layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
		recyclerView.addItemDecoration(new DrawableItemDecoration(this, R.drawable.itemdivider));
		recyclerView.setupMoreListener(new MyTeamLoadMoreListener(this), 1);
		recyclerView.setRefreshListener(new MyTeamRefreshListener(this));
	}

	/**
	 * 向服务器提交信息，获取我的团队列表
	 */
	void loadAgents(boolean isBack) {

		String merId = ServerConfig.productId;// 商户编号
		String userId = UserSession.getInstance().getUserId();// 用户id
		// agentName is sent empty, and it is left out of the signature below.
		String agentName = "";// 经纪人名称
		String pageSize = "10";// 每页多少条

		// Fills six key/value pairs in request order, and i advances after each value. The last
		// slot, chkValue, gets its value only after the signature is computed.
		int i = 0;
		String[][] values = new String[6][2];
		values[i][0] = "merId";
		values[i++][1] = merId;
		values[i][0] = "userId";
		values[i++][1] = userId;
		values[i][0] = "agentName";
		values[i++][1] = agentName;
		values[i][0] = "pageNum";
		values[i++][1] = pageNum + "";
		values[i][0] = "pageSize";
		values[i++][1] = pageSize;
		values[i][0] = "chkValue";

		// The signature covers merId, userId, pageNum, pageSize and the shared key in that order,
		// but not agentName. For page 1 it hashes merId + userId + "1" + "10" + key with MD5, and
		// the result is upper-cased.
		String sourceSign = merId + userId + pageNum + pageSize + ServerConfig.signKey;
		String chkValue = md5(sourceSign);
		values[i][1] = chkValue.toUpperCase();
		String content = buildJsonParams(values);

		// When isBack is true, no progress dialog is shown, and the list's own spinners are the
		// only feedback.
		if (!isBack) {
			showProgress("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019", false);
		}

		String tag = "queryMyAgentInfo";

		// 158 is the request id that onSuccess switches on to reach showAgentList.
		sendRequest(tag, ServerConfig.transEntryUrl, content, "post", null, 158, 20000);
	}

	/**
	 * 异步请求回调函数
	 */
	@Override
	public void onSuccess(HashMap<String, String> map, int request) {
		super.onSuccess(map, request);
		// The progress dialog is dismissed for every request id before the reply is routed.
		dismissProgress();
		switch (request) {
		case 158:
			/** 经纪人信息*/
			showAgentList(map);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析经纪人列表
	 *
	 * @param map
	 */
    private void showAgentList(HashMap<String, String> map) {
        // Both list spinners are stopped first, so they end whatever the reply holds.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);

        // A reply that lacks transStat or respMsg gets a generic error dialog, and the list and
        // counts are left untouched.
        if (map.containsKey("transStat") && map.containsKey("respMsg")) {
            if ("S".equals(map.get("transStat"))) {// 请求成功
                //总的经纪人数
                totalUserCountView.setText(map.get("totalCount") + "");
                //本月新增经纪人数
                newUserCountView.setText(map.get("monthCount") + "");
                // Page 1 replaces the list instead of appending to it. The list is cleared before
                // parsing, so a page-1 reply that fails to parse leaves it empty.
                if (pageNum == 1) {
                    agentList.clear();
                }
                // books stays empty when myAgentCommissionList is missing, empty or not a JSON
                // array, and the size check below then treats the reply as no data.
                ArrayList<MyCustomBean> books = new ArrayList<>();
                try {
                    String myAgentCommissionList = map.get("myAgentCommissionList");
                    if (!TextUtils.isEmpty(myAgentCommissionList)) {
                        // Building a JSONArray first means text that is not an array ends in the
                        // caught JSONException before Gson ever maps it.
                        JSONArray jsonArray2 = new JSONArray(myAgentCommissionList);
                        Gson son = new Gson();
                        books = son.fromJson(jsonArray2.toString(), new MyTeamBeanListToken(MyTeamActivity.this).getType());
                        agentList.addAll(books);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page size sent is 10, so more than 9 rows is a full page and another may
                // follow. 10 rows move pageNum from 1 to 2; 7 rows keep pageNum and set
                // noMoreData. With 0 rows, page 1 shows one toast and later pages show a different
                // one.
                int size = books.size();
                if (size == 0) {
                    if (pageNum == 1) {
                        showToast(MyTeamActivity.this, "\u6682\u65e0\u6570\u636e", 2000);
                    } else {
                        showToast(MyTeamActivity.this, "\u52a0\u8f7d\u5b8c\u6bd5", 2000);
                    }
                    noMoreData = true;
                } else if (size > 9) {
                    noMoreData = false;
                    pageNum++;
                } else {
                    noMoreData = true;
                }
                adapter.notifyDataSetChanged();

                // The empty view replaces the list only when nothing has accumulated across all
                // loaded pages.
                if (agentList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // For any transStat other than "S", the server's respMsg is shown as it is.
                showSingleButtonDialog(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
            }
        } else {
            showSingleButtonDialog(this, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
        }
    }

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
		recyclerView.hideMoreProgress();
		recyclerView.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_add:
			// The add screen is started for a result with request code 100, which onActivityResult
			// checks before reloading.
			Intent intent = new Intent(this, SetInsertActivity.class);
			intent.putExtra("isadd", true);
			intent.putExtra("addcustoms", "1");
			startActivityForResult(intent, 100);
			break;
		case R.id.iv_search:
			Intent in = new Intent(MyTeamActivity.this, SearchCustomerActivity.class);
			startActivity(in);
			break;
		case R.id.walletfinacinglist_navback:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 100 triggers a reload, whatever resultCode is, so leaving the add
		// screen without adding still refetches page 1.
		if (requestCode == 100) {
				// 添加页面返回后重新加载
            pageNum = 1;
            loadAgents(false);
        }
	}
}
