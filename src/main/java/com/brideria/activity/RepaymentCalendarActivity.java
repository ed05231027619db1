/*
 * Shows a month calendar above a paged list of repayment records fetched from the server.
 * loadCalendar builds a signed request from calenType, calenDate, pageNum and a fixed page size of
 * 10, tagged as request 184. showCalendarData parses the returned transList JSON into the records
 * list, which the adapter is built on. The two tabs switch calenType between 1 and 2 and reload
 * from page 1. The arrows shift the shared Calendar by one month and refresh the header and
 * calendar view without reloading the list.
 */
package com.brideria.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.RepaymentCalendarAdapter;
import com.brideria.bean.RepaymentCalendarBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.widget.CalendarView.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class RepaymentCalendarActivity extends BaseActivity implements View.OnClickListener {

    private CalendarView calendarView;
    private Calendar calendar;
    private SimpleDateFormat monthFormat;
    private Date currentDate;
    private TextView monthText, expireTab, tranTab;
    private TextView emptyView;
    SuperRecyclerView recyclerView;
    private RepaymentCalendarAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This is the list passed to the adapter; showCalendarData clears and appends to this same
     * object rather than replacing it, then calls notifyDataSetChanged.
     */
    private ArrayList<RepaymentCalendarBean> records = new ArrayList<>();
    /**
     * One-based page number sent to the server; it is reset to 1 on a tab switch and incremented
     * only when a response returns more than nine items.
     */
    int pageNum = 1;
    /**
     * 1 selects the expire tab and 2 the tran tab; the default of 1 matches the list loaded when
     * the screen opens.
     */
    private int calenType = 1;
    Boolean hasMore = false;
    /**
     * Starts empty and is sent as is in every request, including inside chkValue.
     */
    String calenDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_calendar);
        initViews();
    }


    /**
     * 初始化控件，绑定点击事件
     */
    private void initViews() {
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        expireTab = (TextView) findViewById(R.id.tv_expire);
        expireTab.setOnClickListener(this);
        tranTab = (TextView) findViewById(R.id.tv_tran);
        tranTab.setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.tv_month);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        //日历时间不可选中
        calendarView.setSelectdate(-1);
        calendar = Calendar.getInstance();
        showCurrentMonth();
        calendarView.setOnSelectChangeListener(new RepaymentDateSelectListener(this));
        findViewById(R.id.iv_pre).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);

        //加载记录
        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);
        adapter = new RepaymentCalendarAdapter(this, records, new RepaymentDialListener(this));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recyclerView.setupMoreListener(new RepaymentLoadMoreListener(this), 1);
        recyclerView.setRefreshListener(new RepaymentRefreshListener(this));
        loadCalendar(true);
    }

    /*
       显示当前日历所在的年月
        */
    private void showCurrentMonth() {
        // The pattern yields a four-digit year and two-digit month with Chinese unit characters,
        // taken from the shared calendar that the arrow buttons shift.
        monthFormat = new SimpleDateFormat("yyyy年MM月");
        currentDate = calendar.getTime();
        String curDate = monthFormat.format(currentDate);
        monthText.setText(curDate);
    }

    /**
     * 加载还款日历列表
     */
    void loadCalendar(boolean showLoad) {
        String params;
        // Seven rows hold six data fields plus chkValue, which digests the first six values
        // concatenated in order with signKey. For the first load the tail before the key is "1"
        // for the type, "" for the date, "1" for the page and "10" for the size.
        String[][] reqParam = new String[7][2];
        reqParam[0][0] = "merId";
        reqParam[0][1] = ServerConfig.productId;

        reqParam[1][0] = "userId";
        reqParam[1][1] = UserSession.getInstance().getUserId();

        reqParam[2][0] = "calenType";
        reqParam[2][1] = calenType + "";

        reqParam[3][0] = "calenDate";
        reqParam[3][1] = calenDate;

        reqParam[4][0] = "pageNum";
        reqParam[4][1] = pageNum + "";

        reqParam[5][0] = "pageSize";
        reqParam[5][1] = "10";

        reqParam[6][0] = "chkValue";
        reqParam[6][1] = md5(reqParam[0][1] + reqParam[1][1] + reqParam[2][1] + reqParam[3][1] + reqParam[4][1] + reqParam[5][1] + ServerConfig.signKey).toUpperCase();
        params = buildJsonParams(reqParam);
        // showLoad controls only the blocking progress dialog; the request is sent either way.
        if (showLoad) {
            showProgress("正在获取数据，请稍候", false);
        }
        sendRequest("queryRecePayCalenList", ServerConfig.transEntryUrl, params, "post", null, 184, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int reqId) {
        dismissProgress();
        if (reqId == 184) {
            showCalendarData(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
            case R.id.tv_expire:
                // Resetting to page 1 makes the next response clear records instead of appending
                // to the other tab's data.
                calenType = 1;
                pageNum = 1;
                expireTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                Drawable left = getResources().getDrawable(R.drawable.icon_circle_focus_on);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first; without them the underline icon would not appear.
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getMinimumHeight());
                expireTab.setCompoundDrawables(null, null, null, left);

                tranTab.setCompoundDrawables(null, null, null, null);
                tranTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                //修改数据
                adapter.setMode(calenType);
                loadCalendar(true);
                break;
            case R.id.tv_tran:
                calenType = 2;
                pageNum = 1;
                Drawable right = getResources().getDrawable(R.drawable.icon_circle_focus_on);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getMinimumHeight());
                expireTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tranTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tranTab.setCompoundDrawables(null, null, null, right);
                expireTab.setCompoundDrawables(null, null, null, null);

                //修改数据
                adapter.setMode(calenType);
                loadCalendar(true);
                break;
            case R.id.iv_pre:
                // Calendar month arithmetic rolls the year, so stepping back from January gives
                // December of the previous year. Only the header and calendar view change here.
                calendar.add(Calendar.MONTH, -1);
                showCurrentMonth();
                calendarView.setCalendar(calendar);
                break;
            case R.id.iv_next:
                calendar.add(Calendar.MONTH, +1);
                showCurrentMonth();
                calendarView.setCalendar(calendar);
                break;
        }
    }

    /**
     * 显示还款日历信息
     */
    private void showCalendarData(HashMap<String, String> result) {
        dismissProgress();
        // Indicators are cleared before any check, so an error return does not leave a spinner
        // running.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        // A reply missing either key shows a generic error and leaves records untouched.
        if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
            return;
        }

        if ("S".equals(result.get("transStat"))) {
            if (pageNum == 1) {
                records.clear();
            }

            ArrayList<RepaymentCalendarBean> temp = new ArrayList<>();
            try {
                String tranList = result.get("transList");
                // An empty or absent transList leaves temp empty, which the size checks below
                // treat as no data.
                if (!TextUtils.isEmpty(tranList)) {
                    JSONArray listArray = new JSONArray(tranList);
                    Gson gson2 = new Gson();
                    // The JSONArray round trip raises JSONException on malformed text before Gson
                    // converts the array to bean objects using the element type from
                    // RepaymentCalendarListType.
                    temp = gson2.fromJson(listArray.toString(), new RepaymentCalendarListType(this).getType());
                    records.addAll(temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
                return;
            }
            // With a page size of 10: 0 items shows "暂无数据" on page 1 or "加载完毕" on a later page; 10
            // items advances pageNum so the next load fetches the following page; 1 to 9 items
            // leaves pageNum unchanged.
            if (temp.size() == 0) {
                if (pageNum == 1) {
                    showToast(this, "暂无数据", 2000);
                } else {
                    showToast(this, "加载完毕", 2000);
                }
                hasMore = true;
            } else if (temp.size() > 9) {
                hasMore = false;
                pageNum++;
            } else {
                hasMore = true;
            }
            adapter.notifyDataSetChanged();
            // The empty view replaces the list only when no records remain at all, not merely when
            // the latest page was empty.
            if (records.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

        } else {//返回码校验失败的，弹出提示框
            showSingleButtonDialog(RepaymentCalendarActivity.this, result.get("respMsg"), "提示", 0, "确定");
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
