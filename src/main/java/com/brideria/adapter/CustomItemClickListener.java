/*
 * Forwards a row click to the adapter's listener, passing the clicked view and null as the item.
 */
package com.brideria.adapter;

import android.view.View;

class CustomItemClickListener implements View.OnClickListener {
	final CustomListAdapter adapter;

	CustomItemClickListener(CustomListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onItemSelected(view, null);
	}
}
