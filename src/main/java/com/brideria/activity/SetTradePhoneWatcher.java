/*
 * Text watcher that tracks whether the phone field on the set trade password screen holds exactly
 * 11 characters, stores that in attentionAccepted and asks the activity to refresh its phone next
 * button.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SetTradePhoneWatcher implements TextWatcher {

    private SetTradePassWordActivity activity;

    SetTradePhoneWatcher(SetTradePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 判断手机号
        if (!TextUtils.isEmpty(s) && s.length() == 11) {
            // Exactly 11 characters sets attentionAccepted, whatever they are; any other length
            // clears it. updatePhoneNextButton runs after every change.
            activity.attentionAccepted = true;
        } else {
            // Empty text and lengths such as 10 or 12 all land here, so deleting one character
            // from an 11-character entry turns the flag off.
            activity.attentionAccepted = false;
        }

        activity.updatePhoneNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
