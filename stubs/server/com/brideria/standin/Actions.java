// Part of the app server's stand-in (see StandInServer): the actions of one area of the app.
package com.brideria.standin;

import java.util.Map;

/** One area's actions, answered from the stand-in's state; null for an action the area doesn't know. */
abstract class Actions {
	final StandInServer server;

	Actions(StandInServer server) {
		this.server = server;
	}

	/** An action that needs no sign-in. */
	Map<String, Object> open(String cmdId, Map<String, String> d) {
		return null;
	}

	/** An action of the signed-in user. */
	abstract Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d);
}
