/*
 * Handler for the set trade password screen that, when msg.what is 1, shows msg.obj's text
 * unchanged on sendCodeText with no suffix and ignores other codes.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class SetTradePwdMessageHandler extends Handler {

    private SetTradePassWordActivity activity;

    SetTradePwdMessageHandler(SetTradePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must be non-null, because toString is called on it before this check.
            if (msg.obj.toString() != null) {
                activity.sendCodeText.setText(msg.obj.toString());
            }
            break;
        default:
            break;
        }
    }
}
