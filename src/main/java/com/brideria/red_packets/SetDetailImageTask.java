/*
 * Runs on the UI thread and puts the bitmap stored by the load task into the detail's adImage.
 */
package com.brideria.red_packets;

class SetDetailImageTask implements Runnable {

	final LoadDetailImageTask task;

	SetDetailImageTask(LoadDetailImageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.detail.adImage.setImageBitmap(task.detail.adBitmap);
	}

}
