/*
 * Linear layout manager for the commission list. Its only addition is a stored reference to the
 * owning fragment; orientation and reverse layout go straight to LinearLayoutManager.
 */
package com.brideria.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class CommisionLayoutManager extends LinearLayoutManager {
    final CommisionFragment outer;

    CommisionLayoutManager(CommisionFragment fragment, Context context, int LinearLayoutManager_VERTICAL, boolean b) {
        super(context, LinearLayoutManager_VERTICAL, b);
        outer = fragment;
    }
}
