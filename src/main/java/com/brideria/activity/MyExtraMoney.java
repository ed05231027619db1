/*
 * Shows a paged list of balance records. requestBalanceDetail signs and posts queryBalanceDetail
 * under code 176, and onSuccess routes that code to handleBalanceDetail, which appends the decoded
 * ExtraMoneyDetail items to the details list shared with the adapter. Each follow-up request sends
 * a balance derived from the last loaded record, so the order of records in details matters.
 * pageNum advances only after a page of 10 or more items.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.ExtraMoneyAdapter;
import com.brideria.bean.ExtraMoneyDetail;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class MyExtraMoney extends BaseActivity {
    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ExtraMoneyAdapter adapter;
    /**
     * Backing list of the adapter; its last element supplies the balance sent with the next
     * request.
     */
    private ArrayList<ExtraMoneyDetail> details = new ArrayList<>();
    Boolean hasMore = false;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_extra_money);
        initViews();
    }

    /**
     * One-based page index; while it is 1, a reply replaces details instead of appending to it.
     */
    int pageNum = 1;

    private void initViews() {
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(
                new MyExtraMoneyBackListener(this));
        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        adapter = new ExtraMoneyAdapter(this, details, new MyExtraMoneyItemClickListener(this));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.mybase_color);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DrawableItemDecoration(this,
                R.drawable.itemdivider));
        recyclerView.setupMoreListener(new MyExtraMoneyLoadMoreListener(this),  1);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        recyclerView.setRefreshListener(new MyExtraMoneyRefreshListener(this));
        // Here false means the progress dialog is shown, the opposite sense of the flag in
        // MyCustomDetailActivity.
        requestBalanceDetail(false);
    }


    void requestBalanceDetail(boolean inited) {
        if (!inited) {
            showProgress("正在努力加载，请稍候", false);
        }

        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();

        params[2][0] = "balance";
        // The balance is sent empty when nothing is loaded yet or when inited is true.
        if (details.size()==0 || inited) {
            params[2][1] = "";
        } else {
            // 由最后一条记录反推其交易前的余额，作为下一页的起点
            ExtraMoneyDetail extraMoneyDetail = details.get(details.size() - 1);
            String balance = extraMoneyDetail.getBalance();
            String grossAmt = extraMoneyDetail.getNetAmt();
            // Example: a last record with balance "100.00" and netAmt "30.00" sends "70.0" when
            // tradeType is "1" and "130.0" for any other type, because Java prints a double with
            // at least one decimal.
            if (extraMoneyDetail.getTradeType().equals("1")) {
                params[2][1] = "" + (Double.valueOf(balance) - Double.valueOf(grossAmt));
            } else {
                params[2][1] = "" + (Double.valueOf(balance) + Double.valueOf(grossAmt));

            }

        }
        params[3][0] = "pageNum";
        params[3][1] = "" + pageNum;
        params[4][0] = "pageSize";
        params[4][1] = "10";

        params[5][0] = "chkValue";

        // 校验值：各参数值依次拼接签名密钥后取MD5并转大写
        String chkValue = params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + ServerConfig.signKey;
        // Five values plus the key are hashed in array order, with balance included, so the
        // derived balance text is part of the signature.
        params[5][1] = md5(chkValue).toUpperCase();

        String testInfo = buildJsonParams(params);
        sendRequest("queryBalanceDetail", ServerConfig.transEntryUrl, testInfo, "post", null, 176, 20 * 1000);
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int suc) {
        // The base handler runs first, and then the dialog is dismissed for every request code.
        super.onSuccess(map, suc);
        dismissProgress();
        switch (suc) {
            case 176:
                handleBalanceDetail(map);
                break;
            default:
                break;
        }
    }

    private void handleBalanceDetail(HashMap<String, String> resultMap) {
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        if (resultMap.containsKey("transStat")
                && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    details.clear();
                }
                ArrayList<ExtraMoneyDetail> tempList = new ArrayList<>();
                try {
                    String detail = resultMap.get("balanceDetail");

                    if (!TextUtils.isEmpty(detail)) {
                        JSONArray listArray = new JSONArray(detail);
                        // On JSONException, tempList stays empty, so the reply is handled as an
                        // empty page below.
                        tempList = new Gson().fromJson(listArray.toString(), new MyExtraMoneyListToken(this).getType());
                        details.addAll(tempList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 返回满一页时才继续翻页
                if (tempList.size() == 0) {
                    if (pageNum == 1) {
                        showToast(this, "暂无数据", 2000);
                    } else {
                        showToast(this, "加载完毕", 2000);
                    }
                    hasMore = true;
                } else if (tempList.size() > 9) {
                    hasMore = false;
                    pageNum++;
                } else {
                    hasMore = true;
                }
                adapter.notifyDataSetChanged();

                // Only the empty view follows the accumulated list; the recycler view keeps its
                // visibility either way.
                if (details.size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                showSingleButtonDialog(this, resultMap.get("respMsg"), "提示",
                        0, "确定");
            }
        } else {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * Besides the base reset, clears the progress dialog, the load-more spinner and the refresh
     * indicator.
     */
    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
    }
}
