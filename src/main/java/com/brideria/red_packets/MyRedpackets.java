/*
 * Shows the signed-in user's opened red packets as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped row. requset sends a signed page query with
 * request code 82. onSuccess parses the returned myRedList into maps appended to data, then
 * onLoaded rebinds or notifies the adapter and uses the page size to decide whether another page
 * exists. Tapping a row stores its index in clickItem, and detail sends request code 83; a
 * successful reply launches RedpacketsDetail with the reply fields plus that row's batchId. The
 * isreflush flag is shared by these steps to keep a second list request from starting while one is
 * pending.
 */
package com.brideria.red_packets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.adapter.RedPacketHistoryAdapter;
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
 * 描述:我的红包
 */
public class MyRedpackets extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

    private ImageView back;
    private XListView listView;
    private TextView textViewCount;
    private TextView textViewTotal;

    /**
     * Page number the next list request asks for; starts at 1, is reset to 1 by onRefresh and is
     * advanced only in onLoaded after a full page of 20.
     */
    private int page = 1;
    private RedPacketHistoryAdapter adapter;
    /**
     * Rows backing the adapter, one map of string fields per myRedList entry; pages are appended
     * in order and the list is cleared on refresh.
     */
    private List<Map<String, String>> data;

    /**
     * Index into data of the last tapped row, read again when the code 83 reply arrives to supply
     * batchId; -1 until a row is tapped.
     */
    private int clickItem = -1;
    /**
     * Last page parsed from a reply; onLoaded reads its length to decide whether more pages exist.
     */
    private JSONArray array;

    /**
     * True while a list request is pending; onLoadMore and onRefresh return early while it is set,
     * and onLoaded, resetRequestState and the failed-reply branch clear it.
     */
    private boolean isreflush = false;

    @Override
    public void onLoadMore() {
        if (isreflush)
            return;
        requset(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.redpackets_history);
        back = (ImageView) this.findViewById(R.id.back);
        textViewCount = (TextView) findViewById(R.id.redpacketTextViewCount);
        textViewTotal = (TextView) findViewById(R.id.redpacketTextViewTotalAmt);

        listView = ((XListView) this.findViewById(R.id.redpackets_history_listView));

        back.setOnClickListener(this);
        data = new ArrayList<Map<String, String>>();
        // The first request goes out before the adapter exists; the adapter wraps the same data
        // list, and onLoaded builds a fresh one for page 1 anyway.
        requset(page);
        adapter = new RedPacketHistoryAdapter(this, data);

        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    /**
     * chkValue is the md5 helper's upper-cased result over merId, usrMp and pageNum, concatenated
     * in that order and followed by the sign key, so a field added to the request is not signed
     * unless it is added here too. Request code 82 routes the reply to the list branch of
     * onSuccess.
     */
    private void requset(int page) {
        isreflush = true;
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("merId", ServerConfig.productId);
            requestJSON.put("usrMp", UserSession.getInstance().getUserMobile());
            // Sent as a string, for example page 3 becomes "3".
            requestJSON.put("pageNum", page + "");
            requestJSON.put("chkValue",
                    this.md5(requestJSON.getString("merId") + requestJSON.getString("usrMp")
                            + requestJSON.getString("pageNum") + ServerConfig.signKey).toUpperCase());
        } catch (JSONException e) {
            // The request is still sent with whatever fields were put before the failure.
            e.printStackTrace();
        }
        this.showProgress("正在获取数据，请稍候", false);
        this.sendRequest("queryMyRedList", ServerConfig.transEntryUrl, requestJSON.toString(),
                "post", null, 82, 20000);
    }

    /**
     * Besides the base reset, clears isreflush and stops both list indicators so the user can pull
     * again.
     */
    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        isreflush = false;
        dismissProgress();
        finishLoad();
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
        if (body != null) {
            if (requestCode == 82) {
                finishLoad();
                // Each entry is copied with optString, so a missing field becomes an empty string
                // rather than an error.
                if ("S".equals(body.get("transStat"))) {

                    textViewCount.setText("您共拆开" + body.get("redNum") + "个红包");
                    textViewTotal.setText(body.get("totalAmtRed"));

                    try {
                        // If myRedList is absent, String.valueOf yields "null", which JSONArray
                        // rejects, so the catch below runs.
                        array = new JSONArray(String.valueOf(body.get("myRedList")));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("acctDate", info.optString("acctDate"));
                            map.put("sysSeqId", info.optString("sysSeqId"));
                            map.put("batchId", info.optString("batchId"));
                            map.put("issuerName", info.optString("issuerName"));
                            map.put("transDate", info.optString("transDate"));
                            map.put("transTime", info.optString("transTime"));
                            map.put("transAmt", info.optString("transAmt"));
                            data.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An empty array makes onLoaded treat this as the last page and disable
                        // load-more.
                        array = new JSONArray();
                    }
                    this.onLoaded();
                } else {
                    // Cleared here because onLoaded is skipped on a failed reply, so a later pull
                    // can still send a request.
                    isreflush = false;
                    showToast(MyRedpackets.this, body.get("respMsg"), Toast.LENGTH_SHORT);
                }
            }
            if (requestCode == 83) {
                if ("S".equals(body.get("transStat"))) {
                    Intent intent = new Intent(MyRedpackets.this, RedpacketsDetail.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("acctDate", body.get("acctDate"));
                    intent.putExtra("sysSeqId", body.get("sysSeqId"));
                    intent.putExtra("redTransStat", body.get("redTransStat"));
                    intent.putExtra("redTransAmt", body.get("redTransAmt"));
                    intent.putExtra("openNum", body.get("openNum"));
                    intent.putExtra("imageUrl", body.get("imageUrl"));
                    // batchId comes from the tapped list row, not from the detail reply.
                    intent.putExtra("batchId", data.get(clickItem).get("batchId"));
                    intent.putExtra("messageContent", body.get("messageContent"));
                    intent.putExtra("clickImageUrl", body.get("clickImageUrl"));
                    startActivity(intent);
                } else {
                    showToast(MyRedpackets.this, body.get("respMsg"), Toast.LENGTH_SHORT);
                }
            }
        } else
            showToast(MyRedpackets.this, "系统或网络异常", Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Since && binds tighter than ||, this ignores the header at position 0 and any tap during
        // refresh, and it ignores a tap on position data.size() - 1 only while loading more.
        if (position == 0 || listView.isRefreshing() || position == data.size() - 1 && listView.isLoadingMore()) {
            return;
        }
        if (data == null || data.size() <= 0)
            return;
        // Positions are offset by the header row, so tapping position 3 selects data index 2.
        clickItem = position - 1;
        detail();

    }

    /**
     * Requests details of the row at clickItem with request code 83. The signature covers merId,
     * usrMp, acctDate, sysSeqId and pictureSize in that order plus the sign key, and pictureSize
     * is the first value returned by getScreenSize.
     */
    private void detail() {
        int[] screens = getScreenSize();
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("merId", ServerConfig.productId);
            requestJSON.put("usrMp", UserSession.getInstance().getUserMobile());
            requestJSON.put("acctDate", data.get(clickItem).get("acctDate"));
            requestJSON.put("sysSeqId", data.get(clickItem).get("sysSeqId"));
            requestJSON.put("pictureSize", screens[0] + "");
            requestJSON.put(
                    "chkValue",
                    this.md5(requestJSON.getString("merId") + requestJSON.getString("usrMp")
                            + requestJSON.getString("acctDate") + requestJSON.getString("sysSeqId")
                            + requestJSON.getString("pictureSize") + ServerConfig.signKey).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.showProgress("正在获取数据，请稍候", false);
        this.sendRequest("queryRedDetail", ServerConfig.transEntryUrl, requestJSON.toString(), "post",
                null, 83, 20000);
    }

    /**
     * Restarts from page 1: clears data, reattaches the adapter so the list empties at once, and
     * disables load-more until the reply decides again.
     */
    @Override
    public void onRefresh() {
        if (isreflush)
            return;
        page = 1;
        data.clear();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        requset(page);
    }

    /**
     * Page 1 gets a new adapter, while later pages only notify because their rows were appended to
     * the same list. A full page of 20 enables load-more and advances page: page 1 returning 20
     * rows sets page to 2, while 13 rows disables load-more and leaves page unchanged.
     */
    @Override
    public void onLoaded() {
        finishLoad();
        if (page == 1) {
            adapter = new RedPacketHistoryAdapter(this, data);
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
        isreflush = false;
    }

}
