/*
 * Shows one year of the user's commission records in a refreshable list, with the year and its
 * total above the list. loadRecords builds a signed parameter set and sends it with request code
 * 185. onSuccess routes that code to handleResponse, which replaces the whole list, sets the
 * paging flags and switches between the list and the empty text. The year picker and
 * pull-to-refresh call back into loadRecords through separate listener classes, which reach the
 * package-visible year and recordList fields.
 */
package com.brideria;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.codbking.widget.OnChangeLisener;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.adapter.CommisionRecordAdapter;
import com.brideria.bean.CommisionRecordBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CommisionRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so RecordLoadMoreListener can hide its footer progress.
     */
    SuperRecyclerView recordList;
    private CommisionRecordAdapter recordAdapter;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place, then the adapter
     * is notified.
     */
    private ArrayList<CommisionRecordBean> records = new ArrayList<>();
    /**
     * Set by handleResponse from the size of the last reply: true when it had nine or fewer
     * entries.
     */
    private Boolean reachedEnd = false;
    private int page = 1;
    private TextView emptyText;
    private TextView commissionText, dateText;
    /**
     * Sent with the request and folded into its check value; RecordDateListener writes it, and it
     * stays empty until a year is picked.
     */
    String year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commision_record);
        initViews();
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        commissionText = (TextView) findViewById(R.id.tv_commision);
        dateText = (TextView) findViewById(R.id.tv_date);

        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(this);
        findViewById(R.id.iv_checkdate).setOnClickListener(this);

        recordList = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        recordAdapter = new CommisionRecordAdapter(this, records, new RecordItemListener(this));
        recordList.setAdapter(recordAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        recordList.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recordList.setupMoreListener(new RecordLoadMoreListener(this), 1);
        recordList.setRefreshListener(new RecordRefreshListener(this));

        loadRecords(true);
    }

    /**
     * 获取佣金记录
     */
    void loadRecords(boolean TIPS) {
        String merId = ServerConfig.productId;
        String userId = UserSession.getInstance().getUserId();
        // Each row is a name/value pair; the 4×2 array goes to buildJsonParams to form the body
        // passed to sendRequest.
        String[][] platformParams = new String[4][2];
        platformParams[0][0] = "merId";
        platformParams[0][1] = merId;
        platformParams[1][0] = "userId";
        platformParams[1][1] = userId;
        platformParams[2][0] = "year";
        platformParams[2][1] = year;
        platformParams[3][0] = "chkValue";
        // chkValue is the MD5 of merId + userId + year + the sign key, joined in that order and
        // upper-cased; while year is empty only the other three parts contribute.
        platformParams[3][1] = md5(platformParams[0][1] + platformParams[1][1] + platformParams[2][1]
                + ServerConfig.signKey).toUpperCase();

        String jsonParams = buildJsonParams(platformParams);
        // Pull-to-refresh passes false, since the swipe spinner already shows progress.
        if (TIPS)
            showProgress("正在获取数据，请稍候", false);
        // 185 is the request code that onSuccess matches to send the reply to handleResponse.
        sendRequest("queryHistoryCommission", ServerConfig.transEntryUrl, jsonParams, "post",
                null, 185, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> response, int requestCode) {
        dismissProgress();
        if (requestCode == 185)
            handleResponse(response);
    }

    private void handleResponse(HashMap<String, String> response) {
        dismissProgress();
        // Both list indicators are stopped before any branch, so a rejected or malformed reply
        // doesn't leave them running.
        recordList.hideMoreProgress();
        recordList.setRefreshing(false);

        if (response.containsKey("transStat") && response.containsKey("respMsg")) {
            if ("S".equals(response.get("transStat"))) {
                // Every success replaces the list rather than appending to it, and page restarts
                // at 1.
                records.clear();
                page = 1;
                dateText.setText(response.get("year") + "年");
                commissionText.setText("本年佣金: ￥" + AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(response.get("allCommission"))));
                //查询数据成功
                ArrayList<CommisionRecordBean> tempList = new ArrayList<>();
                try {
                    // If this value is missing, empty or fails to parse as a JSON array, tempList
                    // stays empty and the no-data branch below runs.
                    String divicedRecord = response.get("monthCommissionList");
                    if (!TextUtils.isEmpty(divicedRecord)) {
                        JSONArray jsonArray = new JSONArray(divicedRecord);
                        Gson gson = new Gson();
                        // RecordListType supplies the generic list type that Gson needs.
                        tempList = gson.fromJson(jsonArray.toString(), new RecordListType(this).getType());
                        records.addAll(tempList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Example: 12 entries clear reachedEnd and move page to 2; 5 entries set
                // reachedEnd; 0 entries show a toast and set reachedEnd.
                if (tempList.size() == 0) {
                    if (page == 1) {
                        showToast(this, "暂无数据", 2000);
                    } else {
                        showToast(this, "加载完毕", 2000);
                    }
                    reachedEnd = true;
                } else if (tempList.size() > 9) {
                    reachedEnd = false;
                    page++;
                } else {
                    reachedEnd = true;
                }

                recordAdapter.notifyDataSetChanged();

                if (records.size() == 0) {
                    recordList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    recordList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }


            } else {
                // For any transStat other than S, the server's respMsg is shown in a one-button
                // dialog.
                showSingleButtonDialog(this, response.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walletfinacinglist_navback:
                finish();
                break;
            case R.id.iv_checkdate:
                // Opens a year-only picker; the chosen year comes back through RecordDateListener.
                showDatePicker(com.codbking.widget.bean.DateType.TYPE_Y);
                break;
            default:
                break;
        }
    }

    /**
     * @param type Y-M-D-H-M-S
     */
    private void showDatePicker(com.codbking.widget.bean.DateType type) {

        com.codbking.widget.DatePickDialog dialog = new com.codbking.widget.DatePickDialog(this);
        dialog.setYearLimt(10);
        dialog.setType(type);
        dialog.setMessageFormat("yyyy");
        // Null is cast to the listener type so no change callback is set; only confirming the
        // dialog triggers a reload.
        dialog.setOnChangeLisener((OnChangeLisener) null);
        dialog.setOnSureLisener(new RecordDateListener(this));
        dialog.show();

    }

    /**
     * @description：重置网络请求的状态
     */
    @Override
    protected void resetRequestState() {
        // The base reset runs first; the calls below stop this screen's own indicators.
        super.resetRequestState();
        // 取消进度条
        dismissProgress();
        // 取消下拉刷新的状态
        recordList.hideMoreProgress();
        recordList.setRefreshing(false);
    }

}
