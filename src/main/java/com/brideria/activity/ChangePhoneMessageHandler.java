/*
 * Handles messages for the change-phone screen. A message whose what is 0x01 puts its object's
 * text into sendOriginalCodeTextView, and any other what value is ignored.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class ChangePhoneMessageHandler extends Handler {
    final ChangeCellPhoneActivity activity;

    ChangePhoneMessageHandler(ChangeCellPhoneActivity activity) {
        this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x01:
			if (msg.obj.toString() != null) {
                activity.sendOriginalCodeTextView.setText(msg.obj.toString());
			}
			break;
		}
	}
}
