/*
 * Close listener for the pattern lock screen: a click finishes the activity given at construction.
 */
package com.brideria.activity;

import android.view.View;

class PatternLockCloseListener implements View.OnClickListener {
    final PatternLockActivity activity;

    PatternLockCloseListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
