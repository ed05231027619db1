/*
 * Click listener that goes back to MainActivity and then finishes the trade result screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class TradeResultHomeListener implements View.OnClickListener {

    private TradeResultActivity activity;

    TradeResultHomeListener(TradeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it rather than creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
