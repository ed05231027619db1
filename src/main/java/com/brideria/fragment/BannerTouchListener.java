/*
 * Pauses banner auto-scroll while the user touches the pager, then restarts the 3-second countdown
 * when the touch ends or is cancelled.
 */
package com.brideria.fragment;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final AdvFragment outer;

    BannerTouchListener(AdvFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; ACTION_MOVE
        // (2) changes nothing.
        switch (event.getAction()) {
            case 0:
                outer.autoScrollHandler.removeCallbacksAndMessages(null);
                break;
            case 1:
                // Clearing before posting again leaves only one pending scroll message, so
                // scrolling does not speed up.
                outer.autoScrollHandler.removeCallbacksAndMessages(null);
                outer.autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
                break;
            case 3:
                outer.autoScrollHandler.removeCallbacksAndMessages(null);
                outer.autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still handles the swipe.
        return false;
    }
}
