/*
 * Turns countdown messages for the add-card screen into the label on the send-code button. Only
 * messages with what equal to 1 are handled, and their obj holds the remaining count.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class AddBankCardCountdownHandler extends Handler {

    final AddBankCardActivityNew activity;

    AddBankCardCountdownHandler(AddBankCardActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if (msg.obj.toString() != null) {

                    // The count is followed by a fixed suffix, so an obj of 59 shows "59后重发".
                    activity.sendCodeButton.setText(msg.obj.toString() + "后重发");
                }
                break;

            default:
                break;
        }

    }

}
