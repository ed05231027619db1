/*
 * Click listener whose only action is calling finish on the TranFailActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class TranFailCloseListener implements View.OnClickListener {

    private TranFailActivity activity;

    TranFailCloseListener(TranFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
