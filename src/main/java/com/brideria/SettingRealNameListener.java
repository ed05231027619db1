/*
 * Click handler for the real-name row, using the settings activity both to build the intent and to
 * launch it, so the new screen opens above the settings screen.
 */
package com.brideria;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.RealNameActivity;

class SettingRealNameListener implements View.OnClickListener {
    //a reference  to outer class
    final SettingActivity activity;

    SettingRealNameListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens RealNameActivity with no extras.
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
    }
}
