/*
 * Click listener whose only action is calling finish on the ShowPictureActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class ShowPictureCloseListener implements View.OnClickListener {

    private ShowPictureActivity activity;

    ShowPictureCloseListener(ShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
