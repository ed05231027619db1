/*
 * LinearLayoutManager subclass that passes context, orientation and reverseLayout straight to its
 * parent and only adds a stored activity reference.
 */
package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class SearchCustomerLayoutManager extends LinearLayoutManager {

    private SearchCustomerActivity activity;

    SearchCustomerLayoutManager(SearchCustomerActivity activity, Context context, int orientation,
            boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }

}
