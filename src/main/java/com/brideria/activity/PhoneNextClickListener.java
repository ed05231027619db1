/*
 * Checks the typed phone number. If it is accepted, opens ResetPwdActivity with it as the phone
 * extra and finishes this screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class PhoneNextClickListener implements View.OnClickListener {

    final GetPhoneNumActivity activity;
    final EditText phoneInput;

    PhoneNextClickListener(GetPhoneNumActivity activity, EditText phoneInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // The length is read from the raw field, so spaces count toward the required 11, while the
        // start check uses the trimmed value, which must begin with 1. Input that fails either
        // check shows a toast and stays on this screen.
        if (TextUtils.isEmpty(phone) || !(phoneInput.length() == 11)
                || !phone.startsWith("1")) {
            activity.showToast(activity, "请输入正确的手机号码", 0);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
        activity.finish();
    }
}
