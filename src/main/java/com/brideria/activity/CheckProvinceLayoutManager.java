/*
 * A LinearLayoutManager that passes context, orientation and the reverse flag to its parent. It
 * adds nothing beyond holding the activity reference.
 */
package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class CheckProvinceLayoutManager extends LinearLayoutManager {
    final CheckProviceAndCity activity;

    CheckProvinceLayoutManager(CheckProviceAndCity activity, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }
}
