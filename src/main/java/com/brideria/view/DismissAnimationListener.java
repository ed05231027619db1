/*
 * Finishes an animated ModalDialog close: when the hide animation ends it hides the content view
 * and posts the actual dismiss, so that runs after this callback returns.
 */
package com.brideria.view;

import android.view.View;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final ModalDialog dialog;

    DismissAnimationListener(ModalDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.contentView.setVisibility(View.GONE);
        dialog.contentView.post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
