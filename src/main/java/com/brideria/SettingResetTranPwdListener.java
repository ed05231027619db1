/*
 * Click handler for the payment-password row; unlike the login-password handler, it passes no
 * phone extra and starts ResetTranPwdActivity with a bare intent.
 */
package com.brideria;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.ResetTranPwdActivity;

//重置支付密码
class SettingResetTranPwdListener implements View.OnClickListener {
    //a reference  to outer class
    final SettingActivity activity;

    SettingResetTranPwdListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ResetTranPwdActivity.class);
        activity.startActivity(intent);
    }
}
