// Part of the app server's stand-in (see StandInServer): wealth products, holdings, crowdfunding, the product library, insurance.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class WealthActions extends Actions {
	WealthActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
