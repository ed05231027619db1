/*
 * Drives a three-step password reset: the user enters a phone number, the server is asked to send
 * an SMS code, then the user types a new password and that code and a reset request is sent. The
 * field step (0, 1, 2) picks which of three panels showStep makes visible. It moves forward only
 * after a successful send-code reply, and moves back through the back arrow and the Back key. Both
 * requests go out through the inherited sendRequest and return in onSuccess, routed by action id 4
 * (send code) or 5 (reset). A CountdownTask locks the resend button for 60 seconds and pushes each
 * remaining second to messageHandler as a message.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.utils.PaykeeApp;

import java.util.HashMap;

/* 忘记密码页面
 * 分三步：验证手机号、设置新密码、重置成功
 * */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for countdown text that postUiMessage sends to messageHandler; the text is the
     * remaining seconds followed by "秒", for example "60秒".
     */
    private final static int MSG_FACHANGE_TEXT = 1;// 倒计时文本更新消息
    TextView nextButton;
    TextView sendCodeButton;
    /**
     * Read by updateSubmitButton, which enables submit only when both are true; this class never
     * assigns them itself.
     */
    boolean mobileValid, codeValid;// 输入是否有效
    /**
     * Starts at 0; showStep finishes the activity for any value outside 0..2, such as -1 after
     * going back from step 0.
     */
    private int step;// step 0 输入手机号 1 设置密码 2 设置成功
    private String mobile;
    private TextView stepLine1, stepLine2, stepLine3;
    private EditText mobileInput, newPasswordInput, smsCodeInput;
    private TextView submitButton, maskedPhoneView, reloginButton;
    private ImageView backButton, passwordToggle;
    private View mobileVerifyView, setPasswordView, setPasswordSuccessView;
    /**
     * Replaced by a new instance for every countdown, because an AsyncTask can be executed only
     * once; returning to step 0 and a successful reset cancel it.
     */
    private ForgetPasswordActivity.CountdownTask countdownTask;
    /**
     * Remembers which button issued the last send-code request, so handleCheckCodeResponse knows
     * whether to advance from step 0 to step 1.
     */
    private int pendingActionId;
    private boolean verifyInProgress;
    private boolean passwordVisible = false;
    /**
     * Receives the MSG_FACHANGE_TEXT messages that postUiMessage sends while the countdown runs.
     */
    Handler messageHandler = new ForgetPasswordHandler(this);
    /**
     * Length of the resend lock-out; countdown publishes 60 down to 1, one value per second.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    //<editor-fold desc="生命周期">
    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将 ForgetPasswordActivity 添加到 PaykeeApp 的管理列表中
        PaykeeApp.getInstance().addActivity(this);
        // 将布局文件 R.layout.activity_forgetpassword 设置为 ForgetPasswordActivity 的内容视图
        setContentView(R.layout.activity_forgetpassword);
        // 视图初始化
        initViews();
    }
    //</editor-fold>


    //<editor-fold desc="初始化方法">
    // 组件初始化
    private void initViews() {
        // showStep swaps these three panels so that only one is visible at a time.
        mobileVerifyView = findViewById(R.id.forgetpassword_mobileverifyview);
        setPasswordView = findViewById(R.id.forgetpassword_setpasswordview);
        setPasswordSuccessView = findViewById(R.id.forgetpassword_setpasswordsuccess);

        stepLine1 = (TextView) findViewById(R.id.forgetpassword_line01);
        stepLine2 = (TextView) findViewById(R.id.forgetpassword_line02);
        stepLine3 = (TextView) findViewById(R.id.forgetpassword_line03);

        backButton = (ImageView) findViewById(R.id.forgetpassword_navback);
        backButton.setOnClickListener(this);

        mobileInput = (EditText) findViewById(R.id.forgetpassword_mobileverify_mobileinput);
        nextButton = (TextView) findViewById(R.id.forgetpassword_mobileverify_nextbt);
        nextButton.setOnClickListener(this);
        // Starts disabled, and this class itself never enables it again.
        nextButton.setEnabled(false);
        mobileInput.addTextChangedListener(new ForgetPasswordPhoneWatcher(this));

        newPasswordInput = (EditText) findViewById(R.id.forgetpassword_setpassword__mobileinput);
        smsCodeInput = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        submitButton = (TextView) findViewById(R.id.forgetpassword_setpassword_submit);
        sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        maskedPhoneView = (TextView) findViewById(R.id.tv_phone);
        passwordToggle = (ImageView) findViewById(R.id.iv_see_password);
        passwordToggle.setOnClickListener(this);
        smsCodeInput.addTextChangedListener(new ForgetPasswordCodeWatcher(this));
        newPasswordInput.addTextChangedListener(new ForgetPasswordTextWatcher(this));
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        reloginButton = (TextView) findViewById(R.id.forgetpassword_reloginbt);
        reloginButton.setOnClickListener(this);
    }
    //</editor-fold>

    //<editor-fold desc="公有方法">
    // 根据输入状态切换提交按钮
    final void updateSubmitButton() {
        // Changes the enabled state and the background together, so the button's look follows
        // whether it can be pressed.
        if (mobileValid && codeValid) {
            submitButton.setBackgroundResource(R.drawable.corner_share_bg1);
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.corner_login_bgwhire);
        }
    }
    //</editor-fold>

    //<editor-fold desc="私有方法">
    // 根据当前步骤切换视图与导航条，回到第一步时取消计时器
    private void showStep() {
        if (step == 0) {
            stepLine1.setBackgroundColor(getResources().getColor(R.color.bt_color));
            stepLine2.setBackgroundColor(getResources().getColor(R.color.linedefault));
            stepLine3.setBackgroundColor(getResources().getColor(R.color.linedefault));
            mobileVerifyView.setVisibility(View.VISIBLE);
            setPasswordView.setVisibility(View.GONE);
            setPasswordSuccessView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            // Going back to step 0 stops the countdown; cancel(true) interrupts its sleep, so the
            // loop in countdown breaks.
            countdownTask.cancel(true);
        } else if (step == 1) {
            stepLine2.setBackgroundColor(getResources().getColor(R.color.bt_color));
            stepLine1.setBackgroundColor(getResources().getColor(R.color.linedefault));
            stepLine3.setBackgroundColor(getResources().getColor(R.color.linedefault));
            setPasswordView.setVisibility(View.VISIBLE);
            mobileVerifyView.setVisibility(View.GONE);
            setPasswordSuccessView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            stepLine3.setBackgroundColor(getResources().getColor(R.color.bt_color));
            stepLine1.setBackgroundColor(getResources().getColor(R.color.linedefault));
            stepLine2.setBackgroundColor(getResources().getColor(R.color.linedefault));
            setPasswordSuccessView.setVisibility(View.VISIBLE);
            mobileVerifyView.setVisibility(View.GONE);
            setPasswordView.setVisibility(View.GONE);
            // The back arrow is hidden on the success panel, and onKeyDown also consumes Back
            // there.
            backButton.setVisibility(View.GONE);
        } else {
            // Reached after going back from step 0 (step becomes -1), which closes the activity.
            finish();
        }
    }

    // 密码长度不足时提示“密码至少为6位”，2秒后消失
    // 验证码错误
    private void validateInputs() {
        // The checks run in order and stop at the first failure, so a 5-character password gets
        // the length toast even if the code is also wrong; only a password of 6 or more and a code
        // of exactly 6 characters reach submitPasswordReset.
        if (newPasswordInput.getText().length() < 6) {
            showToast(activity, "密码至少为6位", 2000);
        } else if (smsCodeInput.getText().length() != 6) {
            showToast(activity, "验证码错误", 2000);
        } else {
            submitPasswordReset();
        }
    }

    // 忘记密码进行登录密码重置
    private void submitPasswordReset() {
        // Five key/value pairs, which buildJsonParams turns into the JSON body.
        String[][] dataParams = new String[5][2];
        dataParams[0][0] = "merId";// 产品id
        dataParams[0][1] = ServerConfig.productId;
        dataParams[1][0] = "usrMp";// 手机号
        dataParams[1][1] = mobile;
        dataParams[2][0] = "loginPwd";// 登录密码新
        // The password is never sent as typed: it is the MD5 of the password followed by signKey,
        // in upper case.
        dataParams[2][1] = md5(newPasswordInput.getText().toString().toString() + ServerConfig.signKey).toUpperCase();
        dataParams[3][0] = "authCode";// 验证码
        dataParams[3][1] = smsCodeInput.getText().toString();
        dataParams[4][0] = "chkValue";
        // chkValue is the upper-cased MD5 of merId, mobile, hashed password and code, joined in
        // that order and followed by signKey; changing the order or the set of fields changes the
        // value.
        dataParams[4][1] = md5(dataParams[0][1] + dataParams[1][1] + dataParams[2][1] + dataParams[3][1] + ServerConfig.signKey).toUpperCase();
        String jsonData = buildJsonParams(dataParams);
        showProgress("正在申请重置密码，请稍候", false);
        // Action id 5 routes the reply to handleResetResponse in onSuccess.
        sendRequest("forgetLoginPwd", ServerConfig.transEntryUrl, jsonData, "post", null, 5, 20000);
    }

    //<editor-fold desc="handleCheckCodeResponse():处理发送验证码接口的返回">
    // 接口验证码
    private void handleCheckCodeResponse() {
        // A reply that lacks either key is treated as a network or system error.
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {// 返回结果完整
            if ("S".equals(resultMap.get("transStat"))) {// 事物 transStat 成功
                // Only the first send from step 0 moves to step 1; a resend from the code button
                // has already started its own countdown in requestSendCode.
                if (R.id.forgetpassword_mobileverify_nextbt == pendingActionId) { // pendingActionId=认证手机基本信息事物，
                    step++;//  认证手机基本信息+1
                    showStep();
                    // Clearing and then recreating the task gives a fresh instance, since an
                    // AsyncTask that has already run cannot execute again.
                    countdownTask = null;
                    if (countdownTask == null) {//  判断计时器是否存在
                        countdownTask = new ForgetPasswordActivity.CountdownTask();// 创建新的计时器
                    }
                    countdownTask.execute(new Void[0]);//  启动异步任务AsyncTask，countdownTask
                    // The button is also made unclickable by the task's onPreExecute; here only
                    // its look changes to grey.
                    sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);// 发送验证码按钮置灰
                    sendCodeButton.setTextColor(Color.parseColor("#666666"));
                }
                // The same success toast appears for first sends and for resends.
                showToast(activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                // A rejection shows the server's respMsg in a one-button dialog and leaves step
                // unchanged.
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    // 请求发送验证码
    @SuppressLint("DefaultLocale")
    private void requestSendCode(int actionId) {
        // pendingActionId 认证手机基本信息事物actionId
        pendingActionId = actionId;
        // Both branches build the same request; they differ in when the countdown starts: after a
        // successful reply for the Next button, and right away for the resend button.
        if (actionId == R.id.forgetpassword_mobileverify_nextbt) {
            String[][] dataParams = new String[4][2];
            dataParams[0][0] = "merId";// 产品id
            dataParams[0][1] = ServerConfig.productId;
            dataParams[1][0] = "usrMp";// 手机号
            dataParams[1][1] = mobile;
            dataParams[2][0] = "operType";// 操作类型
            dataParams[2][1] = "01";
            dataParams[3][0] = "chkValue";// 校验
            // For example, the value is md5(productId + mobile + "01" + signKey) in upper case.
            dataParams[3][1] = md5(dataParams[0][1] + dataParams[1][1] + dataParams[2][1] + ServerConfig.signKey).toUpperCase();
            String jsonData = buildJsonParams(dataParams);//  通过dataParams构建JsonObject
            showProgress("正在发送短信验证码，请稍候", false);
            // Action id 4 routes the reply to handleCheckCodeResponse.
            sendRequest("checkStatAndCode", ServerConfig.transEntryUrl, jsonData, "post", null, 4, 20000);
        } else if (sendCodeButton.isClickable()) {
            String[][] dataParams = new String[4][2];
            dataParams[0][0] = "merId";// 产品id
            dataParams[0][1] = ServerConfig.productId;
            dataParams[1][0] = "usrMp";// 手机号
            dataParams[1][1] = mobile;
            dataParams[2][0] = "operType";// 操作类型
            dataParams[2][1] = "01";
            dataParams[3][0] = "chkValue";// 校验
            dataParams[3][1] = md5(dataParams[0][1] + dataParams[1][1] + dataParams[2][1] + ServerConfig.signKey).toUpperCase();
            String jsonData = buildJsonParams(dataParams);//  通过dataParams构建JsonObject
            showProgress("正在发送短信验证码，请稍候", false);
            sendRequest("checkStatAndCode", ServerConfig.transEntryUrl, jsonData, "post", null, 4, 20000);
            // Here the countdown starts as soon as the request is sent, without waiting for the
            // server's reply.
            countdownTask = null;
            if (countdownTask == null) {
                countdownTask = new ForgetPasswordActivity.CountdownTask();
            }
            countdownTask.execute(new Void[0]);
        }
    }
    //</editor-fold>

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // On the success panel Back is consumed and does nothing.
            if (step == 2) {
                return true;
            }
            // From step 1 this goes to 0 and shows the phone panel; from step 0 it goes to -1, the
            // check below fails, and the key goes to the superclass with step left at -1.
            step--;
            if (step >= 0) {
                showStep();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);// 交由父类处理
    }

    // 发送消息
    private void postUiMessage(int arg1, String message) {
        // messageHandler is created along with the activity on the main thread, so the message is
        // handled there.
        Message msg = new Message();
        msg.what = arg1;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

    // 请求结果回调
    @Override
    public void onSuccess(HashMap<String, String> resultMap, int actionId) {
        // Stored in the inherited field because the two handlers read this.resultMap instead of
        // taking a parameter.
        super.onSuccess(resultMap, actionId);
        this.resultMap = resultMap;
        dismissProgress();
        // Ids other than 4 and 5 only close the progress dialog.
        switch (actionId) {
            case 4:
                handleCheckCodeResponse();
                break;
            case 5:
                handleResetResponse();
                break;
        }
    }
    //</editor-fold>


    //<editor-fold desc="CountdownTask()：倒计时">
    // 管理计时器
    class CountdownTask extends AsyncTask<Void, Integer, Void> {
        /**
         * The AsyncTask callbacks only forward to named methods; doInBackground runs countdown on
         * a worker thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return countdown(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onCountdownFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateCountdownText(values);
        }

        // 执行计时
        protected Void countdown(Void... params) {
            // Publishes 60, 59 … 1 with a one-second sleep after each; an interrupt from
            // cancel(true) ends the loop early.
            int second = COUNTDOWN_SECONDS;
            while (second > 0) {
                // publishProgress delivers the value to onProgressUpdate on the main thread.
                publishProgress(second);// 调用onProgressUpdate(Integer... values)
                second--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }

        // 禁用发送验证码按钮
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts; requestSendCode checks
            // this clickable flag before a resend.
            sendCodeButton.setClickable(false);
            super.onPreExecute();
        }

        // 更新发送验证码按钮文本为当前倒计时值
        protected void updateCountdownText(Integer... values) {
            // For example, 42 becomes "42秒", which is handed to messageHandler instead of being
            // set on the button here.
            String countdownText = values[0] + "秒";
            postUiMessage(MSG_FACHANGE_TEXT, countdownText);
            super.onProgressUpdate(values);
        }

        // 启用发送验证码按钮并将按钮文本设置为 "重新获取"，同时更新按钮的背景和文本颜色
        protected void onCountdownFinished(Void result) {
            // Runs only when the countdown ends without being cancelled, which re-enables resend
            // under the "重新获取" label.
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("重新获取");
            sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
            sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
            super.onPostExecute(result);
        }
    }//</editor-fold>

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 导航返回
             * */
            case R.id.forgetpassword_navback:
                // From step 0 this makes step -1, so showStep finishes the activity; from step 1
                // it returns to the phone panel.
                step--;
                showStep();
                break;
            /**
             * 手机号验证
             */
            case R.id.forgetpassword_mobileverify_nextbt:
                mobile = mobileInput.getText().toString();
                requestSendCode(R.id.forgetpassword_mobileverify_nextbt);
                // Masks the middle of the number and expects 11 digits: 12345678901 becomes
                // 123*****901. It runs right after the request is issued, before any reply
                // arrives.
                maskedPhoneView.setText(mobile.substring(0, 3) + "*****" + mobile.substring(8, 11));//手机号脱敏显示
                break;
            /**
             * 发送验证码
             */
            case R.id.forgetpassword_setpassword_sendcode:
                requestSendCode(R.id.forgetpassword_setpassword_sendcode);
                break;
            /**
             * 重新登录
             */
            case R.id.forgetpassword_reloginbt:
                finish();
                break;
            /**
             * 点击密码凸显
             * */
            case R.id.iv_see_password://点击密码凸显事物
                // Each tap switches between plain text and masked dots, and swaps the eye icon to
                // match.
                passwordVisible = !passwordVisible;//密码是否可见
                if (passwordVisible) {  // 若密码可见，
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//将密码设置为可读形式
                    passwordToggle.setImageResource(R.drawable.reset_eye_s);
                } else {
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//将密码设置为隐藏形式。
                    passwordToggle.setImageResource(R.drawable.reset_eye_n);
                }
                break;
            /**
             * 密码重置
             */
            case R.id.forgetpassword_setpassword_submit://点击密码重置
                validateInputs();
                break;
        }
    }

    //<editor-fold desc="handleResetResponse():处理密码重置接口的返回">
    // 处理密码重置接口的返回
    private void handleResetResponse() {
        // Same completeness check as handleCheckCodeResponse.
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                showToast(activity, "密码重置成功，请重新登录!", 2000);
                // Stops a running countdown before closing, so it does not keep posting to
                // messageHandler.
                if (countdownTask != null) {
                    countdownTask.cancel(true);
                }
                // On success the activity closes directly, without showing the step-2 panel.
                ForgetPasswordActivity.this.finish();
            } else {
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }
    //</editor-fold>
}
