/*
 * Resets the login password with an SMS code for the phone number passed in the Intent. Opening
 * the screen immediately requests a code as request 4. A successful reply starts CountdownTask,
 * which counts the shared countdown field down from 60 on a background thread while the send
 * button is disabled, posting each label through the handler. The next button requires a non-empty
 * code and password, then sends the hashed password with the code as request 5; success opens
 * LoginActivity. Setting countdown to 0 ends the countdown loop at its next check.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.utils.PrefsHelper;

import java.util.HashMap;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private PrefsHelper prefsHelper;
    ImageView passwordToggle;//密码显示
    private ResetPwdActivity.CountdownTask countdownTask;
    /**
     * Seconds the resend button stays disabled after a code is sent.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    EditText passwordInput;
    private String phone;
    /**
     * Shared between the UI thread, which sets it to 0 to stop the countdown, and CountdownTask's
     * background loop, which decrements it.
     */
    private int countdown;
    TextView sendCodeButton;
    private EditText smsCodeInput;
    Boolean codeSent = false;
    /**
     * Receives the messages built by postMessage; CountdownTask sends what 1 with the
     * remaining-seconds label.
     */
    Handler handler = new ResetPwdCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initViews();
    }

    /**
     * 声明变量，绑定事件等操作
     */
    private void initViews() {
        passwordToggle = (ImageView) findViewById(R.id.iv_tranpwd);
        passwordInput = (EditText)findViewById(R.id.et_tranpwd);
        TextView phoneTv = (TextView)findViewById(R.id.tv_phone);
        phone = getIntent().getStringExtra("phone");
        // Only an 11-character number is masked, keeping the first three and last three
        // characters: "12345678901" becomes "123*****901". Any other length leaves the view's text
        // unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phoneTv.setText(phone.substring(0, 3) + "*****" + phone.substring(8, 11));
        }

        findViewById(R.id.realNameImageViewBack).setOnClickListener(new ResetPwdCloseListener(this));
        passwordToggle.setOnClickListener(new ResetPwdVisibilityListener(this));
        sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        smsCodeInput = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // A code is requested as soon as the screen opens, without a tap on the send button.
        sendSmsCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realNameImageViewBack:
                countdown = 0;// 停止计时
                finish();
                break;
            case R.id.forgetpassword_setpassword_sendcode:
                sendSmsCode();
                break;
            case R.id.tv_next:
                // The code is checked before the password, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    showToast(this, "请输入新的登录密码！", 1);
                    return;
                }
                resetLoginPwd();
                break;
        }
    }

    /**
     * 激活重置密码 forgetLoginPwd
     */
    private void resetLoginPwd() {
        String params;
        String[][] reqParam = new String[5][2];
        reqParam[0][0] = "merId";
        reqParam[0][1] = ServerConfig.productId;

        reqParam[1][0] = "userMp";
        reqParam[1][1] = phone;

        reqParam[2][0] = "loginPwd";
        // The hash uses the untrimmed text, although the emptiness check trimmed it, so leading or
        // trailing spaces become part of the hashed password.
        reqParam[2][1] = md5(passwordInput.getText().toString().toString() + ServerConfig.signKey).toUpperCase();

        reqParam[3][0] = "authCode";
        reqParam[3][1] = smsCodeInput.getText().toString();

        reqParam[4][0] = "chkValue";
        // chkValue digests merId, phone, the hashed password and the code in that order with
        // signKey appended.
        reqParam[4][1] = md5(reqParam[0][1] + reqParam[1][1] + reqParam[2][1] + reqParam[3][1] + ServerConfig.signKey).toUpperCase();
        params = buildJsonParams(reqParam);
        showProgress("正在申请重置密码，请稍候", false);
        sendRequest("forgetLoginPwd", ServerConfig.transEntryUrl, params, "post", null, 5, 20000);
    }

    /**
     * 发送验证码 checkStatAndCode
     */

    private void sendSmsCode() {
        String params;
        String[][] reqParam = new String[3][2];
        reqParam[0][0] = "merId";
        reqParam[0][1] = ServerConfig.productId;

        reqParam[1][0] = "userMp";
        reqParam[1][1] = phone;

        reqParam[2][0] = "chkValue";
        // chkValue here digests merId and phone with signKey appended.
        reqParam[2][1] = md5(reqParam[0][1] + reqParam[1][1] + ServerConfig.signKey).toUpperCase();
        params = buildJsonParams(reqParam);
        showProgress("正在发送短信验证码，请稍候", false);
        // Request id 4 routes the reply to handleSmsResponse; the reset request uses 5.
        sendRequest("checkStatAndCode", ServerConfig.transEntryUrl, params, "post", null, 4, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> result, int reqId) {
        super.onSuccess(result, reqId);
        dismissProgress();
        switch (reqId) {
            case 4:
                handleSmsResponse(result);
                break;
            case 5:
                handleResetResponse(result);
                break;
        }
    }

    /**
     * 接收到激活重置密码响应的处理方法
     */
    private void handleResetResponse(HashMap<String, String> result) {
        dismissProgress();
        if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
            showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
            return;
        }

        if ("S".equals(result.get("transStat"))) {
            showToast(ResetPwdActivity.this, result.get("respMsg"), 0);
            countdown = 0;// 停止计时
            Intent intent = new Intent(ResetPwdActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            showSingleButtonDialog(ResetPwdActivity.this, result.get("respMsg"),
                    "提示", 0, "确定");
        }
    }

    /**
     * 发短信的处理方法
     */
    private void handleSmsResponse(HashMap<String, String> result) {
        // A reply missing either key gets a network error dialog, and no countdown starts.
        if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
            showSingleButtonDialog(activity, "网络异常，请稍后再试", "提示",
                    0, "确定");
            return;
        }

        if ("S".equals(result.get("transStat"))) {
            // A new task is created on every successful send, because an AsyncTask instance can be
            // executed only once.
            countdownTask = null;
            if (countdownTask == null) {
                countdownTask = new ResetPwdActivity.CountdownTask();
            }
            // 计时任务
            countdownTask.execute();
            sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
            showToast(activity, "短信验证码发送成功，请注意查收", 2000);
        } else {
            showSingleButtonDialog(activity, result.get("respMsg"), "提示",
                    0, "确定");
        }
    }

    /**
     * Handler处理UI更新，只有handler中才能处理
     */
    private void postMessage(int what, String obj) {
        // 更新UI
        Message msg = new Message();
        // what 1 is the only code sent here, and the text is the seconds label from
        // onProgressUpdate.
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 监听返回键，停止计时并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key zeroes countdown, finishes the activity and returns true to consume the
        // event; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            countdown = 0;// 停止计时
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    class CountdownTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background loop starts, disabling resend for the
            // whole countdown.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each published value becomes a label; for example 60 becomes "60秒" and is routed
            // through the handler.
            String text = values[0] + "秒";
            postMessage(1, text);
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 倒计时
            countdown = COUNTDOWN_SECONDS;
            while (countdown > 0) {
                publishProgress(countdown);
                countdown--;
                try {
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once the loop exits, whether it counted out or was zeroed, and
            // restores the button as a clickable "重新发送".
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
            sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
            sendCodeButton.setText("重新发送");
            super.onPostExecute(result);
        }
    }
}
