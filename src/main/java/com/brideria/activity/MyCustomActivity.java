/*
 * Shows a paged list of the current user's customers, together with a total count and a count for
 * the month. loadData sends a signed page request (code 182), and handleResult merges the parsed
 * page into customList, which the adapter shares by reference. pageNum and loading track paging
 * across calls: page 1 replaces the list, and later pages append. The refresh and load-more
 * listeners receive the activity itself, and loadData, pageNum and loading are package-visible.
 */
package com.brideria.activity;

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
 * 我的客户
 */
public class MyCustomActivity extends BaseActivity implements View.OnClickListener {

    private TextView newUserCountText, totalUserCountText, emptyView;
    private MyCustomListAdapter adapter;

    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    ArrayList<MyCustomBean> customList = new ArrayList<>();
    /**
     * After each successful reply this is set to true when a short or empty page arrives, and to
     * false after a full page.
     */
    Boolean loading = false;
    /**
     * The 1-based page that the next loadData call requests. It only advances after a full page
     * arrives.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_custom);
        initViews();
        loadData(true);
    }

    private void initViews() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        newUserCountText = (TextView) findViewById(R.id.newUserCount);
        totalUserCountText = (TextView) findViewById(R.id.totalUserCount);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        setupList();
    }

    private void setupList() {
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new MyCustomBackListener(this));
        // The adapter gets the same customList instance, so addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        adapter = new MyCustomListAdapter(this, customList, new MyCustomItemClickListener(this), 0);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recyclerView.addItemDecoration(new DrawableItemDecoration(this, R.drawable.itemdivider));
        recyclerView.setupMoreListener(new MyCustomLoadMoreListener(this), 1);
        recyclerView.setRefreshListener(new MyCustomRefreshListener(this));
    }

    /**
     * The flag only decides whether a blocking progress message is shown. The signature covers
     * merId, userId, pageNum and pageSize in that order, followed by the sign key. The page size
     * is fixed at 10.
     */
    void loadData(boolean b) {
        int length = 5;
        String[][] key = new String[length][2];
        int i = 0;
        key[i][0] = "merId";
        key[i++][1] = ServerConfig.productId;

        key[i][0] = "userId";
        key[i++][1] = UserSession.getCurrent().getUserId();

        key[i][0] = "pageNum";
        key[i++][1] = pageNum + "";

        key[i][0] = "pageSize";
        key[i++][1] = "10";

        key[i][0] = "chkValue";
        key[i++][1] = md5(key[0][1] + key[1][1] + key[2][1] + key[3][1] + ServerConfig.signKey).toUpperCase();

        String json = buildJsonParams(key);
        if (b) {
            showProgress("正在获取数据，请稍候", false);
        }

        sendRequest("queryMyCustomInfo", ServerConfig.transEntryUrl, json, "post", null, 182, 20000);
    }


    @Override
    public void onSuccess(HashMap<String, String> result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Runs for every reply, so a progress message from loadData(true) is always dismissed.
        dismissProgress();
        switch (requestCode) {
            case 182:
                handleResult(result);
                break;
            default:

                break;
        }
    }

    private void handleResult(HashMap<String, String> result) {
        // Both list indicators stop before validation, so they also stop when the reply is
        // rejected below.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
            showToast(this, "网络或系统错误", 200);
            return;
        }
        if ("S".equals(result.get("transStat"))) {
            // Only page 1 clears the list, so later pages add to the rows already loaded.
            if (pageNum == 1) {
                customList.clear();
            }
            totalUserCountText.setText(result.get("totalCount") + "");
            newUserCountText.setText(result.get("monthCount") + "");
            ArrayList<MyCustomBean> listTemp = new ArrayList<MyCustomBean>();
            try {
                String s = result.get("myCustomCommissionList");
                // A missing or empty list string leaves listTemp empty, which counts as the end of
                // the data below.
                if (!TextUtils.isEmpty(s)) {
                    JSONArray jsonArr = new JSONArray(s);
                    listTemp = (ArrayList<MyCustomBean>) new Gson().fromJson(jsonArr.toString(),
                            new MyCustomListToken(MyCustomActivity.this).getType());
                    customList.addAll(listTemp);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a page size of 10: a page of 10 moves pageNum to 2 and sets loading to false; a
            // page of 7 sets loading to true and leaves pageNum unchanged; an empty page 1 shows
            // "暂无数据", and an empty later page shows "加载完毕".
            if (listTemp.size() == 0) {
                if (pageNum == 1) {
                    showToast(MyCustomActivity.this, "暂无数据", 2000);
                } else {
                    showToast(MyCustomActivity.this, "加载完毕", 2000);
                }
                loading = true;

            } else if (listTemp.size() > 9) {
                loading = false;
                pageNum++;
            } else
                loading = true;

            adapter.notifyDataSetChanged();

            // Shows the empty-state text instead of the list whenever no customers are held at
            // all.
            if (customList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // A failed reply shows the server message and leaves the list, counts and paging state
            // unchanged.
            showConfirmDialog(MyCustomActivity.this, result.get("respMsg"), "提示", 0, "确定");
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
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }
}
