/*
 * Lists fee bills (parking fees when the feeType extra is "02") page by page and pays a selected
 * unpaid bill with a six-digit payment password. Requests go through the inherited sendRequest,
 * and the responses come back to onSuccess, which branches on the request code: 53 loads a bill
 * page, 15 fetches the default pay card, 23 lists all bound cards and 54 submits the payment. A
 * tapped bill's index, amount and bill id are kept in fields so the later password step and the
 * success screen can use them. The items list is the adapter's backing list, so changing it and
 * calling notifyDataSetChanged refreshes the rows.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.adapter.PropertyListAdapter;
import com.brideria.bean.PropertyListItemInfo;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业费缴费
 */
public class PropertyListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView navBackView;
    private TextView titleView;
    private RefreshListView listView;
    private TextView noInfoView;

    PropertyListAdapter adapter;
    /**
     * The same list instance is handed to PropertyListAdapter, so it is only cleared or appended
     * to, never replaced.
     */
    private List<PropertyListItemInfo> items = new ArrayList<PropertyListItemInfo>();
    private String feeType;

    /**
     * Next page to request; it starts at 1 and showFeeBills increments it after each successful
     * parse.
     */
    int pageNum = 1;
    protected int pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaykeeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_property_list);
        initViews();
        // The first page loads right away with a progress dialog; pageNum is still 1, so
        // showFeeBills will clear any old items.
        queryFeeBillPage(true);
    }

    private void initViews() {
        // Read before the title is set and before the first query, because queryFeeBillPage and
        // submitFeePayment both send this value.
        feeType = getIntent().getStringExtra("feeType");
        navBackView = (ImageView) findViewById(R.id.propertylist_navback);
        titleView = (TextView) findViewById(R.id.propertylist_title);
        noInfoView = (TextView) findViewById(R.id.propertylist_listviewnoinfo);

        navBackView.setOnClickListener(this);
        // Any feeType other than "02" keeps the title from the layout.
        if ("02".equals(feeType)) {
            titleView.setText("缴停车费");
        }
        listView = (RefreshListView) findViewById(R.id.propertylist_listview);
        adapter = new PropertyListAdapter(this, items);
        listView.setonRefreshListener(refreshListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * These three are set when a bill is tapped and read later by submitFeePayment and by the
     * request-code-54 success branch, so they must stay unchanged until the payment finishes.
     */
    private int selectedIndex;
    private String amount;
    private String billId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // This listener also serves the pay-method dialog, so any parent other than the bill list
        // is treated as a choice of pay method.
        if (parent.getId() == R.id.propertylist_listview) {
            PaykeeApp.getInstance().printDebug("sssssssssssssssssssssssssssssssssssss");
            // Subtracts one so list position 1 maps to items index 0.
            selectedIndex = position - 1;
            // 点击具体的某个item进行的操作
            amount = items.get(selectedIndex).getAmount();
            billId = items.get(selectedIndex).getBillId();
            // Only bills in state "I" or "P" start a payment; tapping any other state does
            // nothing.
            if ("I".equals(items.get(selectedIndex).getState())
                    || "P".equals(items.get(selectedIndex).getState())) {
                boolean isFrozenAndLimit = checkPrerequisites(true, true);

                if (!isFrozenAndLimit) {
                    // Only when checkPrerequisites returns false does the flow go on to fetch the
                    // default card (request 15).
                    queryAcctCash();
                }
            }
        } else {
            dismissDialog();
            // The last pay-method entry is the "add new card" row that onSuccess appends for
            // request 23, so picking it opens AddBankCardActivity instead of the password dialog.
            if (position != payMethods.size() - 1) {
                String payId = payMethods.get(position).get("payId");
                String payMethod = payMethods.get(position).get("payMethod");
                // Stored in the field so the password dialog and the later steps see the chosen
                // card's bank id.
                bankId = payMethods.get(position).get("bankId");
                showPasswordInputDialog(bankId, "请输入支付密码", "￥" + amount,   
                        payMethod, this,
                        new PropertyListExchangePasswordWatcher(this, payId));
            } else {
                Intent intent = new Intent();
                intent.setClass(this, AddBankCardActivity.class);
                startActivity(intent);
            }
        }
    }

    private void queryAcctCash() {
        // The signature covers merId and usrMp in that order, followed by the sign key,
        // upper-cased after md5.
        String[][] params = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();
        params[2][0] = "chkValue";
        params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

        String body = buildJsonParams(params);
        showProgress("正在发送请求，请稍候", false);
        // Request code 15 routes the reply to the default-card branch of onSuccess.
        sendRequest("queryForAcctCash", ServerConfig.transEntryUrl, body, "post",
                null, 15, 20000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.propertylist_navback:
                finish();
                break;
            // The exchange button in the password dialog closes it and queries every bound card so
            // the user can pick another pay method.
            case R.id.paypassworddialog_exchange:
                dismissDialog();
                queryBindCard();
            default:
                dismissDialog();
                break;
        }
    }

    /**
     * Holds the last card array parsed for request 23.
     */
    private JSONArray bindCards;

    private void queryBindCard() {
        showProgress("查询中，请稍候", false);
        String[][] params = new String[5][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();
        params[2][0] = "isAcctBalPay";
        params[2][1] = "Y";
        params[3][0] = "cardType";
        params[3][1] = "D";
        params[4][0] = "chkValue";
        // The signing order is merId, usrMp, cardType, isAcctBalPay and then the key, which
        // differs from the parameter order, so changing either side means matching the other.
        params[4][1] = md5(params[0][1] + params[1][1] + params[3][1] + params[2][1]
                + ServerConfig.signKey).toUpperCase();

        String body = buildJsonParams(params);
        PaykeeApp.getInstance().printDebug("req:" + body);
        sendRequest("queryBindCard", ServerConfig.transEntryUrl, body,
                "post", null, 23, 20000);
    }

    void queryFeeBillPage(boolean flag) {
        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();
        params[2][0] = "pageNum";
        params[2][1] = pageNum + "";
        params[3][0] = "houseId";
        // houseId is always sent empty, so bills are not filtered by house.
        params[3][1] = "";
        params[4][0] = "feeType";
        params[4][1] = feeType;
        params[5][0] = "chkValue";
        // Only merId, usrMp and pageNum are signed; feeType and houseId are sent but left out of
        // chkValue.
        params[5][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)
                .toUpperCase();

        String body = buildJsonParams(params);
        // The flag only controls the progress dialog; the request itself is the same either way.
        if (flag) {
            showProgress("正在努力加载，请稍候", false);
        }
        sendRequest("queryFeeBillPage", ServerConfig.transEntryUrl, body, "post",
                null, 53, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> resultMap, int requestCode) {
        super.onSuccess(resultMap, requestCode);
        // The response is stored in the field because showFeeBills reads it there instead of
        // taking a parameter.
        this.resultMap = resultMap;
        dismissProgress();
        if (resultMap != null) {
            if (requestCode == 23) {
                // Cleared on every reply so entries from an earlier card query never pile up.
                payMethods.clear();
                if ("S".equals(resultMap.get("transStat"))) {
                    try {
                        bindCards = new JSONArray(resultMap.get("queryBindCardResults"));
                        if (bindCards.length() == 0) {
                            // An empty card array, a parse failure and a non-"S" status each
                            // prompt the user to add a bank card, using dialog code 12.
                            showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                                    "提示", 12, "取消",
                                    "去添加", false);
                        } else {
                            for (int i = 0; i < bindCards.length(); i++) {
                                JSONObject item = bindCards.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                String bankId = item.optString("bankId");
                                String payId = item.optString("payId");
                                String payMethod = item.optString("payMethod");
                                // A card with no bank id is treated as the wallet balance and
                                // labelled "wallet".
                                if (bankId == null || bankId.length() == 0) {
                                    bankId = "wallet";
                                }
                                hashMap.put("bankId", bankId);
                                hashMap.put("payId", payId);
                                hashMap.put("payMethod", payMethod);
                                payMethods.add(hashMap);
                            }
                            // This trailing entry has no payId or bankId; onItemClick recognises
                            // it only by its last position.
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("payMethod", "添加新卡支付");
                            payMethods.add(hashMap);
                            showPayMethodDialog("更换支付方式", payMethods, this, this);
                        }
                    } catch (JSONException e) {
                        showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                                "提示", 12, "取消",
                                "去添加", false);
                    }
                } else {
                    showSingleButtonDialog(this, resultMap.get("respMsg"), "提示",
                            0, "确定");
                }
            }
            // A successful payment opens PropertyPaymentActivity for result with the selected
            // bill's fields and isPaySuccess set; the list reloads when that screen returns result
            // code 100.
            if (requestCode == 54) {
                if ("S".equals(resultMap.get("transStat"))) {
                    Intent intent = new Intent();
                    intent.putExtra("billId", items.get(selectedIndex).getBillId());
                    intent.putExtra("houseAddr", items.get(selectedIndex).getAddress());
                    intent.putExtra("billAmt", items.get(selectedIndex).getAmount());
                    intent.putExtra("comAddr", items.get(selectedIndex).getCompanyAddress());
                    intent.putExtra("billScope", items.get(selectedIndex).getDate());
                    intent.putExtra("feeType", items.get(selectedIndex).getFeeType());
                    intent.putExtra("ownerName", items.get(selectedIndex).getHouseHolder());
                    intent.putExtra("merName", items.get(selectedIndex).getMerName());
                    intent.putExtra("feeTypeDesc", items.get(selectedIndex).getProductName());
                    intent.putExtra("billStat", items.get(selectedIndex).getState());
                    intent.putExtra("merAddr", items.get(selectedIndex).getMerAddr());
                    intent.putExtra("comName", items.get(selectedIndex).getManageCompany());
                    intent.putExtra("houseAddr", items.get(selectedIndex).getAddress());
                    intent.putExtra("isPaySuccess", true);
                    intent.setClass(this,
                            PropertyPaymentActivity.class);
                    startActivityForResult(intent, 100);
                } else if ("T".equals(resultMap.get("transStat"))) {
                    showConfirmDialog(activity, resultMap.get("respMsg"),
                            "提示", 11,
                            "确定", "忘记密码", false);
                } else {
                    showSingleButtonDialog(this, resultMap.get("respMsg"), "提示",
                            0, "确定");
                }
            }
        }
        // Placed outside the null check, so a null response still reaches showFeeBills, which
        // shows the generic network-error dialog.
        if (requestCode == 53) {
            showFeeBills();
        }
        if (resultMap != null) {
            if (requestCode == 15) {
                if ("S".equals(resultMap.get("transStat"))) {
                    // A card is used only when haveCard is exactly "Y"; a missing key, any other
                    // value or a failed JSON parse all lead to the add-card prompt.
                    if ((resultMap.containsKey("haveCard") && "Y"
                            .equals(resultMap.get("haveCard")))) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    resultMap.get("queryBindCardResult"));
                            String payId = jsonObject.optString("payId");
                            String payMethod = jsonObject.optString("payMethod");
                            if (jsonObject.optString("bankId") == null
                                    || jsonObject.optString("bankId").length() == 0) {
                                bankId = "wallet";
                            } else {
                                bankId = jsonObject.optString("bankId");
                            }
                            // The default card's payId goes to PropertyListPasswordWatcher, while
                            // the exchange path in onItemClick uses
                            // PropertyListExchangePasswordWatcher.
                            showPasswordInputDialog(bankId, "请输入支付密码", "￥" + amount,
                                    payMethod, this,
                                    new PropertyListPasswordWatcher(this, payId));
                        } catch (JSONException e) {
                            showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                                    "提示", 12, "取消",
                                    "去添加", false);
                        }
                    } else {
                        showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示",
                                12, "取消",
                                "去添加", false);
                    }
                } else {
                    showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示",
                            12, "取消",
                            "去添加", false);
                }
            }
        }
    }

    /**
     * Last chosen bank id, or "wallet" when the card had none.
     */
    private String bankId = "";
    /**
     * Rows for the pay-method dialog; each bound card has the keys bankId, payId and payMethod,
     * plus one final add-card row.
     */
    private List<HashMap<String, String>> payMethods = new ArrayList<HashMap<String, String>>();

    /**
     * transPwd must not be null. Any length other than 6 only shows a toast and sends nothing.
     */
    void submitFeePayment(String transPwd, String payId) {
        if (transPwd.length() != 6) {
            showToast(this, "密码长度不正确", Toast.LENGTH_SHORT);
        } else {
            showProgress("正在支付账单，请稍候", false);
            String[][] params = new String[9][2];
            params[0][0] = "merId";
            params[0][1] = ServerConfig.productId;
            params[1][0] = "ordId";
            // Each attempt gets a new order id from generateRequestNo.
            params[1][1] = generateRequestNo();
            params[2][0] = "usrMp";
            params[2][1] = UserSession.getInstance().getUserMobile();
            params[3][0] = "billId";
            params[3][1] = billId;
            params[4][0] = "feeType";
            params[4][1] = feeType;
            params[5][0] = "transAmt";
            params[5][1] = amount;
            params[6][0] = "payId";
            params[6][1] = payId;
            params[7][0] = "transPwd";
            // The password is never sent in plain text: it is hashed with the sign key, and that
            // hash, not the raw password, is also what goes into chkValue.
            params[7][1] = md5(transPwd + ServerConfig.signKey).toUpperCase();
            params[8][0] = "chkValue";
            // The signature joins the first eight values in array order (merId, ordId, usrMp,
            // billId, feeType, transAmt, payId, hashed password) and then the key.
            params[8][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1]
                    + params[4][1] + params[5][1] + params[6][1] + params[7][1]
                    + ServerConfig.signKey).toUpperCase();
            String body = buildJsonParams(params);
            sendRequest("feeBillPay", ServerConfig.transEntryUrl, body,
                    "post", null, 54,
                    20000);
        }
    }

    private void showFeeBills() {
        // 完成刷新
        listView.finishRefresh();
        // The response must carry both transStat and respMsg; otherwise, or when it is null, a
        // generic network or system error dialog is shown.
        if (resultMap != null && resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                // Page 1 replaces the list, for example on first load or after onActivityResult
                // resets pageNum; later pages are appended.
                if (pageNum == 1) {
                    items.clear();
                }
                try {
                    JSONArray respResults = new JSONArray(resultMap.get("queryFeeBillPageResults"));
                    // Incremented as soon as the array parses, even when it is empty, so after
                    // page 2 comes back empty the next pull asks for page 3.
                    pageNum++;
                    if (respResults.length() == 0) {
                        showToast(activity, "加载完毕", 2000);
                    } else {
                        // The no-data view is only hidden here and is never made visible again in
                        // this code.
                        noInfoView.setVisibility(View.GONE);
                        for (int i = 0; i < respResults.length(); i++) {
                            JSONObject keyVal = respResults.getJSONObject(i);
                            PropertyListItemInfo item = new PropertyListItemInfo();
                            // 房屋地址
                            item.setAddress(keyVal.optString("houseAddr", ""));
                            // 账单金额
                            item.setAmount(keyVal.optString("billAmt", ""));
                            // 商户的地址
                            item.setMerAddr(keyVal.optString("merAddr", ""));
                            // 账单起止时间
                            item.setDate(keyVal.optString("billScope", ""));
                            // 户主姓名
                            item.setHouseHolder(keyVal.optString("ownerName", ""));
                            // 商户的名称
                            item.setMerName(keyVal.optString("merName", ""));
                            // 账单类型名称
                            item.setProductName(keyVal.optString("feeTypeDesc", ""));
                            // 费用状态
                            item.setState(keyVal.optString("billStat", ""));
                            // 费用类型
                            item.setFeeType(keyVal.optString("feeType", ""));
                            // 物业公司的地址
                            item.setCompanyAddress(keyVal.optString("comAddr", ""));
                            // 账单ID字符串
                            item.setBillId(keyVal.optString("billId", ""));
                            // 物业公司名称
                            item.setManageCompany(keyVal.optString("comName", ""));
                            // If a later element fails to parse, the rows already added stay, and
                            // the adapter is still notified below.
                            items.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every "S" reply, including an empty page, so the list always reflects
                // items.
                adapter.notifyDataSetChanged();
            } else {
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示",
                        0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示",
                    0, "确定");
        }
    }

    /**
     * 下拉刷新
     */
    private RefreshListView.RefreshListener refreshListener = new PropertyListScrollListener(this);

    /**
     * Stops the pull-to-refresh indicator when the base class resets a request, so the list does
     * not stay stuck refreshing after a failure.
     */
    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        listView.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code; 100 resets to page 1 and reloads with
        // a progress dialog, so the paid bill's new state appears.
        if (resultCode == 100) {
            pageNum = 1;
            queryFeeBillPage(true);
        }
    }
}
