// Part of the app server's stand-in (see StandInServer): the message centre.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class PageActions extends Actions {
	PageActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryMessCenterList" -> messages(d);
		default -> null;
		};
	}

	/** The messages, newest first, 20 a page (pageNum from 1); a message's picture is named on this server. */
	private Map<String, Object> messages(Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> m : list(server.seed, "messages")) {
			Map<String, Object> r = row("messTitle", m.get("messTitle"), "messDesc", m.get("messDesc"), "messDetail",
					m.get("messDetail"), "sysDateTime", m.get("sysDateTime"), "messImage",
					m.get("messImage") == null ? "" : server.base() + m.get("messImage"));
			rows.add(r);
		}
		rows.sort(Collections.reverseOrder((a, b) -> str(a, "sysDateTime").compareTo(str(b, "sysDateTime"))));
		return ok("查询成功", "messCenterList", page(rows, d.get("pageNum"), "20"));
	}
}
