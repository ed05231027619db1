/*
 * Handler for the reset trade password screen that, when msg.what is 1, shows msg.obj's text
 * followed by a fixed suffix on sendCodeButton and ignores other codes.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class ResetTranPwdCountdownHandler extends Handler {

    private ResetTranPwdActivity activity;

    ResetTranPwdCountdownHandler(ResetTranPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must be non-null, because toString is called on it before this check.
            if (msg.obj.toString() != null) {
                activity.sendCodeButton.setText(msg.obj.toString() + "后重发");
            }
            break;
        default:
            break;
        }
    }
}
