/*
 * Shows one product's unaudited commission entries as a paged list. The title comes from the
 * "productName" extra, and the "productType" extra is sent as subMerId. requestList asks for a
 * page of 10 rows under request code 172. handleListResult appends the returned rows to items,
 * which the adapter displays, and advances pageNum only after a full page. Pull-to-refresh and
 * load-more on the SuperRecyclerView use listener classes built with this activity.
 */
package com.brideria.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.CommisionDetailAdapter;
import com.brideria.bean.MyCommisionDetailBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCommisionDetailActivity extends BaseActivity {
    private Context context;
    private TextView emptyView;


    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommisionDetailAdapter adapter;

    /**
     * Rows from all loaded pages, shared with the adapter. A successful page-1 reply empties it
     * first, so a reload replaces the rows instead of adding to them.
     */
    private ArrayList<MyCommisionDetailBean> items = new ArrayList<MyCommisionDetailBean>();

    /**
     * Set after each successful reply: true once a page arrives with fewer than 10 rows.
     */
    Boolean noMoreData = false;

    /**
     * Next page to request. It starts at 1 and handleListResult increments it after each full
     * page.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commision_detail);
        context = this;

        initViews();

    }

    private void initViews() {


        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new MyCommisionDetailBackListener(this));

        TextView title = (TextView) findViewById(R.id.walletfinacinglist_title);

        title.setText(getIntent().getStringExtra("productName"));

        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);

        adapter = new CommisionDetailAdapter(this, items, new MyCommisionDetailItemClickListener(this));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recyclerView.addItemDecoration(new DrawableItemDecoration(
                this, R.drawable.itemdivider));
        recyclerView.setupMoreListener(new MyCommisionDetailLoadMoreListener(this), 1);
        recyclerView.setRefreshListener(new MyCommisionDetailRefreshListener(this));

        requestList(false);
    }

    /**
     * @param isSwipe 是否刷新
     */
    void requestList(boolean isSwipe) {
        // 刷新时不需要加载对话框
        if (!isSwipe) {
            // Swipe refreshes already show the refresh spinner, so only other loads show the
            // dialog.
            showProgress("正在获取数据，请稍候", false);
        }

        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();

        params[2][0] = "subMerId";
        params[2][1] = getIntent().getStringExtra("productType");

        params[3][0] = "pageNum";
        params[3][1] = "" + pageNum;

        params[4][0] = "pageSize";
        params[4][1] = "10";

        params[5][0] = "chkValue";
        // Check value is the uppercase MD5 hex of merId, userId, subMerId, pageNum, pageSize and
        // the sign key, concatenated in that order. A null extra is concatenated as "null".
        params[5][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + ServerConfig.signKey).toUpperCase();

        String paramsJson = buildJsonParams(params);

        this.sendRequest("queryUnAuditeCmsion",
                ServerConfig.transEntryUrl, paramsJson,
                "post", null, 172, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int requestCode) {
        super.onSuccess(result, requestCode);
        dismissProgress();
        switch (requestCode) {
            case 172:
                handleListResult(result);
                break;
        }
    }

    private void handleListResult(HashMap<String, String> result) {
        dismissProgress();
        // Both list spinners stop before the status is checked, so they also end on failure
        // replies.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        if (result.containsKey("transStat")
                && result.containsKey("respMsg")) {

            if ("S".equals(result.get("transStat"))) {

                if (pageNum == 1) {
                    items.clear();
                }

                ArrayList<MyCommisionDetailBean> currentPageItems = new ArrayList<MyCommisionDetailBean>();
                try {
                    // Prefixing "" turns a missing field into the text "null". That text is
                    // non-empty but is not a JSON array, so JSONArray throws; the catch leaves the
                    // page counted as empty.
                    String listStr = "" + result.get("unAuditeAmtList");
                    if (!TextUtils.isEmpty(listStr)) {
                        JSONArray jsonArray = new JSONArray(listStr);
                        Gson gson = new Gson();
                        currentPageItems = gson.fromJson(jsonArray.toString(),
                                new MyCommisionDetailListToken(this).getType());
                        items.addAll(currentPageItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (currentPageItems.size() == 0) {
                    if (pageNum == 1) {
                        showToast(this, "暂无数据", 2000);
                    } else {
                        showToast(this, "加载完毕", 2000);
                    }

                    noMoreData = true;
                } else if (currentPageItems.size() > 9) {
                    noMoreData = false;
                    pageNum++;
                } else {
                    noMoreData = true;
                }

                adapter.notifyDataSetChanged();

                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                showSingleButtonDialog(this, result.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
        }

    }

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
    }


}
