/*
 * OK-button handler that only closes DialogHelper's current dialog; showOkDialog uses it when no
 * callback is given.
 */
package com.brideria.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialog();
    }

}
