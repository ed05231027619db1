/*
 * Click handler for the login-password row that opens the reset screen with the stored login id.
 */
package com.brideria;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.ResetPwdActivity;

//重置密码监听
class SettingResetPwdListener implements View.OnClickListener {
    //a reference  to outer class
    final SettingActivity activity;
    SettingResetPwdListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        // Sends the saved login id as the phone extra, with an empty string as the fallback given
        // to getString when nothing was stored.
        intent.putExtra("phone", activity.accountStore.getString("meihao_loginId", ""));
        activity.startActivity(intent);
    }
}
