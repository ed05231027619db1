/*
 * Finishes EditPhoneActivity on click, closing the screen with no further checks.
 */
package com.brideria.activity;

import android.view.View;

class EditPhoneCloseListener implements View.OnClickListener {
    final EditPhoneActivity activity;

    EditPhoneCloseListener(EditPhoneActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

        activity.finish();
	}
}
