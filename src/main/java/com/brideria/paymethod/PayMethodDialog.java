/*
 * Drives a payment flow on one shared instance. A start method records the activity, listener,
 * amount and transaction type, then queries the default pay method, queries the list of bound
 * methods, or opens password entry directly. Each query is signed with an MD5 check value and sent
 * with a request code, which onSuccess uses to route the reply to its handler. Handlers and UI
 * callbacks read and write the same fields (payId, payMethod, bankId, the rebind fields, transPwd,
 * authCode), so values from one step feed the next. PinTextWatcher and BindCardCallback drive the
 * last steps, which end in PayListener.onSubmit with the collected values.
 */
package com.brideria.paymethod;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brideria.activity.R;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeLogger;
import com.brideria.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodDialog extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built object to other threads; every caller shares this one instance and all of its payment
     * fields.
     */
    private static volatile PayMethodDialog instance = null;

    private PayMethodDialog() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static PayMethodDialog getInstance() {
        if (instance == null) {
            synchronized (PayMethodDialog.class) {
                if (instance == null) {
                    instance = new PayMethodDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the default flow: it stores the caller's context, then asks the server for the
     * account's pay method under request code 34, which leads either to password entry or to a
     * prompt to add a card. The amount goes through AmountFormatter.formatTwoDecimals before it is
     * signed and shown.
     */
    public void startPay(Activity activity, String transType, String transAmt, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.transType = transType;
        this.transAmt = AmountFormatter.formatTwoDecimals(transAmt);
        currentPage = this;
        ScreenMetrics.updateMetrics(activity);
        queryPayMethods();
    }

    public void startPayWithOption(Activity activity, String transType, String transAmt, PayListener listener, boolean silent) {
        // silent is assigned only here, so a value set by one call stays on the shared instance
        // for flows started later by other methods.
        this.silent = silent;
        this.activity = activity;
        this.listener = listener;
        this.transType = transType;
        this.transAmt = AmountFormatter.formatTwoDecimals(transAmt);
        currentPage = this;
        ScreenMetrics.updateMetrics(activity);
        queryPayMethods();
    }

    /**
     * Skips the server query: the caller supplies payId, bankId and payMethod, and password entry
     * opens at once with them.
     */
    public void startPayWithPayId(Activity activity, String payId, String bankId, String payMethod, String transType, String transAmt, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.payId = payId;
        this.bankId = bankId;
        this.payMethod = payMethod;
        this.transType = transType;
        this.transAmt = AmountFormatter.formatTwoDecimals(transAmt);
        currentPage = this;
        ScreenMetrics.updateMetrics(activity);
        showPasswordDialog();
    }

    /**
     * Runs the same steps as startPayWithPayId: the given method is stored and password entry
     * opens without a query.
     */
    public void startPaySelected(Activity activity, String payId, String bankId, String payMethod, String transType, String transAmt, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.payId = payId;
        this.bankId = bankId;
        this.payMethod = payMethod;
        this.transType = transType;
        this.transAmt = AmountFormatter.formatTwoDecimals(transAmt);
        currentPage = this;
        ScreenMetrics.updateMetrics(activity);
        showPasswordDialog();
    }

    /**
     * Opens the list of bound methods under request code 135 instead of querying a single default
     * one.
     */
    public void startNewBindCard(Activity activity, String transType, String transAmt, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.transType = transType;
        this.transAmt = AmountFormatter.formatTwoDecimals(transAmt);
        currentPage = this;
        ScreenMetrics.updateMetrics(activity);
        queryNewBindCard();
    }

    /**
     * Holds the selected method; it is set by a start method, handleBindCardResult or onItemClick,
     * and sent by submitPayment.
     */
    private String payId;
    /**
     * Package-visible because PinTextWatcher reads it to choose between direct submission for
     * "wallet" or "tb" and a rebind check for any other value.
     */
    String bankId;
    private String payMethod;
    private String transType;
    private String transAmt;
    private boolean silent = false;

    /**
     * Builds six name/value pairs. The check value is the md5 helper's result, uppercased, over
     * merId, usrMp and transAmt followed by the sign key; transType and module are sent but not
     * signed. With merId "M1", mobile "139" and amount "5.00", the hashed text is "M11395.00" plus
     * the key. The reply returns under code 34.
     */
    public void queryPayMethods() {
        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getMobile();
        params[2][0] = "transAmt";
        params[2][1] = transAmt;
        params[3][0] = "transType";
        params[3][1] = transType;
        params[4][0] = "module";
        params[4][1] = "";
        params[5][0] = "chkValue";
        // The concatenation order is part of the signature, so reordering or adding a value
        // changes the hash.
        params[5][1] = params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey;
        params[5][1] = md5(params[5][1]).toUpperCase();

        String jsonParams = buildJsonParams(params);
        showProgress("正在发送请求，请稍候", false);
        sendRequest("queryPayMethod", ServerConfig.transEntryUrl, jsonParams, "post", null, 34, 20000);
    }

    /**
     * Has the same shape as queryPayMethods, but transType is signed too, in the order merId,
     * usrMp, transType, transAmt, then the key. The reply returns under code 135 and fills the
     * method list.
     */
    private void queryNewBindCard() {
        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getMobile();
        params[2][0] = "transType";
        params[2][1] = transType;
        params[3][0] = "transAmt";
        // Appending "" turns a null amount into the text "null" rather than leaving the value
        // null.
        params[3][1] = transAmt + "";
        params[4][0] = "module";
        params[4][1] = "";
        params[5][0] = "chkValue";
        params[5][1] = params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey;
        params[5][1] = md5(params[5][1]).toUpperCase();

        String jsonParams = buildJsonParams(params);
        showProgress("正在获取数据，请稍候", false);
        sendRequest("queryNewBindCard", ServerConfig.transEntryUrl, jsonParams, "post", null, 135, 20000);
    }

    /**
     * Asks whether the chosen card needs SMS re-verification, signing merId, usrMp, transAmt,
     * payId and transType plus the key. With showProgressDialog true, the reply uses code 133 and
     * goes to handleNeedReBind. With false, it uses code 0, which only raises a toast on failure;
     * this is the resend path from BindCardCallback.onSendCode, so the open code dialog stays as
     * it is.
     */
    void queryNeedReBind(boolean showProgressDialog) {
        String[][] params = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getMobile();
        params[2][0] = "transAmt";
        params[2][1] = transAmt;
        params[3][0] = "payId";
        params[3][1] = payId;
        params[4][0] = "transType";
        params[4][1] = transType;
        params[5][0] = "chkValue";
        params[5][1] = params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + ServerConfig.signKey;
        params[5][1] = md5(params[5][1]).toUpperCase();

        String jsonParams = buildJsonParams(params);

        PaykeeLogger.logWarn(jsonParams);
        if (showProgressDialog) {
            showProgress("正在获取数据，请稍候", false);
            sendRequest("queryIsNeedReBindCard", ServerConfig.transEntryUrl, jsonParams, "post", null, 133, 20000);
        } else {
            sendRequest("queryIsNeedReBindCard", ServerConfig.transEntryUrl, jsonParams, "post", null, 0, 20000);
        }
    }

    /**
     * Stores the reply in the responseData field that every handler reads, and closes any progress
     * dialog before routing by request code.
     */
    @Override
    public void onSuccess(HashMap<String, String> responseData, int requestCode) {
        super.onSuccess(responseData, requestCode);

        PaykeeLogger.logWarn(responseData.toString());

        this.responseData = responseData;
        dismissProgress();
        switch (requestCode) {
            case 34:

                handlePayQueryResult();
                break;
            case 133:
                handleNeedReBind();
                break;
            case 135:
                handlePayMethodList();
                break;
            // After showTransError, code 0 falls into the empty default, so nothing further runs.
            case 0:
                showTransError();
            default:
                break;
        }
    }

    /**
     * Shows respMsg in a toast when the reply lacks transStat or respMsg, or when transStat is not
     * "S"; a successful reply shows nothing.
     */
    private void showTransError() {
        if (!responseData.containsKey("transStat")
                || !responseData.containsKey("respMsg")
                || !"S".equals(responseData.get("transStat"))) {
            showToast(activity,
                    responseData.get("respMsg"),
                    100);
        }
    }

    /**
     * Holds the rows of the method list dialog. handlePayMethodList rebuilds them with the
     * add-card row last, and onItemClick indexes them by position.
     */
    private List<HashMap<String, String>> payMethods = new ArrayList<HashMap<String, String>>();

    private PayListener listener;

    /**
     * On success, keeps the six rebind fields for submitPayment. An isNeedReBind of "Y" opens the
     * SMS code dialog for bankPhone; any other value, including an absent one, submits at once. A
     * failed reply shows respMsg in a one-button dialog.
     */
    private void handleNeedReBind() {
        if (responseData.containsKey("transStat") && responseData.containsKey("respMsg")
                && "S".equals(responseData.get("transStat"))) {
            isNeedReBind = responseData.get("isNeedReBind");
            bankPhone = responseData.get("bankPhone");
            acctDate = responseData.get("acctDate");
            sysSeqId = responseData.get("sysSeqId");
            gateId = responseData.get("gateId");
            smsSeq = responseData.get("smsSeq");

            if ("Y".equals(isNeedReBind)) {
                showIdentifyCodeDialog(bankPhone,
                        new BindCardCallback(this));
            } else {
                submitPayment();
            }
        } else {
            showSingleButtonDialog(activity,
                    responseData.get("respMsg"), "提示",
                    0, "确定");
        }
    }

    /**
     * Handles code 34. A reply without transStat or respMsg gets a generic error dialog, a status
     * other than "S" shows respMsg, and success moves on to handleBindCardResult.
     */
    private void handlePayQueryResult() {
        if (responseData.containsKey("transStat") && responseData.containsKey("respMsg")) {
            if ("S".equals(responseData.get("transStat"))) {
                handleBindCardResult();
            } else {
                showSingleButtonDialog(activity, responseData.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * Turns the default method reply into a selection. If payFlag is not "Y", if
     * queryBindCardResult parses to null, or if parsing throws, the user is asked to add a card.
     * For that prompt, transType "02" uses one message and dialog id 15, and any other type uses
     * another message and id 12.
     */
    private void handleBindCardResult() {

        if (responseData == null
                || !responseData.containsKey("payFlag")
                || !"Y".equals(responseData.get("payFlag"))) {

            String tipString = "";
            if ("02".equals(transType)) {
                tipString = "请在操作之前进行银行卡绑定";
                showConfirmDialog(activity, tipString, "提示", 15, "取消",
                        "去添加", false);
            } else {
                tipString = "该操作前必须先添加银行卡！";
                showConfirmDialog(activity, tipString, "提示", 12, "取消",
                        "去添加", false);
            }
            return;
        }

        try {
            HashMap<String, String> queryBindCardResultsMap = JsonParser
                    .parseToMap(responseData.get("queryBindCardResult"));
            if (queryBindCardResultsMap == null) {
                String tipString = "";
                if ("02".equals(transType)) {
                    tipString = "请在操作之前进行银行卡绑定";
                    showConfirmDialog(activity, tipString, "提示", 15, "取消",
                            "去添加", false);
                } else {
                    tipString = "该操作前必须先添加银行卡！";
                    showConfirmDialog(activity, tipString, "提示", 12, "取消",
                            "去添加", false);
                }
                return;
            }

            String acctPayFlag = queryBindCardResultsMap.get("acctBalPayFlag");
            String balFlag = queryBindCardResultsMap.get("tbPayFlag");
            payId = queryBindCardResultsMap.get("payId");
            payMethod = queryBindCardResultsMap.get("payMethod");

            // Sets bankId in this order: a non-empty acctBalPayFlag gives "wallet", otherwise a
            // non-empty tbPayFlag gives "tb", otherwise the reply's bankId, with a blank one
            // falling back to "wallet". For example, {tbPayFlag:"1", bankId:"X"} yields "tb".
            if (!TextUtils.isEmpty(acctPayFlag)) {
                bankId = "wallet";
            } else if (!TextUtils.isEmpty(balFlag)) {
                bankId = "tb";
            } else {
                bankId = queryBindCardResultsMap.get("bankId");
                if (bankId == null || bankId.length() == 0) {
                    bankId = "wallet";
                }
            }

            showPasswordDialog();
        } catch (Exception e) {
            String tipString = "";
            if ("02".equals(transType)) {
                tipString = "请在操作之前进行银行卡绑定";
                showConfirmDialog(activity, tipString, "提示", 15, "取消",
                        "去添加", false);
            } else {
                tipString = "该操作前必须先添加银行卡！";
                showConfirmDialog(activity, tipString, "提示", 12, "取消",
                        "去添加", false);
            }
        }
    }

    /**
     * Handles code 135. On success it replaces payMethods with one row per queryBindCardResults
     * entry, then shows the list dialog with the amount.
     */
    private void handlePayMethodList() {
        if (!responseData.containsKey("transStat") || !responseData.containsKey("respMsg")) {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        } else {
            if (!"S".equals(responseData.get("transStat"))) {
                showSingleButtonDialog(activity, responseData.get("respMsg"), "提示", 0, "确定");
            } else {
                // Calling removeAll with the list itself empties it, so rows from an earlier
                // listing are not kept.
                payMethods.removeAll(payMethods);

                JSONArray jsonArray;
                try {
                    // optString gives an empty string when a key is absent, so an entry with a
                    // missing field is still listed and later entries are still read.
                    jsonArray = new JSONArray(responseData.get("queryBindCardResults"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();

                        if (!TextUtils.isEmpty(jsonObject.optString("tbPayFlag"))) {
                            // A tb entry also overwrites the bankId field, not only the row, so
                            // the field holds "tb" after listing even before the user picks.
                            bankId = "tb";
                            map.put("bankId", bankId);
                        } else {
                            String realBankId = jsonObject.optString("bankId");
                            // Unlike handleBindCardResult, this does not check acctBalPayFlag; a
                            // wallet row is recognised only by a blank bankId.
                            if (realBankId == null || realBankId.length() == 0) {
                                realBankId = "wallet";
                            }
                            map.put("bankId", realBankId);
                        }

                        map.put("payId", jsonObject.optString("payId"));

                        map.put("payMethod", jsonObject.optString("payMethod"));
                        map.put("cardTypeDesc",
                                jsonObject.optString("cardTypeDesc"));
                        map.put("bankName", jsonObject.optString("bankName"));
                        map.put("cardId4", jsonObject.optString("cardId4"));
                        payMethods.add(map);
                    }
                } catch (JSONException e) {
                    // If parsing fails midway, rows added before the failure stay, and the dialog
                    // still opens.
                    e.printStackTrace();
                }

                // The add-card row has only a payMethod and must stay last, because onItemClick
                // treats the last position as add-card.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("payMethod", "添加新卡支付");
                payMethods.add(map);

                // 显示payMethods
                showPayMethodDialogTitled(transAmt, "更换支付方式", payMethods,
                        this, this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any row but the last copies its payId, payMethod and bankId into the fields before the
        // balance check, so those fields change even when the check stops the selection.
        if (position != payMethods.size() - 1) {
            payId = payMethods.get(position).get("payId");
            payMethod = payMethods.get(position).get("payMethod");
            bankId = payMethods.get(position).get("bankId");

            PaykeeLogger.logWarn(bankId);
            // 判断余额是否充足
            if ("wallet".equals(bankId) || "tb".equals(bankId)) {
                // For wallet and tb rows, the balance is cut from the payMethod label: wallet
                // drops the first six characters and the last one, tb drops the first seven and
                // the last two, and then commas are removed. For a wallet label of six characters,
                // then "1,250.00", then one closing character, the result is "1250.00". Labels of
                // six characters or fewer skip the check.
                if (payMethod != null && payMethod.length() > 6) {
                    String balString = "";
                    if ("wallet".equals(bankId)) {
                        balString = payMethod.substring(6, payMethod.length() - 1).replaceAll(",", "");
                    } else {
                        balString = payMethod.substring(7, payMethod.length() - 2).replaceAll(",", "");
                    }

                    try {
                        float dubAmt
                                = Float.parseFloat(transAmt);
                        float dubBal = Float.parseFloat(balString);
                        // A balance below transAmt returns and leaves the list open; a label that
                        // fails to parse is logged, and the selection goes ahead.
                        if (dubBal < dubAmt) {
                            return;
                        }
                    } catch (NumberFormatException e) {
                        PaykeeLogger.logWarn(e);
                    }
                }
            }
            // The listener hears the choice first; then the password dialog is reopened so that it
            // shows the new method.
            notifyPayMethodChosen();
            dismissPasswordDialog();
            showPasswordDialog();
        } else {
            // The add-card row closes the dialog and opens AddBankCardActivity; no payment step
            // follows here.
            dismissPasswordDialog();
            Intent intent = new Intent();
            intent.setClass(activity, AddBankCardActivity.class);

            activity.startActivity(intent);
        }
    }

    /**
     * Opens password entry for the current bankId and payMethod, with the amount prefixed by the
     * yuan sign. This instance handles the dialog's clicks, and a new PinTextWatcher takes the
     * typed PIN.
     */
    private void showPasswordDialog() {
        showPasswordInputDialog(bankId, "请输入支付密码",
                "￥" + AmountFormatter.formatTwoDecimals(transAmt), payMethod, this,
                new PinTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        // Both close icons hide the keyboard and the dialog; the exchange button replaces the
        // password dialog with a fresh method list through queryNewBindCard.
        switch (view.getId()) {
            case R.id.exchangepaymetholddialog_closeimg:
                dismissKeyboard();
                dismissPasswordDialog();
                break;
            case R.id.paypassworddialogcloseimg:
                dismissKeyboard();
                dismissPasswordDialog();
                break;
            case R.id.paypassworddialog_exchange:
                dismissPasswordDialog();
                queryNewBindCard();
                break;
            default:
                break;
        }
    }

    /**
     * Only the start methods set listener, so one of them must run before a selection reaches
     * here.
     */
    private void notifyPayMethodChosen() {
        Map<String, String> chooseMap = new HashMap<String, String>();
        chooseMap.put("payId", payId);
        chooseMap.put("payMethod", payMethod);
        chooseMap.put("bankId", bankId);

        listener.onSelect(chooseMap);
    }

    /**
     * PinTextWatcher writes this once six characters are typed.
     */
    protected String transPwd;

    /**
     * Only a successful handleNeedReBind sets these. On the wallet and tb path no rebind query
     * runs, so submitPayment sends whatever they held before, or null if they were never set on
     * this instance.
     */
    private String isNeedReBind;
    private String bankPhone;
    private String acctDate;
    private String sysSeqId;
    private String gateId;
    private String smsSeq;
    /* package */String authCode;

    /**
     * Gathers the selection, PIN, rebind fields and SMS code into one map for
     * PayListener.onSubmit. It is called from PinTextWatcher, handleNeedReBind and
     * BindCardCallback.onConfirm.
     */
    final /* package */void submitPayment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("payId", payId);
        params.put("payMethod", payMethod);
        params.put("bankId", bankId);
        params.put("transPwd", transPwd);

        params.put("isNeedReBind", isNeedReBind);
        params.put("bankPhone", bankPhone);
        params.put("acctDate", acctDate);
        params.put("sysSeqId", sysSeqId);
        params.put("gateId", gateId);
        params.put("smsSeq", smsSeq);

        params.put("authCode", authCode);

        listener.onSubmit(params);
    }

    /**
     * The caller implements this: onSelect receives payId, payMethod and bankId when a list row is
     * chosen, and onSubmit receives the full payment map.
     */
    public interface PayListener {
        public void onSubmit(Map<String, String> params);

        public void onSelect(Map<String, String> chooseMap);
    }
}
