/*
 * Click listener that switches the reset-password field between plain and masked text and swaps
 * the eye icon to match, keeping the current state in the activity's codeSent flag.
 */
package com.brideria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class ResetPwdVisibilityListener implements View.OnClickListener {

    private ResetPwdActivity activity;

    ResetPwdVisibilityListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * 密码是否可见判断
     */
    @Override
    public void onClick(View v) {
        // The flag flips before it is tested, so from false the first click shows the text with
        // eye_open and the next click masks it again with eye_close.
        activity.codeSent = !activity.codeSent;
        if (activity.codeSent) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.passwordToggle.setImageResource(R.drawable.eye_open);
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordToggle.setImageResource(R.drawable.eye_close);
        }
    }

}
