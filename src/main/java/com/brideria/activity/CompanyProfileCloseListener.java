/*
 * Finishes CompanyProfileActivity when tapped, returning to the screen beneath it.
 */
package com.brideria.activity;

import android.view.View;

class CompanyProfileCloseListener implements View.OnClickListener {
    final CompanyProfileActivity activity;

    CompanyProfileCloseListener(CompanyProfileActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
