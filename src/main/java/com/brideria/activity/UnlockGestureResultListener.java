/*
 * Judges each finished gesture on the unlock screen. A match closes the screen. A miss uses up one
 * attempt, shows the remaining count and shakes the hint. When no attempts remain, the stored
 * gesture is cleared and a dialog asks the user to log in again.
 */
package com.brideria.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brideria.view.GestureLockView;

class UnlockGestureResultListener implements GestureLockView.GestureLockListener {

    final UnlockGesturePasswordActivity activity;

    UnlockGestureResultListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureFinish(String psw, boolean matched) {
        if (matched) {
            activity.finish();
        } else {
            activity.maxAttempts--;

            // hintText is a format string filled with the remaining count, so with 6 attempts the
            // first miss shows 5.
            String val = String.format(activity.hintText, activity.maxAttempts);
            activity.inforView.setText(val);
            if (activity.maxAttempts == 0) {
                //次数用尽：清除手势密码，提示重新登录
                activity.maxAttempts = 6;
                activity.inforView.setText("");
                activity.saveHaveGesture(false);
                activity.saveGesturePassword(null);
                activity.showAlertDialog(activity, "手势密码已失效，请重新登录，登录后可在账户安全中设置手势密码", "提示", 0, "重新登录");
            }
            Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
            activity.inforView.setAnimation(shakeAnimation);
        }
    }

}
