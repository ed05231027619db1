/*
 * Timer callback that only posts a what == 1 message, leaving the countdown update to the list's
 * handler.
 */
package com.brideria.red_packets;

import android.os.Message;

import java.util.TimerTask;

class ListRefreshTask extends TimerTask {

	final RedpacketsList list;

	ListRefreshTask(RedpacketsList list) {
		this.list = list;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		list.handler.sendMessage(msg);
	}

}
