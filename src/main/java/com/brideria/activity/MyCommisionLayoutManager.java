package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager built with the given context, orientation and reverse-layout flag, also
 * holding the MyCommisionActivity it serves.
 */
class MyCommisionLayoutManager extends LinearLayoutManager {

    final MyCommisionActivity activity;

    MyCommisionLayoutManager(MyCommisionActivity activity, Context ctx, int i, boolean bo) {
        super(ctx, i, bo);
        this.activity = activity;
    }
}
