/*
 * Handler tied to an ActivityMineInfo whose handleMessage switches on msg.what but takes no action
 * in either branch, so every message is ignored.
 */
package com.brideria.activity;

import android.os.Handler;
import android.os.Message;

class MineInfoHandler extends Handler {

    private ActivityMineInfo activity;

    MineInfoHandler(ActivityMineInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            break;

        default:
            break;
        }
    }

}
