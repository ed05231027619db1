package com.brideria.activity;

import com.brideria.view.PopupView;

import java.util.HashMap;

class LoginPopupCallback implements PopupView.PopupCallback {

    final LoginActivity activity;
    final HashMap params;

    LoginPopupCallback(LoginActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Confirming the popup calls handleLoginResult again with the params captured when this callback was
     * created.
     */
    @Override
    public void onConfirm() {
        activity.handleLoginResult(params);
    }
}
