// Part of the app server's stand-in (see StandInServer): red packets: the live list, grabbing, messages, winners, my red packets.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.Map;

class RedPacketActions extends Actions {
	RedPacketActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		default -> null;
		};
	}
}
