/*
 * LinearLayoutManager for the product detail screen; the int and boolean go straight to the
 * superclass as orientation and reverse-layout flag.
 */
package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NewProductLayoutManagerC extends LinearLayoutManager {
    final NewProductDetailActivity activity;

    NewProductLayoutManagerC(NewProductDetailActivity activity, Context context, int orientationVertical, boolean b) {
        super(context, orientationVertical, b);
        this.activity = activity;
    }
}
