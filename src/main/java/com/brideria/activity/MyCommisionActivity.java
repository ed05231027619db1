/*
 * Shows the signed-in user's commission totals, a half-year bar chart and a list of commission
 * entries filtered by three tabs: all, granted and not granted. initViews wires the list and the
 * tabs, then calls queryCommissionInfo. The reply comes back to onSuccess under request code 152.
 * handleCommisionResult then parses it into three cached lists. The visible list is currentList,
 * which is given to the adapter. Both the reply handler and onClick clear and refill it in place,
 * notify the adapter and switch between the list and the empty-state text.
 */
package com.brideria.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library.BarChartView;
import com.google.gson.Gson;
import com.brideria.adapter.MyCommisionAdapter;
import com.brideria.bean.MyCommisionBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MyCommisionActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Context context;
    int firstCount;
    int secondCount;
    int thirdCount;
    private TextView totalMoneyView;
    private TextView monthMoneyView;

    /**
     * Cached results of the last successful query. Each stays null until its reply field is
     * non-empty, and onClick copies from them without querying again.
     */
    private List<MyCommisionBean> allCommisions;
    private List<MyCommisionBean> grantCommisions;
    private List<MyCommisionBean> disGrantCommisions;

    private ImageView allImageView;
    private ImageView offImageView;
    private ImageView onImageView;

    private TextView emptyView;

    private BarChartView barChart;
    private RecyclerView recyclerView;
    private MyCommisionAdapter adapter;
    ArrayList<String> labels;
    LinearLayoutManager layoutManager;
    private int pageNum = 1;

    private boolean needFirstLoad = true;
    /**
     * Decides whether queryCommissionInfo shows the blocking progress dialog. It starts true for
     * the first load and onRefresh sets it to false.
     */
    private boolean loadingFlag = true;

    Boolean firstFlag = false;
    Boolean secondFlag = false;
    Boolean thirdFlag = false;
    int unusedCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commision);
        context = this;

        initViews();

    }

    /**
     * List handed to the adapter. The code only clears and refills this same instance and then
     * calls notifyDataSetChanged, so it is never reassigned.
     */
    private ArrayList<MyCommisionBean> currentList = new ArrayList<MyCommisionBean>();

    private void initViews() {
        barChart = (BarChartView) findViewById(R.id.barchart);

        recyclerView = (RecyclerView) findViewById(R.id.accountBookListView);
        // The adapter receives currentList, so filtering changes that list's contents rather than
        // swapping adapters.
        adapter = new MyCommisionAdapter(this, currentList,
                new MyCommisionItemClickListener(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Not fixed-size, because the item count and height change as tabs switch.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        layoutManager = new MyCommisionLayoutManager(this, this,
                OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DrawableItemDecoration(this,
                R.drawable.itemdivider));
        recyclerView.addOnScrollListener(new MyCommisionScrollListener(this));

        totalMoneyView = (TextView) findViewById(R.id.tv_totalmoney);
        monthMoneyView = (TextView) findViewById(R.id.tv_mymonthmoney);

        // The three filter rows use this activity as listener and onClick tells them apart by view
        // id. The back button gets its own listener below.
        findViewById(R.id.accountBookLinearLayoutAll).setOnClickListener(this);
        findViewById(R.id.accountBookLinearLayoutOn).setOnClickListener(this);
        findViewById(R.id.accountBookLinearLayoutOff).setOnClickListener(this);

        allImageView = (ImageView) findViewById(R.id.accountBookImageViewAll);
        onImageView = (ImageView) findViewById(R.id.accountBookImageViewOn);
        offImageView = (ImageView) findViewById(R.id.accountBookImageViewOff);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);

        // Runs the first query while loadingFlag is still true, so the progress dialog appears.
        queryCommissionInfo();
        findViewById(R.id.walletfinacinglist_navback)
                .setOnClickListener(new MyCommisionBackListener(this));

    }

    @Override
    public void onRefresh() {

        // Only resets state: the page goes back to 1 and loadingFlag to false, so the next query
        // skips the blocking dialog.
        pageNum = 1;
        loadingFlag = false;

    }

    private void queryCommissionInfo() {
        if (loadingFlag) {
            showProgress("加载中，请稍候", true);
        }

        // Each row is a name/value pair that buildJsonParams turns into the request body.
        String[][] params = new String[3][2];

        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getMobile();

        params[2][0] = "chkValue";
        // The check value is the uppercase MD5 hex of merchant id, mobile number and sign key,
        // concatenated in that order. It must be recomputed whenever either sent value changes.
        params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

        String requestJson = buildJsonParams(params);
        // 152 is the request code that onSuccess matches to route this reply.
        sendRequest("queryCommissionInfo", ServerConfig.transEntryUrl, requestJson,
                "post", null, 152, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int requestCode) {
        // Dismissed before the code check, so the dialog closes for every successful reply.
        dismissProgress();
        if (requestCode == 152) {
            handleCommisionResult(result);
        }
    }

    private void handleCommisionResult(HashMap<String, String> result) {

        // A reply lacking either key is shown as a network or system error. With both keys
        // present, transStat "S" means success and any other value shows respMsg as a toast.
        if (result.containsKey("transStat")
                && result.containsKey("respMsg")) {
            if ("S".equals(result.get("transStat"))) {
                // 总佣金
                totalMoneyView.setText(result.get("totalProfitPrice"));
                // 本月佣金
                monthMoneyView.setText(result.get("currentMonthProfitPrice"));
                // 本月最大值
                String monthMax = result.get("monthMaxProfitPrice");
                if (result != null) {

                    // The cached lists are cleared only when an earlier load has created them. The
                    // first load skips this.
                    if (allCommisions != null) {
                        allCommisions.clear();
                        grantCommisions.clear();
                        disGrantCommisions.clear();
                    }

                    try {
                        Gson gson = new Gson();
                        // 全部佣金
                        if (!TextUtils.isEmpty(result.get("allCommissionDetailList"))) {
                            // Parsing through JSONArray first makes a malformed field throw
                            // JSONException. The outer catch swallows it, so the rest of this
                            // reply is not applied, including the adapter refresh.
                            JSONArray waitArray = new JSONArray(
                                    result.get("allCommissionDetailList"));

                            allCommisions = gson
                                    .fromJson(
                                            waitArray.toString(),
                                            new MyCommisionListToken(
                                                    this)
                                                    .getType());
                            // After each successful reload the visible rows are the
                            // all-commissions set.
                            currentList.clear();
                            currentList.addAll(allCommisions);
                        }
                        if (!TextUtils.isEmpty(result.get("grantCommissionDetailList"))) {
                            JSONArray waitArray = new JSONArray(result.get("grantCommissionDetailList"));

                            grantCommisions = gson.fromJson(waitArray.toString(), new MyCommisionHistoryToken(this).getType());
                        }

                        if (!TextUtils.isEmpty(result.get("disGrantCommissionDetailList"))) {
                            JSONArray waitArray = new JSONArray(result.get("disGrantCommissionDetailList"));

                            disGrantCommisions = gson.fromJson(waitArray.toString(), new MyCommisionSummaryToken(this).getType());
                        }

                        if (!TextUtils.isEmpty(result.get("halfYearCommissionList"))) {
                            JSONArray waitArray = new JSONArray(result.get("halfYearCommissionList"));

                            // Parsed with the token class's type and passed to the chart as is.
                            ArrayList months = gson.fromJson(waitArray.toString(), new MyCommisionMonthListToken(this).getType());
                            int max = 0;
                            try {
                                // Truncates the monthly maximum to a whole number, e.g. "1234.56"
                                // gives 1234. A missing value throws NullPointerException and a
                                // non-numeric one NumberFormatException; both are caught and leave
                                // max at 0.
                                max = Double.valueOf(monthMax).intValue();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            // The chart is updated only for a positive maximum. A missing maximum,
                            // or "0.8" (truncated to 0), leaves the previous chart as it was.
                            if (max > 0) {
                                barChart.setYMaxValue(max);
                                barChart.setBarChartList(months);
                            }

                        }

                        adapter.notifyDataSetChanged();
                        // INVISIBLE rather than GONE, so the hidden view keeps its space in the
                        // layout.
                        if (currentList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            emptyView.setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showToast(this, result.get("respMsg"), 200);
            }
        } else {
            showToast(this, "网络或系统错误", 200);
        }

    }

    @Override
    public void onClick(View v) {
        // Clearing first means a tab whose cached list is still null shows the empty state, not
        // the previous tab's rows.
        currentList.clear();
        switch (v.getId()) {

            case R.id.accountBookLinearLayoutAll:
                // The selected tab's indicator gets bt_color and the other two get line_color.
                allImageView.setBackgroundResource(R.color.bt_color);
                onImageView.setBackgroundResource(R.color.line_color);
                offImageView.setBackgroundResource(R.color.line_color);

                if (allCommisions != null) {
                    currentList.addAll(allCommisions);
                }

                break;
            case R.id.accountBookLinearLayoutOn:
                allImageView.setBackgroundResource(R.color.line_color);
                onImageView.setBackgroundResource(R.color.bt_color);
                offImageView.setBackgroundResource(R.color.line_color);

                if (grantCommisions != null) {
                    currentList.addAll(grantCommisions);
                }
                break;
            case R.id.accountBookLinearLayoutOff:
                allImageView.setBackgroundResource(R.color.line_color);
                onImageView.setBackgroundResource(R.color.line_color);
                offImageView.setBackgroundResource(R.color.bt_color);

                if (disGrantCommisions != null) {
                    currentList.addAll(disGrantCommisions);
                }
                break;
        }

        // Same empty-state toggle as after a reload, applied to the newly selected tab's rows.
        adapter.notifyDataSetChanged();

        if (currentList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }
}
