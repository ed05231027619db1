/*
 * Finishes the phone-number entry activity when the bound view is clicked.
 */
package com.brideria.activity;

import android.view.View;

class PhoneBackClickListener implements View.OnClickListener {

    final GetPhoneNumActivity activity;

    PhoneBackClickListener(GetPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
