/*
 * Runs once after layout to measure the gap between the first two indicator dots and store it in
 * dotOffset. It unregisters itself first so later layouts skip the work.
 */
package com.brideria.fragment;

import android.view.ViewTreeObserver;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdvFragment outer;

    BannerLayoutListener(AdvFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onGlobalLayout() {
        outer.redPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Needs at least two children in dotContainer; dots at left 0 and 30 px give dotOffset 30.
        outer.dotOffset = outer.dotContainer.getChildAt(1).getLeft() - outer.dotContainer.getChildAt(0).getLeft();
    }
}
