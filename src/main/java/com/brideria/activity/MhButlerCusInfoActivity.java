/*
 * Fetches the current user's community list, shows it, and opens a village search for a tapped
 * row. queryComByBudManager sends a signed request under tag 111. onSuccess stores the response in
 * resultMap, and handleCusInfo rebuilds cusInfoList from comInfoList. refreshList then notifies
 * the adapter and swaps between the list and an empty view. onItemClick passes the row's city,
 * community and communityDesc to MhButlerVillageSearchActivity.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brideria.adapter.CusInfoAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息界面
 */
public class MhButlerCusInfoActivity extends BaseActivity implements
        AdapterView.OnItemClickListener
{
    private ListView listView;// 列表
    private RelativeLayout emptyView;// 空页面
    private CusInfoAdapter adapter;// 列表适配器
    private JSONArray comInfoArray;// 数据数组
    /**
     * Created once and handed to the adapter, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<Map<String, String>> cusInfoList = new ArrayList<Map<String, String>>();// 数据数组列表

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run first: it sets the layout and creates the adapter that refreshList and
        // onItemClick rely on.
        initViews();
        queryComByBudManager();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_mh_butler_cusinfo);
        listView = (ListView) findViewById(R.id.cusinfo_listView);
        emptyView = (RelativeLayout) findViewById(R.id.noDataView);
        listView.setOnItemClickListener(this);
        adapter = new CusInfoAdapter(this, cusInfoList);
        listView.setAdapter(adapter);
    }

    /**
     * 返回按键
     * @param view
     */
    public void back(View view)
    {
        finish();
    }

    /**
     * Sends the community query for the session user; the response is routed back through
     * onSuccess by tag 111.
     */
    private void queryComByBudManager()
    {

        showProgress("加载中，请稍候", true);
        
        String[][] array = new String[3][2];
        array[0][0] = "merId";
        array[0][1] = ServerConfig.productId;
        array[1][0] = "usrMp";
        array[1][1] = UserSession.getInstance().getUserMobile();
        array[2][0] = "chkValue";
        // The check value is the uppercased md5 result of merId and usrMp joined with the sign
        // key, in that order.
        array[2][1] = md5(array[0][1] + array[1][1] + ServerConfig.signKey).toUpperCase();
        String req = buildJsonParams(array);

        PaykeeLogger.getInstance().printDebug("req:" + req);
        // Tag 111 is the value that onSuccess switches on to call handleCusInfo.
        this.sendRequest("queryComByBudManager", ServerConfig.transEntryUrl, req,
                "post", null, 111, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int tag)
    {
        super.onSuccess(result, tag);
        // Stored in the inherited resultMap because handleCusInfo reads the response from there
        // instead of taking a parameter.
        this.resultMap = result;
        dismissProgress();
        PaykeeLogger.logWarn(result.toString());
        switch (tag)
        {
            case 111:
            {
                handleCusInfo();
                break;
            }
            default:
                break;
        }
    }

    /**
     * On a transStat of "S", parses comInfoList into row maps; on any other status, shows the
     * server's respMsg in a single-button dialog.
     */
    private void handleCusInfo()
    {
        if ("S".equals(resultMap.get("transStat")))
        {

            try
            {
                // Cleared before parsing, so a repeated response replaces the rows instead of
                // adding to them.
                cusInfoList.clear();
                comInfoArray = new JSONArray(resultMap.get("comInfoList"));

                for (int i = 0; i < comInfoArray.length(); i++)
                {
                    // A non-object entry throws here; the catch then empties the list and refreshes
                    // it via refreshList.
                    JSONObject comInfo = comInfoArray.getJSONObject(i);

                    String city = comInfo.optString("city");
                    String community = comInfo.optString("community");
                    String communityDesc = comInfo.optString("communityDesc");
                    String comAddr = comInfo.optString("comAddr");
                    String houseCount = comInfo.optString("houseCount");

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("city", city);
                    map.put("community", community);
                    map.put("communityDesc", communityDesc);
                    map.put("comAddr", comAddr);
                    map.put("houseCount", houseCount);

                    cusInfoList.add(map);
                }
                // Refreshes once after the whole array has been copied, so the adapter never sees
                // a half-built list.
                refreshList();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                cusInfoList.clear();
                refreshList();
                // The dialog is shown after the list has been emptied, so the empty view is
                // already visible behind it.
                this.showSingleButtonDialog(activity, "数据解析失败", "提示", 0, "确定");
            }
        }
        else
            this.showSingleButtonDialog(activity,
                    resultMap.get("respMsg"), "提示", 0, "确定");
    }

    /**
     * Notifies the adapter first, then shows the empty view when there are no rows and the list
     * otherwise.
     */
    public void refreshList()
    {

        adapter.notifyDataSetChanged();
        if (cusInfoList.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3)
    {
        Intent intent = new Intent(MhButlerCusInfoActivity.this,
                MhButlerVillageSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The position indexes cusInfoList directly, which holds because no header views are added
        // to this list.
        intent.putExtra("city", cusInfoList.get(position).get("city"));
        intent.putExtra("community", cusInfoList.get(position).get("community"));
        // communityDesc becomes the search screen's "title" extra.
        intent.putExtra("title", cusInfoList.get(position).get("communityDesc"));
        startActivity(intent);
    }
}
