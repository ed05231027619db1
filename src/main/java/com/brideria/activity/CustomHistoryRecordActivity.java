/*
 * Lists monthly commission records in pages of ten, either for one customer or, when opened from
 * the team screen with fromMyTeam, for one agent. initViews picks the record type and wires the
 * recycler view with load-more, refresh and item-click helpers that each receive this activity. It
 * then fires the first request without a progress dialog. Each request is signed and sent under id
 * 159 (customer) or 183 (agent), and onSuccess routes the reply to the matching handler. The
 * handler updates the month label and monthly total, appends the decoded records to dataList and,
 * from the reply size, updates pageNum and isLoadFinished, while pageNum and yearMonth feed the
 * next request.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.CustomDetailAdapter;
import com.brideria.bean.CustomDetailBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/***
 *佣金历史明细页面
 */

public class CustomHistoryRecordActivity extends BaseActivity implements View.OnClickListener {

    //日期控件
    private TextView dateText;
    //本月提成控件
    private TextView commissionText;
    //空视图
    private TextView emptyView;
    //列表适配器
    private CustomDetailAdapter adapter;
    //数据源
    private ArrayList<CustomDetailBean> dataList = new ArrayList<>();
    //加载更多
    SuperRecyclerView recyclerView;
    //Agent : 1 ; Custom : 0
    int recordType = 0;
    //分页加载是否完成，根据返回数据是否<10 判断
    Boolean isLoadFinished = false;
    //分页请求的页码
    int pageNum = 1;
    //是否从我的团队页面进入
    boolean fromMyTeam = false;
    //当前查询日期
    String yearMonth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_history_record);
        initViews();
    }

    private void initViews() {
        // recordType must be settled before the adapter is built, because the adapter receives it
        // and the first request below is chosen by it.
        fromMyTeam = getIntent().getBooleanExtra("fromMyTeam", false);
        if (fromMyTeam) {
            recordType = 1;
        }
        commissionText = (TextView) findViewById(R.id.tv_commision);
        dateText = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(this);
        findViewById(R.id.iv_checkdate).setOnClickListener(this);
        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        // The adapter holds dataList itself, so the handlers only change that list and call
        // notifyDataSetChanged.
        adapter = new CustomDetailAdapter(CustomHistoryRecordActivity.this, dataList, new CustomHistoryItemClickListener(CustomHistoryRecordActivity.this), recordType);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recyclerView.setupMoreListener(new CustomHistoryLoadMoreListener(CustomHistoryRecordActivity.this), 1);
        recyclerView.setRefreshListener(new CustomHistoryRefreshListener(CustomHistoryRecordActivity.this));
        // false is passed so the first page loads without a progress dialog.
        if (recordType == 1) {
            requestAgentDetail(false);
        } else {
            requestCustomerDetail(false);
        }
    }


    @Override
    public void onSuccess(HashMap<String, String> map, int id) {
        dismissProgress();
        // These ids match the ones passed to sendRequest in requestCustomerDetail (159) and
        // requestAgentDetail (183); a reply with any other id only dismisses the progress dialog.
        if (id == 159) {
            handleCustomCommissionResult(map);
        } else if (id == 183) {
            handleAgentCommissionResult(map);
        }
    }

    private void handleAgentCommissionResult(HashMap<String, String> map) {
        dismissProgress();
        // Both loading indicators are stopped before any check, so they also stop when the reply
        // is rejected below.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        // A reply lacking either status field is reported as a network or system error and is not
        // read further.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
            return;
        }
        if ("S".equals(map.get("transStat"))) {
            // Only page 1 clears the list; every later page is appended to it.
            if (pageNum == 1) {
                dataList.clear();
            }
            String date = map.get("yearMonth") + "";
            // yearMonth is read as six characters YYYYMM, and the length check keeps substring(4,
            // 6) in range; a missing key becomes the four-character "null" and is skipped.
            if (date.length() > 5) {
                dateText.setText(date.substring(0, 4) + "年" + date.substring(4, 6) + "月");
            }
            //本月提成
            String totalGrossAmt = map.get("totalGrossAmt");
            // The monthly total is shown only when present, so Double.valueOf never receives an
            // empty or missing value here.
            if (!TextUtils.isEmpty(totalGrossAmt)) {
                commissionText.setText("本月佣金: ￥" + AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(totalGrossAmt)));
            }
            // beans starts empty, so a missing list or a JSON parse failure counts as zero records
            // in the paging check below.
            ArrayList<CustomDetailBean> beans = new ArrayList<>();
            try {
                String agentRecords = map.get("myAgentCommissionList");
                if (!TextUtils.isEmpty(agentRecords)) {
                    JSONArray jsonArray = new JSONArray(agentRecords);
                    Gson gson = new Gson();
                    // The array is serialized again and decoded by Gson into CustomDetailBean
                    // objects, using the list type supplied by the type-token helper.
                    beans = gson.fromJson(jsonArray.toString(), new CustomHistoryTypeToken(this).getType());
                    dataList.addAll(beans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Paging rule with a page size of 10. Zero records ends loading with a toast (no data
            // on page 1, all loaded after that). Ten records, more than nine, means another page
            // may exist, so pageNum advances. One to nine records marks the last page. E.g.
            // replies of 10, 10 and 4 leave pageNum at 3 and isLoadFinished true.
            if (beans.size() == 0) {
                if (pageNum == 1) {
                    showToast(CustomHistoryRecordActivity.this, "暂无数据", 2000);
                } else {
                    showToast(CustomHistoryRecordActivity.this, "加载完毕", 2000);
                }
                isLoadFinished = true;
            } else if (beans.size() > 9) {
                isLoadFinished = false;
                pageNum++;
            } else {
                isLoadFinished = true;
            }
            adapter.notifyDataSetChanged();
            // The empty view replaces the list only when no records have built up across all
            // loaded pages.
            if (dataList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // A status other than "S" shows the server's respMsg in a dialog and leaves the list
            // and the page number as they were.
            showSingleButtonDialog(CustomHistoryRecordActivity.this, map.get("respMsg"), "提示", 0, "确定");
        }

    }

    /**
     * Follows the same steps as handleAgentCommissionResult, but reads records from
     * myCustomCommissionList and uses its own type-token helper.
     */
    private void handleCustomCommissionResult(HashMap<String, String> map) {
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
            return;
        }
        if ("S".equals(map.get("transStat"))) {
            if (pageNum == 1) {
                dataList.clear();
            }
            String date = map.get("yearMonth") + "";
            if (date.length() > 5) {
                dateText.setText(date.substring(0, 4) + "年" + date.substring(4, 6) + "月");
            }
            //本月提成
            commissionText.setText("本月佣金: ￥" + AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(map.get("totalGrossAmt"))));
            ArrayList<CustomDetailBean> beans = new ArrayList<>();
            try {
                String agentRecords = map.get("myCustomCommissionList");
                if (!TextUtils.isEmpty(agentRecords)) {
                    JSONArray jsonArray = new JSONArray(agentRecords);
                    Gson gson = new Gson();
                    beans = gson.fromJson(jsonArray.toString(), new CustomHistoryDetailTypeToken(this).getType());
                    dataList.addAll(beans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (beans.size() == 0) {
                if (pageNum == 1) {
                    showToast(CustomHistoryRecordActivity.this, "暂无数据", 2000);
                } else {
                    showToast(CustomHistoryRecordActivity.this, "加载完毕", 2000);
                }
                isLoadFinished = true;
            } else if (beans.size() > 9) {
                isLoadFinished = false;
                pageNum++;
            } else {
                isLoadFinished = true;
            }
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            showSingleButtonDialog(CustomHistoryRecordActivity.this, map.get("respMsg"), "提示", 0, "确定");
        }
    }

    /**
     * Builds and sends one page request for the customer named by the customId extra, using the
     * current pageNum and yearMonth.
     */
    void requestCustomerDetail(boolean needShowProgress) {
        String[][] paramsArray = new String[7][2];
        paramsArray[0][0] = "merId";
        paramsArray[0][1] = ServerConfig.productId;
        paramsArray[1][0] = "userId";
        paramsArray[1][1] = UserSession.getInstance().getUserId();
        paramsArray[2][0] = "customId";
        // customId is read from the launching Intent on each call rather than kept in a field.
        paramsArray[2][1] = getIntent().getStringExtra("customId");
        paramsArray[3][0] = "yearMonth";
        //默认为""
        paramsArray[3][1] = yearMonth;
        paramsArray[4][0] = "pageNum";
        paramsArray[4][1] = pageNum + "";
        paramsArray[5][0] = "pageSize";
        // This page size of 10 is what the handlers' "more than nine" test relies on to decide
        // whether another page exists.
        paramsArray[5][1] = 10 + "";
        paramsArray[6][0] = "chkValue";
        // The check value covers the six parameter values in array order plus signKey, uppercased;
        // pageNum and yearMonth are part of it, so each page and month gets its own value.
        paramsArray[6][1] = md5(paramsArray[0][1] + paramsArray[1][1] + paramsArray[2][1]
                + paramsArray[3][1] + paramsArray[4][1] + paramsArray[5][1] + ServerConfig.signKey)
                .toUpperCase();

        String jsonParams = buildJsonParams(paramsArray);
        if (needShowProgress) {
            showProgress("正在获取数据，请稍候", false);
        }
        // Request id 159 routes the reply to handleCustomCommissionResult through onSuccess.
        sendRequest("queryMyCstCmsDetail", ServerConfig.transEntryUrl, jsonParams,
                "post", null, 159,
                20000);
    }

    /**
     * Mirrors requestCustomerDetail for the agent named by the agentId extra, signed the same way
     * with agentId in place of customId, and sent to queryMyAgentCmsDetail under id 183.
     */
    void requestAgentDetail(boolean needShowProgress) {
        String[][] paramsArray = new String[7][2];
        paramsArray[0][0] = "merId";
        paramsArray[0][1] = ServerConfig.productId;
        paramsArray[1][0] = "userId";
        paramsArray[1][1] = UserSession.getInstance().getUserId();
        paramsArray[2][0] = "agentId";
        paramsArray[2][1] = getIntent().getStringExtra("agentId");
        paramsArray[3][0] = "yearMonth";
        //默认为""
        paramsArray[3][1] = yearMonth;
        paramsArray[4][0] = "pageNum";
        paramsArray[4][1] = pageNum + "";
        paramsArray[5][0] = "pageSize";
        paramsArray[5][1] = 10 + "";
        paramsArray[6][0] = "chkValue";
        paramsArray[6][1] = md5(paramsArray[0][1] + paramsArray[1][1] + paramsArray[2][1]
                + paramsArray[3][1] + paramsArray[4][1] + paramsArray[5][1] + ServerConfig.signKey)
                .toUpperCase();

        String jsonParams = buildJsonParams(paramsArray);
        if (needShowProgress) {
            showProgress("正在获取数据，请稍候", false);
        }
        sendRequest("queryMyAgentCmsDetail", ServerConfig.transEntryUrl, jsonParams,
                "post", null, 183,
                20000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walletfinacinglist_navback:
                finish();
                break;
            case R.id.iv_checkdate:
                // TYPE_YM limits the picker to a year and a month.
                showYearMonthPicker(com.codbking.widget.bean.DateType.TYPE_YM);
                break;
        }
    }

    /**
     * @param type 选择器显示类型
     */
    private void showYearMonthPicker(com.codbking.widget.bean.DateType type) {
        com.codbking.widget.DatePickDialog pickDialog = new com.codbking.widget.DatePickDialog(this);
        // 10 is passed as the year limit, and the choice is shown as yyyy-MM; the confirmed value
        // goes to CustomHistoryDateListener together with this activity.
        pickDialog.setYearLimt(10);
        pickDialog.setType(type);
        pickDialog.setMessageFormat("yyyy-MM");
        pickDialog.setOnChangeLisener((com.codbking.widget.OnChangeLisener) null);
        pickDialog.setOnSureLisener(new CustomHistoryDateListener(this));
        //显示
        pickDialog.show();
    }

    @Override
    protected void resetRequestState() {
        // After the base reset, this stops the progress dialog, the load-more spinner and the
        // swipe refresh, which are the same three indicators each reply handler stops.
        super.resetRequestState();
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
    }
}
