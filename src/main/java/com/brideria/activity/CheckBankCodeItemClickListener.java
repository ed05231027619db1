/*
 * Returns the tapped bank to the caller. The row's adapter position indexes activity.bankList, and
 * that entry's name and code are sent back as string extras with result code 10086.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class CheckBankCodeItemClickListener implements ItemClickCallback {
    final CheckBankCodeActivity activity;

    CheckBankCodeItemClickListener(CheckBankCodeActivity activity) {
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
		intent.putExtra("bankName", "" + activity.bankList.get(position).getBankName());
		intent.putExtra("bankNo", "" + activity.bankList.get(position).getBankCode());
        activity.setResult(10086, intent);
        activity.finish();
	}
}
