/*
 * Shows a paged product list with pull-to-refresh and load-more. Each page is fetched by
 * LoadProductsTask on the serial AsyncTask executor, so requests run one at a time. pageNum and
 * noMoreData are shared with the refresh and load-more listeners: refresh resets them to page 1,
 * load-more starts a task only while noMoreData is false, and handleResponse moves paging on or
 * ends it based on the size of each reply. Page 1 replaces the list and later pages append to it.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.activity.MyTranActivity;
import com.brideria.activity.R;
import com.brideria.adapter.ProductListAdapter;
import com.brideria.bean.ProductListBean;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.HttpUtils;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 类描述：理财产品列表主界面
 */
public class ProductListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-visible, like productList, noMoreData and pageNum, so the listener classes in this
     * package can read and change them.
     */
    SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProductListAdapter productAdapter;
    ArrayList<ProductListBean> productList = new ArrayList<>();
    private TextView emptyView;
    Boolean noMoreData = false;
    /**
     * The page to request next. It starts at 1, grows by one only after a full page, and goes back
     * to 1 on refresh.
     */
    int pageNum = 1;
    private static ProductListFragment instance;

    public static ProductListFragment getInstance() {
        // Creates one shared instance lazily; onDestroy clears it again.
        if (instance == null) {
            instance = new ProductListFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this one, so the next getInstance call builds a
        // fresh fragment.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PaykeeApp.getInstance().addActivity(getActivity());
        View view = inflater.inflate(R.layout.activity_wallet_finacing_list, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.walletfinacinglist_listview);
        // The adapter is bound to productList, which is later cleared and appended in place, never
        // replaced.
        productAdapter = new ProductListAdapter(getActivity(), productList, new ProductItemClickListener(this));
        recyclerView.setAdapter(productAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        // colors for swipe refresh view 蓝色转圈圈
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.mybase_color);
        recyclerView.setLayoutManager(layoutManager);
        // set dividerItemDecoration
        recyclerView.addItemDecoration(new DrawableItemDecoration(getActivity(), R.drawable.itemdivider));
        // set on load more listener
        recyclerView.setupMoreListener(new ProductLoadMoreListener(this), 1);
        emptyView = (TextView) view.findViewById(R.id.walletfinacinglist_listviewnoinfo);
        recyclerView.setRefreshListener(new ProductRefreshListener(this));
        view.findViewById(R.id.walletfinacinglist_mytreasure).setOnClickListener(this);
        // The first page is requested as soon as the views are bound.
        new LoadProductsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 获取数据任务
     */
    class LoadProductsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the UI thread before each page request, including those
            // from refresh and load-more.
            showProgress("正在努力加载，请稍候", false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // 请求参数组
            String[][] keys = new String[][]{{"userId", UserSession.getInstance().getUserId()}, // 登录用户id
                    {"pageNum", pageNum + ""}, // 当前页码
                    {"pageSize", 20 + ""}, // 每页显示条数
                    {"chkValue", md5(UserSession.getInstance().getUserId() + pageNum + "" + 20 + ServerConfig.signKey).toUpperCase() // 校验值
                    }
            };

            // 构造报文
            String jsonParams = buildJsonParams(keys);
            // The form body carries the command name, the JSON request data and the session token,
            // which is an empty string when none is stored. The check value is the MD5 of user id,
            // page number, page size 20 and sign key, upper-cased. For example, user U1 on page 2
            // hashes U1220 followed by the key.
            Map<String, String> postData = new HashMap<>();
            postData.put("cmdId", "queryWealthProdList"); // cmdId
            postData.put("reqData", jsonParams); // reqData
            if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                postData.put("token", UserSession.getInstance().getToken());
            } else {
                postData.put("token", "");
            }
            // 发送
            return HttpUtils.postForm(ServerConfig.transEntryUrl, postData);
        }

        @Override
        protected void onPostExecute(String result) {
            // Result handling is delegated here so it runs on the UI thread after the background
            // post returns.
            handleResult(result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            dismissProgress();
            // The refresh and load-more indicators are both stopped before the result is examined,
            // so they end even when the request failed.
            recyclerView.hideMoreProgress(); // 移除刷新窗口
            recyclerView.setRefreshing(false);
            // Null, empty, "{}", or text containing TimeoutException or ConnectException counts as
            // a failed request. Only a short toast is shown and paging state is not changed.
            if (result == null || result.equals("") || result.equals("{}") || result.contains("TimeoutException") || result.contains("ConnectException")) {
                // 超时或者连接失败
                showToast(getActivity(), "网络或系统错误", 200);
            } else if (!TextUtils.isEmpty(result)) {
                // 有结果就解析处理
                HashMap<String, String> payload = JsonParser.parseToMap(result);
                handleResponse(payload);
            } else {
                showToast(getActivity(), "连接超时", 200);
            }
        }
    }

    private void handleResponse(HashMap<String, String> payload) {
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        // 关闭进度条
        dismissProgress();
        // A reply missing transStat or respMsg shows a network alert and leaves the list and
        // paging untouched.
        if (!payload.containsKey("transStat") || !payload.containsKey("respMsg")) {
            // 交易状态/描述
            showAlertDialog(getActivity(), "网络异常，请稍后再试", "提示", 0, "确定");
            return;
        }
        String transStat = payload.get("transStat"); // 交易状态
        // "T" sends the user to login with the reply's message, and "S" is success. Any other
        // status shows respMsg in an alert.
        if ("T".equals(payload.get("transStat"))){
            PaykeeApp.getInstance().redirectToLogin(payload.get("respMsg"));
        }else if ("S".equals(transStat)) {
            // 成功
            if (pageNum == 1) {
                // 首页就清空
                productList.clear();
            }
            // For page 1 the list is already cleared above. This stays empty unless parsing
            // succeeds, so a missing productList field counts as a page with no rows.
            ArrayList<ProductListBean> beanArrayList1 = new ArrayList<>();
            try {
                String productjson = payload.get("productList");
                if (!TextUtils.isEmpty(productjson)) {
                    JSONArray array = new JSONArray(productjson);
                    // 解析产品列表
                    // 获取更多的bean类集合
                    ArrayList<ProductListBean> beanArrayList = new Gson().fromJson(array.toString(),
                            new ProductTypeToken(this).getType());
                    beanArrayList1 = beanArrayList;
                    // 添加到列表数据
                    productList.addAll(beanArrayList);
                }
            } catch (Exception e) {
                // On a parse failure the list may already be cleared for page 1. The adapter is
                // refreshed to match, an alert is shown, and pageNum and noMoreData stay as they
                // were.
                e.printStackTrace();
                productAdapter.notifyDataSetChanged();
                showAlertDialog(getActivity(), "网络异常，请稍后再试", "提示", 0, "确定");
                return;
            }
            // Paging is decided from this reply's row count against a page size of 20. 0 rows ends
            // paging, with 暂无数据 on page 1 and 加载完毕 later. 20 or more rows moves pageNum on, and 1
            // to 19 rows ends paging. For example, page 1 with 20 rows sets pageNum to 2, and page
            // 2 with 7 rows sets noMoreData while pageNum stays 2.
            if (beanArrayList1.size() == 0) {
                // 首页没数据
                if (pageNum == 1) showToast(getActivity(), "暂无数据", 2000);
                else showToast(getActivity(), "加载完毕", 2000);

                noMoreData = true;
            } else if (beanArrayList1.size() > 19) {
                noMoreData = false;
                pageNum++;
            } else {
                noMoreData = true;
            }
            productAdapter.notifyDataSetChanged();
            // The empty text follows the whole list, not this page, so an empty later page keeps
            // earlier rows visible.
            if (productList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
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
        // Stops both indicators and the progress dialog whenever the base class reports that a
        // request is done.
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walletfinacinglist_mytreasure: // 我的持有
                Intent intent = new Intent(getActivity(), MyTranActivity.class);
                startActivity(intent);
                break;
        }
    }
}
