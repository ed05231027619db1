/*
 * Runs a transfer screen. The user picks a receiving card and a paying card from their bound
 * cards, enters an amount, and goes on to a confirmation screen. On start it sends
 * queryForAcctCash, and when the reply reports a bound card it prefills the paying card. Tapping
 * either card row sends queryBindCard. That reply fills bankCardList and a trailing add-card row,
 * then opens a picker whose selection fills the in or out fields according to selectMode. The next
 * button is enabled only when an amount is filled and both cards are chosen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the card rows, back and next buttons, and as the item
 * listener for the card picker dialog.
 */
public class TransferPayActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {// 转账

    private TextView inCardView, outCardView;// 转入转出银行卡
    private TextView inNameView;// 姓名
    private ImageView navBack;// 返回
    private TextView nextButton;// 下一步提交按钮
    private EditText amountInput;// 转账金额输入框
    private LinearLayout inCardLayout, outCardLayout;
    /**
     * Holds the rows of the latest queryBindCard reply, each with bankId, payId and payMethod,
     * followed by one add-card row that has only payMethod. Picker positions index straight into
     * this list, so its last position is the add-card row.
     */
    private List<HashMap<String, String>> bankCardList = new ArrayList<HashMap<String, String>>();
    /**
     * Set just before each queryBindCard request and read later, when the reply and the picker
     * choice arrive. Because the request is asynchronous, it decides then whether the in or the
     * out fields are filled.
     */
    private int selectMode = 0;// 0代表转入银行卡，1代表转出银行卡
    private boolean inCardChosen, outCardChosen;// 转入和转出银行卡是否已选择

    private String inPayMethod;// 转入的银行卡
    private String outBankId, inBankId;// 转入和转出银行ID
    private String outPayId, inPayId;

    private String outPayMethod;//转出的卡

    /**
     * Not private, so other code in this package can set it; updateNextButton reads it together
     * with the two card flags.
     */
    boolean amountFilled;// 金额是否已经输入

