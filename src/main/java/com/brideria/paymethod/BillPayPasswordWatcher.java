/*
 * Password watcher for the default method offered by promptPassword, with the same steps as
 * BillPayExchangeWatcher: at six or more characters it dismisses the dialog, stores the text in
 * password and submits, password being set before submitBillPay reads it.
 */
package com.brideria.paymethod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 缴费专用输入密码监听器
 *
 */
class BillPayPasswordWatcher implements TextWatcher {
    final BillPayDialog dialog;

    BillPayPasswordWatcher(BillPayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() >= 6) {
            dialog.dismissDialog();
            dialog.password = s.toString();
            dialog.submitBillPay();

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
