/*
 * Sets the send-code button text of the forgot-password screen from messages. Message code 1 uses
 * msg.obj as a string, and other codes are ignored.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordHandler extends Handler {

    final ForgetPasswordActivity activity;

    ForgetPasswordHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj.toString() != null)
                    activity.sendCodeButton.setText(msg.obj.toString());
                break;
        }
    }
}
