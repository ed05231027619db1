/*
 * Closes the product list screen when the close view is clicked.
 */
package com.brideria.activity;

import android.view.View;

class WalletFinacingListCloseListener implements View.OnClickListener {

    final WalletFinacingListActivity activity;

    WalletFinacingListCloseListener(WalletFinacingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
