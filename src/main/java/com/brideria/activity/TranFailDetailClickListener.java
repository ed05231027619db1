/*
 * Opens the transaction detail screen for the same transId this screen was started with, and
 * passes type "2". It then finishes this screen, so pressing back does not return to it.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class TranFailDetailClickListener implements View.OnClickListener {

    final TranFailActivity activity;

    TranFailDetailClickListener(TranFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyTranDetailActivity.class);
        intent.putExtra("transId", activity.getIntent().getStringExtra("transId"));
        intent.putExtra("type", "2");
        activity.startActivity(intent);
        activity.finish();
    }

}
