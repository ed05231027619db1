/*
 * Shows the commission detail for one person, in a mode picked by the "fromMyTeam" intent extra:
 * agent mode requests queryMyAgentCmsDetail, and customer mode requests queryMyCstCmsDetail and
 * also places a CustomListFragment. Each request is signed and sent with a request code. onSuccess
 * routes the reply by that code to the matching handler. Both handlers fill the header views, add
 * the decoded list into customList, which the adapter shares, and advance pageNum only after a
 * full page. pageNum and the request methods are shared with the listener objects that are built
 * with this activity.
 */
package com.brideria.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.CustomDetailAdapter;
import com.brideria.bean.CustomDetailBean;
import com.brideria.config.ServerConfig;
import com.brideria.fragment.CustomListFragment;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的客户详情
 */
public class MyCustomDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Activity reference used as the starting context for the intents built in onClick.
     */
    private Context context;
    private TextView setInsertText;

    private TextView totalCustomsText;
    private LinearLayout totalInsertLayout;
    private LinearLayout customNumLayout;
    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CustomDetailAdapter adapter;
    /**
     * Static, so the reference is held at class level rather than per instance; it is assigned
     * only in customer mode.
     */
    private static CustomListFragment customListFragment;
    /**
     * Backing list handed to the adapter at construction. The handlers clear it on page 1, append
     * on later pages, and then notify the adapter.
     */
    private ArrayList<CustomDetailBean> customList = new ArrayList<>();
    private TextView nameText, moneyText;
    TextView phoneText;
    private TextView titleText;
    private TextView noInfoText;
    /**
     * Set by both handlers from the size of the last page: false after a page of 10 or more items,
     * true otherwise.
     */
    Boolean hasMore = false;
    private String agentId;
    private String yearMonth = "";
    boolean fromMyTeam = false;
    /**
     * Passed to the adapter: 0 in customer mode, 1 when opened from the team.
     */
    private int listMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cuostom);
        context = this;
        // Must run after setContentView so that every findViewById in initViews finds its view.
        initViews();
    }

    /**
     * One-based page index sent as pageNum. While it is 1, a reply replaces customList instead of
     * appending to it.
     */
    int pageNum = 1;

    private void initViews() {
        // Both values come from the launching intent; agentId stays null when the extra is absent.
        fromMyTeam = getIntent().getBooleanExtra("fromMyTeam", false);
        agentId = getIntent().getStringExtra("agentId");
        setInsertText =  (TextView) findViewById(R.id.set_insert);
        totalCustomsText = (TextView) findViewById(R.id.tv_totalcustoms);
        totalInsertLayout = (LinearLayout) findViewById(R.id.ll_totalinsert);
        customNumLayout = (LinearLayout) findViewById(R.id.ll_customnum);
        recyclerView = (SuperRecyclerView) findViewById(R.id.walletfinacinglist_listview);


        findViewById(R.id.tv_telephone).setOnClickListener(new MyCustomDetailSearchListener(this));
        if (fromMyTeam) {
            // Must be set before the adapter is built, because the adapter receives listMode only
            // in its constructor.
            listMode = 1;
        }
        adapter = new CustomDetailAdapter(this, customList, new MyCustomDetailItemClickListener(this), listMode);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.mybase_color);

        // The second argument is the count of remaining items at which SuperRecyclerView asks the
        // listener for more.
        recyclerView.setupMoreListener(new MyCustomDetailLoadMoreListener(this),  1);

        recyclerView.setRefreshListener(new MyCustomDetailRefreshListener(this));
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(
                new MyCustomDetailBackListener(this));

        TextView typeText = (TextView) findViewById(R.id.tv_type);

        nameText = (TextView) findViewById(R.id.tv_name);
        moneyText = (TextView) findViewById(R.id.tv_money);
        phoneText = (TextView) findViewById(R.id.tv_telephonenum);

        titleText = (TextView) findViewById(R.id.walletfinacinglist_title);

        noInfoText = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        // Same view as setInsertText, looked up again as a local for the mode setup below.
        TextView setInsertButton = (TextView) findViewById(R.id.set_insert);
        setInsertButton.setOnClickListener(this);


        // Team mode shows the insert button and the customer-count row and loads agent data;
        // customer mode loads customer data, adds the fragment and hides both.
        if (fromMyTeam) {
            typeText.setText("本月贡献佣金：");
            setInsertButton.setVisibility(View.VISIBLE);
            customNumLayout.setVisibility(View.VISIBLE);
            requestAgentDetail(true);
        } else {
            typeText.setText("本月贡献佣金：");
            requestCustomDetail(true);
            customListFragment = new CustomListFragment();
            // replace swaps out whatever fragment is in fl_customlist, and commit schedules the
            // transaction instead of running it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_customlist, customListFragment).commit();
            setInsertButton.setVisibility(View.GONE);
            customNumLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_historyRecord).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_insert:
                Intent intentSet = new Intent(context, SetInsertActivity.class);
                // Concatenating with "" turns a missing extra into the text "null" rather than a
                // null extra.
                intentSet.putExtra("agentId", ""+agentId);
                intentSet.putExtra("isadd", false);
                intentSet.putExtra("name", "" + getIntent().getStringExtra("name"));
                intentSet.putExtra("phone", "" + getIntent().getStringExtra("phone"));
                startActivity(intentSet);
                break;
            case R.id.iv_historyRecord:
                Intent intent = new Intent(context, CustomHistoryRecordActivity.class);
                intent.putExtra("fromMyTeam", fromMyTeam);
                intent.putExtra("agentId", "" + agentId);
                intent.putExtra("customId", ""+getIntent().getStringExtra("customId"));
                startActivity(intent);


                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    void dialPhone(String str) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + str));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onSuccess(HashMap<String, String> map, int suc) {
        dismissProgress();
        if (suc == 159) {
            handleCustomDetail(map);
        } else if (suc == 183) {
            handleAgentDetail(map);
        }
    }


    /**
     * Builds seven name/value pairs, signs the first six values, and posts them under code 159
     * with a 20 000 ms timeout. yearMonth is always sent empty, which still adds nothing to the
     * signed string. inited only decides whether the progress dialog appears.
     */
    void requestCustomDetail(boolean inited) {
        String[][] params = new String[7][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();

        params[2][0] = "customId";
        params[2][1] = getIntent().getStringExtra("customId");

        params[3][0] = "yearMonth";
        params[3][1] = "";


        params[4][0] = "pageNum";
        params[4][1] = "" + pageNum;
        params[5][0] = "pageSize";
        params[5][1] = "10";

        params[6][0] = "chkValue";

        // 校验值：各参数值依次拼接签名密钥后取MD5并转大写
        String chkValue = params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + ServerConfig.signKey;
        // The hashed string follows params[0] to params[5] in array order, so reordering or adding
        // a value here also changes the chkValue.
        params[6][1] = md5(chkValue).toUpperCase();

        String testInfo = buildJsonParams(params);
        if (inited) {
            showProgress("正在获取数据，请稍候", false);
        }
        sendRequest("queryMyCstCmsDetail", ServerConfig.transEntryUrl, testInfo, "post", null, 159, 20 * 1000);
    }

    /**
     * Same layout as requestCustomDetail, but it is keyed by the agentId intent extra and sent as
     * queryMyAgentCmsDetail under code 183.
     */
    void requestAgentDetail(boolean inited) {
        String[][] params = new String[7][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();

        params[2][0] = "agentId";
        params[2][1] = getIntent().getStringExtra("agentId");

        params[3][0] = "yearMonth";
        params[3][1] = "";


        params[4][0] = "pageNum";
        params[4][1] = "" + pageNum;
        params[5][0] = "pageSize";
        params[5][1] = "10";

        params[6][0] = "chkValue";

        // 校验值：各参数值依次拼接签名密钥后取MD5并转大写
        String chkValue = params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + ServerConfig.signKey;
        params[6][1] = md5(chkValue).toUpperCase();

        String testInfo = buildJsonParams(params);
        if (inited) {
            showProgress("正在获取数据，请稍候", false);
        }
        sendRequest("queryMyAgentCmsDetail", ServerConfig.transEntryUrl, testInfo, "post", null, 183, 20 * 1000);
    }

    /**
     * All loading indicators are stopped first, so they clear even when the reply is an error.
     */
    private void handleAgentDetail(HashMap<String, String> resultMap) {
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        // A reply that lacks transStat or respMsg shows the network/system error dialog. Only
        // transStat "S" counts as success; any other value shows respMsg.
        if (resultMap.containsKey("transStat")
                && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {

                totalCustomsText.setText("" + resultMap.get("customNum"));
                // An empty userName and the literal text "null" both count as missing. In that
                // case only the title gets the unnamed label and nameText keeps its old text.
                if (!TextUtils.isEmpty(resultMap.get("userName")) && !resultMap.get("userName").equals("null")) {
                    nameText.setText(resultMap.get("userName"));
                    titleText.setText("业务员-" + resultMap.get("userName"));
                } else {
                    titleText.setText("业务员-未实名用户");
                }
                phoneText.setText("" + resultMap.get("userMp"));
                // Double.valueOf needs totalGrossAmt as numeric text. The formatted result is
                // shown after the ￥ sign.
                moneyText.setText("￥" + AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(resultMap.get("totalGrossAmt"))));

                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    customList.clear();
                }
                ArrayList<CustomDetailBean> tempList = new ArrayList<>();
                try {
                    String detail = resultMap.get("myAgentCommissionList");
                    if (!TextUtils.isEmpty(detail)) {

                        JSONArray listArray = new JSONArray(detail);
                        // The JSON is parsed before Gson sees it. On JSONException, tempList stays
                        // empty and the reply falls into the empty-page branch below.
                        tempList = new Gson().fromJson(listArray.toString(), new CustomDetailListToken(this).getType());
                        customList.addAll(tempList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // 返回满一页时才继续翻页
                if (tempList.size() == 0) {
                    // An empty page shows "no data" on page 1 and "finished loading" on later
                    // pages.
                    if (pageNum == 1) {
                        showToast(this, "暂无数据", 2000);
                    } else {
                        showToast(this, "加载完毕", 2000);
                    }
                    hasMore = true;
                } else if (tempList.size() > 9) {
                    // Example: page 1 returning 10 items sets pageNum to 2 for the next request,
                    // while 1 to 9 items leave pageNum at 1, so the next request asks for page 1
                    // again and replaces the list.
                    hasMore = false;
                    pageNum++;
                } else {
                    hasMore = true;
                }

                adapter.notifyDataSetChanged();


                // Visibility depends on the whole accumulated list, not the last page, so an empty
                // later page keeps the earlier rows visible.
                if (customList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noInfoText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noInfoText.setVisibility(View.GONE);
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
     * Mirrors handleAgentDetail for customers and reads myCustomCommissionList. It does not set
     * the customer count, and when the name is missing it writes the unnamed label into nameText
     * as well as the title.
     */
    private void handleCustomDetail(HashMap<String, String> resultMap) {
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        if (resultMap.containsKey("transStat")
                && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                if (!TextUtils.isEmpty(resultMap.get("userName")) && !resultMap.get("userName").equals("null")) {
                    nameText.setText(resultMap.get("userName"));
                    titleText.setText("客户-" + resultMap.get("userName"));
                } else {
                    nameText.setText("未实名用户");
                    titleText.setText("客户-未实名用户");
                }
                phoneText.setText("" + resultMap.get("userMp"));
                moneyText.setText("￥" + AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(resultMap.get("totalGrossAmt"))));


                if (pageNum == 1) {
                    customList.clear();
                }
                ArrayList<CustomDetailBean> tempList = new ArrayList<>();
                try {
                    String detail = resultMap.get("myCustomCommissionList");
                    if (!TextUtils.isEmpty(detail)) {
                        JSONArray listArray = new JSONArray(detail);
                        // Uses a separate type token from the agent handler, though both results
                        // are added to the same customList.
                        tempList = new Gson().fromJson(listArray.toString(), new CustomDetailRecordToken(this).getType());
                        customList.addAll(tempList);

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

                if (customList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noInfoText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noInfoText.setVisibility(View.GONE);
                }
            } else {
                showSingleButtonDialog(this, resultMap.get("respMsg"), "提示",
                        0, "确定");
            }
        } else {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0,
                    "确定");
        }
    }

    /**
     * Besides the base reset, clears the progress dialog, the load-more spinner and the refresh
     * indicator so none of them stays on screen.
     */
    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
    }
}
