/*
 * LinearLayoutManager subclass that only forwards context, orientation and reverseLayout to its
 * parent and keeps a MyTranActivity reference.
 */
package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class MyTranLayoutManager extends LinearLayoutManager {
    final MyTranActivity activity;

    MyTranLayoutManager(MyTranActivity myTranActivity, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = myTranActivity;
    }
}
