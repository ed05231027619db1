// Part of the app server's stand-in (see StandInServer): balance and its detail, recharge, cash-out, withdrawal, transfer, bills, mobile recharge.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class WalletActions extends Actions {
	WalletActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
