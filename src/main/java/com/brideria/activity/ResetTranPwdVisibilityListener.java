/*
 * Click listener that switches the trade password field between plain and masked text and swaps
 * its eye icon, keeping the current state in the activity's sending flag.
 */
package com.brideria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class ResetTranPwdVisibilityListener implements View.OnClickListener {

    private ResetTranPwdActivity activity;

    ResetTranPwdVisibilityListener(ResetTranPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag flips before it is tested, so from false the first click shows the text with
        // eye_open and the next click masks it with eye_close.
        activity.sending = !activity.sending;
        if (activity.sending) {
            activity.tranPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.tranPwdIcon.setImageResource(R.drawable.eye_open);
        } else {
            activity.tranPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.tranPwdIcon.setImageResource(R.drawable.eye_close);
        }
    }

}
