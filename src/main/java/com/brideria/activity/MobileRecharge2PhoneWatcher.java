package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class MobileRecharge2PhoneWatcher implements TextWatcher {

    final MobileRechargeActivity2 activity;

    MobileRecharge2PhoneWatcher(MobileRechargeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.selectedProductId = null;
        activity.selectedAmount = null;

        activity.locationText.setText("");

        // Spaces are removed before both checks, so an 11-digit number typed in space-separated
        // groups still passes. Eleven characters that include a non-digit show an error and set
        // phoneValid to false.
        if (!TextUtils.isEmpty(s) && s.toString().replaceAll(" ", "").length() == 11) {
            if (activity.isPhoneNumber(s.toString().replaceAll(" ", ""))) {
                activity.phoneValid = true;
                activity.queryPhoneRecharge();
            } else {
                activity.phoneValid = false;
                activity.showToast(activity.activity, "手机号格式错误", 2000);
            }
        } else {
            activity.phoneValid = false;
        }

        // 是否勾选
        activity.updateCheckbox();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
