/*
 * Password watcher used after a method is picked from the exchange list. When the field reaches
 * six or more characters it dismisses the dialog, stores the text in RepeatPayDialog.password and
 * calls submitRepeatPay, setting password first because the submit reads it.
 */
package com.brideria.paymethod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 重复交易的输入密码监听器，用于更换支付方式选项
 *
 */
class RepeatPayExchangeWatcher implements TextWatcher {
    final RepeatPayDialog dialog;

    RepeatPayExchangeWatcher(RepeatPayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() >= 6) {
            dialog.dismissDialog();
            dialog.password = s.toString();
            dialog.submitRepeatPay();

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
