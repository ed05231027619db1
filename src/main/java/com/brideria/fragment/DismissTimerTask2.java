/*
 * Closes the given dialog and cancels its Timer so the task runs once; it runs on the Timer's
 * thread, not the UI thread.
 */
package com.brideria.fragment;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class DismissTimerTask2 extends TimerTask {

    final AdvFragment fragment;

    final Dialog dialog;

    final Timer timer;

    DismissTimerTask2(AdvFragment fragment, Dialog dialog, Timer timer) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        dialog.dismiss();
        timer.cancel(); // 关闭定时任务
    }
}
