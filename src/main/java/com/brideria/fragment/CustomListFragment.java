/*
 * Shows a customer screen with two tabs, one for customers due soon and one for my customers'
 * trades, both in one SuperRecyclerView that swaps between two adapters. Each resume sends request
 * 150 through the base fragment's sendRequest. onSuccess routes that code to
 * handleCustomerResponse, which refills both backing lists from JSON arrays in the reply and
 * refreshes both adapters. The empty view is shown or hidden for whichever adapter is attached at
 * that moment, and tab clicks apply the same rule when they switch adapters. The package's click
 * listeners read the lists directly and index into them by adapter position.
 */
package com.brideria.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.activity.R;
import com.brideria.adapter.CustomListAdapter;
import com.brideria.adapter.MyCustomListAdapter;
import com.brideria.bean.CustomBean;
import com.brideria.bean.MyCustomBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述：客户列表主界面
 */
public class CustomListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-visible, like myCustomList and noMoreData, because the separate listener classes in
     * this package read them through their outer reference.
     */
    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView increaseCountView; // 新增人数
    private ImageView dueTabIcon, myCustomTabIcon;
    private TextView totalCountView; // 累计人数
    private CustomListAdapter dueAdapter;
    private MyCustomListAdapter myCustomAdapter;
    /**
     * Both lists are the adapters' backing data. They are cleared and refilled in place and never
     * replaced, so the adapters keep pointing at them.
     */
    private ArrayList<CustomBean> dueCustomList = new ArrayList<>();
    ArrayList<MyCustomBean> myCustomList = new ArrayList<>();
    private TextView emptyView;
    Boolean noMoreData = false;
    private View rootView;
    private static CustomListFragment instance;

    /**
     * Creates one shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static CustomListFragment getInstance() {
        if (instance == null) {
            instance = new CustomListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned on later view creations, so bindViews and the
        // adapter setup run only once per instance and the lists and tab state are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_customs_list, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the progress dialog shown, so the counts and lists are
        // refreshed each time the screen comes back to the foreground.
        loadCustomers(true);
    }

    private void bindViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.walletfinacinglist_listview);
        view.findViewById(R.id.willexpirecustom).setOnClickListener(this);
        view.findViewById(R.id.mycustoms).setOnClickListener(this);
        dueTabIcon = (ImageView) view.findViewById(R.id.iv_willexpirecustom);
        myCustomTabIcon = (ImageView) view.findViewById(R.id.iv_mycustoms);
        increaseCountView = (TextView) view.findViewById(R.id.newUserCount);
        totalCountView = (TextView) view.findViewById(R.id.totalUserCount);
        emptyView = (TextView) view.findViewById(R.id.walletfinacinglist_listviewnoinfo);
        setupList();
    }

    private void setupList() {
        // Both adapters are built up front on the shared lists. The due-customer adapter is
        // attached first, which matches the default tab.
        dueAdapter = new CustomListAdapter(getActivity(), dueCustomList, new DueCustomClickListener(this));
        myCustomAdapter = new MyCustomListAdapter(getActivity(), myCustomList, new MyCustomClickListener(this), 0);
        recyclerView.setAdapter(dueAdapter);
        // set layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        recyclerView.addItemDecoration(new DrawableItemDecoration(getActivity(), R.drawable.itemdivider));
        // set on load more listener
        recyclerView.setupMoreListener(new CustomLoadMoreListener(this), 1);
    }

    /**
     * 请求客户列表数据
     */
    private void loadCustomers(boolean isShow) {
        // The check value is the MD5 of merchant id, user mobile and sign key, joined in that
        // order and upper-cased. The merchant id and mobile are also sent as plain fields.
        String[][] keys = new String[][]{
                {"merId", ServerConfig.productId}, // 商户号
                {"usrMp", UserSession.getInstance().getUserMobile()}, // 登录用户手机号
                {"chkValue", md5(ServerConfig.productId + UserSession.getInstance().getUserMobile() + ServerConfig.signKey).toUpperCase()} // 校验值
        };
        String params = buildJsonParams(keys);
        // Progress is shown only when isShow is true. The request below uses code 150, which
        // onSuccess maps back to handleCustomerResponse.
        if (isShow) showProgress("正在努力加载，请稍候", false);
        // 发送请求
        sendRequest("queryMyCustomer", ServerConfig.transEntryUrl, params, "post", null, 150, 20000, getActivity());
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int code) {
        super.onSuccess(result, code);
        // The progress dialog is closed for every successful reply before the code is dispatched.
        // Codes other than 150 are ignored here.
        dismissProgress();
        switch (code) {
            case 150: // 获取客户列表
                handleCustomerResponse(result);
                break;
        }
    }

    /**
     * 处理客户信息
     */
    private void handleCustomerResponse(HashMap<String, String> payload) {
        // A reply missing either transStat or respMsg is treated as a network or system failure,
        // and the lists and counts are left untouched.
        if (!payload.containsKey("transStat") || !payload.containsKey("respMsg")) {
            // 交易状态/描述
            showAlertDialog(getActivity(), "网络或系统错误", "提示", 0, "确定");
            return;
        }
        String transStat = payload.get("transStat"); // 交易状态
        // Only "S" counts as success. Any other status shows respMsg in an alert and keeps the
        // previous data.
        if ("S".equals(transStat)) {
            // 成功
            dueCustomList.clear();
            myCustomList.clear();
            totalCountView.setText(payload.get("totalCustomerCount")); // 累计人数
            increaseCountView.setText(payload.get("increaseCustomerCount")); // 新增人数
            try {
                // 即将到期标的客户
                String dueCustest = payload.get("dueCustomerList");
                // A missing or empty string skips the due list silently. A string holding an empty
                // array, such as "[]", shows a 加载完毕 toast instead.
                if (!TextUtils.isEmpty(dueCustest)) {
                    JSONArray array = new JSONArray(dueCustest);
                    // 解析客户列表
                    if (null != array && array.length() != 0) {
                        // Gson reads the array text into CustomBean objects, with
                        // DueCustomTypeToken supplying the generic list type.
                        ArrayList<CustomBean> customs = new Gson().fromJson(array.toString(),
                                new DueCustomTypeToken(this).getType());

                        dueCustomList.addAll(customs);

                    } else {
                        showToast(getActivity(), "加载完毕", 2000);
                    }
                }


                // 客户标的信息
                String myCustest = payload.get("customerTradeList");
                if (!TextUtils.isEmpty(myCustest)) {
                    JSONArray array = new JSONArray(myCustest);
                    // 解析客户列表
                    if (0 == array.length()) {
                        showToast(getActivity(), "加载完毕", 2000);
                    } else {
                        ArrayList<MyCustomBean> customs = new Gson().fromJson(array.toString(),
                                new MyCustomTypeToken(this).getType());
                        // 添加数据源
                        myCustomList.addAll(customs);
                    }
                }
            } catch (JSONException e) {
                // A malformed array stops parsing at that point. If the due array fails, the trade
                // array is not read, and both lists stay as filled so far.
                PaykeeLogger.logWarn(e);
                e.printStackTrace();
            }
            // Both adapters are notified because either list may have changed, including the one
            // not on screen.
            dueAdapter.notifyDataSetChanged();
            myCustomAdapter.notifyDataSetChanged();
            // The empty-state check uses the list behind the attached adapter. For example, with
            // the due tab showing and dueCustomerList "[]", the recycler view is hidden and the
            // empty text shown even if the trade list has rows.
            ArrayList<?> shownList = recyclerView.getAdapter() == myCustomAdapter ? myCustomList : dueCustomList;
            if (shownList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // 失败，描述信息在RespMsg字段返回
            showAlertDialog(getActivity(), payload.get("respMsg"), "提示", 0, "确定");
        }
    }

    @Override
    protected void onRequestDone() {
        super.onRequestDone();
        // Closes the progress dialog whenever the base class reports that the request is done.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching tabs highlights the chosen icon, attaches that tab's adapter and reapplies
            // the empty-view rule to the list now shown.
            case R.id.willexpirecustom: // 即将到期
                myCustomTabIcon.setBackgroundResource(R.color.line_color);
                dueTabIcon.setBackgroundResource(R.color.bt_color);
                recyclerView.setAdapter(dueAdapter);
                if (dueCustomList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case R.id.mycustoms: // 我的客户标的
                myCustomTabIcon.setBackgroundResource(R.color.bt_color);
                dueTabIcon.setBackgroundResource(R.color.line_color);
                recyclerView.setAdapter(myCustomAdapter);
                if (myCustomList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
