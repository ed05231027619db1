// Part of the app server's stand-in (see StandInServer): team, customers, commissions, invitations, the repayment calendar.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class TeamActions extends Actions {
	TeamActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
