/*
 * Advances the owner's Scroller once per message, passes each change in Y to the scroll listener,
 * and reposts itself until the scroller finishes; message 0 then hands off to finishTouch and
 * message 1 ends scrolling.
 */
package com.brideria.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls the wheel
 */
class ScrollHandler extends Handler {
    final WheelTouchScroller owner;

    ScrollHandler(WheelTouchScroller scroller) {
        this.owner = scroller;
    }

    @Override
    public void handleMessage(Message message) {
        this.owner.scroller.computeScrollOffset();
        int curry = this.owner.scroller.getCurrY();
        // Previous minus current Y: going from 10 to 4 reports 6.
        int delta = this.owner.currentOffset - curry;
        this.owner.currentOffset = curry;
        if (delta != 0) {
            this.owner.listener.onScrollBy(delta);
        }
        // Within 1 px of the end, the animation is finished early so the loop stops.
        if (Math.abs(curry - this.owner.scroller.getFinalY()) < 1) {
            curry = this.owner.scroller.getFinalY();
            this.owner.scroller.forceFinished(true);
        }
        if (!this.owner.scroller.isFinished()) {
            this.owner.scrollHandler.sendEmptyMessage(message.what);
        } else if (message.what == 0) {
            this.owner.finishTouch();
        } else {
            this.owner.stopScrolling();
        }
    }
}
