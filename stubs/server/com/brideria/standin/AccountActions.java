// Part of the app server's stand-in (see StandInServer): register, passwords, phone, real name, trade password, update check.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class AccountActions extends Actions {
	AccountActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
