// Part of the app server's stand-in (see StandInServer): goods, shipping addresses, buying goods.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class MallActions extends Actions {
	MallActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
