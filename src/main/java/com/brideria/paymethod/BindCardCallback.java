/*
 * Connects the SMS code dialog to PayMethodDialog. Sending a code re-runs the rebind query without
 * a progress dialog. Confirming stores the entered code in authCode and submits the payment.
 */
package com.brideria.paymethod;

import android.app.AlertDialog;

import com.brideria.utils.IdentifyCodeDialog;

class BindCardCallback implements IdentifyCodeDialog.DialogCallback {

    final PayMethodDialog owner;
    BindCardCallback(PayMethodDialog payMethodDialog) {
        this.owner = payMethodDialog;
    }

    @Override
    public void onSendCode(AlertDialog dialog) {
        owner.queryNeedReBind(false);
    }

    @Override
    public void onConfirm(AlertDialog dialog, String code) {
        owner.authCode = code;
        owner.submitPayment();
    }
}
