/*
 * LinearLayoutManager for the home list. Its only addition is a stored reference to the owning
 * HomeFragment; orientation and reverse layout go straight to the superclass.
 */
package com.brideria.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class HomeLayoutManager extends LinearLayoutManager {
    final HomeFragment outer;

    HomeLayoutManager(HomeFragment fragment, Context context, int LinearLayoutManager_VERTICAL, boolean b) {
        super(context, LinearLayoutManager_VERTICAL, b);
        outer = fragment;
    }
}
