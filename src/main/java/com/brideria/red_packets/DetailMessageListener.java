package com.brideria.red_packets;

class DetailMessageListener implements
		LeaveMessageDialog.OnMessageSendListener {

	final RedpacketsDetail detail;

	DetailMessageListener(RedpacketsDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onMessageSend(String message) {
		// Stores the message on the detail before passing it to redMessage.
		detail.messageContent = message;
		detail.redMessage(message);
	}

}
