/*
 * Closes the province and city picker on click by finishing the activity, without setting a result
 * here.
 */
package com.brideria.activity;

import android.view.View;

class CheckProvinceCloseListener implements View.OnClickListener {
    final CheckProviceAndCity activity;

    CheckProvinceCloseListener(CheckProviceAndCity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
