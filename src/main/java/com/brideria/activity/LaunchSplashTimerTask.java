/*
 * Posts message 0 to the launch activity's handler, so each timer tick is handled on the handler's
 * thread.
 */
package com.brideria.activity;

import java.util.TimerTask;

class LaunchSplashTimerTask extends TimerTask {

    final LaunchActivity activity;

    LaunchSplashTimerTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
