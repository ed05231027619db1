/*
 * Passes each row click of MyCustomListAdapter to its listener, with the clicked view and a null
 * item.
 */
package com.brideria.adapter;

import android.view.View;

class MyCustomItemClickListener implements View.OnClickListener {
	final MyCustomListAdapter adapter;

	MyCustomItemClickListener(MyCustomListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onItemSelected(view, null);
	}
}
