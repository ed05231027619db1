/*
 * Drives the banner's auto-scroll loop: message 0 moves the fragment's ViewPager forward one page
 * without animation and posts itself again 3 seconds later, so a single message keeps the cycle
 * going.
 */
package com.brideria.fragment;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler {
    final AdvFragment outer;

    BannerAutoScrollHandler(AdvFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                outer.viewPager.setCurrentItem(outer.viewPager.getCurrentItem() + 1, false);
                outer.autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
                break;
        }
    }
}
