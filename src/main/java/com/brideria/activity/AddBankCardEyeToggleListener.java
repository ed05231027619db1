/*
 * Switches the trade password field on the add-card screen between plain text and masked, and
 * keeps the eye icon in step with the activity's shared enabled flag.
 */
package com.brideria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class AddBankCardEyeToggleListener implements View.OnClickListener {

    final AddBankCardActivityNew activity;

    AddBankCardEyeToggleListener(AddBankCardActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before it is read. A true value after the click means the password
        // is now visible, so clicks alternate between showing and hiding it.
        activity.enabled = !activity.enabled;
        if (activity.enabled) {
            activity.tradePwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.passwordToggleView.setImageResource(R.drawable.eye_open);
        } else {
            activity.tradePwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordToggleView.setImageResource(R.drawable.eye_close);
        }
    }

}
