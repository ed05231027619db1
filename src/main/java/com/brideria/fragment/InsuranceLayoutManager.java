/*
 * A plain vertical LinearLayoutManager that also keeps a reference to its InsuranceFragment; all
 * layout behaviour comes from the superclass.
 */
package com.brideria.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class InsuranceLayoutManager extends LinearLayoutManager {
    final InsuranceFragment owner;
    InsuranceLayoutManager(InsuranceFragment owner, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.owner = owner;
    }
}
