/*
 * Returns from the result screen to MainActivity on click. The clear-top and single-top flags
 * reuse an existing MainActivity and drop the activities above it, then this screen finishes.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class AccountEncashResultHomeListener implements View.OnClickListener {
    final AccountEncashResultActivity activity;

    AccountEncashResultHomeListener(AccountEncashResultActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {

		Intent homeIntent = new Intent(activity,
                MainActivity.class);
		homeIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(homeIntent);

        activity.finish();
	}
}
