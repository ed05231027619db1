/*
 * Item-selection listener for the history list. Its handler is empty, so selecting a row changes
 * no state.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class CustomHistoryItemClickListener implements OnItemSelectedListener{
    final CustomHistoryRecordActivity activity;

    CustomHistoryItemClickListener(CustomHistoryRecordActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onItemSelected(View view, String data) {
	}
}
