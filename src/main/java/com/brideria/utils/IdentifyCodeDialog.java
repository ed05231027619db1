/*
 * Shows one SMS verification-code dialog at a time through a lazily created singleton. showDialog
 * builds the view, masks the phone number, starts a 60-second resend countdown and wires the
 * confirm button, close icon and resend text to onClick; CodeTextWatcher enables confirmation once
 * six characters are typed. Tapping resend restarts the countdown and asks the caller's
 * DialogCallback to send a code, while confirm dismisses the dialog and passes the trimmed code to
 * onConfirm. Dismissal drops the views, callback and timer, so a later showDialog starts fresh.
 */
package com.brideria.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.user.UserSession;

public class IdentifyCodeDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener{

    private static volatile IdentifyCodeDialog instance;


    /**
     * Double-checked locking on the volatile field creates the instance only once, even if threads
     * race.
     */
    public static IdentifyCodeDialog getInstance() {
        if (instance == null) {
            synchronized (IdentifyCodeDialog.class) {
                if (instance == null) {
                    instance = new IdentifyCodeDialog();
                }
            }
        }
        return instance;
    }

    public static interface DialogCallback {
        void onSendCode(AlertDialog dialog);

        void onConfirm(AlertDialog dialog, String identifyCode);
    }

    private AlertDialog dialog;

    private DialogCallback callback;

    /**
     * Each call replaces the stored callback and views, so only the latest dialog is served.
     */
    public AlertDialog showDialog(Context context,String phone,DialogCallback callback){

        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout codeViewBox = (LinearLayout) inflater
                .inflate(R.layout.identifyingcodedialog, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its content view is set, and clearing the alt-focusable flag
        // lets the code field raise the soft keyboard.
        dialog.show();
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(codeViewBox);
        ScreenMetrics.updateMetrics(context);
        int width = ScreenMetrics.getInstance().screenWidth;
        // The width is the screen width less a 15 dp margin on each side, taken after refreshing
        // the metrics it reads.
        int widthValue = width - DensityUtils.dpToPx(15) * 2;
        dialog.getWindow().setLayout(widthValue, LayoutParams.WRAP_CONTENT);

        TextView phoneMessage = (TextView) codeViewBox.findViewById(R.id.phoneMessage);

        ImageView paypassworddialogcloseimg = (ImageView) codeViewBox
                .findViewById(R.id.paypassworddialogcloseimg);

        sendCodeView = (TextView) codeViewBox.findViewById(R.id.addBankCardTextViewSend);

        confirmButton = (Button) codeViewBox.findViewById(R.id.okBtn);
        codeInput = (EditText) codeViewBox
                .findViewById(R.id.addBankCardEditTextVerificationCode);

        if(TextUtils.isEmpty(phone)){
            // A blank phone argument falls back to the session's phone.
            phone = UserSession.getInstance().getPhone();
        }
        String messageStart = "本次交易需要短信验证，验证码已发送至手机：";
        // Keeps the first three and last four digits of an 11-character number; fewer than 11
        // characters throws.
        String messageNum = phone.substring(0, 3)+"****"+phone.substring(7,11);
        String messageEnd = "，请按提示操作。";
        SpannableString spanableInfo = new SpannableString(messageStart+messageNum+messageEnd);
        // The opening text is 21 characters long and the masked number is 11, so the span from 21
        // to 32 colors exactly the number black.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.BLACK), 21, 32,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneMessage.setText(spanableInfo);

        timer = new SendCodeTimer(60 * 1000, 1000);
        timer.start();


        // Confirmation stays off until CodeTextWatcher sees six characters.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        paypassworddialogcloseimg.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    private EditText codeInput ;

    private SendCodeTimer timer;

    private TextView sendCodeView;

    Button confirmButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paypassworddialogcloseimg:
                dismissDialog();
                break;
            case R.id.addBankCardTextViewSend:
                // The countdown restarts before the callback runs, so resend is locked again while
                // the new code is requested.
                restartTimer();
                callback.onSendCode(dialog);
                break;

            case R.id.okBtn:
                dismissDialog();
                callback.onConfirm(dialog,codeInput.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    public boolean isShowing() {
        return (dialog == null) ? false : dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog = null;
        this.callback = null;
        codeInput = null;
        sendCodeView = null;
        confirmButton = null;
        // Cancelling the timer stops further onTick and onFinish calls, which would otherwise
        // reach the view fields nulled above.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel also dismisses the dialog, so onDismiss clears the remaining references.
        this.dialog = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void restartTimer() {
        confirmButton.setEnabled(false);
        // The old timer is cancelled first, so two countdowns never write to the same view.
        if(timer!=null){
            timer.cancel();
        }
        timer = new SendCodeTimer(60 * 1000, 1000);
        timer.start();
    }

    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown runs out, resend becomes clickable again.
            sendCodeView.setClickable(true);
            sendCodeView.setText("重发验证码");
            sendCodeView.setTextColor(Color.WHITE);
            sendCodeView.setBackgroundResource(R.drawable.send_code_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each one-second tick keeps resend unclickable and shows the whole seconds left.
            sendCodeView.setClickable(false);
            sendCodeView.setTextColor(Color.WHITE);
            sendCodeView.setBackgroundResource(R.drawable.code_button_disabled);
            sendCodeView.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
