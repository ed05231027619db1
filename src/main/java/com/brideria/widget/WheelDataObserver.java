/*
 * Forwards adapter change notifications to the wheel, passing false for a change and true for an
 * invalidation.
 */
package com.brideria.widget;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
    final WheelView wheel;

    WheelDataObserver(WheelView wheel) {
        this.wheel = wheel;
    }

    public void onChanged() {
        this.wheel.invalidateWheel(false);
    }

    public void onInvalidated() {
        this.wheel.invalidateWheel(true);
    }
}
