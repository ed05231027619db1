/*
 * Turns vertical touch input into scroll callbacks. Drags report pixel distances directly, while
 * flings and settle animations run through a Scroller that ScrollHandler messages advance step by
 * step. The listener sees onScrollStart once, then onScrollBy calls, then onScrollFling when the
 * touch or fling ends, then onScrollEnd when the settle message finishes. currentOffset and
 * scroller are package-visible state shared with FlingGestureListener and ScrollHandler.
 */
package com.brideria.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮监听
 */
public class WheelTouchScroller {
    public static final int MSG_SETTLE = 1;
    private static final int DEFAULT_DURATION = 400;
    private final int flingMessage = 0;
    private final int settleMessage = 1;
    private float lastTouchY;
    private boolean scrolling;
    /**
     * Last Scroller Y already reported; reset to 0 whenever a new animation starts from 0.
     */
    int currentOffset;
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);
    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper, so this
     * object must be created on such a thread.
     */
    Handler scrollHandler = new ScrollHandler(this);
    private GestureDetector gestureDetector;
    Scroller scroller;
    ScrollListener listener;
    private Context context;

    public WheelTouchScroller(Context context, ScrollListener listener) {
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Stops any running animation first, since the old Scroller is replaced.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(this.context, interpolator);
    }

    public void smoothScrollBy(int distance, int duration) {
        this.scroller.forceFinished(true);
        this.currentOffset = 0;
        // Uses message 0, so finishTouch runs when this animation ends.
        this.scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : DEFAULT_DURATION);
        this.scheduleMessage(0);
        this.startScrolling();
    }

    public void stop() {
        this.scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lastTouchY = event.getY();
                this.scroller.forceFinished(true);
                this.cancelMessages();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Truncated to whole pixels, and lastTouchY moves only on a non-zero distance, so
                // small moves add up: 100 to 100.6 reports nothing, then 101.2 reports 1.
                int distance = (int) (event.getY() - this.lastTouchY);
                if (distance != 0) {
                    this.startScrolling();
                    this.listener.onScrollBy(distance);
                    this.lastTouchY = event.getY();
                }
                break;
            }
        }
        // The detector returns true for a fling, which drives its own animation; any other release
        // settles at once.
        if (!this.gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            this.finishTouch();
        }
        return true;
    }

    void scheduleMessage(int id) {
        // Pending steps are removed first, so only one animation loop runs at a time.
        this.cancelMessages();
        this.scrollHandler.sendEmptyMessage(id);
    }

    private void cancelMessages() {
        this.scrollHandler.removeMessages(0);
        this.scrollHandler.removeMessages(MSG_SETTLE);
    }

    final void finishTouch() {
        this.listener.onScrollFling();
        this.scheduleMessage(MSG_SETTLE);
    }

    private void startScrolling() {
        // The flag makes onScrollStart and onScrollEnd fire once per scroll session.
        if (!this.scrolling) {
            this.scrolling = true;
            this.listener.onScrollStart();
        }
    }

    void stopScrolling() {
        if (this.scrolling) {
            this.listener.onScrollEnd();
            this.scrolling = false;
        }
    }

    public interface ScrollListener {
        void onScrollStart();

        void onScrollBy(int offset);

        void onScrollEnd();

        void onScrollFling();
    }
}
