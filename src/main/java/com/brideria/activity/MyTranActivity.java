/*
 * Shows the user's orders in three tabs keyed by status "0", "1" and "2", sharing one list view
 * and one adapter. allOrders is the list the adapter displays. Each status keeps its own page
 * counter, no-more flag and cache, and currentStatus picks which set loadOrders and showOrderList
 * read and write. loadOrders sends a signed query for the current status's page, and onSuccess
 * routes reply 189 to showOrderList, which fills allOrders and the cache and then advances the
 * page. A tab click copies that tab's cache into allOrders; the success and fail tabs also fetch
 * on their first visit.
 */
package com.brideria.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的预约Activity
 */
public class MyTranActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 列表视图
     */
    SuperRecyclerView recyclerView;
    private ImageView auditLine, successLine, failLine;
    private TextView emptyView;
    private MyAppointmentAdapter adapter;
    /**
     * Holds the same object as this. It is set in onCreate before initViews, which passes it to
     * the layout manager and the divider.
     */
    private Context context;
    /**
     * true means the success tab has not fetched yet. Its first click loads and sets this false,
     * so later clicks only restore the cache.
     */
    private Boolean successLoaded = true;//首次切换到成功页时需加载
    /**
     * Works like successLoaded, but for the fail tab.
     */
    private Boolean failLoaded = true;//首次切换到失败页时需加载

    /*已申请*/
    Boolean noMoreAudit = false;
    /**
     * Next page for status "0". Each status has its own counter, so switching tabs keeps each
     * tab's position.
     */
    int auditPage = 1;

    /*成功*/
    Boolean noMoreSuccess = false;
    int successPage = 1;

    /*失败*/
    Boolean noMoreFail = false;
    int failPage = 1;

    /**
     * The list the adapter shows. Every tab click clears it and refills it from a cache, and each
     * reply appends to it.
     */
    ArrayList<MyAppointmentBean> allOrders = new ArrayList<MyAppointmentBean>();
    /**
     * Per-status caches that a tab click restores. showOrderList adds rows to one only when that
     * status's page is 1.
     */
    private ArrayList<MyAppointmentBean> auditOrders = new ArrayList<MyAppointmentBean>();
    private ArrayList<MyAppointmentBean> successOrders = new ArrayList<MyAppointmentBean>();
    private ArrayList<MyAppointmentBean> failOrders = new ArrayList<MyAppointmentBean>();


    /*当前状态。0：待审核  1：成功   2：失败*/
    String currentStatus = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tran);
        context = this;
        initViews();
    }

    /**
     * 初始化视图及点击事件
     */
    private void initViews() {
        // 导航栏的返回按钮
        findViewById(R.id.imageViewBack).setOnClickListener(new MyTranCloseClickListener(MyTranActivity.this));

        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);

        adapter = new MyAppointmentAdapter(MyTranActivity.this, allOrders, new OrderItemClickListener(MyTranActivity.this), new MyTranItemClickListener(MyTranActivity.this));
        recyclerView.setAdapter(adapter);

        MyTranLayoutManager manager = new MyTranLayoutManager(this, context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new DrawableItemDecoration(context, R.drawable.itemdivider));
        recyclerView.setupMoreListener(new MyTranLoadMoreListener(MyTranActivity.this), 1);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
        recyclerView.setRefreshListener(new MyTranRefreshListener(MyTranActivity.this));

        findViewById(R.id.tv_audit).setOnClickListener(this);
        findViewById(R.id.tv_success).setOnClickListener(this);
        findViewById(R.id.tv_fail).setOnClickListener(this);
        auditLine = (ImageView) findViewById(R.id.audit_line);
        successLine = (ImageView) findViewById(R.id.success_line);
        failLine = (ImageView) findViewById(R.id.fail_line);
        emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);

        // The first load uses the initial status "0" with the progress dialog, which fills the
        // audit cache that the audit tab restores later.
        loadOrders(true);
    }

    /**
     * 向服务器提交订单的信息，加载预约列表<br>
     */
    void loadOrders(boolean isLoad) {
        // With isLoad false the request is sent without the progress dialog.
        if (isLoad) {
            showProgress("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019", false);
        }
        String userId = UserSession.getInstance().getUserId();
        int i = 0;
        // Five pairs: userId, transStat, pageNum, pageSize and chkValue, in request order.
        String[][] values = new String[5][2];
        values[i][0] = "userId";
        values[i++][1] = userId;
        values[i][0] = "transStat";
        values[i++][1] = currentStatus;
        values[i][0] = "pageNum";
        // pageNum comes from the counter of the current status. i is advanced after the branch
        // because exactly one branch writes the value.
        if (currentStatus.equals("0")) {
            values[i][1] = "" + auditPage;
        } else if (currentStatus.equals("1")) {
            values[i][1] = "" + successPage;
        } else if (currentStatus.equals("2")) {
            values[i][1] = "" + failPage;
        }
        i++;
        values[i][0] = "pageSize";
        values[i++][1] = "20";
        values[i][0] = "chkValue";
        // values[2][1] and values[3][1] are the page number and "20" stored just above. For
        // example, status "1" on successPage 2 signs userId + "1" + "2" + "20" + key, which is
        // MD5-hashed and upper-cased.
        String sourceSign = userId + currentStatus + values[2][1] + values[3][1] + ServerConfig.signKey;
        String md5ForSign = md5(sourceSign);
        values[i][1] = md5ForSign.toUpperCase();
        String content = buildJsonParams(values);

        String url = ServerConfig.transEntryUrl;
        String tag = "queryMyOrderList";

        // 189 is the request id that onSuccess switches on to reach showOrderList.
        sendRequest(tag, url, content, "post", null, 189, 20000);
    }


    /**
     * 异步请求回调函数
     */
    @Override
    public void onSuccess(HashMap<String, String> map, int request) {
        super.onSuccess(map, request);
        dismissProgress();
        switch (request) {
            case 189:
                showOrderList(map);
                break;
            default:
                break;
        }
    }

    private void showOrderList(HashMap<String, String> map) {
        // The spinners are stopped first, so they end whatever the reply holds.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);

        dismissProgress();
        // A reply that lacks transStat or respMsg gets a generic dialog, and the lists and page
        // counters are left as they were.
        if (map.containsKey("transStat") && map.containsKey("respMsg")) {
            if ("S".equals(map.get("transStat"))) {


                // Page 1 of the current status clears both its cache and the displayed list; later
                // pages append to allOrders alone.
                if (currentStatus.equals("0")) {
                    if (auditPage == 1) {
                        auditOrders.clear();
                        allOrders.clear();
                    }
                } else if (currentStatus.equals("1")) {
                    if (successPage == 1) {
                        successOrders.clear();
                        allOrders.clear();
                    }
                } else if (currentStatus.equals("2")) {
                    if (failPage == 1) {
                        failOrders.clear();
                        allOrders.clear();
                    }
                }

                // books stays empty when myOrderList is missing, empty or not a JSON array, which
                // the size check treats as no more data.
                ArrayList<MyAppointmentBean> books = new ArrayList<MyAppointmentBean>();
                try {
                    String myIncomeList = map.get("myOrderList");
                    if (!TextUtils.isEmpty(myIncomeList)) {
                        // The JSONArray parse rejects text that is not an array, through the
                        // caught JSONException, before Gson maps it.
                        JSONArray jsonArray2 = new JSONArray(myIncomeList);

                        Gson son = new Gson();
                        books = son.fromJson(jsonArray2.toString(), new MyTranBeanListToken(MyTranActivity.this).getType());
                        allOrders.addAll(books);

                        // The cache receives rows only on page 1, so a later tab switch restores
                        // the first page's rows.
                        if (currentStatus.equals("0")) {
                            if (auditPage == 1) {
                                auditOrders.addAll(books);
                            }
                        } else if (currentStatus.equals("1")) {
                            if (successPage == 1) {
                                successOrders.addAll(books);
                            }
                        } else if (currentStatus.equals("2")) {
                            if (failPage == 1) {
                                failOrders.addAll(books);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page size sent is 20, so more than 19 rows is a full page. 20 rows on
                // successPage 1 move it to 2 and clear noMoreSuccess, while 0 to 19 rows set the
                // flag and keep the page.
                int size = books.size();
                if (size == 0) {
                    if (currentStatus.equals("0")) {
                        noMoreAudit = true;
                    } else if (currentStatus.equals("1")) {
                        noMoreSuccess = true;
                    } else if (currentStatus.equals("2")) {
                        noMoreFail = true;
                    }

                } else if (size > 19) {

                    if (currentStatus.equals("0")) {
                        noMoreAudit = false;
                        auditPage++;
                    } else if (currentStatus.equals("1")) {
                        noMoreSuccess = false;
                        successPage++;
                    } else if (currentStatus.equals("2")) {
                        noMoreFail = false;
                        failPage++;
                    }

                } else {

                    if (currentStatus.equals("0")) {
                        noMoreAudit = true;
                    } else if (currentStatus.equals("1")) {
                        noMoreSuccess = true;
                    } else if (currentStatus.equals("2")) {
                        noMoreFail = true;
                    }

                }
                adapter.notifyDataSetChanged();

                // Only the empty view is toggled here; the recycler view stays visible either way.
                if (allOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            } else {
                // For any transStat other than "S", the server's respMsg is shown as it is.
                showSingleButtonDialog(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
            }
        } else {
            showSingleButtonDialog(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_audit:// 已申请
                auditLine.setBackgroundResource(R.color.mybase_color);
                successLine.setBackgroundColor(Color.parseColor("#e8e8e8"));
                failLine.setBackgroundColor(Color.parseColor("#e8e8e8"));

                // The audit tab never reloads here, since the first load in initViews already used
                // status "0".
                allOrders.clear();
                // The status is set before setDisplayType so that the adapter and any later load
                // use "0".
                currentStatus = "0";
                allOrders.addAll(auditOrders);
                adapter.setDisplayType(currentStatus);
                adapter.notifyDataSetChanged();
                if (allOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_success:// 已成功
                // The status is set first so that setDisplayType and the load below both use "1".
                currentStatus = "1";

                successLine.setBackgroundResource(R.color.mybase_color);
                auditLine.setBackgroundColor(Color.parseColor("#e8e8e8"));
                failLine.setBackgroundColor(Color.parseColor("#e8e8e8"));

                // The cached rows appear at once. If a fetch runs below, its reply then updates
                // allOrders.
                allOrders.clear();
                allOrders.addAll(successOrders);
                adapter.setDisplayType(currentStatus);
                adapter.notifyDataSetChanged();
                if (allOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Fetches only on the first visit to this tab; after that, only the cache is
                // restored.
                if (successLoaded) {
                    loadOrders(true);
                    successLoaded = false;
                }
                break;
            case R.id.tv_fail:// 预约失败
                // The status is set first so that setDisplayType and the load below both use "2".
                currentStatus = "2";

                failLine.setBackgroundResource(R.color.mybase_color);
                successLine.setBackgroundColor(Color.parseColor("#e8e8e8"));
                auditLine.setBackgroundColor(Color.parseColor("#e8e8e8"));

                allOrders.clear();
                allOrders.addAll(failOrders);
                adapter.setDisplayType(currentStatus);
                adapter.notifyDataSetChanged();
                if (allOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Fetches only on the first visit to this tab; after that, only the cache is
                // restored.
                if (failLoaded) {
                    loadOrders(true);
                    failLoaded = false;
                }

                break;
            default:
                break;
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
