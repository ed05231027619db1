/*
 * Opens CommodityAddressAddActivity in edit mode for one row. The usrAddrSeq of the address at the
 * captured position is passed as an extra, with isEdit set to true.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

class CommodityAddressEditListener implements View.OnClickListener {
    final CommodityAddressListActivity.AddressAdapter adapter;
    final int position;

    CommodityAddressEditListener(CommodityAddressListActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
	@Override
	public void onClick(View view) {
		// The value is cast to String, so each address map must hold a String or null under
		// usrAddrSeq.
		String addressT = (String) adapter.activity.addressList.get(position).get("usrAddrSeq");
		Intent intent = new Intent(adapter.activity.context, CommodityAddressAddActivity.class);
		intent.putExtra("usrAddrSeq", addressT);
		intent.putExtra("isEdit", true);
        adapter.activity.startActivity(intent);
	}
}
