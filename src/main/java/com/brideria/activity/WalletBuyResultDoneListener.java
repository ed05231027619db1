/*
 * Leaves the buy result screen by its state code. P and F return to the product list, and S goes
 * to the treasure screen. This screen is then finished.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class WalletBuyResultDoneListener implements View.OnClickListener {

    final WalletFinacingBuyResultActivity activity;

    WalletBuyResultDoneListener(WalletFinacingBuyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if("P".equals(activity.state)) {
            intent = new Intent(activity, WalletFinacingListActivity.class);
        } else if("S".equals(activity.state)) {
            intent = new Intent(activity, MyTreasureActivity.class);
        } else if("F".equals(activity.state)) {
            intent = new Intent(activity, WalletFinacingListActivity.class);
        }

        // CLEAR_TOP together with SINGLE_TOP removes any activities above an existing instance of
        // the target and hands the intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