    /**
     * Parsed from the input only when next is pressed; formattedAmount is its two-decimal text,
     * passed on as transAmt.
     */
    private BigDecimal amount;
    private String formattedAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 创建活动
        super.onCreate(savedInstanceState);
        PaykeeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_transferpay);
        initViews();
        requestAcctCash();
    }

    private void initViews() {// 各控件的初始化
        navBack = (ImageView) findViewById(R.id.transferpay_navback);
        inNameView = (TextView) findViewById(R.id.transferpay_inname);
        inCardView = (TextView) findViewById(R.id.transferpay_incard);
        outCardView = (TextView) findViewById(R.id.transferpay_outcard);
        inCardLayout = (LinearLayout) findViewById(R.id.transferpay_incardLin);
        outCardLayout = (LinearLayout) findViewById(R.id.transferpay_outcardLin);

        inCardLayout.setOnClickListener(this);// 给转入银行卡布局和转出银行卡布局设置监听器
        outCardLayout.setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.transferpay_amount);
        nextButton = (TextView) findViewById(R.id.transferpay_next);
        nextButton.setOnClickListener(this);
        navBack.setOnClickListener(this);
        nextButton.setEnabled(false);
        amountInput.addTextChangedListener(new TransferPayTextWatcher(this));

        inNameView.setText(UserSession.getInstance().getUserName());// 设置收款人的姓名
    }

    /**
     * Must be called after any of the three flags changes; onItemClick does so after each pick,
     * while the out-card prefill in handleBindCardResult sets outCardChosen without calling it.
     */
    final void updateNextButton() {// 根据金额和银行卡的选择状态更新下一步按钮
        if (amountFilled && inCardChosen && outCardChosen) {
            nextButton.setBackgroundColor(getResources().getColor(
                    R.color.bt_color));
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundColor(getResources().getColor(
                    R.color.bt_color_enable));
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {// 点击事件
        switch (v.getId()) {
        case R.id.transferpay_navback:// activity返回上一级
            finish();
            break;
        case R.id.transferpay_incardLin:// 收款人银行卡布局
            // When checkPrerequisites returns true the click ends here and no card list is
            // requested.
            if (checkPrerequisites(true, true))
                return;
            selectMode = 0;
            requestBindCards();
            break;
        case R.id.transferpay_outcardLin:// 付款银行卡布局
            if (checkPrerequisites(true, true))
                return;
            selectMode = 1;
            requestBindCards();
            break;
        case R.id.transferpay_next:// 转账提交
            openTransferPayEnsure();
            break;
        default:
            // Any other view routed to this listener only dismisses the current dialog.
            dismissDialog();
            break;
        }
    }

    /**
     * Validates and forwards in two steps: the two chosen card texts must differ, then the amount
     * must parse as a number above zero. For example, input 12.5 is sent as transAmt "12.50",
     * input 0 shows the greater-than-zero toast, and empty or non-numeric text throws from the
     * BigDecimal constructor and lands in the format-error toast.
     */
    private void openTransferPayEnsure() {
        PaykeeApp.getInstance().printDebug("bankId:"+outBankId+";in_bankId"+inBankId);

        // A null outPayMethod means no paying card has been set by the prefill or by the picker.
        if(outPayMethod != null && !outPayMethod.equals(inPayMethod)){//转出卡与收款卡不能相同
            try {
                DecimalFormat df = new DecimalFormat("#####0.00");
                amount = new BigDecimal(amountInput.getText().toString());
                if(amount.compareTo(BigDecimal.ZERO) > 0){
                    formattedAmount = df.format(amount);
                    Intent intent = new Intent();
                    intent.putExtra("transAmt", formattedAmount);
                    intent.putExtra("inPayId", inPayId);
                    intent.putExtra("in_bankId", inBankId);
                    intent.putExtra("in_payMethod", inPayMethod);
                    intent.putExtra("outPayId", outPayId);
                    intent.putExtra("bankId", outBankId);
                    intent.putExtra("payMethod", outPayMethod);
                    intent.setClass(this, TransferPayEnsureActivity.class);
                    startActivity(intent);
                }else{
                    showToast(this, "请输入大于0的金额", 3000);
                }
            }catch (Exception e){
                showToast(this, "金额格式错误", 3000);
            }
        }else{
            showToast(activity, "请选择正确的银行卡", 2000);
        }
    }

    private void requestBindCards(){
        // Five key/value pairs. The last is a check value: the upper-cased MD5 of the other four
        // values concatenated in order, followed by the sign key.
        String params[][] = new String[5][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();

        params[2][0] = "cardType";
        params[2][1] = "D";

        params[3][0] = "isAcctBalPay";
        params[3][1] = "N";

        params[4][0] = "chkValue";
        params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey).toUpperCase();

        String jsonParams = buildJsonParams(params);
        showProgress("正在获取数据，请稍候", false);
        // Request code 23 is what onSuccess switches on to route this reply to
        // handleBindCardsResponse.
        sendRequest("queryBindCard", ServerConfig.transEntryUrl, jsonParams, "post", null, 23, 20000);
    }

    /**
     * Uses the same signing scheme as requestBindCards, but over merId and usrMp only; request
     * code 15 routes the reply to handleAcctCashResponse. Called on create and again from
     * onActivityResult.
     */
    private void requestAcctCash(){
        String params[][] = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;

        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUserMobile();

        params[2][0] = "chkValue";
        params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

        String jsonParams = buildJsonParams(params);
        showProgress("正在获取数据，请稍候", false);
        sendRequest("queryForAcctCash", ServerConfig.transEntryUrl, jsonParams, "post", null, 15, 20000);
    }

    @Override
	public void onSuccess(HashMap<String, String> result, int iReqCode) {// 成功
		super.onSuccess(result, iReqCode);
		// The handlers read resultMap rather than a parameter, so it must be stored before
		// dispatching on the request code.
		resultMap = result;
		dismissProgress();
		switch (iReqCode) {
		case 23:// 查询绑定卡业务
			handleBindCardsResponse();
			break;
		case 15:// 查询账户信息业务
            handleAcctCashResponse();
            break;
		default:
			break;
		}

	}

    private void handleBindCardsResponse() {
        // A reply lacking transStat or respMsg is shown as a network or system error; a transStat
        // other than S shows the server's respMsg instead.
        if(resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")){
            if("S".equals(resultMap.get("transStat"))){
                // Cleared first so repeated taps on either card row do not stack earlier rows or
                // add-card entries.
                bankCardList.clear();
                try {
                    JSONArray mainListJson = new JSONArray(resultMap.get("queryBindCardResults"));
                    for(int i = 0; i < mainListJson.length(); i++){
                        JSONObject itemJson = mainListJson.getJSONObject(i);
                        HashMap<String,String> itemMap = new HashMap<String, String>();
                        // An empty bankId is stored as wallet, the same substitution
                        // handleBindCardResult makes for the prefilled paying card.
                        itemMap.put("bankId", (itemJson.getString("bankId") == null || itemJson.getString("bankId").length() == 0)? "wallet" : itemJson.getString("bankId"));
                        itemMap.put("payId", itemJson.getString("payId"));
                        itemMap.put("payMethod", itemJson.getString("payMethod"));

                        bankCardList.add(itemMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both branches append the same add-card row and differ only in the dialog title,
                // receiving card versus paying card.
                HashMap<String,String> itemMap2 = new HashMap<String, String>();
                if(selectMode == 0){
                    itemMap2.put("payMethod", "添加银行卡");
                    bankCardList.add(itemMap2);

                    showPayMethodDialog("选择收款银行卡", bankCardList, this, this);//显示对话框。
                }else{
                    itemMap2.put("payMethod", "添加银行卡");
                    bankCardList.add(itemMap2);

                    showPayMethodDialog("更换付款银行卡", bankCardList, this, this);//显示对话框。
                }

            }else
                showSingleButtonDialog(activity, resultMap.get("respMsg"),
                        "提示", 0, "确定");
        }else
            showSingleButtonDialog(activity, "网络或系统错误",
                    "提示", 0, "确定");
    }

    private void handleAcctCashResponse() {
        if(resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")){
            if("S".equals(resultMap.get("transStat"))){
                // Only a successful account query leads to the paying-card prefill below.
                handleBindCardResult();
            }else
                showSingleButtonDialog(activity, resultMap.get("respMsg"),
                        "提示", 0, "确定");
        }else
            showSingleButtonDialog(activity, "网络或系统错误",
                    "提示", 0, "确定");
    }

    private void handleBindCardResult() {
        // The paying card is prefilled only when haveCard is Y and queryBindCardResult parses to a
        // non-null map. Otherwise, unless checkPrerequisites returns true, the user is asked to
        // add a card first, with 12 as the dialog code.
        if(resultMap != null && resultMap.containsKey("haveCard") && "Y".equals(resultMap.get("haveCard"))){
            try {
                HashMap<String,String> bindCardResultMap = JsonParser.parseToMap(resultMap.get("queryBindCardResult"));
                if(bindCardResultMap != null){
                    outBankId = (bindCardResultMap.get("bankId") == null || bindCardResultMap.get("bankId").length() == 0)? "wallet" : bindCardResultMap.get("bankId");
                    outPayId = bindCardResultMap.get("payId");
                    outPayMethod = bindCardResultMap.get("payMethod");
                    outCardView.setText(outPayMethod);
                    outCardChosen = true;
                }
            } catch (Exception e) {
                if(!checkPrerequisites(true,true))
                    showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                            "提示", 12, "取消", "去添加", false);
            }
        }else {
            if(!checkPrerequisites(true,true))
                showConfirmDialog(activity, "该操作前必须先添加银行卡！",
                        "提示", 12, "取消", "去添加", false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        dismissDialog();
        // Any position but the last is a bound card; its three values are copied into the slot
        // chosen by selectMode.
        if (position != bankCardList.size() - 1) {// 所有银行卡列表中，除了最后一行（+添加银行卡）选项
            if(selectMode == 0){
                inCardChosen = true;
                inBankId = bankCardList.get(position).get("bankId");
                inPayId = bankCardList.get(position).get("payId");
                inPayMethod = bankCardList.get(position).get("payMethod");
                inCardView.setText(inPayMethod);
                updateNextButton();
            }else{
                outCardChosen = true;
                outBankId = bankCardList.get(position).get("bankId");
                outPayId = bankCardList.get(position).get("payId");
                outPayMethod = bankCardList.get(position).get("payMethod");
                outCardView.setText(outPayMethod);
                updateNextButton();
            }
        } else {
            // Request code 12; onActivityResult does not check it or the result code.
            Intent intent = new Intent();
            intent.setClass(this, AddBankCardActivity.class);
            startActivityForResult(intent, 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns the account query whatever the outcome, so the paying-card prefill is rebuilt
        // from the server's latest reply.
        requestAcctCash();
    }

}
