/*
 * Shows the countdown values sent to the forgot-password screen on its send-code text view. Only
 * messages with what equal to 1 are handled, and obj is shown as it is, with no suffix.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordCountdownHandler extends Handler {

    final forgetTradePassWordActivity activity;

    ForgetPasswordCountdownHandler(forgetTradePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if (msg.obj.toString() != null) {
                    activity.sendCodeTextView.setText(msg.obj.toString());
                }
                break;

            default:
                break;
        }
    }
}
