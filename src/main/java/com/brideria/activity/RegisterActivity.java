/*
 * Runs a two-step phone registration. Step 0 collects the mobile number and the protocol consent;
 * step 1 collects the password, its confirmation and the SMS code. The next button sends a signed
 * SMS request, and a successful reply routed through onSuccess with code 1 moves stepIndex to 1
 * and starts CountdownTask, which blocks resending for sixty seconds. The submit button checks the
 * fields locally and sends a signed registration request; a successful reply with code 2 fills
 * UserSession and opens the pattern lock screen. The package-visible validity flags, reachable by
 * the watchers given this activity, decide through the two update methods whether each button is
 * enabled.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;

import java.util.HashMap;

// ── RegisterActivity（注册 Activity）─────────────────────────────
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileInput;
    private ImageView navBackButton;
    private ImageView protocolCheckbox;
    private View setPasswordView;
    /**
     * Package-visible so watchers in this package can reach it; updateNextButton requires it to be
     * true.
     */
    boolean mobileValid;
    /**
     * Starts true; toggleAgreement flips it together with its image, and updateNextButton requires
     * it.
     */
    private boolean agreeProtocol = true;
    private TextView nextButton;
    private EditText passwordInput;
    boolean passwordValid;
    private ImageView passwordToggle;
    private TextView submitButton;
    TextView sendCodeButton;
    private TextView protocolLink;
    private View mobileVerifyView;
    /**
     * A value of 0 shows the mobile step and 1 shows the password step; updateStepView finishes
     * the activity for any other value.
     */
    private int stepIndex;
    /**
     * False means both password fields are masked; the toggle case in onClick flips it.
     */
    private boolean passwordVisible;
    private CountdownTask countdownTask;
    boolean smsCodeValid;
    private EditText confirmPasswordInput;
    private EditText smsCodeInput;
    boolean confirmPasswordValid;
    private String mobileNumber;
    private TextView stepLine1;
    private TextView stepLine2;
    /**
     * Holds the id of the button that last asked for an SMS code, so handleSmsResult can tell
     * whether the reply should advance from step 0.
     */
    private int pendingAction2;
    private int remainingSeconds = 8;
    private int retryCount = 0;
    /**
     * Length of the resend lockout in seconds; CountdownTask publishes 60, 59 and so on down to 1,
     * once per second.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Makes sendCodeButton unclickable for COUNTDOWN_SECONDS and posts the remaining time each
     * second. A new instance is built for every run because an AsyncTask can be executed only
     * once.
     */
    class CountdownTask extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute() {
            sendCodeButton.setClickable(false);// 设置为不能点击
            super.onPreExecute();
        }

        /**
         * 倒计时线程，每秒发布一次剩余秒数，被中断时结束
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // cancel(true) interrupts the sleep, and the catch then breaks the loop, so the thread
            // ends early.
            for (int i = COUNTDOWN_SECONDS; i > 0; i--) {

                PaykeeApp.getInstance().printDebug(">>>>>>>>>>>>>>>>>>>>:"+i);
                publishProgress(i);// 每隔一秒更新一次计数
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // For example, a value of 42 becomes "42秒后重发", which is handed to messageHandler as
            // message 1 instead of being set on the button here.
            String time = values[0] + "秒后重发";
            PaykeeApp.getInstance().printDebug(">>>>>>>>>>>>>>>>>>>>:"+time);
            postMessage(1, time);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // AsyncTask calls this only when the task was not cancelled. Restoring clickability is
            // what lets requestSmsCode send a resend again.
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("重发验证码");

            super.onPostExecute(result);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that its thread does not keep posting to the handler after
        // the screen is destroyed.
        if (countdownTask != null) {
            countdownTask.cancel(true);
        }
        super.onDestroy();
    }
    private void initViews() {
        mobileVerifyView = (View) findViewById(R.id.register_mobileverifyview);
        setPasswordView = (View) findViewById(R.id.register_setpasswordview);
        stepLine1 = (TextView) findViewById(R.id.register_line01);
        stepLine2 = (TextView) findViewById(R.id.register_line02);
        // 手机号验证页面
        navBackButton = (ImageView) findViewById(R.id.register_navback);
        mobileInput = (EditText) findViewById(R.id.register_mobileverify_mobileinput);
        protocolCheckbox = (ImageView) findViewById(R.id.register_mobileverify_checkedimg);
        protocolLink = (TextView) findViewById(R.id.tv_register_user_protocol);
        nextButton = (TextView) findViewById(R.id.register_mobileverify_nextbt);
        // Each watcher is given this activity; the validity flags are read by updateNextButton and
        // updateSubmitButton.
        mobileInput.addTextChangedListener(new RegisterPhoneWatcher(this));
        navBackButton.setOnClickListener(this);
        protocolCheckbox.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Both action buttons start disabled until the validity flags allow them.
        nextButton.setEnabled(false);
        // 密码设置页面
        passwordToggle = (ImageView) findViewById(R.id.registersetpassword_splipswitch);
        passwordInput = (EditText) findViewById(R.id.registersetpassword_passwordinput);
        confirmPasswordInput = (EditText) findViewById(R.id.registersetpassword_passwordinputsecond);
        smsCodeInput = (EditText) findViewById(R.id.registersetpassword_smgcode);
        submitButton = (TextView) findViewById(R.id.registersetpassword_submit);
        sendCodeButton = (TextView) findViewById(R.id.registersetpassword_sendcode);
        confirmPasswordInput.addTextChangedListener(new RegisterFieldWatcher(this));
        smsCodeInput.addTextChangedListener(new RegisterAcWatcher(this));
        passwordInput.addTextChangedListener(new RegisterAaWatcher(this));
        passwordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setEnabled(false);
    }
    /**
     * Receives the countdown text that postMessage sends as message 1.
     */
    Handler messageHandler = new RegisterMessageHandler(this);

