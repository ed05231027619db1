/*
 * Lists who received packets from one batch, showing each receiver's usrMp and transAmt plus the
 * issuer name, in pages of 20 with pull-to-refresh and load-more. The batchId comes from the
 * launching intent, and requset sends it in a signed page query with request code 85. onSuccess
 * appends the parsed redList rows to data, and onLoaded rebinds or notifies the adapter and
 * decides whether another page exists. The page and array fields carry state between these calls.
 */
package com.brideria.red_packets;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.adapter.RedPacketLuckyAdapter;
import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:红包查看手气最佳
 */
public class RedpacketsCheckLuckey extends BaseActivity implements XListView.XListViewListener {

    /**
     * Read from the launching intent and included in every request and its signature; null when
     * the extra is missing.
     */
    private String batchId;
    private TextView issuerNameText;
    private XListView listView;
    private ImageView back;

    /**
     * Next page to request; reset by onRefresh and advanced by onLoaded only after a full page of
     * 20.
     */
    private int page = 1;

    private RedPacketLuckyAdapter adapter;
    private List<Map<String, String>> data;
    /**
     * Last parsed page; onLoaded uses its length to decide on load-more, and a parse failure
     * leaves it empty.
     */
    private JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redpackets_checkluckey);
        initViews();
    }

    private void initViews() {
        batchId = getIntent().getStringExtra("batchId");
        issuerNameText = (TextView) findViewById(R.id.redpacketluckeyTextViewName);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new CloseOnClickListener(this));
        listView = (XListView) findViewById(R.id.redpackets_checklukey_listView);
        data = new ArrayList<Map<String, String>>();
        // The first page is requested before the adapter is built; both use the same data list.
        requset(page);
        adapter = new RedPacketLuckyAdapter(this, data);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

    }

    private void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onSuccess(HashMap<String, String> body, int requestCode) {
        super.onSuccess(body, requestCode);

        dismissProgress();
        // Stops the list indicators for every reply, including one with a null body.
        finishLoad();
        if (body != null) {
            if (requestCode == 85) {
                finishLoad();
                if ("S".equals(body.get("transStat"))) {

                    issuerNameText.setText(body.get("issuerName"));

                    try {
                        // A missing redList becomes the text "null", which fails to parse and
                        // lands in the catch.
                        array = new JSONArray(String.valueOf(body.get("redList")));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("usrMp", info.optString("usrMp"));
                            map.put("transAmt", info.optString("transAmt"));
                            data.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        array = new JSONArray();
                    }
                    this.onLoaded();
                } else {
                    showToast(RedpacketsCheckLuckey.this, body.get("respMsg"), Toast.LENGTH_SHORT);
                }
            }
        } else
            showToast(RedpacketsCheckLuckey.this, "系统或网络异常", Toast.LENGTH_SHORT);
    }

    /**
     * The signature is the md5 helper's upper-cased result over merId, usrMp, pageNum and batchId
     * in that order, followed by the sign key; 85 is the only request code onSuccess handles here.
     */
    private void requset(int page) {
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("merId", ServerConfig.productId);
            requestJSON.put("usrMp", UserSession.getInstance().getUserMobile());
            requestJSON.put("pageNum", page + "");
            requestJSON.put("batchId", batchId);
            requestJSON.put("chkValue",
                    this.md5(requestJSON.getString("merId") + requestJSON.getString("usrMp")
                            + requestJSON.getString("pageNum") + requestJSON.getString("batchId")
                            + ServerConfig.signKey).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.showProgress("正在获取数据，请稍候", false);
        this.sendRequest("queryReceiveRedDetail", ServerConfig.transEntryUrl, requestJSON.toString(),
                "post", null, 85, 20000);
    }

    @Override
    public void onRefresh() {
        // Clears the rows and reattaches the adapter so the list empties at once; load-more stays
        // off until the reply decides.
        page = 1;
        data.clear();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        requset(page);
    }

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
        finishLoad();
    }

    @Override
    public void onLoadMore() {
        requset(page);
    }

    /**
     * A reply of exactly 20 rows enables load-more and moves page from 1 to 2, while fewer rows
     * disable it. The indicators were already stopped in onSuccess.
     */
    @Override
    public void onLoaded() {
        if (page == 1) {
            adapter = new RedPacketLuckyAdapter(this, data);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // 满20条说明可能还有下一页
        if (array.length() == 20) {
            listView.setPullLoadEnable(true);
            page++;
        } else
            listView.setPullLoadEnable(false);
        listView.setmUpReflushing(false);
    }
}
