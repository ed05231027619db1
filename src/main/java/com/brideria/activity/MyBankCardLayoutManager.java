package com.brideria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager built with the given context, orientation and reverse-layout flag, also
 * keeping a reference to the bank card activity.
 */
class MyBankCardLayoutManager extends LinearLayoutManager {

    final MyBankCardActivity activity;

    MyBankCardLayoutManager(MyBankCardActivity activity, Context ctx, int i, boolean bo) {
        super(ctx, i, bo);
        this.activity = activity;
    }
}
