package com.brideria.red_packets;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and asks for the keyboard on the dialog's message input.
 */
class ShowKeyboardTask extends TimerTask {

	final LeaveMessageDialog dialog;

	ShowKeyboardTask(LeaveMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.showKeyboard(dialog.messageInput);
	}

}
