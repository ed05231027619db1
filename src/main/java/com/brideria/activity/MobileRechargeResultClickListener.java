/*
 * Handles a click on the recharge result screen by closing it, first going back to MainActivity
 * when the activity's fromRegister flag is set.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class MobileRechargeResultClickListener implements View.OnClickListener {

    final MobileRechargeResultActivity activity;

    MobileRechargeResultClickListener(MobileRechargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.fromRegister) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the screens above
            // it rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
