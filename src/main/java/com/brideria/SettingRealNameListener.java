package com.brideria;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.EditPhoneActivity;

class SettingRealNameListener implements View.OnClickListener {
    //a reference  to outer class
    final SettingActivity activity;

    SettingRealNameListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens EditPhoneActivity with no extras.
        Intent intent = new Intent(activity, EditPhoneActivity.class);
        activity.startActivity(intent);
    }
}
