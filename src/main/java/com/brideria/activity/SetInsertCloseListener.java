/*
 * Click listener whose only action is calling finish on the SetInsertActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class SetInsertCloseListener implements View.OnClickListener {

    private SetInsertActivity activity;

    SetInsertCloseListener(SetInsertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
