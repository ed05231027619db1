/*
 * Toggles whether the trade password field shows plain text. Each click flips activity.visible,
 * and the field's transformation method and the eye icon then follow the new value.
 */
package com.brideria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class EditPhonePwdVisibilityListener implements View.OnClickListener {
    final EditPhonePwdActivity activity;

    EditPhonePwdVisibilityListener(EditPhonePwdActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

        activity.visible = !activity.visible;

		// Because the flag flips before this branch, a click on a hidden field (visible false)
		// reveals it and shows eye_open.
		if (activity.visible) {// 显示密码

            activity.tradePwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.tradePwdToggle.setImageResource(R.drawable.eye_open);
		} else {// 隐藏密码
            activity.tradePwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.tradePwdToggle.setImageResource(R.drawable.eye_close);
		}
	}
}