/**
 * Wraps the code and text in a Message and queues it on messageHandler, which handles it on the
 * thread that created the activity.
 */
private void postMessage(int what, String content) {
        Message message = new Message();
        message.what = what;
        message.obj = content;
        messageHandler.sendMessage(message);
    }

    /**
     *
     * <p>
     * Title: updateNextButton
     * </p>
     * <p>
     * Description: 下一步按钮是否可用
     * </p>
     */
    final void updateNextButton() {
        // The button is enabled only when consent is given and mobileValid is true; the two
        // counter checks pass for their starting values of 8 and 0.
        if (agreeProtocol && mobileValid &&remainingSeconds >= 0&& retryCount >= 0) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
        }
    }

    /**
     *
     * <p>
     * Title: updateSubmitButton
     * </p>
     * <p>
     * Description: 确认按钮是否可用
     * </p>
     */
    final void updateSubmitButton() {
        // All three step-1 flags must be true here, yet validateInput still checks the lengths and
        // the match again on submit.
        if (passwordValid && confirmPasswordValid && smsCodeValid) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.exchangepaymetholddialog_closeimg:
            dialog.dismiss();
            break;
        case R.id.register_navback:
            back();
            break;
        case R.id.register_mobileverify_checkedimg:

            toggleAgreement();
            break;
        case R.id.tv_register_user_protocol:
            Intent intent = new Intent();
            intent.putExtra("url", ServerConfig.accountUrl);
            intent.setClass(this, WebviewActivity.class);
            startActivity(intent);
            break;
        case R.id.register_mobileverify_nextbt:
            // The number is captured here and reused by the resend and registration requests, so
            // later edits to the field do not change what is sent.
            mobileNumber = mobileInput.getText().toString();
            requestSmsCode(R.id.register_mobileverify_nextbt);
            break;
        case R.id.registersetpassword_splipswitch:
            // Each flip swaps the icon and gives both fields the same input type, so the password
            // and its confirmation are always masked or shown together.
            if (passwordVisible) {
                passwordVisible = false;
                passwordToggle.setImageResource(R.drawable.swich_open);
                confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordVisible = true;
                passwordToggle.setImageResource(R.drawable.swich_close);
                confirmPasswordInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            break;
        case R.id.registersetpassword_sendcode:
            // Resend path: requestSmsCode ignores this tap while the countdown keeps the button
            // unclickable.
            requestSmsCode(R.id.registersetpassword_sendcode);
            break;
        case R.id.registersetpassword_submit:
            validateInput();
            break;
        }
    }

    private void showSelectionDialog(Context context_, String title, String[] dialogData,
            View.OnClickListener mlisteoner,
            AdapterView.OnItemClickListener mOnItemClickListener) {
        LinearLayout linearlayout = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        linearlayout = (LinearLayout) inflater.inflate(R.layout.exchangepaymethoddialog, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(linearlayout);

        ImageView close = (ImageView) linearlayout.findViewById(R.id.exchangepaymetholddialog_closeimg);
        TextView titie = (TextView) linearlayout.findViewById(R.id.exchangepaymetholddialog_Title);
        titie.setText(title);
        close.setOnClickListener(mlisteoner);
        ListView listView = (ListView) linearlayout.findViewById(R.id.exchangepaymetholddialog_listview);
        RedPacketRegisterAdapter adapter = new RedPacketRegisterAdapter(this, context_, dialogData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * The checks run in order and stop at the first failure: length under 6, then a mismatch, then
     * an SMS code that is not exactly 6 characters. For example, "12345" fails the first check
     * whatever the other fields hold.
     */
    private void validateInput() {
        if (passwordInput.getText().length() < 6) {
            showToast(activity, "密码至少为6位", 2000);
        } else if (!passwordInput.getText().toString()
                .equals(confirmPasswordInput.getText().toString())) {

            showToast(activity, "密码不一致", 2000);
        } else if (smsCodeInput.getText().length() != 6) {

            showToast(activity, "验证码错误", 2000);
        } else {
            requestRegister();
        }
    }

    private void requestRegister() {
        // Seven name/value pairs, in the same order the checksum concatenates them.
        String[][] values = new String[7][2];
        values[0][0] = "merId";
        values[0][1] = ServerConfig.productId;
        values[1][0] = "usrMp";
        values[1][1] = mobileNumber;
        values[2][0] = "loginPwd";

        // The password is sent as the uppercase MD5 hex of the password followed by signKey, never
        // as entered.
        values[2][1] = md5(passwordInput.getText().toString().toString()
                + ServerConfig.signKey).toUpperCase();

        values[3][0] = "authCode";
        values[3][1] = smsCodeInput.getText().toString();
        values[4][0] = "city";
        // city and community are always empty, so they add nothing to the checksum string.
        values[4][1] = "";
        values[5][0] = "community";
        values[5][1] = "";

        values[6][0] = "chkValue";
        // chkValue is the uppercase MD5 of every value in order followed by signKey. It includes
        // the already hashed password, so reordering the fields or the hashing steps changes the
        // digest.
        values[6][1] = md5(values[0][1] + values[1][1] + values[2][1] + values[3][1] + values[4][1]
                + values[5][1] + ServerConfig.signKey).toUpperCase();

        String params = buildJsonParams(values);
        showProgress("正在注册，请稍候", false);
        // Tag 2 marks this as the registration call; onSuccess sends code 2 to
        // handleRegisterResult.
        httpPost("usrRegist", ServerConfig.transEntryUrl, params, "post", null, 2, 20000);

    }

    private void toggleAgreement() {
        if (agreeProtocol) {
            agreeProtocol = false;
            protocolCheckbox.setImageResource(R.drawable.no);
        } else {
            agreeProtocol = true;
            protocolCheckbox.setImageResource(R.drawable.yes);
        }
        // The next button is re-evaluated at once so that it reflects the new consent state.
        updateNextButton();

    }

    /**
     * From step 1 this returns to step 0; from step 0 stepIndex becomes -1 and updateStepView
     * finishes the activity.
     */
    private void back() {
        stepIndex--;
        updateStepView();

    }

    @Override
    public void onSuccess(HashMap<String, String> resultMap_, int resultCode) {

        super.onSuccess(resultMap_, resultCode);
        // Stored in the field so that both handle methods can read the reply.
        resultMap = resultMap_;
        /**
         *@Description:移除加载提示
         * *
         */
        dismissProgress();
        // The tag passed to httpPost picks the handler: 1 for SMS code requests and 2 for
        // registration.
        switch (resultCode) {
        case 1:
            handleSmsResult();
            break;
        case 2: {
            handleRegisterResult();
        }
            break;
        case 3:

            break;
        }
    }

    private void handleRegisterResult() {
        // A reply missing either transStat or respMsg is reported as a network or system error;
        // otherwise only "S" counts as success.
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                // Missing IDs are stored as empty strings. The mobile comes from the number
                // captured at the next step, and the session is left logged out with status "0".
                UserSession.getInstance().setCustId(resultMap.containsKey("custId")?resultMap.get("custId"):"");
                UserSession.getInstance().setAcctId(resultMap.containsKey("acctId")?resultMap.get("acctId"):"");
                UserSession.getInstance().setCertId(resultMap.containsKey("certId")?resultMap.get("certId"):"");
                UserSession.getInstance().setUsrName(resultMap.containsKey("usrName")?resultMap.get("usrName"):"");
                UserSession.getInstance().setMobile(mobileNumber);
                UserSession.getInstance().setStatus("0");
                UserSession.getInstance().setLoggedIn(false);

                Intent intent = new Intent();
                // The pattern lock screen gets the mobile as userId plus a flag saying it came
                // from registration; finish removes this screen from the back stack.
                intent.setClass(this, PatternLockActivity.class);
                intent.putExtra("userId", mobileNumber);
                intent.putExtra("from_register", true);
                startActivity(intent);
                finish();
            } else {
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    private void updateStepView() {
        if (stepIndex == 0) {
            stepLine1.setBackgroundColor(getResources().getColor(R.color.bt_color));
            stepLine2.setBackgroundColor(getResources().getColor(R.color.linedefault));

            mobileVerifyView.setVisibility(View.VISIBLE);
            setPasswordView.setVisibility(View.GONE);

            // Going back to step 0 cancels the resend countdown.
            countdownTask.cancel(true);
        } else if (stepIndex == 1) {
            stepLine2.setBackgroundColor(getResources().getColor(R.color.bt_color));
            stepLine1.setBackgroundColor(getResources().getColor(R.color.linedefault));

            mobileVerifyView.setVisibility(View.GONE);
            setPasswordView.setVisibility(View.VISIBLE);
        }else{
            // Any index other than 0 or 1, such as -1 after going back from step 0, closes the
            // screen.
            finish();
        }
    }



    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while an earlier step remains. At step 0 stepIndex drops to -1 and the
        // key goes on to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            stepIndex--;
            if (stepIndex >= 0) {
                updateStepView();
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Runs the default back handling and then steps back the same way the nav button does.
        super.onBackPressed();
        back();
    }

private void handleSmsResult() {
        /**
         *@Description://验证码回调业务 *
         */
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                // Only the first request, made from the next button, advances to step 1 and starts
                // the countdown here; a resend already started its countdown in requestSmsCode.
                if (R.id.register_mobileverify_nextbt == pendingAction2) {

                    stepIndex++;
                    updateStepView();


                    // A fresh task is created because a task that has already run cannot be
                    // executed again.
                    countdownTask = null;

                    if (countdownTask == null) {
                        countdownTask = new CountdownTask();
                    }

                    countdownTask.execute();
                }
                // Shown after every successful send, both the first one and each resend.
                showToast(activity, "短信验证码发送成功，请注意查收", 2000);
            }else {
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }


    @SuppressLint("DefaultLocale")
    private void requestSmsCode(int resourceId) {
        // Recorded before sending so that handleSmsResult can match the reply to the button.
        pendingAction2=resourceId;

        // The first send is not held back by the countdown, which starts only after a successful
        // reply.
        if (R.id.register_mobileverify_nextbt == pendingAction2) {
            String[][] values = new String[3][2];
            values[0][0] = "merId";
            values[0][1] = ServerConfig.productId;
            values[1][0] = "usrMp";
            values[1][1] = mobileNumber;
            values[2][0] = "chkValue";
            // Example: merId "M", mobile "138" and key "K" give the uppercase MD5 of "M138K".
            values[2][1] = md5(values[0][1] + values[1][1] + ServerConfig.signKey).toUpperCase();

            String params = buildJsonParams(values);
            showProgress("正在发送短信验证码，请稍候", false);
            httpPost("checkMpAndCode", ServerConfig.transEntryUrl, params, "post", null, 1, 20000);
        }else {
            // While CountdownTask runs the button is unclickable, so repeated taps send nothing.
            if (sendCodeButton.isClickable()){
                String[][] values = new String[3][2];
                values[0][0] = "merId";
                values[0][1] = ServerConfig.productId;
                values[1][0] = "usrMp";
                values[1][1] = mobileNumber;
                values[2][0] = "chkValue";
                values[2][1] = md5(values[0][1] + values[1][1] + ServerConfig.signKey).toUpperCase();

                String params = buildJsonParams(values);
                showProgress("正在发送短信验证码，请稍候", false);
                httpPost("checkMpAndCode", ServerConfig.transEntryUrl, params, "post", null, 1, 20000);

                // For a resend, the countdown starts as soon as the request goes out, before any
                // reply arrives.
                countdownTask = null;

                if (countdownTask == null) {
                    countdownTask = new CountdownTask();
                }

                countdownTask.execute();
            }
        }
    }
}
