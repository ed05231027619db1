/*
 * Text watcher that enables or disables the release-bound submit button from the field length,
 * acting only once the text has changed; the other two callbacks are empty.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ReleaseBoundPwdWatcher implements TextWatcher {

    private ReleaseBoundActivity activity;

    ReleaseBoundPwdWatcher(ReleaseBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Six or more characters make submit clickable in bt_color and call checkTransPwd; fewer disable
     * it in bt_color_enable without calling checkTransPwd.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The length is that of the whole text, so "12345" (5) keeps the button disabled while
        // "123456" (6) enables it; checkTransPwd then runs again on every later edit that keeps
        // the length at 6 or more.
        if (s.toString().length() >= 6) {
            activity.submitButton.setClickable(true);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            activity.checkTransPwd();
        } else {
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }
}
