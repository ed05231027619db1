/*
 * Finishes the given RedpacketsCheckLuckey activity when the view this listener is attached to is
 * clicked.
 */
package com.brideria.red_packets;

import android.view.View;

class CloseOnClickListener implements android.view.View.OnClickListener {

	final RedpacketsCheckLuckey activity;

	CloseOnClickListener(RedpacketsCheckLuckey activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
