/*
 * Pays an existing order again through a chain of signed requests routed back by id in onSuccess:
 * 34 checks pay methods for the amount, 23 lists bound cards and wallet, and 18 submits the repeat
 * payment for orderId. The default method from the first query goes to a password dialog, and the
 * exchange button can replace it with a choice from the list. A watcher sets password and calls
 * submitRepeatPay once six characters are typed. The last reply and the chosen bankId, payId and
 * payMethod are fields shared between these steps.
 */
package com.brideria.paymethod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brideria.activity.PaymentResult;
import com.brideria.activity.R;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重复交易订单支付
 *
 */

public class RepeatPayDialog extends BasePage implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Order to pay, sent unchanged as ordId; no new order id is created here.
     */
    private String orderId;
    /**
     * Package-visible so the watchers can set it right before submitRepeatPay; only its hash is
     * sent.
     */
    String password;

    /**
     * Stores inputs only; start sends the first request. amt must parse as a number for the wallet
     * balance check.
     */
    public RepeatPayDialog(Activity activity, String amt, String orderId) {
        currentPage = this;
        this.activity = activity;
        this.amount = amt;
        this.orderId = orderId;

    }

    public void start() {
        queryPayMethods();
    }

    /**
     * chkValue is hash(merId + usrMp + transAmt + signKey) upper-cased; transAmt is sent as given,
     * and the reply returns with id 34.
     */
    private void queryPayMethods() {
        String[][] ss = new String[4][2];
        ss[0][0] = "merId";
        ss[0][1] = ServerConfig.productId;
        ss[1][0] = "usrMp";
        ss[1][1] = UserSession.getInstance().getMobile();
        ss[2][0] = "transAmt";
        ss[2][1] = amount;
        ss[3][0] = "chkValue";
        ss[3][1] = hash(ss[0][1] + ss[1][1] + ss[2][1]
                + ServerConfig.signKey).toUpperCase();
        String s = buildParams(ss);
        showProgress("正在发送请求，请稍候", false);
        sendRequest("queryPayMethod", ServerConfig.transEntryUrl, s, "post",
                null, 34, 1000 * 20);

    }

    /**
     * Lists debit cards (cardType D) plus the wallet balance for the exchange dialog; the checksum
     * covers the four values in order, and the reply returns with id 23.
     */
    private void queryBindCards() {
        String[][] ss = new String[5][2];
        ss[0][0] = "merId";
        ss[0][1] = ServerConfig.productId;
        ss[1][0] = "usrMp";
        ss[1][1] = UserSession.getInstance().getMobile();
        ss[2][0] = "cardType";
        ss[2][1] = "D";
        ss[3][0] = "isAcctBalPay";
        ss[3][1] = "Y";
        ss[4][0] = "chkValue";
        ss[4][1] = hash(ss[0][1] + ss[1][1] + ss[2][1]
                + ss[3][1] + ServerConfig.signKey).toUpperCase();

        String s = buildParams(ss);
        showProgress("正在获取数据，请稍候", false);
        sendRequest("queryBindCard", ServerConfig.transEntryUrl, s, "post",
                null, 23, 1000 * 20);

    }

    /**
     * 提交重复交易
     */

    final void submitRepeatPay() {
        // No amount is sent; the payment is tied to the order by orderId alone.
        String[][] ss = new String[6][2];
        ss[0][0] = "merId";
        ss[0][1] = ServerConfig.productId;
        ss[1][0] = "ordId";
        ss[1][1] = orderId;
        ss[2][0] = "usrMp";
        ss[2][1] = UserSession.getInstance().getMobile();
        ss[3][0] = "payId";
        ss[3][1] = payId;
        ss[4][0] = "transPwd";
        // The password is hashed with signKey before sending, never sent plain.
        ss[4][1] = hash(password + ServerConfig.signKey).toUpperCase();

        ss[5][0] = "chkValue";
        // Checksum over the five values in array order, using the already hashed transPwd, then
        // signKey.
        ss[5][1] = hash(ss[0][1] + ss[1][1] + ss[2][1] + ss[3][1]
                + ss[4][1] + ServerConfig.signKey).toUpperCase();

        String s = buildParams(ss);
        showProgress("正在支付，请稍候", false);
        // The reply returns with id 18.
        sendRequest("repeatTrans", ServerConfig.transEntryUrl, s,
                "post", null, 18, 1000 * 20);

    }

    @Override
    public void onSuccess(HashMap<String, String> result,
                          int childId) {
        // The reply is stored in response before dispatch, because the handlers read it from
        // there; unknown ids do nothing.
        super.onSuccess(result, childId);
        response = result;
        dismissProgress();
        PaykeeLogger.logWarn(result.toString());
        switch (childId) {
            case 18:
                showPayResult();
                break;
            case 34:
                onQueryPayMethodResult();
                break;
            case 23:
                showPayMethodList();
                break;
            default:
                break;
        }
    }

    /**
     * transStat T shows confirm dialog 11 with the server message; S, P and any other value open
     * PaymentResult with status 1, 2 or 0 under request code 1.
     */
    private void showPayResult() {
        if ("T".equals(response.get("transStat"))) {
            showConfirmDialog(activity, response.get("respMsg"), "提示",
                    11, "确定", "忘记密码", false);
        } else {
            Intent intent = new Intent(activity, PaymentResult.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("statusDesc", response.get("respMsg"));
            if ("S".equals(response.get("transStat"))) {
                intent.putExtra("status", "1");
            } else if ("P".equals(response.get("transStat"))) {
                intent.putExtra("status", "2");
            } else {
                intent.putExtra("status", "0");
            }
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Exchange list entries; the add-card entry is appended last on each successful list, and
     * onItemClick depends on that position.
     */
    private List<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();
    /**
     * Currently chosen method; payId is what submitRepeatPay sends.
     */
    private String bankId, payId, payMethod;
    private String amount;

    private void showPayMethodList() {
        if (response.containsKey("transStat") && response.containsKey("respMsg")) {
            if ("S".equals(response.get("transStat"))) {
                // Emptied first so each exchange shows only the latest reply.
                bankList.removeAll(bankList);
                try {
                    JSONArray jr = new JSONArray(response.get("queryBindCardResults"));
                    for (int i = 0; i < jr.length(); i++) {
                        JSONObject o = jr.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<String, String>();
                        // Entries with a blank bankId are tagged wallet for the balance check in
                        // onItemClick.
                        item.put("bankId",
                                o.getString("bankId") == null
                                        || o.getString("bankId").length() == 0 ?
                                        "wallet" : o.getString("bankId"));
                        item.put("payId", o.getString("payId"));
                        item.put("payMethod",
                                o.getString("payMethod"));
                        bankList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlertDialog(activity, "网络或系统错误", "提示", 0, "确定");
                    return;
                }

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("payMethod", "添加新卡支付");
                bankList.add(item);
                showPayMethodDialog(amount, "更换支付方式", bankList, this, this);

            } else {
                showAlertDialog(activity, response.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showAlertDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * Handles reply 34: S leads to promptPassword; any other status shows respMsg, and a reply
     * without the two keys shows a generic error.
     */
    private void onQueryPayMethodResult() {
        if (response.containsKey("transStat") && response.containsKey("respMsg")) {
            if ("S".equals(response.get("transStat"))) {
                promptPassword();
            } else {
                showAlertDialog(activity, response.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showAlertDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }

    }

    /**
     * Uses queryBindCardResult as the default method when payFlag is Y. A missing bankId becomes
     * wallet if acctBalPayFlag is Y, else tb if tbPayFlag is Y. Without payFlag Y, without a
     * parsed map, or on any exception, confirm dialog 12 offers to add a card.
     */
    private void promptPassword() {
        if (response != null && response.containsKey("payFlag")
                && "Y".equals(response.get("payFlag"))) {
            try {
                HashMap<String, String> dataResult =
                        JsonParser.parseToMap(response.get("queryBindCardResult"));
                if (dataResult != null) {
                    String acctBalPayFlag = dataResult.get("acctBalPayFlag");
                    String tbPayFlag = dataResult.get("tbPayFlag");
                    bankId = dataResult.get("bankId");
                    payId = dataResult.get("payId");
                    payMethod = dataResult.get("payMethod");
                    if (bankId == null || bankId.length() == 0) {
                        if ("Y".equals(acctBalPayFlag)) {
                            bankId = "wallet";
                        } else if ("Y".equals(tbPayFlag)) {
                            bankId = "tb";
                        }
                    }

                    showPasswordDialog(bankId, "请输入支付密码",
                            "￥" + amount, payMethod, this, new RepeatPayPasswordWatcher(this));

                } else {
                    showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                            "提示", 12, "取消", "去添加", false);
                }
            } catch (Exception e) {
                showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                        "提示", 12, "取消", "去添加", false);
            }

        } else {
            showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                    "提示", 12, "取消", "去添加", false);
        }
    }

    @Override
    public void onClick(View v) {
        // Exchange closes the password dialog and queries the cards; the close icons only dismiss.
        switch (v.getId()) {

            case R.id.paypassworddialog_exchange:
                dismissDialog();
                queryBindCards();
                break;

            case R.id.paypassworddialogcloseimg:
            case R.id.exchangepaymetholddialog_closeimg:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The last row is the add-card entry and starts AddBankCardActivity without waiting for a
        // result; any other row chooses a method.
        if (position != bankList.size() - 1) {
            payId = bankList.get(position).get("payId");
            payMethod = bankList.get(position).get("payMethod");
            bankId = bankList.get(position).get("bankId");
            if ("wallet".equals(bankId) && payMethod != null && payMethod.length() > 6) {
                // Balance taken from the wallet label between index 6 and the last character,
                // commas dropped: with 2,000.50 there and amount 2500, 2000.5 < 2500, so the tap
                // is ignored and the list stays open.
                String str = payMethod.substring(6, payMethod.length() - 1).replaceAll(",", "");
                try {
                    float s = Float.parseFloat(amount);
                    if (Float.parseFloat(str) < s) {
                        return;
                    }
                } catch (NumberFormatException e1) {
                    // If either number fails to parse, the check is skipped and the password
                    // dialog opens.
                    e1.printStackTrace();
                }
            }

            dismissDialog();
            // The exchange watcher submits with the newly chosen payId.
            showPasswordDialog(bankId, "请输入支付密码", "￥" + amount, payMethod, this, new RepeatPayExchangeWatcher(this));

        } else {
            dismissDialog();
            Intent intent = new Intent();
            intent.setClass(activity, AddBankCardActivity.class);
            activity.startActivity(intent);
        }
    }

}
