/*
 * Toggles whether the trade password field shows plain text. Each click flips activity.visible,
 * and the field's transformation method and the eye icon then follow the new value.
 */
package com.brideria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class EditPhoneVisibilityListener implements View.OnClickListener {
    final EditPhoneActivity activity;

    EditPhoneVisibilityListener(EditPhoneActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

        activity.visible = !activity.visible;

		// Because the flag flips first, a click on a hidden field (visible false) reveals it and
		// shows eye_open.
		if (activity.visible) {
            activity.tradePwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.tradePwdToggle.setImageResource(R.drawable.eye_open);
		} else {
            activity.tradePwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.tradePwdToggle.setImageResource(R.drawable.eye_close);
		}
	}
}
