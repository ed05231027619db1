/*
 * Lists the user's offline appointment orders. onCreate wires a SuperRecyclerView over the shared
 * orders list with a dial callback, an item listener, a load-more listener and a refresh listener,
 * then requestOrderList fetches the whole list in one signed call. showOrderList replaces the
 * contents of orders with the parsed myOrderList and shows the empty view when nothing came back.
 * Both showOrderList and resetRequestState stop the refresh and load-more indicators.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.MyAppointmentAdapter;
import com.brideria.bean.MyAppointmentBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线下交易：我的线下预约列表，一次加载全部（MyTranActivity 的线下版）
 */
public class MyTranOffineActivity extends BaseActivity implements View.OnClickListener {
    SuperRecyclerView listView;
    ArrayList<MyAppointmentBean> orders = new ArrayList<MyAppointmentBean>();
    private MyAppointmentAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tran_offline);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        listView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        adapter = new MyAppointmentAdapter(this, orders, new OrderItemClickListener(this), new MyTranOfflineItemClickListener(this));
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new DrawableItemDecoration(this, R.drawable.itemdivider));
        listView.setupMoreListener(new MyTranOfflineLoadMoreListener(this), 1);
        listView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
        listView.setRefreshListener(new MyTranOffineRefreshListener(this));
        requestOrderList(true);
    }

    /**
     * 查询线下预约列表
     */
    void requestOrderList(boolean isLoad) {
        // isLoad only decides whether the blocking progress dialog appears. The request sent is
        // the same either way.
        if (isLoad) {
            showProgress("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019", false);
        }
        String[][] values = new String[2][2];
        values[0][0] = "userId";
        values[0][1] = UserSession.getInstance().getUserId();
        values[1][0] = "chkValue";
        // chkValue is the uppercase MD5 of userId directly followed by ServerConfig.signKey.
        values[1][1] = md5(values[0][1] + ServerConfig.signKey).toUpperCase();
        // Code 189 is what onSuccess matches to route the reply to showOrderList.
        sendRequest("queryMyOfflineOrderList", ServerConfig.transEntryUrl, buildJsonParams(values), "post", null, 189, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int request) {
        super.onSuccess(map, request);
        dismissProgress();
        if (request == 189) {
            showOrderList(map);
        }
    }

    private void showOrderList(HashMap<String, String> map) {
        // The indicators are stopped before the status checks, so error replies also end a
        // pull-to-refresh or load-more.
        listView.hideMoreProgress();
        listView.setRefreshing(false);
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showSingleButtonDialog(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");
        } else if (!"S".equals(map.get("transStat"))) {
            showSingleButtonDialog(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
        } else {
            // orders is cleared only on a successful reply, so a failed one leaves the previous
            // list on screen.
            orders.clear();
            String list = map.get("myOrderList");
            if (!TextUtils.isEmpty(list)) {
                ArrayList<MyAppointmentBean> books = new Gson().fromJson(list, new AppointmentListType(this).getType());
                orders.addAll(books);
            }
            adapter.notifyDataSetChanged();
            // A missing or empty myOrderList leaves orders empty after the clear, which shows the
            // empty view.
            emptyView.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image uses this listener, so any click finishes the activity.
        finish();
    }

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        // The list indicators are stopped here as well, the same as in showOrderList.
        dismissProgress();
        listView.hideMoreProgress();
        listView.setRefreshing(false);
    }
}
