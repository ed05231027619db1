// Part of the app server's stand-in (see StandInServer): the actions that screens of several areas send (the pay flow: pay methods, bound cards, the cash-out figures, the trade-password check; the invitation link).
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class SharedActions extends Actions {
	SharedActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
