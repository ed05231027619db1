/*
 * Loads redImageUrl into the detail's adBitmap on the calling thread; only a non-null result is
 * posted to the UI thread for display.
 */
package com.brideria.red_packets;

import com.brideria.utils.BitmapUtils;

class LoadDetailImageTask implements Runnable {

	final RedpacketsDetail detail;

	LoadDetailImageTask(RedpacketsDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.adBitmap = BitmapUtils.loadBitmap(detail.redImageUrl);
		if (detail.adBitmap != null) {
			detail.runOnUiThread(new SetDetailImageTask(this));
		}
	}

}
