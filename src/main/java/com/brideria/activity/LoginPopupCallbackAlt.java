package com.brideria.activity;

import com.brideria.view.PopupView;

import java.util.HashMap;

class LoginPopupCallbackAlt implements PopupView.PopupCallback {

    final LoginActivity activity;
    final HashMap params;

    LoginPopupCallbackAlt(LoginActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Behaves the same as LoginPopupCallback: confirm calls handleLoginResult with the captured params.
     */
    @Override
    public void onConfirm() {
        activity.handleLoginResult(params);
    }
}
