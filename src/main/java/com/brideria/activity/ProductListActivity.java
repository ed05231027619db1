/*
 * Fetches the product library for the current user from the server and lists it in a
 * SuperRecyclerView with pull-to-refresh and load-more hooks. loadProducts signs and posts a
 * "queryProductLib" request tagged with operation 173. The BaseActivity callback onSuccess routes
 * that tag to handleResponse, which replaces the contents of productList, the list given to the
 * adapter, and refreshes the view. resetRequestState stops the refresh and load-more indicators
 * after a request ends.
 */
package com.brideria.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.ProductListAdapter2;
import com.brideria.bean.FroductListBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 产品列表
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    SuperRecyclerView recyclerView;
    private ProductListAdapter2 adapter;
    Boolean loading = false;
    int pageIndex = 1;
    /**
     * Handed to the adapter at construction. handleResponse clears and refills this same list
     * instead of replacing it.
     */
    ArrayList<FroductListBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_list);
        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);

        adapter = new ProductListAdapter2(ProductListActivity.this, productList, new ProductListItemClickListener(ProductListActivity.this));
        recyclerView.setAdapter(adapter);
        ProductListLayoutManager mLayoutManager = new ProductListLayoutManager(ProductListActivity.this, context, 1, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setupMoreListener(new ProductListLoadMoreListener(ProductListActivity.this), 1);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
        recyclerView.setRefreshListener(new ProductListRefreshListener(ProductListActivity.this));
        // The first load runs as soon as the views are wired.
        loadProducts(true);
    }

    //加载产品
    void loadProducts(Boolean loadFirst) {
        showProgress("正在获取数据，请稍候", false);
        String[][] strings = new String[3][2];
        strings[0][0] = "merId";
        strings[0][1] = ServerConfig.productId;
        strings[1][0] = "userId";
        strings[1][1] = UserSession.getInstance().getUserId();
        strings[2][0] = "chkValue";
        // The check value is the upper-case MD5 of merId, then userId, then the sign key, so a
        // change to either field changes the signature.
        strings[2][1] = md5(strings[0][1] + strings[1][1] + ServerConfig.signKey).toUpperCase();
        String params = buildJsonParams(strings);
        // Operation 173 is the tag onSuccess uses to recognise this reply.
        sendRequest("queryProductLib", ServerConfig.transEntryUrl, params, "post", null, 173, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> message, int operation) {
        dismissProgress();
        // Other operation codes only dismiss the progress dialog.
        if (operation == 173) {
            handleResponse(message);
        }
    }


    //请求成功
    private void handleResponse(HashMap<String, String> message) {
        dismissProgress();
        // A reply without transStat and respMsg is treated as a network or system error.
        if (message.containsKey("transStat") && message.containsKey("respMsg")) {
            if ("S".equals(message.get("transStat"))) {
                // The old items are cleared before parsing, so a parse failure leaves the list
                // empty when the adapter refreshes.
                productList.clear();
                ArrayList<FroductListBean> ff = new ArrayList<>();
                try {
                    String productLibList = message.get("productLibList") + "";
                    if (!TextUtils.isEmpty(productLibList)) {
                        JSONArray jsonArray = new JSONArray(productLibList);
                        // Gson maps the array to FroductListBean objects using the type from
                        // FroductListTypeToken.
                        ArrayList<FroductListBean> arrayList = new Gson().fromJson(jsonArray.toString(), new FroductListTypeToken(this).getType());
                        productList.addAll(arrayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSingleButtonDialog(com.brideria.activity.ProductListActivity.this, "网络或系统错误", "提示", 0, "确定");
                }

                adapter.notifyDataSetChanged();
            } else {
                // Any status other than "S" shows the server's respMsg in the dialog.
                showSingleButtonDialog(com.brideria.activity.ProductListActivity.this, message.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(com.brideria.activity.ProductListActivity.this, "网络或系统错误", "提示", 0, "确定");
        }

    }


    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
        // Clears both the pull-to-refresh and load-more spinners so that neither stays visible
        // after a request.
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.imageViewBack:
                finish();
                break;
            default:
                break;
        }
    }

}
