/*
 * Lets the user in UserSession move the account to a new 11-character phone number in two server
 * calls. userSendMessage requests an SMS code under request code 4, and updateUserMp submits the
 * new number, code and trade password under request code 5. onSuccess routes each reply by that
 * code to a handler that checks transStat and respMsg. After a code is sent, a sixty-second
 * AsyncTask counts down on a background thread while the send button stays disabled, and it passes
 * each tick to the Handler as a message. The countdown field is shared by that loop, the
 * change-success handler and the back key, and writing 0 to it ends the loop.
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
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 修改手机号码界面
 */
public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Send-code button; it is greyed and unclickable while a countdown runs, then re-enabled and
     * labelled 重发.
     */
    TextView sendCodeButton;
    ImageView tradePwdToggle;
    EditText tradePwdEdit;
    // 倒计时Handler
    Handler handler = new EditPhoneHandler(this);
    // 倒计时时间
    private int countdown;
    // 倒计时Task
    private EditPhoneCountdownTask countdownTask;
    private com.brideria.utils.PrefsHelper loadingDialog;
    Boolean visible = false;
    /**
     * Countdown length in seconds; each run publishes 60 down to 1.
     */
    private final static int COUNTDOWN_SECONDS = 60;
    private EditText phoneEdit, codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        // Must follow setContentView, since initViews looks its views up in that layout.
        initViews();
    }

    private void initViews() {
        tradePwdEdit = (EditText) findViewById(R.id.et_tranpwd);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        tradePwdToggle = (ImageView) findViewById(R.id.iv_tranpwd);
        // 关闭
        findViewById(R.id.realNameImageViewBack).setOnClickListener(new EditPhoneCloseListener(this));
        // 密码显示
        tradePwdToggle.setOnClickListener(new EditPhoneVisibilityListener(this));
        sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        codeEdit = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        // 发送验证码
        sendCodeButton.setOnClickListener(this);
        // Next and send-code both go to onClick, which tells them apart by view id.
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 关闭页面
            case R.id.realNameImageViewBack:
                finish();
                break;
            // 发送验证码
            case R.id.forgetpassword_setpassword_sendcode:
                // Only the trimmed length is checked, not the characters, so '  12345678901 '
                // trims to 11 and passes while a 10-character entry shows the toast.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() != 11) {
                    showToast(this, "请输入正确的新手机号码！", 1);
                    return;
                }
                userSendMessage();
                break;
            // 下一步
            case R.id.tv_next:
                // Checks run code, trade password, then phone; the first failure toasts and
                // returns without sending anything.
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                }
                if (TextUtils.isEmpty(tradePwdEdit.getText().toString().trim())) {
                    showToast(this, "请输入交易密码！", 1);
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() != 11) {
                    showToast(this, "请输入新的手机号码！", 1);
                    return;
                }
                // 提交修改手机号
                updateUserMp();
                break;
        }
    }

    /**
     * 提交修改手机号请求
     */
    private void updateUserMp() {
        // Five key/value rows become JSON via buildJsonParams; chkValue comes last because it
        // hashes the four values above it.
        String[][] params = new String[5][2];
        params[0][0] = "userId";
        params[0][1] = UserSession.getInstance().getUserId();
        params[1][0] = "userMp";
        params[1][1] = phoneEdit.getText().toString().trim();
        params[2][0] = "authCode";
        // The code goes out untrimmed, and chkValue hashes this same untrimmed value, so the two
        // stay consistent.
        params[2][1] = codeEdit.getText().toString();
        params[3][0] = "tradePwd";
        // The trade password is sent as the MD5 of the trimmed password plus signKey, upper-cased;
        // chkValue concatenates this hashed form, not the plain text.
        params[3][1] = md5(tradePwdEdit.getText().toString().trim() + ServerConfig.signKey).toUpperCase();
        params[4][0] = "chkValue";
        // Signature over userId, userMp, authCode, the tradePwd hash and signKey in that order;
        // changing any value or the order changes the hash.
        params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey).toUpperCase();
        String json = buildJsonParams(params);
        showProgress("正在加载中，请稍候", false);
        // Request code 5 is what onSuccess matches to call handleChangeResult.
        sendRequest("updateUserMp", ServerConfig.transEntryUrl, json, "post", null, 5, 20 * 1000);
    }

    /**
     * 发送短信验证码
     */
    private void userSendMessage() {
        UserSession us = UserSession.getInstance();
        // chkValue here covers merId, userId and the trimmed new number, followed by signKey.
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "userId";
        params[1][1] = us.getUserId();
        params[2][0] = "userMp";
        params[2][1] = phoneEdit.getText().toString().trim();
        params[3][0] = "chkValue";
        params[3][1] = this.md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
        String json = this.buildJsonParams(params);
        this.showProgress("正在发送短信验证码，请稍候", false);
        // Request code 4 routes the reply to handleSendCodeResult.
        this.sendRequest("userSendMessage", ServerConfig.transEntryUrl, json, "post", null, 4, 20 * 1000);
    }

    //成功回调
    @Override
    public void onSuccess(HashMap<String, String> data, int requestCode) {
        // Progress is dismissed for every reply before dispatch; codes other than 4 and 5 get only
        // the base handling.
        super.onSuccess(data, requestCode);
        dismissProgress();
        switch (requestCode) {
            case 5:
                handleChangeResult(data);
                break;
            case 4:
                this.handleSendCodeResult(data);
                break;
        }
    }

    /**
     * 提交数据结果
     */
    private void handleChangeResult(HashMap<String, String> data) {
        this.dismissProgress();
        // Both keys must be present; a reply missing either shows the generic network or system
        // error dialog.
        if (data.containsKey("transStat") && data.containsKey("respMsg")) {
            // transStat 'S' marks success; any other value shows respMsg in a one-button dialog.
            if ("S".equals(data.get("transStat"))) {
                showToast(activity, data.get("respMsg"), 0);
                // Zeroing countdown makes a running countdown loop stop at its next check before
                // the switch to login.
                countdown = 0;
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing LoginActivity in
                // the task and reuses that instance instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                this.showSingleButtonDialog(this.activity, data.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            this.showSingleButtonDialog(this.activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * 提交发送验证码的结果
     */
    private void handleSendCodeResult(HashMap<String, String> data) {
        if (data.containsKey("transStat") && data.containsKey("respMsg")) {
            if ("S".equals(data.get("transStat"))) {
                // An AsyncTask instance can be executed only once, so a new task is built for each
                // successful send.
                countdownTask = null;
                if (countdownTask == null) {
                    countdownTask = new EditPhoneCountdownTask();
                }
                countdownTask.execute();
                this.sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
                this.sendCodeButton.setTextColor(Color.parseColor("#666666"));
                this.sendCodeButton.setClickable(false);
                showToast(activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                this.showSingleButtonDialog(this.activity, data.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            this.showSingleButtonDialog(this.activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * 向主线程发送消息
     */
    private void showMessage(int what, String data) {
        // Packs one countdown tick for the handler: what is 1 and obj is text such as '60秒'.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 倒计时Task
     */
    class EditPhoneCountdownTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... disable) {
            // Restarts at 60 on each run and sleeps about a second after publishing each value, so
            // a full run lasts roughly 60 seconds unless countdown is zeroed elsewhere.
            countdown = COUNTDOWN_SECONDS;
            while (countdown > 0) {
                publishProgress(countdown);
                countdown--;
                try {
                    // 倒计时为1秒
                    SystemClock.sleep(1000L);
                } catch (Exception e) {
                    // SystemClock.sleep does not throw InterruptedException, so this only catches
                    // an unexpected exception and ends the loop early.
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread; a tick of 45 becomes '45秒'.
            String data = values[0] + "秒";
            showMessage(1, data);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once the loop ends, whether it counted down to 0 or was zeroed
            // early.
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("重发");
            sendCodeButton.setBackgroundResource(R.drawable.corner_share_bg1);
            sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
            super.onPostExecute(result);
        }
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Zeroes countdown so the background loop stops, then finishes; returning true consumes
        // the back event so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            countdown = 0;
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
