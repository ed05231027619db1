/*
 * Opens trade password verification with is_forget_gestrue set to true. The unlock screen is not
 * finished, so it stays below the new screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class UnlockGestureForgetListener implements View.OnClickListener {

    final UnlockGesturePasswordActivity activity;

    UnlockGestureForgetListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("is_forget_gestrue", true);

        intent.setClass(activity, VerifyTradePasswordActivity.class);
        activity.startActivity(intent);
    }

}
