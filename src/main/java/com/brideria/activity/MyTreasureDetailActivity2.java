/*
 * Shows the transaction log for one product belonging to the signed-in user. initViews reads the
 * name, state and productSeq extras from the launching intent, sends a signed queryMyFinProduct
 * request with tag 46, and attaches an adapter over the shared transLogs list. onSuccess turns the
 * returned JSON array into string maps and tags every entry as type "1" or "2" from the state
 * extra. It then refreshes the adapter, whose getView picks one of two row layouts from that tag.
 * A header button reopens the product detail screen with the same extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTreasureDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    String productSeq;
    private ImageView backButton;
    private ListView detailList;
    /**
     * Written only by onSuccess and read by the adapter by position. Entries are appended and
     * never cleared, so rows appear only after notifyDataSetChanged runs.
     */
    List<Map<String, String>> transLogs = new ArrayList<Map<String, String>>();
    private TextView projectDetailButton;
    private String productName;
    /**
     * One value for the whole screen, so every parsed entry gets the same row type.
     */
    private String state;
    TreasureDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_treasure_detail2);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        projectDetailButton = (TextView) findViewById(R.id.myTreasureProjectDetail);
        detailList = (ListView) findViewById(R.id.myTreasureDetail);
        backButton.setOnClickListener(this);
        projectDetailButton.setOnClickListener(this);
        intent = getIntent();
        // getStringExtra returns null for an absent extra; productSeq then goes into the request
        // as null.
        productName = intent.getStringExtra("name");
        state =  intent.getStringExtra("state");
        productSeq = intent.getStringExtra("productSeq");
        // This only starts the request; the list stays empty until the response reaches onSuccess.
        queryTransLogs();
        adapter = new TreasureDetailAdapter();
        detailList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
            case R.id.myTreasureProjectDetail:
                // This local intent shadows the field; unbuy=true is the only extra that was not
                // received from the launching intent.
                Intent intent = new Intent(MyTreasureDetailActivity2.this, MyTreasureDetailActivity.class);
                intent.putExtra("state", state);
                intent.putExtra("name", productName);
                intent.putExtra("productSeq", productSeq);
                intent.putExtra("unbuy", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are resolved straight from transLogs.get(position); getItem and getItemId are not used
     * to find data.
     */
    public class TreasureDetailAdapter extends BaseAdapter {
        final MyTreasureDetailActivity2 activity = MyTreasureDetailActivity2.this;

        @Override
        public int getCount() {
            return transLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The "type" value set in onSuccess decides the layout: "1" uses the _ed row, and any
            // other value uses the _on row.
            final Map<String, String> stringStringMap = transLogs.get(position);
            View view = null;
            if ("1".equals(stringStringMap.get("type"))) {
                view = View.inflate(MyTreasureDetailActivity2.this, R.layout.my_treasure_detail_ed_item, null);
                TextView myTreasureDetailItemAmt = (TextView) view.findViewById(R.id.myTreasureDetailItemAmt);
                TextView myTreasureDetailItemcustProfit = (TextView) view.findViewById(R.id.myTreasureDetailItemcustProfit);
                TextView myTreasureDetailItemCollectWay = (TextView) view.findViewById(R.id.myTreasureDetailItemCollectWay);
                TextView myTreasureDetailItemArriveDate = (TextView) view.findViewById(R.id.myTreasureDetailItemArriveDate);
                TextView myTreasureDetailItemAcctDate = (TextView) view.findViewById(R.id.myTreasureDetailItemAcctDate);
                TextView myTreasureDetailItemArriveDateDynamicProtocol_ed = (TextView) view.findViewById(R.id.myTreasureDetailItemArriveDateDynamicProtocol_ed);

                // The account-date field shows the full arriveDate string, while the arrive-date
                // field below shows a shortened form.
                myTreasureDetailItemAcctDate.setText(stringStringMap.get("arriveDate"));
                myTreasureDetailItemAmt.setText(stringStringMap.get("amt"));
                myTreasureDetailItemcustProfit.setText(stringStringMap.get("custProfit"));
                myTreasureDetailItemCollectWay.setText(stringStringMap.get("collectWay"));
                // Null passes through unchanged. A value of 10 or more characters is cut to its
                // first 10; for example, a 19-character timestamp shows only its first 10
                // characters. Shorter values are shown whole.
                myTreasureDetailItemArriveDate.setText(stringStringMap.get("arriveDate") == null ? stringStringMap.get("arriveDate") : (stringStringMap.get("arriveDate").length() >= 10 ? stringStringMap.get("arriveDate").substring(0, 10) : stringStringMap.get("arriveDate")));

                // optString returns "" for a missing key, so the link is hidden both when the
                // server omits dynamicProtocolUrl and when it sends it empty.
                if ("".equals(transLogs.get(position).get("dynamicProtocolUrl"))) {
                    myTreasureDetailItemArriveDateDynamicProtocol_ed.setVisibility(View.GONE);
                } else {
                    myTreasureDetailItemArriveDateDynamicProtocol_ed.setVisibility(View.VISIBLE);
                }
                // The listener receives the adapter and the row position, and it is attached even
                // when the view is hidden.
                myTreasureDetailItemArriveDateDynamicProtocol_ed.setOnClickListener(new ContractLinkClickListener(this, position));
            } else {
                // Type "2" rows show payment way, transaction status and order id instead of
                // collect way and arrive date.
                view = View.inflate(MyTreasureDetailActivity2.this, R.layout.my_treasure_detail_on_item, null);
                ((TextView) view.findViewById(R.id.myTreasureDetailItemAmt)).setText(stringStringMap.get("amt"));
                ((TextView) view.findViewById(R.id.myTreasureDetailItemcustProfit)).setText(stringStringMap.get("custProfit"));
                ((TextView) view.findViewById(R.id.myTreasureDetailItemPayWay)).setText(stringStringMap.get("payWay"));
                ((TextView) view.findViewById(R.id.myTreasureDetailItemTransStat)).setText(stringStringMap.get("transStat"));
                ((TextView) view.findViewById(R.id.myTreasureDetailItemOrdId)).setText(stringStringMap.get("ordId"));
                ((TextView) view.findViewById(R.id.myTreasureDetailItemAcctDate)).setText(stringStringMap.get("acctDate"));

                TextView myTreasureDetailItemArriveDateDynamicProtocol_on = (TextView) view.findViewById(R.id.myTreasureDetailItemArriveDateDynamicProtocol_on);

                if ("".equals(transLogs.get(position).get("dynamicProtocolUrl"))) {
                    myTreasureDetailItemArriveDateDynamicProtocol_on.setVisibility(View.GONE);
                } else {
                    myTreasureDetailItemArriveDateDynamicProtocol_on.setVisibility(View.VISIBLE);
                }
                // This row type uses a second listener class, again given the adapter and the
                // position.
                myTreasureDetailItemArriveDateDynamicProtocol_on.setOnClickListener(new ContractLinkClickListener2(this, position));
            }
            return view;
        }
    }

    /**
     * Four name/value pairs are passed to buildJsonParams in this order.
     */
    private void queryTransLogs() {
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();
        params[2][0] = "productSeq";
        params[2][1] = productSeq;
        params[3][0] = "chkValue";
        // The check value is the uppercased md5 of merId + usrMp + productSeq + signKey,
        // concatenated in that order. A null member becomes the text "null" through string
        // concatenation, so the digest still covers it.
        params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
        String json = buildJsonParams(params);
        showProgress("正在获取数据，请稍候", false);
        // Tag 46 must match the case in onSuccess that handles this response.
        sendRequest("queryMyFinProduct", ServerConfig.transEntryUrl, json, "post", null, 46, 1000 * 20);
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int tag) {
        // When map is null, only the progress dialog is dismissed and nothing is shown.
        super.onSuccess(map, tag);
        dismissProgress();
        if (map != null) {
            switch (tag) {
                case 46:
                    if ("S".equals(map.get("transStat"))) {
                        // A missing or empty log list skips parsing, but the adapter is still
                        // refreshed below.
                        if (map.get("productTransLogList") != null && map.get("productTransLogList").length() > 0) {

                            try {
                                JSONArray array = new JSONArray(map.get("productTransLogList"));
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, String> stringMap = new HashMap<String, String>();
                                    JSONObject object = array.getJSONObject(i);
                                    // Only these two exact state strings produce type "1". Any
                                    // other state, including null, gives type "2" with payment and
                                    // order fields.
                                    if ("已赎回".equals(state) || "已退款".equals(state)) {
                                        stringMap.put("type", "1");
                                        stringMap.put("amt", object.optString("amt"));
                                        stringMap.put("custProfit", object.optString("custProfit"));
                                        stringMap.put("collectWay", object.optString("collectWay"));
                                        stringMap.put("arriveDate", object.optString("arriveDate"));
                                        stringMap.put("dynamicProtocolUrl", object.optString("dynamicProtocolUrl"));
                                        stringMap.put("finOrdId", object.optString("finOrdId"));
                                        transLogs.add(stringMap);
                                    } else {
                                        stringMap.put("type", "2");
                                        stringMap.put("amt", object.optString("amt"));
                                        stringMap.put("custProfit", object.optString("custProfit"));
                                        stringMap.put("payWay", object.optString("payWay"));
                                        stringMap.put("transStat", object.optString("transStat"));
                                        stringMap.put("ordId", object.optString("ordId"));
                                        stringMap.put("acctDate", object.optString("acctDate"));
                                        stringMap.put("dynamicProtocolUrl", object.optString("dynamicProtocolUrl"));
                                        stringMap.put("finOrdId", object.optString("finOrdId"));
                                        transLogs.add(stringMap);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(this, map.get("respMsg"), Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
