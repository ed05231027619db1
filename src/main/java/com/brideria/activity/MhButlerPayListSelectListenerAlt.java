/*
 * On a selector pick, clears the pay list and refreshes the adapter before reloading, so no old
 * rows remain shown. The index is unused.
 */
package com.brideria.activity;

import com.brideria.widget.Select;

class MhButlerPayListSelectListenerAlt implements Select.SelectListener {

	final MhButlerPayListActivity activity;

	MhButlerPayListSelectListenerAlt(MhButlerPayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int index) {

		activity.payList.clear();
		activity.adapter.notifyDataSetChanged();

		activity.reload();
	}
}
