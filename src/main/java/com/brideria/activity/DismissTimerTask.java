/*
 * Timer task that dismisses a dialog and then cancels the timer it runs on, so that timer runs no
 * further tasks after this one.
 */
package com.brideria.activity;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class DismissTimerTask extends TimerTask {

    final BaseActivity activity;
    final Dialog dialog;
    final Timer timer;

    DismissTimerTask(BaseActivity activity, Dialog dialog, Timer timer) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        dialog.dismiss();
        timer.cancel();
    }
}
