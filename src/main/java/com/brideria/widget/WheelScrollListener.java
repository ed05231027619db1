/*
 * Adapts WheelTouchScroller callbacks to a WheelView, updating its scrolling fields and notifying
 * its listeners.
 */
package com.brideria.widget;

class WheelScrollListener implements WheelTouchScroller.ScrollListener {
    final WheelView wheel;

    WheelScrollListener(WheelView wheel) {
        this.wheel = wheel;
    }

    public void onScrollStart() {
        this.wheel.scrollingPerformed = true;
        this.wheel.notifyScrollingStarted();
    }

    public void onScrollBy(int distance) {
        this.wheel.doScroll(distance);
        int height = this.wheel.getHeight();
        // Clamps the offset to one view height in either direction and halts the animation; height
        // 300 with offset 350 becomes 300.
        if (this.wheel.scrollingOffset > height) {
            this.wheel.scrollingOffset = height;
            this.wheel.scroller.stop();
        } else if (this.wheel.scrollingOffset < -height) {
            this.wheel.scrollingOffset = -height;
            this.wheel.scroller.stop();
        }
    }

    public void onScrollEnd() {
        // Finish is announced only after a matching start; the offset then returns to 0 and the
        // view redraws.
        if (this.wheel.scrollingPerformed) {
            this.wheel.notifyScrollingFinished();
            this.wheel.scrollingPerformed = false;
        }
        this.wheel.scrollingOffset = 0;
        this.wheel.invalidate();
    }

    public void onScrollFling() {
        // A duration of 0 makes smoothScrollBy use its 400 ms default; offsets of 1 px or less are
        // left as they are.
        if (Math.abs(this.wheel.scrollingOffset) > 1) {
            this.wheel.scroller.smoothScrollBy(this.wheel.scrollingOffset, 0);
        }
    }
}
