/*
 * On a selector pick, empties the pay list and notifies the adapter so old rows disappear, then
 * reloads. The index is not used.
 */
package com.brideria.activity;

import com.brideria.widget.Select;

class MhButlerPayListSelectListener implements Select.SelectListener {

	final MhButlerPayListActivity activity;

	MhButlerPayListSelectListener(MhButlerPayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int index) {

		activity.payList.clear();
		activity.adapter.notifyDataSetChanged();

		activity.reload();
	}
}
