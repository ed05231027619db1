/*
 * On a what == 1 tick, subtracts one from every redList row's "second" string and refreshes the
 * adapter. Values go below zero unchecked, and non-numeric ones throw.
 */
package com.brideria.red_packets;

import android.os.Handler;
import android.os.Message;

class ListCountdownHandler extends Handler {

	final RedpacketsList list;

	ListCountdownHandler(RedpacketsList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			for (int i = 0; i < list.redList.size(); i++) {
				list.redList
						.get(i)
						.put("second",
								Long.valueOf(list.redList.get(i).get("second")
										.toString())
										- 1 + "");
			}
			list.adapter.notifyDataSetChanged();
		}
	}

}
