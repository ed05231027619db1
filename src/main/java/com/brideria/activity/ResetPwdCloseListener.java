/*
 * Click listener whose only action is calling finish on the ResetPwdActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class ResetPwdCloseListener implements View.OnClickListener {

    private ResetPwdActivity activity;

    ResetPwdCloseListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭页面
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
