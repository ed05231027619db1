/*
 * Watches the PIN field. Once it holds six or more characters, it closes the dialog and keyboard
 * and stores the text as transPwd.
 */
package com.brideria.paymethod;

import android.text.Editable;
import android.text.TextWatcher;

class PinTextWatcher implements TextWatcher {

    final PayMethodDialog owner;
    PinTextWatcher(PayMethodDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() >= 6) {

            owner.dismissPasswordDialog();
            owner.dismissKeyboard();

            owner.transPwd = s.toString();
            // Wallet and tb payments submit at once; any other bankId first runs the rebind check
            // under code 133, which then submits or asks for an SMS code.
            if (owner.bankId.equals("wallet")||owner.bankId.equals("tb")) {
                owner.submitPayment();
            } else {
                owner.queryNeedReBind(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
