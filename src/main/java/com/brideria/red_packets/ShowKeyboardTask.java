package com.brideria.red_packets;

import java.util.TimerTask;

/**
 * Posted to the dialog's message input when the dialog shows; asks for the keyboard on it.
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
