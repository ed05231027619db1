/*
 * Runs the first-run initialization, and only after it returns stores isNotFirst as true in the
 * launch activity's preferences.
 */
package com.brideria.activity;

import com.brideria.setup.FirstRunInitializer;

class LaunchFirstRunTask implements Runnable {

    final LaunchActivity activity;

    LaunchFirstRunTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FirstRunInitializer.initialize();
        activity.prefs.putBoolean("isNotFirst", true);
    }
}
