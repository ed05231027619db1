/*
 * Goes back from the investment result screen to MainActivity when the bound view is clicked.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class InvestmentResultHomeClickListener implements View.OnClickListener {

    final InvestmentResultActivity activity;

    InvestmentResultHomeClickListener(InvestmentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing MainActivity and
        // reuses that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
