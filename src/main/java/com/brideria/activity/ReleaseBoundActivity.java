/*
 * Confirms a bank-card unbinding in two server round trips. First, the six-digit transaction
 * password is hashed and checked as request 9. If that check succeeds, a confirmation dialog of
 * type 2 leads through notifySuccess to deleteBindCard, which sends request 24 for the payId
 * passed in the Intent. onSuccess routes each reply by request id, and a failed password check
 * opens a type 1 dialog whose failure callback opens the forgot-password screen. After the
 * unbinding succeeds, the success layout replaces the main one and the same submit button returns
 * to the card list.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.PasswordInputView;

import java.util.HashMap;

/**
 * 我的银行卡-解绑银行卡-确认输入界面
 * <p/>
 * 与后台交互共用一个接口，参数有所区别
 */
public class ReleaseBoundActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private PasswordInputView passwordInput;
    Button submitButton;
    private LinearLayout layoutMain, layoutSuccess;
    Intent intent;
    /**
     * Card identifier read from the launching Intent's "payId" extra; it is null if the extra is
     * absent, and it is sent unchanged by deleteBindCard.
     */
    String payId;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_bound);

        backImage = (ImageView) findViewById(R.id.releaseBoundImageViewBack);
        passwordInput = (PasswordInputView) findViewById(R.id.releaseBoundPassWordInputView);
        submitButton = (Button) findViewById(R.id.releaseBoundButton);


        layoutMain = (LinearLayout) findViewById(R.id.releaseBoundLinearLayoutMain);
        layoutSuccess = (LinearLayout) findViewById(R.id.releaseBoundLinearLayoutSuccess);
        intent = getIntent();
        payId = intent.getStringExtra("payId");

        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The submit button starts unclickable, so taps do nothing until its state is changed
        // again, for example by the watcher registered on the password view below.
        submitButton.setClickable(false);
        submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));

        passwordInput.addTextChangedListener(new ReleaseBoundPwdWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.releaseBoundButton:
                // One button serves two stages, told apart by which layout is visible: in the
                // password stage it validates and checks the password, and in the success stage it
                // returns to the card list.
                if (layoutMain.getVisibility() == View.VISIBLE) {
                    password = passwordInput.getText().toString().trim();
                    // Only exactly six characters after trimming go on to the server check; for
                    // example "12345" or "1234567" shows a toast and sends no request.
                    if (password.length() != 6) {
                        showToast(ReleaseBoundActivity.this, "密码长度不正确，请重新输入", 0);
                    } else {
                        checkTransPwd();
                    }
                } else if (layoutSuccess.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(ReleaseBoundActivity.this, MyCardActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MyCardActivity on the back
                    // stack forward and removes the activities above it, instead of stacking a new
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.releaseBoundImageViewBack:
                finish();
                break;
        }
    }

    /**
     * 交易密码验证 checkTransPwd
     */
    final void checkTransPwd() {
        password = passwordInput.getText().toString().trim();
        showProgress("交易密码验证中，请稍候", false);
        String params;
        String[][] reqParam = new String[4][2];
        reqParam[0][0] = "merId";
        reqParam[0][1] = ServerConfig.productId;

        reqParam[1][0] = "usrMp";
        reqParam[1][1] = UserSession.getInstance().getUserMp();

        reqParam[2][0] = "transPwd";
        // The password is never placed in the request as typed: signKey is appended, the result is
        // MD5 hashed and the digest is uppercased.
        reqParam[2][1] = md5(password + ServerConfig.signKey).toUpperCase();

        reqParam[3][0] = "chkValue";
        // chkValue digests merId, usrMp and the hashed password in that order plus signKey, so
        // changing any value or the order changes the digest.
        reqParam[3][1] = md5(reqParam[0][1] + reqParam[1][1] + reqParam[2][1] + ServerConfig.signKey).toUpperCase();
        params = buildJsonParams(reqParam);
        PaykeeLogger.getInstance().printDebug("req:checkTransPwd");
        sendRequest("checkTransPwd", ServerConfig.transEntryUrl, params, "post", null, 9, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int reqId) {
        super.onSuccess(result, reqId);
        dismissProgress();
        // A null result skips both branches; reqId 9 is the password check and 24 is the
        // unbinding.
        if (result != null && reqId == 9) {
            String transStat = result.get("transStat");
            if (!"S".equals(transStat)) {
                // Dialog type 1, with its "忘记密码" button, is the same code that notifyFailure maps
                // to the forgot-password screen.
                showConfirmDialog(this, result.get("respMsg"), "提示", 1, "确定", "忘记密码", false);
            } else {
                // Dialog type 2 is the code notifySuccess reacts to by calling deleteBindCard.
                showConfirmDialog(ReleaseBoundActivity.this, "确认要解绑这张银行卡？", "提示", 2, "确定", "取消", true);
            }
        }

        if (result != null && reqId == 24) {
            String transStat = result.get("transStat");
            if ("S".equals(transStat)) {
                // The success layout is shown, the button is relabelled to act as "done", and the
                // back arrow is hidden, so the button becomes the only way out of this screen.
                layoutMain.setVisibility(View.GONE);
                layoutSuccess.setVisibility(View.VISIBLE);
                submitButton.setText("确定");
                backImage.setVisibility(View.GONE);
            } else {
                showSingleButtonDialog(this, result.get("respMsg"), "提示", 0, "确定");
            }
        }
    }

    @Override
    public void notifyFailure(int errType) {
        super.notifyFailure(errType);
        switch (errType) {
            // errType 1 matches the dialog type used after a rejected password.
            case 1:
                Intent intent = new Intent(ReleaseBoundActivity.this, forgetTradePassWordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 解绑银行卡申请 deleteBindCard
     */

    private void deleteBindCard() {
        showProgress("处理中，请稍候", false);
        String params;
        String[][] reqParam = new String[4][2];
        reqParam[0][0] = "merId";
        reqParam[0][1] = ServerConfig.productId;

        reqParam[1][0] = "usrMp";
        reqParam[1][1] = UserSession.getInstance().getUserMp();

        reqParam[2][0] = "payId";
        reqParam[2][1] = payId;

        reqParam[3][0] = "chkValue";
        // chkValue here digests merId, usrMp and payId; if payId is null, Java string
        // concatenation puts the text "null" into the digested string.
        reqParam[3][1] = md5(reqParam[0][1] + reqParam[1][1] + reqParam[2][1] + ServerConfig.signKey).toUpperCase();
        params = buildJsonParams(reqParam);
        PaykeeLogger.getInstance().printDebug("req:" + params);
        sendRequest("deleteBindCard", ServerConfig.transEntryUrl, params, "post", null, 24, 20000);
    }

    @Override
    public void notifySuccess(int type) {
        super.notifySuccess(type);
        //确认解绑
        if (type == 2) {
            deleteBindCard();
        }
    }
}
