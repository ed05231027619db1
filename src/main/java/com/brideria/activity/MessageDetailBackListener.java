/*
 * Finishes the message detail activity when the bound view is clicked.
 */
package com.brideria.activity;

import android.view.View;

class MessageDetailBackListener implements View.OnClickListener {

	final MessageDetailActivity activity;

	MessageDetailBackListener(MessageDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/** 返回事件 */
		activity.finish();
	}
}
