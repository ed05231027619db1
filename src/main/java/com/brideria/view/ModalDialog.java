/*
 * Dialog that animates its content view in on start and out on dismiss. dismiss starts
 * hideAnimation; its DismissAnimationListener hides the content when the animation ends and posts
 * a DismissRunnable. That runnable calls dismissWithoutAnimation, so the window closes without
 * re-entering the overridden dismiss. With setAnimated(false), dismiss closes at once and onStart
 * skips the show animation.
 */
package com.brideria.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.brideria.activity.R;
import com.brideria.utils.DensityUtils;

public class ModalDialog extends Dialog {
    /**
     * Package-private so that DismissAnimationListener can hide it after the hide animation.
     */
    View contentView;
    private boolean animated = true;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private Animation alphaAnimation;

    public ModalDialog(Context context) {
        super(context, R.style.alert_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.alert_dialog);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Both resources must load as AnimationSet, as the casts require.
        showAnimation = (AnimationSet) AnimationLoader.load(getContext(), R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.load(getContext(), R.anim.modal_out);
        hideAnimation.setAnimationListener(new DismissAnimationListener(this));
        alphaAnimation = new WindowAlphaAnimation(this);
        alphaAnimation.setDuration(120);
        // Fixed window size of 500 by 800 dp, converted to pixels.
        setWindowSize(DensityUtils.dpToPx(500), DensityUtils.dpToPx(800));
    }

    public void setWindowSize(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void dismiss() {
        if (animated) {
            contentView.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onStart() {
        if (animated) {
            contentView.startAnimation(showAnimation);
        }
    }

    void dismissWithoutAnimation() {
        super.dismiss();
    }

}
