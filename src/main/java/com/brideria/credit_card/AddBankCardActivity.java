/*
 * Runs a three-step flow for binding a bank card: verify the trade password, fill in the card
 * form, then confirm an SMS code. The progress view's value (0, 1 or 2) records the current step.
 * That value drives which layout is shown, what validateStep and isFormComplete check, and what
 * goToStep and the back button do. Each request method builds a key/value array, signs it with an
 * uppercased md5 "chkValue" and calls sendRequest with a numeric tag. onSuccess switches on that
 * same tag to handle the reply. Reply fields from the SMS request are kept in fields and sent back
 * in the final bind request.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.activity.forgetTradePassWordActivity;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.view.CardNumberWatcher;
import com.brideria.view.DialogHelper;
import com.brideria.view.PasswordInputView;

import java.util.HashMap;

/**
 * Handles its own clicks and the card-number focus change; network replies come back through the
 * onSuccess, notifySuccess and notifyFailure overrides.
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView backButton;
    private Button nextButton;//下一步

    private View stepOneLayout;//第一步要填的布局
    private View stepTwoLayout;//第二步
    private View stepThreeLayout;//第三步

    private CreditCardProgressView progressView;

    private PasswordInputView tradePasswordInput;//交易密码

    private View backgroundLine;
    private LinearLayout validityLayout;
    private LinearLayout cvv2Layout;

    private TextView accountNameText;//账户名
    private TextView idCardText;//账户身份证
    private EditText cardNumberInput;//卡号输入框
    private EditText validityInput;//有效期输入框
    private EditText cvv2Input;//cvv2
    private TextView cardTypeText;//卡类型
    private TextView issuingBankText;//发卡银行
    private EditText mobileInput;//银行预留手机号码输入框
    private TextView layout3TipText;//短信提示
    private LinearLayout checkboxLayout;//复选框布局
    private TextView protocolText;//协议文本
    private EditText codeInput;//验证码输入框
    private Button getCodeButton;//获取验证码按钮
    /**
     * Set only by a card-BIN reply whose cardType is "D" or "C"; it decides whether validity and
     * cvv2 are validated, counted in isFormComplete, and shown.
     */
    private Boolean isCreditCard=false;//判断是否为信用卡（true为信用卡 ，false为储蓄卡）

    /**
     * Created anew each time an SMS code is requested and cancelled before being replaced, so at
     * most one countdown drives the button label.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * 绑卡验证短信接口Acctdate，sysSeqId，gateId，smsSeq返回时的赋值
     */
    private String acctDate;
    /**
     * All four stay null until a successful tag-20 reply, and bindCard sends whatever they hold.
     */
    private String sysSeqId;
    private String gateId;
    private String smsSeq;

    /**
     * Static, so it can be set before the activity starts; when true, onCreate skips the password
     * step and clears it so later launches start at step 0 again.
     */
    public static boolean pendingRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        // goToStep(0) shows the card form and sets progress to 1, the same move a correct trade
        // password triggers.
        if (pendingRefresh) {
            this.goToStep(0);
            this.fillUserInfo();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // A running CountDownTimer keeps firing after the activity is gone, so it is cancelled
        // here before its callbacks can touch the button.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.bankcard_add);
        backButton = (ImageView) findViewById(R.id.back);
        nextButton = (Button) findViewById(R.id.creditcard_add_nextBtn);
        progressView = (CreditCardProgressView) findViewById(R.id.creditcard_add_progress);

        stepOneLayout = findViewById(R.id.creditcard_add_layout1);
        stepTwoLayout = findViewById(R.id.creditcard_add_layout2);
        stepThreeLayout = findViewById(R.id.creditcard_add_layout3);

        validityLayout=(LinearLayout) findViewById(R.id.ll_validity);//信用卡才会有的
        cvv2Layout=(LinearLayout) findViewById(R.id.ll_cvv2);         //信用卡才会有的
        tradePasswordInput = (PasswordInputView) findViewById(R.id.creditcard_verifytradepassword);

        backgroundLine=findViewById(R.id.background_line);
        accountNameText = (TextView) findViewById(R.id.creditcard_accountName);
        idCardText = (TextView) findViewById(R.id.creditcard_idCard);
        cardNumberInput = (EditText) findViewById(R.id.creditcard_accountNo);
        validityInput = (EditText) findViewById(R.id.creditcard_termValidity);

        cvv2Input = (EditText) findViewById(R.id.creditcard_cvv2);
        cardTypeText = (TextView) findViewById(R.id.creditcard_cardType);
        issuingBankText = (TextView) findViewById(R.id.issuingBank_type);
        mobileInput = (EditText) findViewById(R.id.creditcard_mobile);
        checkboxLayout = (LinearLayout) findViewById(R.id.creditcard_addcard_checkbox);
        protocolText = (TextView) findViewById(R.id.creditcard_addcard_protocol);
        codeInput = (EditText) findViewById(R.id.creditcard_code);
        getCodeButton = (Button) findViewById(R.id.creditcard_getcode);
        layout3TipText = (TextView) findViewById(R.id.creditcard_layout3_tip);

        // 绑卡协议默认为同意状态
        checkboxLayout.getChildAt(0).setVisibility(View.VISIBLE);
        // The tag is the agreement flag: non-null means agreed, null means not, and both
        // isFormComplete and validateStep read only the tag.
        checkboxLayout.setTag("checked");

        this.issuingBankText.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.checkboxLayout.setOnClickListener(this);
        this.protocolText.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);

        // CardNumberWatcher is added first, so it runs on each edit before InputWatcher(2), which
        // is added below.
        this.cardNumberInput.addTextChangedListener(new CardNumberWatcher(this.cardNumberInput));
        this.cardNumberInput.setOnFocusChangeListener(this);
        // Mode 1 watches only the password box; mode 2 is shared by card number, cvv2 and mobile,
        // and each recomputes the Next button state from the whole form.
        this.tradePasswordInput.addTextChangedListener(new InputWatcher(1));
        this.cardNumberInput.addTextChangedListener(new InputWatcher(2));
        this.cvv2Input.addTextChangedListener(new InputWatcher(2));
        this.mobileInput.addTextChangedListener(new InputWatcher(2));
    }

    private void showSmsCodeTip(String param) {
        // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes "138****5678"; a
        // string shorter than 4 throws from substring.
        String x = param.substring(0, 3) + "****" + param.subSequence(param.length() - 4, param.length());
        String y = "请输入手机" + x + "收到的短信校验码";
        SpannableString ss = new SpannableString(y);
        // The prompt "请输入手机" is 5 characters, so indices 5 to 16 cover exactly the 11-character
        // masked number of an 11-digit phone.
        ss.setSpan(new ForegroundColorSpan(
                this.getResources().getColor(R.color.creditcard_orange)), 5, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.layout3TipText.setText(ss);
    }

    /**
     * 当选择信用账户时，显示	cvv2 和 有效期的布局
     */
    public void setSecureFieldsVisible(Boolean isVisible) {
        // The divider line shares visibility with the two credit-card-only rows, so all three
        // toggle together.
        if (!isVisible) {
            this.cvv2Layout.setVisibility(View.GONE);
            this.validityLayout.setVisibility(View.GONE);
            this.backgroundLine.setVisibility(View.GONE);
        } else {
            this.cvv2Layout.setVisibility(View.VISIBLE);
            this.validityLayout.setVisibility(View.VISIBLE);
            this.backgroundLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.creditcard_accountNo:
                // Only losing focus with a non-empty number triggers the BIN lookup, whose reply
                // sets isCreditCard and shows or hides the credit-card fields.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(this.cardNumberInput.getText())) {
                        this.queryNewCardBin();
                    }
                }
                break;
        }
    }

    /******************************************************
     *                          Network                   *
     ******************************************************/
    /**
     * 验证交易密码
     * 请求地址：
     * ServerConfig.transEntryUrl
     * 请求参数：
     merId  商户代码
     usrMp  用户识别码
     transPwd 交易密码
     chkValue
     *
     */
    private void checkTransPwd() {
        // Started by InputWatcher mode 1 once six or more characters are typed; the reply is
        // handled under tag 9 in onSuccess.
        this.showProgress("交易密码验证中，请稍候", false);
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "transPwd";
        // The password is never sent raw: it is sent as the uppercased md5 of the trimmed input
        // plus signKey, and that hash then feeds into chkValue below.
        params[2][1] = this.md5(tradePasswordInput.getText().toString().trim() + ServerConfig.signKey).toUpperCase();
        params[3][0] = "chkValue";
        // chkValue is the uppercased md5 of merId, usrMp and the hashed password concatenated in
        // array order, then signKey; reordering the params changes the signature.
        params[3][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
        String jsonParams = this.buildJsonParams(params);
        this.sendRequest("checkTransPwd", ServerConfig.transEntryUrl, jsonParams, "post", null, 9, 20000);
    }


    /**
     * 查询卡BIN
     * 请求地址：ServerConfig.transEntryUrl、
     * 参数：merId 产品代码 usrMp 用户识别码 cardId 加密卡号 chkValue 校验码
     *
     */
    private void queryCardBin() {
        this.showProgress("处理中，请稍候", false);
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "cardId";
        // Spaces are stripped so the digits reach the server even though the field shows grouped
        // digits.
        params[2][1] = this.cardNumberInput.getText().toString().trim().replace(" ", "");
        params[3][0] = "chkValue";
        params[3][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
        String jsonParams = this.buildJsonParams(params);
        this.sendRequest("queryCardBin", ServerConfig.transEntryUrl, jsonParams, "post", null, 19, 20000);
    }

    /**
     * 验证卡BIN
     * 请求地址：
     * ServerConfig.transEntryUrl
     * 参数：merId 产品代码 usrMp 用户识别码  cardId 加密卡号 chkValue 校验码
     * 返回参数：transStat 交易状态(S:查询成功；F:失败) respMsg 交易返回信息 cardType卡类型(D:储蓄卡;C:信用卡)
     * bankName银行名称
     */
    private void queryNewCardBin() {
        this.showProgress("处理中，请稍候", false);
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "cardId";
        params[2][1] = this.cardNumberInput.getText().toString().trim().replace(" ", "");
        params[3][0] = "chkValue";
        params[3][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
        String jsonParams = this.buildJsonParams(params);
        // Same request body as queryCardBin but under action "queryNewCardBin" and tag 1119;
        // onSuccess treats the 1119 and 19 replies identically.
        this.sendRequest("queryNewCardBin", ServerConfig.transEntryUrl, jsonParams, "post", null, 1119, 20000);
    }

    /**
     * 查询银行列表
     * 请求地址：ServerConfig.transEntryUrl、
     * 参数：
     merId  产品代码
     chkValue 校验码
     *
     */
    private void queryBankList() {
        this.showProgress("处理中，请稍候", false);
        String[][] params = new String[2][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "chkValue";
        // With only merId to sign, the check value is md5(merId + signKey) uppercased.
        params[1][1] = this.md5(params[0][1] + ServerConfig.signKey).toUpperCase();
        String jsonParams = this.buildJsonParams(params);
        this.sendRequest("queryBankList", ServerConfig.transEntryUrl, jsonParams, "post", null, 1111, 20000);
    }

    /**
     * 银行绑定前验证是否已绑定该卡，并获取短信验证码
     * 请求地址：ServerConfig.transEntryUrl、
     * 参数：merId 产品代码 usrMp 用户识别码 cardId 加密卡号 bankPhone 银行预留手机号
     * validDate 有效期 cvv2 cvv2 bankId 发卡银行 chkValue 校验码
     */
    private void checkCardIsBind() {
        this.showProgress("处理中，请稍候", false);
        String[][] params = new String[8][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();
        params[2][0] = "cardId";
        // Called both by Next on step 1 and by the get-code button, so each press asks the server
        // for a fresh SMS code.
        params[2][1] = this.cardNumberInput.getText().toString().replaceAll(" ", "");
        params[3][0] = "bankPhone";
        params[3][1] = this.mobileInput.getText().toString();
        params[4][0] = "validDate";
        params[4][1] = this.validityInput.getText().toString();
        params[5][0] = "cvv2";
        params[5][1] = this.cvv2Input.getText().toString();
        params[6][0] = "bankId";
        params[6][1] = this.selectedBankId;
        params[7][0] = "chkValue";
        // Only merId, usrMp, cardId and bankPhone are signed; validDate, cvv2 and bankId are sent
        // but not covered by chkValue.
        params[7][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey).toUpperCase();
        String jsonParams = this.buildJsonParams(params);
        this.sendRequest("checkCardIsBind", ServerConfig.transEntryUrl, jsonParams, "post", null, 20, 20000);
    }

    /**
     * 银联绑卡
     * 请求地址：ServerConfig.transEntryUrl、
     * 参数：
     merId  产品代码
     usrMp  用户识别码
     cardId 加密卡号
     bankPhone  银行预留手机号
     authCode 验证码
     acctDate  交易日期
     sysSeqId  流水号
     gateId   渠道编号
     smsSeq   短信序列号
     validDate  有效期
     cvv2  cvv2
     chkValue  校验码
     */
    private void bindCard() {
        // An empty code passes this length test; reaching bindCard through Next is blocked earlier
        // by validateStep, which rejects an empty code.
        if (!TextUtils.isEmpty(this.codeInput.getText()) && this.codeInput.getText().length() != 6) {
            this.showToast(this, "验证码长度不正确", Toast.LENGTH_SHORT);
        } else {
            this.showProgress("加载中，请稍候", false);
            String[][] params = new String[12][2];
            params[0][0] = "merId";
            params[0][1] = ServerConfig.productId;
            params[1][0] = "usrMp";
            params[1][1] = UserSession.getInstance().getUsrMp();
            params[2][0] = "cardId";
            params[2][1] = this.cardNumberInput.getText().toString().replaceAll(" ", "");
            params[3][0] = "bankPhone";
            params[3][1] = this.mobileInput.getText().toString();
            params[4][0] = "authCode";
            params[4][1] = this.codeInput.getText().toString();
            params[5][0] = "acctDate";
            params[5][1] = this.acctDate;
            params[6][0] = "sysSeqId";
            params[6][1] = this.sysSeqId;
            params[7][0] = "gateId";
            params[7][1] = this.gateId;
            params[8][0] = "smsSeq";
            params[8][1] = this.smsSeq;
            params[9][0] = "validDate";
            params[9][1] = this.validityInput.getText().toString();
            params[10][0] = "cvv2";
            params[10][1] = this.cvv2Input.getText().toString();
            params[11][0] = "chkValue";
            // Signs the first five values (through authCode) plus signKey; the server-issued
            // values from the SMS step are not part of the signature.
            params[11][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + ServerConfig.signKey).toUpperCase();
            String jsonParams = this.buildJsonParams(params);
            this.sendRequest("bindCard", ServerConfig.transEntryUrl, jsonParams, "post", null, 21, 20000);
        }
    }

    @Override
    public void notifySuccess(int code) {
        super.notifySuccess(code);
        switch (code) {
            // A success notice raised with code 12 closes the activity.
            case 12:
                this.finish();
                break;
        }
    }

    /**
     * Returns "" when the input is null or not longer than endindex; otherwise replaces characters
     * startindex to endindex-1 with 8 stars when length is 15 and 11 stars for any other length.
     */
    private String maskDigits(String param, int startindex, int endindex, int length) {
        String res = "";
        if (param != null && param.length() > endindex) {
            StringBuffer buffer = new StringBuffer(param);
            if (length == 15) {
                buffer.replace(startindex, endindex, "********");
                res = buffer.toString();
            } else {
                buffer.replace(startindex, endindex, "***********");
                res = buffer.toString();
            }
        }
        return res;
    }


    @Override
    public void onSuccess(HashMap<String, String> response, int nextStep) {
        super.onSuccess(response, nextStep);
        this.dismissProgress();
        if (response != null) {
            // Each case matches the tag passed to sendRequest by one request method: 1111 bank
            // list, 1119 and 19 card BIN, 9 password, 20 SMS request, 21 bind.
            switch (nextStep) {
                case 1111://查询银行列表
                    if (!"S".equals(response.get("transStat"))) {
                        if (response != null) {
                        }
                    }
                    break;
                case 1119://查询发卡银行
                    // The reply's bankName goes into the card-type label; a cardType of neither
                    // "D" nor "C" leaves isCreditCard and field visibility as they were.
                    if ("S".equals(response.get("transStat"))) {
                        String cardType = response.get("bankName");
                        this.cardTypeText.setText(cardType);
                        if ("D".equals(response.get("cardType"))) {// D为储蓄卡
                            isCreditCard=false;
                            this.setSecureFieldsVisible(false);
                        } else if ("C".equals(response.get("cardType"))) {  // C为信用卡
                            isCreditCard=true;
                            this.setSecureFieldsVisible(true);
                        }
                    } else {
                        // On failure the label is cleared, the credit-card fields are hidden, and
                        // the server's respMsg is shown in a dialog.
                        this.cardTypeText.setText("");
                        this.setSecureFieldsVisible(false);
                        DialogHelper.showOkDialog(this, response.get("respMsg"), "提示", 1, "确定", null);
                    }
                    break;
                case 19://卡BIN查询
                    if ("S".equals(response.get("transStat"))) {
                        String cardType = response.get("bankName");
                        this.cardTypeText.setText(cardType);
                        if ("D".equals(response.get("cardType"))) {
                            isCreditCard=false;
                            this.setSecureFieldsVisible(false);
                        } else if ("C".equals(response.get("cardType"))) {
                            isCreditCard=true;
                            this.setSecureFieldsVisible(true);
                        }
                    } else {
                        this.cardTypeText.setText("");
                        this.setSecureFieldsVisible(false);
                        DialogHelper.showOkDialog(this, response.get("respMsg"), "提示", 1, "确定", null);
                    }
                    break;
                case 9://验证交易密码
                    // Success arrives while progress is still 0, so goToStep(0) below moves to the
                    // card form and fillUserInfo resets it.
                    if ("S".equals(response.get("transStat"))) {
                        this.hideKeyboard(this);
                        this.goToStep(this.progressView.getProgress());
                        this.fillUserInfo();
                    } else {
                        // Clearing the box fires InputWatcher mode 1 with an empty string, which
                        // disables Next; the dialog passes 1, the value notifyFailure maps to the
                        // forgot-password screen.
                        this.tradePasswordInput.setText("");//如果交易密码错误，输入框被清空
                        this.showConfirmDialog(this, response.get("respMsg"), "提示", 1, "确定", "忘记密码", false);
                    }
                    break;

                case 20://绑卡获取短信
                    if ("S".equals(response.get("transStat"))) {
                        // These four values must survive until bindCard, which echoes them back
                        // with the user's code.
                        this.acctDate = response.get("acctDate");
                        this.sysSeqId = response.get("sysSeqId");
                        this.gateId = response.get("gateId");
                        this.smsSeq = response.get("smsSeq");
                        this.showSmsCodeTip(this.mobileInput.getText().toString());
                        this.stepOneLayout.setVisibility(View.GONE);
                        this.stepTwoLayout.setVisibility(View.GONE);
                        this.stepThreeLayout.setVisibility(View.VISIBLE);//显示layout3的布局
                        // Progress 2 makes Next run bindCard and makes the back button return to
                        // the card form.
                        this.progressView.setProgress(2);
                        //下面控制60s计时
                        this.getCodeButton.setEnabled(false);
                        this.getCodeButton.setBackgroundResource(R.drawable.creditcard_code_button_gray);
                        if (this.countDownTimer != null) {
                            this.countDownTimer.cancel();
                        }
                        // 60000 ms with 1000 ms ticks; the label counts down in whole seconds
                        // until onFinish re-enables the button.
                        this.countDownTimer = new CodeCountDownTimer(60000, 1000);
                        this.countDownTimer.start();
                    } else {
                        if (response != null && "F".equals(response.get("transStat"))) {
                            DialogHelper.showOkDialog(this, response.get("respMsg"), "提示", 1, "确定", null);
                        }
                    }
                    break;
                case 21://绑卡验证码验证
                    if ("S".equals(response.get("transStat"))) {
                        // Status 0 is passed to the result page as its "status" extra.
                        this.openResultPage(0);
                    } else if (response != null && "F".equals(response.get("transStat"))) {
                        DialogHelper.showOkDialog(this, response.get("respMsg"), "提示", 1, "确定", null);
                    }
                    break;
            }
        }
    }

    /**
     * 打开绑卡结果页
     *
     * @param progress 结果状态
     */
    private void openResultPage(int progress) {
        Intent intent = new Intent(this, AddCreditCardResult.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The isSimpleAdd flag is forwarded only when this activity was launched with it set to
        // true.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("isSimpleAdd", false)) {
            intent.putExtra("isSimpleAdd", true);
        }
        intent.putExtra("status", progress);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void notifyFailure(int whichPage) {
        super.notifyFailure(whichPage);
        switch (whichPage) {
            // Failure code 1 opens the screen for resetting the trade password.
            case 1:
                this.startActivity(new Intent(this, forgetTradePassWordActivity.class));
                break;
        }
    }

    /******************************************************
     *                          UI                        *
     ******************************************************/
    //选择发卡银行Intent跳转所用参数
    private int requestCode = 7777;
    /**
     * Empty until a bank is picked, and sent as bankId in checkCardIsBind.
     */
    private String selectedBankId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started with code 12 are skipped here.
        if (requestCode != 12) {
            // The bank picker's reply is accepted only when both the request code and the result
            // code equal 7777; data must then carry the bank id and name extras.
            if (this.requestCode == requestCode && this.requestCode == resultCode) {
                this.selectedBankId = data.getExtras().getString("backBankId");
                String bankName = data.getExtras().getString("backBankName");
                this.issuingBankText.setText(bankName);
            }
        }
    }

    /**
     * Decides the Next button state or starts the password check as text changes; mode is fixed at
     * construction.
     */
    class InputWatcher implements TextWatcher {
        private int mode;// 1 表示交易密码输入框， 2 表示其他的三个输入框

        public InputWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (this.mode) {
                case 1:
                    // At six or more characters each further edit sends another password check;
                    // below six, Next is disabled.
                    if (s.toString().length() >= 6) {//交易密码
                        AddBankCardActivity.this.checkTransPwd();
                    } else {
                        AddBankCardActivity.this.setNextButtonEnabled(false);
                    }
                    break;
                case 2:
                    // Reads the current progress, so the same watcher checks the card form on step
                    // 1 and the code field on step 2.
                    if (AddBankCardActivity.this.isFormComplete(
                            AddBankCardActivity.this.progressView.getProgress()
                    )) {
                        AddBankCardActivity.this.setNextButtonEnabled(true);
                    } else {
                        AddBankCardActivity.this.setNextButtonEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * 判断当前步骤的输入是否已填写完整
     *
     * @param progress 当前进度
     * @return 是否填写完整
     */
    private boolean isFormComplete(int progress) {
        // Step 1 needs a card number, an 11-character mobile, the agreement tag, and for credit
        // cards a 3-character cvv2; validity and issuing bank are not checked here but in
        // validateStep.
        if (progress == 1) {
            return !TextUtils.isEmpty(this.cardNumberInput.getText()) && (  //输入卡号
                    (isCreditCard ? (!TextUtils.isEmpty(this.cvv2Input.getText()) && this.cvv2Input.getText().length() == 3) : true)
            )
                    && !TextUtils.isEmpty(this.mobileInput.getText()) && this.mobileInput.getText().length() == 11
                    && (TextUtils.isEmpty(this.mobileInput.getText()) ? true : this.mobileInput.getText().length() == 11)
                    && this.checkboxLayout.getTag() != null;// 是否勾选了绑卡协议，默认勾选
        } else {
            // Any progress other than 1 only needs a non-empty SMS code.
            return !TextUtils.isEmpty(this.codeInput.getText());
        }
    }

    /**
     * 进入下一步前必须要满足的条件，不满足时提示用户
     *
     * @param progress 当前进度（progress是自定义控件view ，其中setprogress和getprogress用于控制进度条）
     * @return 返回是否满足条件
     */
    private boolean validateStep(int progress) {
        // Checks run in a fixed order and the first failure shows its toast and returns false, so
        // only one message appears per tap.
        if (progress == 1) {
            if (TextUtils.isEmpty(this.cardNumberInput.getText())) {
                this.showToast(this, "请输入卡号", 200);
                return false;
            } else if (TextUtils.isEmpty(this.issuingBankText.getText())) {
                this.showToast(this, "请选择发卡银行", 200);
                return false;
            } else {
                //信用卡需验证有效期
                if (isCreditCard) {
                    if (TextUtils.isEmpty(this.validityInput.getText())) {
                        this.showToast(this, "请输入有效期", 200);
                        return false;
                    } else if (!this.validityInput.getText().toString().equals(DateUtils.formatDate(DateUtils.parseDate(this.validityInput.getText().toString(), "MMyy"), "MMyy"))) {
                        this.showToast(this, "有效期格式不正确", 200);
                        return false;
                    }
                }
                //信用卡需验证cvv2
                if (isCreditCard) {
                    if (TextUtils.isEmpty(this.cvv2Input.getText())) {
                        this.showToast(this, "请输入卡背面三位数字", 200);
                        return false;
                    } else if (this.cvv2Input.getText().length() != 3 || !this.isNumeric(this.cvv2Input.getText().toString())) {
                        this.showToast(this, "CVV2必须为三位数字", 200);
                        return false;
                    }
                }
                // Any length other than 11 gives the "enter phone" toast, so this branch handles
                // both empty and wrong-length input.
                if (TextUtils.isEmpty(this.mobileInput.getText()) || this.mobileInput.getText().length() != 11) {//手机号未填写或手机号不为11位
                    this.showToast(this, "请输入银行预留手机号码", 200);
                    return false;
                } else if (!TextUtils.isEmpty(this.mobileInput.getText()) && this.mobileInput.getText().length() != 11) {
                    this.showToast(this, "手机号码输入不正确", 200);
                    return false;
                } else if (this.checkboxLayout.getTag() == null) {//复选框未选定
                    this.showToast(this, "请先阅读并同意服务协议", 200);
                    return false;
                }
            }

        } else {
            if (TextUtils.isEmpty(this.codeInput.getText())) {
                this.showToast(this, "请输入手机验证码", 200);
                return false;
            }
        }
        return true;
    }

    /**
     * 根据当前进度进入下一步，第二、三步需要进行接口验证
     *
     * @param progress 当前进度
     */
    private void goToStep(int progress) {
        // Takes the current progress: 0 switches layouts directly, while 1 and 2 only send a
        // request and let onSuccess advance the step.
        switch (progress) {
            case 0:
                {
                    this.stepOneLayout.setVisibility(View.GONE);
                    this.stepTwoLayout.setVisibility(View.VISIBLE);
                    this.stepThreeLayout.setVisibility(View.GONE);
                }
                // Moving to progress 1 makes isFormComplete and validateStep apply the card-form
                // rules.
                this.progressView.setProgress(1);
                break;
            // Layouts and progress change only when the tag-20 reply succeeds, and then they go
            // straight to step 3.
            case 1:
                // 绑卡前验证是否已绑定该卡
                this.checkCardIsBind();

                break;
            case 2:
                this.bindCard();
                break;
        }
    }

    /**
     * Next keeps its enabled state between calls; each path that changes the form calls this to
     * update it.
     */
    private void setNextButtonEnabled(boolean isEnabled) {
        this.nextButton.setEnabled(isEnabled);
        if (isEnabled) {
            this.nextButton.setBackgroundResource(R.drawable.creditcard_btn_bg);
        } else {
            this.nextButton.setBackgroundResource(R.drawable.creditcard_btn_bg_enable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back moves one step toward the start, and at step 0 it closes the activity.
                if (this.progressView.getProgress() == 0) {//进度条在最头部
                    this.finish();
                } else if (this.progressView.getProgress() == 1) {//进度条在完成第一步后
                    {
                        this.stepOneLayout.setVisibility(View.VISIBLE);
                        this.stepTwoLayout.setVisibility(View.GONE);
                        this.stepThreeLayout.setVisibility(View.GONE);
                        // Clearing the password fires InputWatcher mode 1, which disables Next
                        // until a new password is typed.
                        this.tradePasswordInput.setText("");//清空交易密码
                    }
                    this.progressView.setProgress(0);
                } else if (this.progressView.getProgress() == 2) {
                    this.stepOneLayout.setVisibility(View.GONE);
                    this.stepTwoLayout.setVisibility(View.VISIBLE);
                    this.stepThreeLayout.setVisibility(View.GONE);
                    this.progressView.setProgress(1);

                }
                break;
            case R.id.creditcard_add_nextBtn:
                // Next works only when validateStep passes for the current step; goToStep then
                // sends the step's request.
                if (this.validateStep(this.progressView.getProgress())) {
                    this.goToStep(this.progressView.getProgress());
                }
                break;
            case R.id.creditcard_addcard_checkbox:
                // Checking the box re-evaluates the whole form, while unchecking it always
                // disables Next.
                if (checkboxLayout.getTag() == null) {  //点按时没有同意协议
                    this.checkboxLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    this.checkboxLayout.setTag("checked");
                    if (this.isFormComplete(this.progressView.getProgress())) {
                        this.setNextButtonEnabled(true);
                    } else {
                        this.setNextButtonEnabled(false);
                    }
                } else {// 取消勾选"同意协议"
                    this.checkboxLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                    // A null tag is what marks the agreement as unchecked for both isFormComplete
                    // and validateStep.
                    this.checkboxLayout.setTag(null);
                    this.setNextButtonEnabled(false);
                }
                break;
            case R.id.creditcard_addcard_protocol:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url", ServerConfig.bindCardPageUrl);
                startActivity(intent);
                break;
            case R.id.issuingBank_type://点击发卡银行，跳转选择银行
                Intent dice = new Intent(this, ChooseBankCardFromBankList.class);
                // The picker must answer with result code 7777 for onActivityResult to take its
                // bank.
                this.startActivityForResult(dice, this.requestCode);
                break;
            case R.id.creditcard_getcode:
                // Resending repeats the whole tag-20 request, so a successful reply overwrites the
                // stored SMS fields and restarts the countdown.
                this.checkCardIsBind();//重新获取验证码
                break;
        }
    }

    /**
     * Rewrites the get-code button label each second and restores its enabled look and text when
     * time runs out.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            AddBankCardActivity.this.getCodeButton.setEnabled(true);
            AddBankCardActivity.this.getCodeButton.setText("获取验证码");
            AddBankCardActivity.this.getCodeButton.setBackgroundResource(R.drawable.creditcard_code_button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining milliseconds, e.g. 59400 shows "重新获取(59)".
            AddBankCardActivity.this.getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Shows the session's name and masked ID number, and empties every card-form field so a new
     * card starts from a blank form.
     */
    private void fillUserInfo() {
        if (UserSession.getInstance().getUserName() != null) {
            this.accountNameText.setText(UserSession.getInstance().getUserName());
        }
        if (UserSession.getInstance().getIdCardNo() != null) {
            String idCard = null;
            String idCardNumber = UserSession.getInstance().getIdCardNo();
            // Both lengths keep the first 3 and last 4 characters, e.g. an 18-digit number masks
            // characters 3 to 13 with 11 stars; other lengths leave idCard null, so the label
            // shows nothing.
            if (idCardNumber != null && idCardNumber.length() == 15) {
                idCard = this.maskDigits(idCardNumber, 3, 11, 15);
            } else if (idCardNumber != null && idCardNumber.length() == 18) {
                idCard = this.maskDigits(idCardNumber, 3, 14, 18);
            }
            // The card form is reset only when the session has an ID card number; with no ID
            // number the fields keep their content.
            this.setSecureFieldsVisible(false);//设置信用卡才会输入的有效期和cvv2 为不显示
            this.idCardText.setText(idCard);
            this.issuingBankText.setText("");//发卡银行置为空字符串
            this.cardNumberInput.setText("");//卡号置为空字符串
            this.validityInput.setText("");//有效期
            this.cvv2Input.setText("");//cvv2
            this.cardTypeText.setText("");//卡类型
            this.mobileInput.setText("");//手机号清空
        }
    }
}
