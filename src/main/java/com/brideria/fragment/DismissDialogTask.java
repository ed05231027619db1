/*
 * Timer task that dismisses the given dialog and then cancels its Timer, so the timer stops after
 * this one run. It runs on the Timer's thread, not the main thread.
 */
package com.brideria.fragment;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class DismissDialogTask extends TimerTask {
    final HomeFragment outer;
    final Dialog dialog;
    final Timer timer;

    DismissDialogTask(HomeFragment fragment, Dialog dialog, Timer timer) {
        super();
        outer = fragment;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        dialog.dismiss();
        timer.cancel();
    }
}
