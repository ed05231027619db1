// Part of the app server's stand-in (see StandInServer): the property butler: communities, houses, owners, fee records, bound addresses.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class ButlerActions extends Actions {
	ButlerActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
