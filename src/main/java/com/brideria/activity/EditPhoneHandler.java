/*
 * On a message whose what is 0x01, sets sendCodeButton to the object's text plus a fixed suffix.
 * Any other what value is ignored.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class EditPhoneHandler extends Handler {
    final EditPhoneActivity activity;

    EditPhoneHandler(EditPhoneActivity activity) {
        this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x01:
			if (msg.obj.toString() != null) {
                activity.sendCodeButton.setText(msg.obj.toString() + "后重发");
			}
			break;
		}
	}
}
