/*
 * Finishes EditPhonePwdActivity on click, closing the screen with no further checks.
 */
package com.brideria.activity;

import android.view.View;

class EditPhonePwdCloseListener implements View.OnClickListener {
    final EditPhonePwdActivity activity;

    EditPhonePwdCloseListener(EditPhonePwdActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

        activity.finish();

	}
}
