/*
 * Closes the given dialog when the timer fires, then cancels that timer so it runs no further
 * tasks and its thread can end.
 */
package com.brideria.fragment;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class DismissTimerTask extends TimerTask {
    final Dialog dialog;
    final Timer timer;
    final TimedDialogHost outer;
    DismissTimerTask(TimedDialogHost outer, Dialog dialog, Timer timer) {
        this.outer = outer;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // Cancel the timer
        timer.cancel();
    }
}
