/*
 * Turns a fling gesture into an animated scroll on the owning WheelTouchScroller, while plain
 * scroll events are only reported as handled.
 */
package com.brideria.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚轮操作
 * Gesture listener.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelTouchScroller owner;

    FlingGestureListener(WheelTouchScroller scroller) {
        this.owner = scroller;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        this.owner.currentOffset = 0;
        // Y starts at 0 with negated velocity; ScrollHandler reports previous minus current Y, so
        // the two negations give deltas in the finger's direction.
        this.owner.scroller.fling(0, this.owner.currentOffset, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        this.owner.scheduleMessage(0);
        // Returning true stops onTouchEvent from calling finishTouch on ACTION_UP; the finished
        // fling calls it instead.
        return true;
    }
}
