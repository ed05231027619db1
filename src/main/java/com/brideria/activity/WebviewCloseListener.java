/*
 * Closes the web screen when the close view is clicked.
 */
package com.brideria.activity;

import android.view.View;

class WebviewCloseListener implements View.OnClickListener {

    final WebviewActivity activity;

    WebviewCloseListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
