/*
 * Screen for entering a new phone number, an SMS code and a trade password. onClick validates the
 * fields for whichever button was tapped; for send-code it only shows the sending progress
 * message, which onSuccess dismisses. When handleChangeResult gets a reply with transStat 'S', it
 * starts a sixty-second countdown AsyncTask that sends its ticks to the Handler as what=1 messages
 * and re-enables the button afterwards. The countdown field is shared by the background loop and
 * the back key, which sets it to 0 to stop the loop.
 */
package com.brideria.activity;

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

import java.util.HashMap;

/**
 * 修改手机号界面
 *
 */
public class EditPhonePwdActivity extends BaseActivity implements View.OnClickListener {
    TextView sendCodeButton;
    ImageView tradePwdToggle;
    EditText tradePwdEdit;
    // 倒计时Handler
    Handler handler = new EditPhonePwdHandler(this);
    // 倒计时时间
    private int countdown;
    // 倒计时Task
    private EditPhonePwdCountdownTask countdownTask;
    private com.brideria.utils.PrefsHelper loadingDialog;
    Boolean visible = false;
    /**
     * Countdown length in seconds; the task publishes 60 down to 1.
     */
    private final static int COUNTDOWN_SECONDS = 60;
    private EditText phoneEdit, codeEdit;
    private String savedPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_pwd);
        // initViews looks its views up in the layout set on the line above, so this order matters.
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        tradePwdEdit = (EditText) findViewById(R.id.et_tranpwd);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        tradePwdToggle = (ImageView) findViewById(R.id.iv_tranpwd);
        // 关闭
        findViewById(R.id.realNameImageViewBack).setOnClickListener(new EditPhonePwdCloseListener(this));
        // 密码显示
        tradePwdToggle.setOnClickListener(new EditPhonePwdVisibilityListener(this));
        sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        codeEdit = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        //发送验证码
        sendCodeButton.setOnClickListener(this);
        //下一步
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    // 点击事件监听的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭页面
            case R.id.realNameImageViewBack:
                finish();
                break;
            // 发送验证码
            case R.id.forgetpassword_setpassword_sendcode:
                // Only the trimmed length is checked; exactly 11 characters are needed.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() != 11) {
                    showToast(this, "请输入正确的新手机号码！", 1);
                    return;
                }
                // Only shows the progress message; onSuccess dismisses it.
                showSendingCodeProgress();
                break;
            // 下一步
            case R.id.tv_next:
                // Checks run code, trade password, then phone; the first empty field toasts and
                // returns.
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                }
                if (TextUtils.isEmpty(tradePwdEdit.getText().toString().trim())) {
                    showToast(this, "请输入交易密码！", 1);
                    return;
                }
                // Unlike the send-code branch, the phone here only has to be non-empty, so a
                // 10-character entry reaches submitPhoneChange.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    showToast(this, "请输入新的手机号码！", 1);
                    return;
                }
                submitPhoneChange();
                break;
        }
    }

    private void submitPhoneChange() {
    }

    /**
     * 显示发送短信验证码的进度
     */
    private void showSendingCodeProgress() {
        this.showProgress("正在发送短信验证码，请稍候", false);
    }

    @Override
    public void onSuccess(HashMap<String, String> data, int requestCode) {
        // Progress is dismissed for any request code; the reply is not passed on to any handler
        // here.
        super.onSuccess(data, requestCode);
        dismissProgress();
    }

    /**
     * 处理发送验证码的结果
     */
    private void handleChangeResult(HashMap<String, String> data) {
        // A reply without both transStat and respMsg shows the generic network or system error
        // dialog.
        if (data.containsKey("transStat") && data.containsKey("respMsg")) {
            if ("S".equals(data.get("transStat"))) {
                // A new task is built each time because an AsyncTask instance can run only once.
                countdownTask = null;
                if (countdownTask == null) {
                    countdownTask = new EditPhonePwdCountdownTask();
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
        // what is 1 and obj is the tick text, such as '60秒'.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 倒计时Task
     */
    class EditPhonePwdCountdownTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Each run restarts at 60 and ticks about once a second until countdown reaches 0,
            // either by counting down or by being zeroed from the back key.
            countdown = COUNTDOWN_SECONDS;
            while (countdown > 0) {
                publishProgress(countdown);
                countdown--;
                try {
                    // 倒计时为1秒
                    SystemClock.sleep(1000L);
                } catch (Exception e) {
                    // SystemClock.sleep swallows interrupts, so this only catches an unexpected
                    // exception and ends the loop early.
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            String data = values[0] + "秒";
            showMessage(1, data);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once the loop exits, restoring a clickable white-on-colour
            // button labelled 重发.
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
        // Zeroes countdown to stop the loop at its next check, finishes, and returns true so the
        // back event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            countdown = 0;
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
