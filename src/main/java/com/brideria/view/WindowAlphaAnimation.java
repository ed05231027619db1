/*
 * Animation that fades a ModalDialog's whole window. Each frame sets the window alpha to 1 minus
 * the interpolated time, so alpha goes from 1 at the start to 0 at the end; ModalDialog gives it a
 * 120 ms duration.
 */
package com.brideria.view;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

 class WindowAlphaAnimation extends Animation {
     final ModalDialog dialog;
     WindowAlphaAnimation(ModalDialog dialog)
     {
        this.dialog = dialog;
     }

     @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.alpha = 1f - interpolatedTime;
        dialog.getWindow().setAttributes(layoutParams);
    }
}
