/*
 * Shows one insurance type's list page by page, with pull-to-refresh and load-more. newInstance
 * stores the type in the arguments. The first onCreateView wires the recycler, adapter and
 * listeners and requests page 1. requestList posts a signed request with code 155, and
 * parseInsuranceList replaces the list on page 1 and appends on later pages, then updates noMore
 * and pageNum. LoadMoreListener, RefreshListener and InsuranceItemClickListener read and change
 * insuranceList, noMore and pageNum directly.
 */
package com.brideria.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.activity.R;
import com.brideria.adapter.InsuranceListAdapter;
import com.brideria.bean.InsuranceListBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.ScreenInfo;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class InsuranceFragment extends BaseFragment {
    private View rootView;
    Context context;
    private boolean initialized = true;
    private InsuranceListAdapter adapter;
    private String insuranceType;
    private InsuranceListBean currentBean;
    /**
     * The same list object is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen; click positions index into it.
     */
    List<InsuranceListBean> insuranceList = new ArrayList<>();
    /**
     * Becomes true once a page brings fewer than 10 items; LoadMoreListener then stops requesting,
     * and RefreshListener resets it.
     */
    Boolean noMore = false;
    SuperRecyclerView recyclerView;
    /**
     * 1-based number of the next page to request; it advances only after a full page of 10.
     */
    int pageNum = 1;

     public static InsuranceFragment newInstance(String insuranceType){
         InsuranceFragment answerFragment = new InsuranceFragment();
         Bundle data = new Bundle();
         // Kept in the arguments, which the framework restores when it re-creates the fragment.
         data.putString("insuranceType",insuranceType);
         answerFragment.setArguments(data);
         return answerFragment;
     }

     /** The insurance type that the fragment was made for (its tag in the pager). */
     public String getTitle(){
         return getArguments().getString("insuranceType");
     }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view, listeners and first request are created only once, so coming back to this
        // fragment keeps the loaded rows and page count.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.item_answer, container, false);
            insuranceType = getArguments().getString("insuranceType");
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view){
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        //setup adapter with recyclerView
        adapter = new InsuranceListAdapter(context,insuranceList,new InsuranceItemClickListener(this));
        recyclerView.setAdapter(adapter);
        //setup linear layout manager
        InsuranceLayoutManager linearLayoutManager = new InsuranceLayoutManager(this,context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DrawableItemDecoration itemDecoration = new DrawableItemDecoration(context,R.drawable.itemdivider);
        recyclerView.addItemDecoration(itemDecoration);
        //setup event listeners
        recyclerView.setupMoreListener(new LoadMoreListener(this),1);
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
        recyclerView.setRefreshListener(new RefreshListener(this));
        //request list data and show progress bar
        requestList(true);
    }

    /**
     * Posts request code 155. chkValue is the upper-case MD5 of the seven values in order followed
     * by signKey. The page size sent is 10, matching what parseInsuranceList treats as a full
     * page.
     */
    void requestList(Boolean showProgress){
        if(showProgress){
            showProgress("加载中，请稍候",true);
        }
        //request list, set page size to 10
        int requestLen = 8;
        String[][] content = new String[requestLen][2];
        //merchantID
        content[0][0] = "merId";
        content[0][1] = ServerConfig.productId;
        //usr mobile
        content[1][0] = "usrMp";
        content[1][1] = UserSession.getInstance().getMobile();
        //app platform
        content[2][0] = "appPlatform";
        content[2][1] = "01";
        //image width
        int imgWidth;
        Map map = ScreenInfo.getScreenSize(context);
        imgWidth = (int) map.get("screenWidth");
        content[3][0] = "imageWidth";
        content[3][1] = new Integer(imgWidth).toString();
        //insurance type
        content[4][0] = "insuranceType";
        // A null type is sent as the text "null".
        content[4][1] = insuranceType + "";
        //page num
        content[5][0] = "pageNum";
        content[5][1] = pageNum + "";
        content[6][0] = "pageSize";
        content[6][1] = "10";
        //calculate message digest
        content[7][0] = "chkValue";
        String messageBody = content[0][1] + content[1][1] + content[2][1] +
                content[3][1] + content[4][1] + content[5][1] + content[6][1];
        String key = ServerConfig.signKey;
        content[7][1] = md5(messageBody + key).toUpperCase();

        String postString = buildJsonParams(content);

        // The reply reaches onSuccess with code 155; the timeout is 20 seconds.
        sendRequest("queryInsuranceList", ServerConfig.transEntryUrl, postString, "post", null, 155, 20000, context);

    }

    @Override
    public void onSuccess(HashMap<String,String> result,
                          int requestCode){
        dismissProgress();
        if(requestCode == 155) {
            parseInsuranceList(result);
        }
    }

    private void parseInsuranceList(HashMap<String, String> hashMap) {
        dismissProgress();
        recyclerView.hideMoreProgress();
        recyclerView.setRefreshing(false);
        // Only "S" counts as success; any other status shows respMsg in a dialog (the text "null"
        // if it is absent).
        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
            // Page 1 means a first load or a refresh, so old rows are replaced rather than
            // appended to.
            if (pageNum == 1) {
                insuranceList.clear();
            }
            String jsonStr = hashMap.get("insuranceList");
            List<InsuranceListBean> temp = new ArrayList<>();
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                JSONArray array;
                try {
                    array = new JSONArray(jsonStr);
                    String jsonString = array.toString();
                    // The type token gives Gson the element type, so the array becomes a
                    // List<InsuranceListBean>.
                    temp = gson.fromJson(jsonString, new InsuranceListTypeToken(this).getType());
                    insuranceList.addAll(temp);

                } catch (JSONException ex) {
                    // On malformed JSON temp stays empty and is treated below as the end of the
                    // data.
                    ex.printStackTrace();
                }

            }
            // Example: page 1 with 10 items sets pageNum to 2 and keeps noMore false; page 2 with
            // 4 items sets noMore true and leaves pageNum at 2; an empty page 1 shows the no-data
            // toast.
            if (temp.size() == 0) {
                if (pageNum == 1) {
                    showToast(context, "暂无数据", 2000);
                } else {
                    showToast(context, "加载完毕", 2000);
                }
                noMore = true;
            } else if (temp.size() > 9) {
                noMore = false;
                pageNum++;
            } else {
                noMore = true;
            }
            adapter.notifyDataSetChanged();

        } else {
            String msg = hashMap.get("respMsg");
            showAlertDialog(context, "" + msg, "提示", 100, "确认");
        }
    }


}
