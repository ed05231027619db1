// Part of the app server's stand-in (see StandInServer): bank and credit cards: bind, list, unbind, repayment.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class CardActions extends Actions {
	CardActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
