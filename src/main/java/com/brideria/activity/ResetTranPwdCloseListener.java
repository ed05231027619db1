/*
 * Click listener whose only action is calling finish on the ResetTranPwdActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class ResetTranPwdCloseListener implements View.OnClickListener {

    private ResetTranPwdActivity activity;

    ResetTranPwdCloseListener(ResetTranPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
