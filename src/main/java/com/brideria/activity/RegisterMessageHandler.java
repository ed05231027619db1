/*
 * Handler for the register screen that puts the string form of msg.obj on sendCodeButton when
 * msg.what is 1 and ignores every other code.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class RegisterMessageHandler extends Handler {

    private RegisterActivity activity;

    RegisterMessageHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must be non-null, because toString is called on it before this check.
            if (msg.obj.toString() != null) {
                activity.sendCodeButton.setText(msg.obj.toString());
            }
            break;
        default:
            break;
        }
    }
}
