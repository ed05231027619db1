/*
 * Per-row click handler in the address list. It reads usrAddrSeq from the address map at the
 * position captured when the listener was built, and passes it to modifyUsrAddr.
 */
package com.brideria.activity;

import android.view.View;

class CommodityAddressDefaultListener implements View.OnClickListener {
    final CommodityAddressListActivity.AddressAdapter adapter;
    final int position;

    CommodityAddressDefaultListener(CommodityAddressListActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
	@Override
	public void onClick(View view) {
		String addressT = (String) adapter.activity.addressList.get(position).get("usrAddrSeq");
		adapter.activity.modifyUsrAddr(addressT);
	}
}
