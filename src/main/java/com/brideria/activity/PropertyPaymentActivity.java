/*
 * Shows one property or parking fee bill and lets the user pay it. onCreate reads the bill fields
 * from the launching Intent and fills the screen through showBillInfo. The pay button sends a
 * balance query (transId 15), and a successful reply opens a password dialog. Tapping the payment
 * selector, or the dialog's exchange button, sends a bound-card query (transId 23), which opens a
 * list of payment methods. The actual payment is sent by submitFeePayment (transId 54). onSuccess
 * tells the three replies apart by transId, and the shared paySuccess flag switches the screen
 * into its final, non-returnable state.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴物业费
 */
public class PropertyPaymentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView dateView, feeView, numberView, typeView, feeNameView, householderView, addressView, manageCompanyView,
            companyAddressView, selectText, successText;
    private LinearLayout selectLayout, typeLayout, successLayout;
    private Intent intent;
    private String billAmount, billScope, billId, feeType, billStatus, houseId, feeTypeDesc, ownerName, houseAddress,
            companyAddress, companyName, merchantName, merchantAddress;
    /**
     * Set from the "isPaySuccess" extra or by a successful payment reply; once true, the pay
     * button becomes a confirm button and back is blocked.
     */
    private boolean paySuccess;
    /**
     * One map per bound card (bankId, payId, payMethod), followed by a final "add new card" row
     * with only payMethod; rebuilt on every card-list reply.
     */
    private List<HashMap<String, String>> payMethods;
    private TextView titleView;
    private Button payButton;
    private ImageView backImage, successImage;
    private RelativeLayout selectCountLayout;
    private EditText amountEdit;
    /**
     * Bank id of the chosen payment source, or "wallet" when the server gives no bankId; passed to
     * the password dialog.
     */
    private String selectedBankId = "";
    JSONArray bankCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_payment);

        // intent must be assigned before loadIntentExtras, which reads every field from it.
        intent = getIntent();
        loadIntentExtras();

        payMethods = new ArrayList<HashMap<String, String>>();

        backImage = (ImageView) findViewById(R.id.propertyPaymentImageViewBack);
        dateView = (TextView) findViewById(R.id.myPropertyDetailItemTextViewDate);
        feeView = (TextView) findViewById(R.id.myPropertyDetailItemTextViewFee);
        numberView = (TextView) findViewById(R.id.myPropertyDetailItemTextViewNum);
        typeLayout = (LinearLayout) findViewById(R.id.myPropertyDetailLinearLayoutType);
        typeView = (TextView) findViewById(R.id.myPropertyDetailTextViewType);
        feeNameView = (TextView) findViewById(R.id.propertyPaymentItemTextViewFeeName);
        householderView = (TextView) findViewById(R.id.propertyPaymentItemTextViewHouseholder);
        addressView = (TextView) findViewById(R.id.propertyPaymentItemTextViewAddress);
        manageCompanyView = (TextView) findViewById(R.id.propertyPaymentItemTextViewManageCompany);
        companyAddressView = (TextView) findViewById(R.id.propertyPaymentItemTextViewCompanyAddress);
        selectLayout = (LinearLayout) findViewById(R.id.propertyPaymentLinearLayoutSelect);
        selectText = (TextView) findViewById(R.id.propertyPaymentTextViewSelect);
        amountEdit = (EditText) findViewById(R.id.propertyPaymentEditText);
        selectCountLayout = (RelativeLayout) findViewById(R.id.propertyPaymentRelativeLayoutSelectCount);
        successLayout = (LinearLayout) findViewById(R.id.propertyPaymentLinearLayoutSuccess);
        successText = (TextView) findViewById(R.id.propertyPaymentTextViewSuccess);
        successImage = (ImageView) findViewById(R.id.propertyPaymentImageViewSuccess);
        payButton = (Button) findViewById(R.id.propertyPaymentPay);

        // 初始化默认值
        typeLayout.setBackgroundResource(R.drawable.tag1);
        // These pending-state defaults stay in effect when billStatus matches none of the cases in
        // showBillInfo, including null.
        successLayout.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        selectCountLayout.setVisibility(View.VISIBLE);

        // titleView must be found before showBillInfo, which replaces the title when feeType is
        // "02".
        titleView = (TextView) findViewById(R.id.activity_property_title);
        showBillInfo();

        backImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        selectCountLayout.setOnClickListener(this);

        // A screen opened for an already-paid bill gets the same final layout that a successful
        // payment reply sets in onSuccess.
        if (paySuccess) {
            successLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            payButton.setText("确认");
            typeLayout.setBackgroundResource(R.drawable.tag2);
            typeView.setText("已支付");
            backImage.setVisibility(View.GONE);
        }

    }

    /**
     * Rejects any password whose length is not 6 with a toast and sends nothing. For example,
     * "12345" stops here and "123456" goes on to the request.
     */
    void submitFeePayment(String password, String payId) {
        if (password.length() != 6) {
            showToast(this, "密码长度不正确", Toast.LENGTH_SHORT);
        } else {
            showProgress("支付中，请稍候", false);
            // Nine key/value rows; buildJsonParams turns them into the JSON body.
            String[][] requestParams = new String[9][2];
            requestParams[0][0] = "merId";
            requestParams[0][1] = ServerConfig.productId;
            requestParams[1][0] = "ordId";
            requestParams[1][1] = generateRequestNo();
            requestParams[2][0] = "usrMp";
            requestParams[2][1] = UserSession.getInstance().getMobile();
            requestParams[3][0] = "billId";
            requestParams[3][1] = billId;
            requestParams[4][0] = "feeType";
            requestParams[4][1] = feeType;
            requestParams[5][0] = "transAmt";
            requestParams[5][1] = billAmount;
            requestParams[6][0] = "payId";
            requestParams[6][1] = payId;
            requestParams[7][0] = "transPwd";
            // The raw password is never sent: it is MD5-hashed with signKey appended, and the hex
            // is upper-cased.
            requestParams[7][1] = md5(password + ServerConfig.signKey).toUpperCase();
            requestParams[8][0] = "chkValue";
            // The check value is the MD5 of values 0 to 7 in array order, including the already
            // hashed password, followed by signKey and upper-cased. Changing the order of this
            // concatenation changes the signature.
            requestParams[8][1] = md5(requestParams[0][1] + requestParams[1][1] + requestParams[2][1] + requestParams[3][1]
                    + requestParams[4][1] + requestParams[5][1] + requestParams[6][1] + requestParams[7][1]
                    + ServerConfig.signKey).toUpperCase();

            String params = this.buildJsonParams(requestParams);
            PaykeeApp.getInstance().printDebug("req:feeBillPay");
            // transId 54 routes the reply to the payment branch of onSuccess.
            this.sendRequest("feeBillPay", ServerConfig.transEntryUrl, params, "post", null, 54, 20000);
        }
    }

    /**
     * Maps the status code to a label, tag drawable and button visibility: "I" and "P" are pending
     * with the pay button shown; "S" and "O" are paid; "C" is closed. Both paid and closed states
     * show the success area and hide the pay button.
     */
    private void showBillInfo() {
        dateView.setText(billScope);
        numberView.setText(billAmount);
        if ("I".equals(billStatus)) {
            typeView.setText("待支付");
            typeLayout.setBackgroundResource(R.drawable.tag1);
            successLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        } else if ("S".equals(billStatus)) {
            typeView.setText("已支付");
            typeLayout.setBackgroundResource(R.drawable.tag2);
            successLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        } else if ("O".equals(billStatus)) {
            typeView.setText("已支付");
            typeLayout.setBackgroundResource(R.drawable.tag2);
            successLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        } else if ("P".equals(billStatus)) {
            typeView.setText("待支付");
            typeLayout.setBackgroundResource(R.drawable.tag1);
            payButton.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else if ("C".equals(billStatus)) {
            typeView.setText("已关闭");
            typeLayout.setBackgroundResource(R.drawable.tag2);
            successLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        }
        feeNameView.setText(feeTypeDesc);
        householderView.setText(ownerName);
        addressView.setText(houseAddress);
        manageCompanyView.setText(merchantName);
        companyAddressView.setText(merchantAddress);

        // Fee type "02" only changes the title; the rest of the screen is the same.
        if ("02".equals(feeType)) {
            titleView.setText("缴停车费");
        }
    }

    /**
     * Missing string extras become null and paySuccess defaults to false.
     */
    private void loadIntentExtras() {
        billAmount = intent.getStringExtra("billAmt");
        billScope = intent.getStringExtra("billScope");
        billId = intent.getStringExtra("billId");
        feeType = intent.getStringExtra("feeType");
        feeTypeDesc = intent.getStringExtra("feeTypeDesc");
        billStatus = intent.getStringExtra("billStat");
        merchantName = intent.getStringExtra("merName");
        merchantAddress = intent.getStringExtra("merAddr");
        ownerName = intent.getStringExtra("ownerName");
        houseId = intent.getStringExtra("houseId");
        companyAddress = intent.getStringExtra("comAddr");
        companyName = intent.getStringExtra("comName");
        houseAddress = intent.getStringExtra("houseAddr");
        paySuccess = intent.getBooleanExtra("isPaySuccess", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.propertyPaymentImageViewBack:
                finish();
                break;
            case R.id.propertyPaymentRelativeLayoutSelectCount:
                // 查询
                if (!checkPrerequisites(true, true)) {
                    queryBindCard();
                }
                break;
            case R.id.propertyPaymentPay:// 缴费
                // Once paid, this button only returns result code 100 to the caller and closes.
                if (paySuccess) {
                    this.setResult(100);
                    finish();
                } else {
                    // 查询
                    if (!checkPrerequisites(true, true)) {
                        // Paying starts with the balance query; the password dialog opens only
                        // after its reply in onSuccess.
                        queryAcctCash();
                    }
                }
                break;

            // The password dialog's exchange button swaps the dialog for the payment-method list.
            case R.id.paypassworddialog_exchange:
                dismissDialog();
                queryBindCard();
                break;
            // Any other clicked view, such as a dialog button given this listener, just closes the
            // open dialog.
            default:
                dismissDialog();
                break;
        }
    }

    private void queryBindCard() {
        showProgress("查询中，请稍候", false);
        String[][] requestParams = new String[5][2];
        requestParams[0][0] = "merId";
        requestParams[0][1] = ServerConfig.productId;
        requestParams[1][0] = "usrMp";
        requestParams[1][1] = UserSession.getInstance().getMobile();
        requestParams[2][0] = "isAcctBalPay";
        requestParams[2][1] = "Y";
        requestParams[3][0] = "cardType";
        requestParams[3][1] = "D";
        requestParams[4][0] = "chkValue";
        // The signature concatenates rows 0, 1, 3, 2, so cardType comes before isAcctBalPay.
        // Reordering the array rows leaves it unchanged, but reordering this expression does not.
        requestParams[4][1] = md5(requestParams[0][1] + requestParams[1][1] + requestParams[3][1] + requestParams[2][1]
                + ServerConfig.signKey).toUpperCase();

        String params = buildJsonParams(requestParams);
        PaykeeApp.getInstance().printDebug("req:" + params);
        // transId 23 routes the reply to the card-list branch of onSuccess.
        sendRequest("queryBindCard", ServerConfig.transEntryUrl, params, "post", null, 23, 20000);
    }

    // 请求成功后的方法
    @Override
    public void onSuccess(HashMap<String, String> response, int transId) {
        // All three requests reply here; each branch checks for a non-null response and acts only
        // on its own transId.
        super.onSuccess(response, transId);
        dismissProgress();
        if (response != null && transId == 54) {
            if ("S".equals(response.get("transStat"))) {
                // Setting paySuccess also makes back keys and the pay button act as "confirm and
                // leave".
                paySuccess = true;
                successLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                payButton.setText("确认");
                typeLayout.setBackgroundResource(R.drawable.tag2);
                typeView.setText("已支付");
                backImage.setVisibility(View.GONE);
            } else if ("T".equals(response.get("transStat"))) {
                // "T" status shows a two-button dialog (id 11) with the server message and a
                // forgotten-password option; any other non-"S" status shows the message alone.
                showConfirmDialog(activity, response.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
            } else {
                showSingleButtonDialog(this, response.get("respMsg"), "提示", 0, "确定");
            }
        }
        // Balance query reply: queryBindCardResult holds the default payment source used for the
        // password dialog.
        if (response != null && transId == 15) {
            if ("S".equals(response.get("transStat"))) {
                try {
                    JSONObject object = new JSONObject(response.get("queryBindCardResult"));
                    String payId = object.optString("payId");
                    String payMethod = object.optString("payMethod");
                    // An empty bankId means the account balance, recorded as "wallet".
                    if (object.optString("bankId") == null || object.optString("bankId").length() == 0) {
                        selectedBankId = "wallet";
                    } else {
                        selectedBankId = object.optString("bankId");
                    }
                    // The watcher receives payId so the entered password can be tied to this
                    // payment source.
                    showPasswordInputDialog(selectedBankId, "请输入支付密码", "￥" + billAmount, payMethod + ",", this, new PropertyPaymentPasswordWatcher(
                            this, payId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 查询已绑定的银行卡
        if (response != null && transId == 23) {
            // Cleared first so that repeated queries do not stack old entries.
            payMethods.clear();
            if ("S".equals(response.get("transStat"))) {
                try {
                    bankCards = new JSONArray(response.get("queryBindCardResults"));
                    // An empty card list and a JSON parse failure both lead to the same dialog (id
                    // 12) that offers to add a card.
                    if (bankCards.length() == 0) {
                        showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
                    } else {
                        for (int i = 0; i < bankCards.length(); i++) {
                            JSONObject object = bankCards.optJSONObject(i);
                            HashMap<String, String> items = new HashMap<String, String>();
                            String bankId = object.optString("bankId");
                            String payId = object.optString("payId");
                            String payMethod = object.optString("payMethod");
                            // Cards without a bankId are shown as the wallet, the same as in the
                            // balance reply.
                            if (bankId == null || bankId.length() == 0) {
                                bankId = "wallet";
                            }
                            items.put("bankId", bankId);
                            items.put("payId", payId);
                            items.put("payMethod", payMethod);
                            payMethods.add(items);

                        }
                        // This row is always last; onItemClick recognises it only by its position,
                        // size - 1.
                        HashMap<String, String> oItems = new HashMap<String, String>();
                        oItems.put("payMethod", "添加新卡支付");
                        payMethods.add(oItems);

                        showPayMethodDialog("更换支付方式", payMethods, this, this);
                    }
                } catch (JSONException e) {
                    showConfirmDialog(activity, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
                }
            } else {
                showSingleButtonDialog(this, response.get("respMsg"), "提示", 0, "确定");
            }
        }
    }

    // 支付成功后屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After payment, back is consumed so the user must leave through the confirm button with
        // result 100.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (paySuccess) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void queryAcctCash() {
        String[][] requestParams = new String[3][2];
        requestParams[0][0] = "merId";
        requestParams[0][1] = ServerConfig.productId;
        requestParams[1][0] = "usrMp";
        requestParams[1][1] = UserSession.getInstance().getMobile();
        requestParams[2][0] = "chkValue";
        // Example signature: MD5 of productId + mobile + signKey, upper-cased.
        requestParams[2][1] = md5(requestParams[0][1] + requestParams[1][1] + ServerConfig.signKey).toUpperCase();

        String params = this.buildJsonParams(requestParams);
        showProgress("正在发送请求，请稍候", false);
        // transId 15 routes the reply to the balance branch of onSuccess.
        this.sendRequest("queryForAcctCash", ServerConfig.transEntryUrl, params, "post", null, 15, 20000);
    }

    // 选择不同支付方式
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDialog();
        // Any position but the last one is a bound card or the wallet. The last position is the
        // "add new card" row, which has no payId.
        if (position != payMethods.size() - 1) {

            String payId = payMethods.get(position).get("payId");
            String payMethod = payMethods.get(position).get("payMethod");
            selectedBankId = payMethods.get(position).get("bankId");
            showPasswordInputDialog(selectedBankId, "请输入支付密码", "￥" + billAmount, payMethod + ",", this, new PropertyPaymentExchangePasswordWatcher(
                    this, payId));
        } else {
            // 添加银行卡
            Intent intent = new Intent();
            intent.setClass(this, AddBankCardActivity.class);
            startActivity(intent);
        }
    }
}
