/*
 * Shows a paginated list of fee bills for the signed-in user, filtered by community, bill state,
 * building and room. onCreate loads the fee type and views, then requests the community list
 * (event 111). Its reply fills the community filter and always triggers the first bill query
 * (event 115). Each bill reply appends rows to payList, which the adapter shows, and onLoaded
 * decides from the page size whether another page can be pulled. Refresh, filter changes and item
 * clicks restart the query from page 1 or open a detail screen for one row.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.adapter.MhButlerPayAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.XListView;
import com.brideria.widget.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费查询界面
 */
public class MhButlerPayListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    /**
     * Guards onLoadMore against starting a second page request; onLoaded and the failure branch of
     * onSuccess clear it.
     */
    private boolean loadingMore;
    private Select villageSelect;
    private Select payStateSelect;
    /**
     * Sent as feeType. loadIntentExtras replaces it with the "type" extra, and initViews compares
     * it with "01" to pick the title.
     */
    private String payType = "1";
    private XListView listView;
    private TextView titleView;
    private EditText floorInput;
    private EditText roomInput;
    private RelativeLayout noDataView;

    /**
     * Rows shown by the adapter, one map per bill; pages are appended here, and reload clears it.
     */
    List<HashMap<String, String>> payList = new ArrayList<HashMap<String, String>>();
    MhButlerPayAdapter adapter;
    /**
     * One-based page number sent as pageNum; onLoaded raises it only after a full page.
     */
    private int pageNum = 1;
    /**
     * Holds the last parsed reply array, either the communities or the latest bill page; onLoaded
     * reads its length.
     */
    private JSONArray dataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads payType to pick the title.
        loadIntentExtras();
        initViews();
        // The bill list is not requested here; the community reply starts it so the filter is
        // ready first.
        requestCommunities();// 获取小区信息
    }

    private void loadIntentExtras() {
        if (getIntent() != null) {
            payType = getIntent().getStringExtra("type");
        }
    }

    private void initViews() {
        this.setContentView(R.layout.activity_mh_butler_paylist);
        titleView = (TextView) this.findViewById(R.id.title);
        villageSelect = (Select) this.findViewById(R.id.village);
        payStateSelect = (Select) this.findViewById(R.id.paystate);
        listView = (XListView) this.findViewById(R.id.cusinfo_listView);
        noDataView = (RelativeLayout) this.findViewById(R.id.noDataView);
        floorInput = (EditText) this.findViewById(R.id.paylist_floor);
        roomInput = (EditText) this.findViewById(R.id.paylist_room);

        // Pull-to-load-more stays off until a full page has arrived (see onLoaded).
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);

        villageSelect.setTitle("筛选小区");
        payStateSelect.setTitle("缴费状态");
        payStateSelect.addOption("", "全部");
        payStateSelect.addOption("H", "未开缴");
        payStateSelect.addOption("I", "待支付");
        payStateSelect.addOption("P", "处理中");
        payStateSelect.addOption("S", "已支付");
        // "I" is preselected, so the first query lists only bills awaiting payment.
        payStateSelect.setSelected("I");

        if ("01".equals(payType)) {
            titleView.setText("缴物业费查询");
        } else {
            titleView.setText("缴停车费查询");
        }
        // payList is handed to the adapter by reference, so later adds show after
        // notifyDataSetChanged or a new adapter.
        adapter = new MhButlerPayAdapter(this, payList);
        listView.setAdapter(adapter);

        floorInput.setOnEditorActionListener(editorActionListener);
        roomInput.setOnEditorActionListener(editorActionListener);
        payStateSelect.setOnItemSelected(new MhButlerPayListSelectListener(this));
        villageSelect.setOnItemSelected(new MhButlerPayListSelectListenerAlt(this));
    }

    public void back(View v) {
        finish();
    }

    /**
     * A field initializer runs during construction, so the listener already exists when initViews
     * attaches it to both inputs.
     */
    private TextView.OnEditorActionListener editorActionListener = new MhButlerPayListEditorActionListener(this);



    // 请求缴费列表
    private void requestFeePayLog() {
        showProgress("加载中，请稍候", true);
        // Ten key/value pairs that buildJsonParams turns into the request body; slot 9 holds the
        // signature over the earlier slots.
        String params[][] = new String[10][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "feeBillSeq";
        params[2][1] = "";
        params[3][0] = "feeType";
        params[3][1] = payType;
        params[4][0] = "billStat";
        params[4][1] = payStateSelect.getSelectedCode();
        params[5][0] = "community";
        params[5][1] = villageSelect.getSelectedCode();
        params[6][0] = "budNo";
        if (!TextUtils.isEmpty(floorInput.getText())) {
            params[6][1] = floorInput.getText().toString();
        } else {
            params[6][1] = "";
        }
        params[7][0] = "resNo";
        if (!TextUtils.isEmpty(roomInput.getText())) {
            params[7][1] = roomInput.getText().toString();
        } else {
            params[7][1] = "";
        }
        params[8][0] = "pageNum";
        params[8][1] = pageNum + "";

        params[9][0] = "chkValue";
        // App标识（merId） + 用户名 （ usrMp） +缴费流水号（feeBillSeq） + 缴费类型（ feeType） + 缴费状态（ billStat） + 小区代码（ community） + 分页查询页号（ pageNum） + 签名key
        String tempS = params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + params[8][1] + ServerConfig.signKey;
        params[9][1] = md5(tempS).toUpperCase();
        String sendJsonStr = buildJsonParams(params);
        PaykeeLogger.logWarn(sendJsonStr);
        // Event id 115 is the value onSuccess switches on to parse this reply.
        sendRequest("queryFeePayLog", ServerConfig.transEntryUrl, sendJsonStr, "post", null, 115, 20 * 1000);
    }

    // 获取小区信息
    private void requestCommunities() {
        String params[][] = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "chkValue";
        // The signature here covers only merId, usrMp and the sign key.
        String tempS = params[0][1] + params[1][1] + ServerConfig.signKey;
        params[2][1] = md5(tempS).toUpperCase();
        String json = buildJsonParams(params);
        PaykeeApp.getInstance().printDebug("req:" + json);
        // Event id 111 routes the reply to the community branch of onSuccess.
        sendRequest("queryComByBudManager", ServerConfig.transEntryUrl, json, "post", null, 111, 20 * 1000);
    }

    /**
     * 处理请求返回信息
     */
    @Override
    public void onSuccess(HashMap<String, String> resultMap, int eventID) {
        super.onSuccess(resultMap, eventID);
        // Stores the reply in the inherited resultMap field before it is handled.
        this.resultMap = resultMap;
        dismissProgress();
        PaykeeLogger.logWarn(resultMap.toString());
        switch (eventID) {
            case 111: // 小区信息
                if ("S".equals(resultMap.get("transStat"))) {
                    try {
                        // Empties the rows before the first bill page, which the call below always
                        // requests.
                        payList.clear();
                        dataArray = new JSONArray(resultMap.get("comInfoList"));
                        // The blank code stands for all communities; the selected code is sent as
                        // the community parameter.
                        villageSelect.addOption("", "全部");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            String city = object.optString("city");
                            String community = object.optString("community");
                            String communityDesc = object.optString("communityDesc");
                            String comAddr = object.optString("comAddr");
                            String houseCount = object.optString("houseCount");

                            villageSelect.addOption(community, communityDesc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
                }
                requestFeePayLog();// 获取缴费信息 （需放在此处 ， 因为获取小区信息即使报错也需要查询缴费列表）

                break;
            case 115: // 缴费信息
                if ("S".equals(resultMap.get("transStat"))) {
                    // Fields default to empty and are overwritten for each row; optString yields
                    // an empty string for a missing key.
                    String feeBillSeq = "";
                    String transDate = "";
                    String transTime = "";
                    String transDesc = "";
                    String transAmt = "";
                    String ownerName = "";
                    String ownerPhone = "";
                    String payName = "";
                    String payUsrMp = "";
                    String communityDesc = "";
                    String usrAddr = "";
                    String oppside = "";
                    String ordId = "";
                    String remark = "";
                    String billStat = "";

                    try {
                        // dataArray is replaced with this page so that onLoaded can
                        // test its size.
                        dataArray = new JSONArray(resultMap.get("feePayLogList"));
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);

                            feeBillSeq = object.optString("feeBillSeq");
                            transDate = object.optString("transDate");
                            transTime = object.optString("transTime");
                            transDesc = object.optString("transDesc");
                            transAmt = object.optString("transAmt");
                            ownerName = object.optString("ownerName");
                            ownerPhone = object.optString("ownerPhone");
                            payName = object.optString("payName");
                            payUsrMp = object.optString("payUsrMp");
                            communityDesc = object.optString("communityDesc");
                            usrAddr = object.optString("usrAddr");
                            oppside = object.optString("oppside");
                            ordId = object.optString("ordId");
                            remark = object.optString("remark");
                            billStat = object.optString("billStat");

                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("feeBillSeq", feeBillSeq);
                            item.put("transDate", transDate);
                            item.put("transTime", transTime);
                            item.put("transDesc", transDesc);
                            item.put("transAmt", transAmt);
                            item.put("ownerName", ownerName);
                            item.put("ownerPhone", ownerPhone);
                            item.put("payName", payName);
                            item.put("payUsrMp", payUsrMp);
                            item.put("communityDesc", communityDesc);
                            item.put("usrAddr", usrAddr);
                            item.put("oppside", oppside);
                            item.put("ordId", ordId);
                            item.put("remark", remark);
                            item.put("billStat", billStat);
                            // Rows are appended, so page 2 lands after page 1 without clearing.
                            payList.add(item);
                        }
                        // Runs before finishRefresh so the adapter and the load-more state are
                        // updated while the indicators are still up.
                        onLoaded();
                        // finishRefresh is skipped on a parse error, so the
                        // refresh indicators stay up in that case.
                        finishRefresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
                    // Clears the load guards so the user can pull again after a failed query.
                    loadingMore = false;
                    listView.setmUpReflushing(false);
                    finishRefresh();
                }
                break;
        }
    }

    // 关闭刷新视图 ， 记录刷新时间
    private void finishRefresh() {
        listView.stopLoadMore();
        listView.stopRefresh();
        // The time shown by the list header is the time this call runs, whether the query
        // succeeded or failed.
        String sDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        listView.setRefreshTime(sDate);
    }

    /**
     * Restarts from page 1: it clears the rows, refreshes the adapter so the old rows vanish at
     * once, and disables pull-to-load until a full page returns.
     */
    final void reload() {
        pageNum = 1;
        payList.clear();
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(false);
        requestFeePayLog();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which onLoaded has already advanced past the last full page.
        if (!loadingMore)
            requestFeePayLog();
    }

    @Override
    public void onLoaded() {
        // On the first page a new adapter is attached, which also resets the scroll position;
        // later pages only notify the existing one.
        if (pageNum == 1) {
            adapter = new MhButlerPayAdapter(this, payList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // With no rows at all, the list is swapped for the empty-state view.
        if (payList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // A full page of 20 rows means more may follow. For example, with 45 bills the pages hold
        // 20, 20 and 5, so after the third reply pull-to-load is switched off and pageNum stays at
        // 3.
        if (dataArray.length() == 20) {
            listView.setPullLoadEnable(true);
            pageNum++;
        } else {
            listView.setPullLoadEnable(false);
        }
        loadingMore = false;
        listView.setmUpReflushing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than payList indexes and position 0 is ignored. Clicks are
        // also ignored while refreshing, and on the footer past the last row.
        if (position == 0 || listView.isRefreshing() || position > payList.size()) {
            return;
        } else {
            Intent detailIntent = new Intent(this, MhButlerSimplePayDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The row map is passed whole as "data", and type "1" makes the detail screen read
            // billStat for its status line.
            detailIntent.putExtra("data", (Serializable) payList.get(position - 1));
            detailIntent.putExtra("type", "1");
            startActivity(detailIntent);
        }
    }
}
