/*
 * Returns the tapped area to the caller. The row's adapter position indexes
 * activity.provinceCityList, and that entry's area name and code are sent back as string extras
 * with result code 10086.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class CheckProvinceItemClickListener implements ItemClickCallback {
    final CheckProviceAndCity activity;

    CheckProvinceItemClickListener(CheckProviceAndCity activity) {
        this.activity = activity;
    }
	@Override
	public void onItemClick(View v, String data) {
		int position = activity.recyclerView.getRecyclerView().getChildAdapterPosition(v);
		// A negative position means the view is not bound to an adapter row, so the click is
		// ignored.
		if (position < 0) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("provinceName", "" + activity.provinceCityList.get(position).getAreaName());
		intent.putExtra("provinceCode", "" + activity.provinceCityList.get(position).getAreaCode());
        activity.setResult(10086, intent);
        activity.finish();
	}
}
