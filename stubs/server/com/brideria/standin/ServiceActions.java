// Part of the app server's stand-in (see StandInServer): property and parking fees, bill payment, water, power and coal.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class ServiceActions extends Actions {
	ServiceActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
