// Part of the app server's stand-in (see StandInServer): the property butler: communities, houses, owners, fee records, bound addresses.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works on the property data of seed "cities" (city → communities → houses → fee bills, see ServiceActions). A butler
 * is a user with "budCommunities", the codes of the communities that he manages. A house's building and room are
 * its houseAddr's parts ("3栋1单元502": building 3, room 1单元502). An owner's bound address is the user's "houseId",
 * else the first house that he owns.
 */
class ButlerActions extends Actions {
	private static final Pattern ADDRESS = Pattern.compile("(.+?)[栋座](.*)");

	ButlerActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryComByBudManager" -> communities(user);
		case "queryHouseByBudManager" -> houses(user, d);
		case "queryOwnerByBudManager" -> owners(user, d);
		case "queryFeePayLog" -> feePayLog(user, d);
		case "queryCommPayLog" -> commPayLog(user, d);
		case "queryOwnerAddr" -> ownerAddr(user);
		case "bindOwnerAddr" -> bindOwnerAddr(user, d);
		default -> null;
		};
	}

	/** The communities that the butler manages, each with its city, in the seed's order. */
	private List<Map<String, Object>[]> managed(Map<String, Object> user) {
		@SuppressWarnings("unchecked")
		List<Object> codes = user.get("budCommunities") == null ? List.of() : (List<Object>) user.get("budCommunities");
		List<Map<String, Object>[]> rows = new ArrayList<>();
		for (Map<String, Object> city : list(server.seed, "cities")) {
			for (Map<String, Object> com : list(city, "communities")) {
				if (codes.contains(com.get("community"))) {
					@SuppressWarnings("unchecked")
					Map<String, Object>[] pair = new Map[] { city, com };
					rows.add(pair);
				}
			}
		}
		return rows;
	}

	private Map<String, Object> communities(Map<String, Object> user) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object>[] c : managed(user)) {
			rows.add(row("city", c[0].get("city"), "community", c[1].get("community"), "communityDesc",
					c[1].get("communityDesc"), "comAddr", c[1].get("comAddr"), "houseCount",
					String.valueOf(list(c[1], "houses").size())));
		}
		return ok("查询成功", "comInfoList", rows);
	}

	/** The managed community of that code, or null. */
	private Map<String, Object> community(Map<String, Object> user, String code) {
		for (Map<String, Object>[] c : managed(user)) {
			if (c[1].get("community").equals(code)) {
				return c[1];
			}
		}
		return null;
	}

	/** The building and the room of a house address; the whole address is the room when it names no building. */
	private static String[] parts(Object houseAddr) {
		Matcher m = ADDRESS.matcher(String.valueOf(houseAddr));
		return m.matches() ? new String[] { m.group(1), m.group(2) } : new String[] { "", String.valueOf(houseAddr) };
	}

	/** True when the house is in that building (any, when empty) and its room holds the text sent (any, when empty). */
	private static boolean at(Map<String, Object> house, String budNo, String resNo) {
		String[] p = parts(house.get("houseAddr"));
		return (budNo == null || budNo.isEmpty() || p[0].equals(budNo))
				&& (resNo == null || resNo.isEmpty() || p[1].contains(resNo));
	}

	/** The houses of a building of a managed community (the rooms holding resNo, when sent), on the page asked for. */
	private Map<String, Object> houses(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> com = community(user, d.get("community"));
		if (com == null) {
			return fail("F", "您不是该小区的管家");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> house : list(com, "houses")) {
			if (at(house, d.get("budNo"), d.get("resNo"))) {
				rows.add(row("houseId", house.get("houseId"), "resNo", parts(house.get("houseAddr"))[1], "ownerCount", "1"));
			}
		}
		return ok("查询成功", "houseInfoList", page(rows, d.get("pageNum"), null));
	}

	/** The owner of a house of a managed community. */
	private Map<String, Object> owners(Map<String, Object> user, Map<String, String> d) {
		for (Map<String, Object>[] c : managed(user)) {
			Map<String, Object> house = find(list(c[1], "houses"), "houseId", d.get("houseId"));
			if (house != null) {
				return ok("查询成功", "ownerInfoList",
						List.of(row("cstName", house.get("ownerName"), "cstPhone", house.get("ownerMp"))));
			}
		}
		return fail("F", "房屋不存在");
	}

	/**
	 * The fee bills of the fee type asked for in the managed communities (or the one sent), of the state sent (any,
	 * when empty), of the houses in that building and room (any, when empty), on the page asked for.
	 */
	private Map<String, Object> feePayLog(Map<String, Object> user, Map<String, String> d) {
		String code = d.get("community"), stat = d.get("billStat");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object>[] c : managed(user)) {
			if (code != null && !code.isEmpty() && !code.equals(c[1].get("community"))) {
				continue;
			}
			for (Map<String, Object> house : list(c[1], "houses")) {
				for (Map<String, Object> bill : list(house, "bills")) {
					if (bill.get("feeType").equals(d.get("feeType")) && (stat == null || stat.isEmpty()
							|| stat.equals(bill.get("billStat"))) && at(house, d.get("budNo"), d.get("resNo"))) {
						Map<String, Object> r = billRow(c[1], house, bill);
						r.put("feeBillSeq", bill.get("billId"));
						r.put("transDate", r.get("transDate").toString().substring(0, 6));
						r.put("transDesc", bill.get("feeTypeDesc") + " " + bill.get("billScope"));
						r.put("billStat", bill.get("billStat"));
						rows.add(r);
					}
				}
			}
		}
		return ok("查询成功", "feePayLogList", page(rows, d.get("pageNum"), null));
	}

	/** A bill as a payment of its house's owner to the community's property company, dated by its period's start. */
	private static Map<String, Object> billRow(Map<String, Object> com, Map<String, Object> house,
			Map<String, Object> bill) {
		boolean paid = "S".equals(bill.get("billStat"));
		return row("transDate", str(bill, "billScope").substring(0, 10).replace("-", ""), "transTime", "", "transDesc",
				bill.get("feeTypeDesc"), "transAmt", bill.get("billAmt"), "ownerName", house.get("ownerName"),
				"ownerPhone", house.get("ownerMp"), "payName", paid ? house.get("ownerName") : "", "payUsrMp",
				paid ? house.get("ownerMp") : "", "communityDesc", com.get("communityDesc"), "usrAddr",
				house.get("houseAddr"), "oppside", com.get("propertyCompany"), "ordId", bill.get("billId"), "remark",
				bill.get("billScope"));
	}

	/**
	 * The payments into the managed communities: their paid fee bills and the owners' bill payments to their property
	 * companies, of the kind asked for (billDesc; all, when empty), newest first, on the page asked for.
	 */
	private Map<String, Object> commPayLog(Map<String, Object> user, Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object>[] c : managed(user)) {
			for (Map<String, Object> house : list(c[1], "houses")) {
				for (Map<String, Object> bill : list(house, "bills")) {
					if ("S".equals(bill.get("billStat"))) {
						Map<String, Object> r = billRow(c[1], house, bill);
						r.put("transStat", "S");
						rows.add(r);
					}
				}
			}
			for (Map<String, Object> payer : list(server.seed, "users")) {
				for (Map<String, Object> t : list(payer, "transactions")) {
					if ("18".equals(t.get("transType")) && c[1].get("propertyCompany").equals(t.get("oppsideIn"))) {
						rows.add(row("transDate", str(t, "transDate").replace("-", ""), "transTime",
								str(t, "transTime").replace(":", ""), "transDesc", t.get("transName"), "transAmt",
								t.get("transAmt"), "ownerName", payer.get("userName"), "ownerPhone", payer.get("userMp"),
								"payName", payer.get("userName"), "payUsrMp", payer.get("userMp"), "communityDesc",
								c[1].get("communityDesc"), "usrAddr", t.get("usrAddr"), "oppside", t.get("oppsideIn"),
								"ordId", t.get("ordId"), "remark", t.get("remark"), "transStat", t.get("transStat")));
					}
				}
			}
		}
		String kind = d.get("billDesc"), ordId = d.get("ordId");
		rows.removeIf(r -> kind != null && !kind.isEmpty() && !kind.equals(r.get("transDesc"))
				|| ordId != null && !ordId.isEmpty() && !ordId.equals(r.get("ordId")));
		rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "transDate") + str(r, "transTime")).reversed());
		return ok("查询成功", "commPayLogList", page(rows, d.get("pageNum"), null));
	}

	/** The user's bound house with its city and community, as {city, community, house}; null when he owns none. */
	private Map<String, Object>[] boundHouse(Map<String, Object> user) {
		Map<String, Object>[] first = null;
		for (Map<String, Object> city : list(server.seed, "cities")) {
			for (Map<String, Object> com : list(city, "communities")) {
				for (Map<String, Object> house : list(com, "houses")) {
					if (house.get("ownerMp").equals(user.get("userMp"))) {
						@SuppressWarnings("unchecked")
						Map<String, Object>[] found = new Map[] { city, com, house };
						if (house.get("houseId").equals(user.get("houseId"))) {
							return found;
						}
						first = first == null ? found : first;
					}
				}
			}
		}
		return first;
	}

	private Map<String, Object> ownerAddr(Map<String, Object> user) {
		Map<String, Object>[] b = boundHouse(user);
		if (b == null) {
			return ok("查询成功");
		}
		String[] p = parts(b[2].get("houseAddr"));
		return ok("查询成功", "houseInfo", row("city", b[0].get("city"), "cityDesc", b[0].get("cityDesc"), "community",
				b[1].get("community"), "communityDesc", b[1].get("communityDesc"), "comAddr", b[1].get("comAddr"),
				"budNo", p[0], "resNo", p[1], "houseId", b[2].get("houseId")));
	}

	/**
	 * Binds the user to the house at that building and room of that community: a house of his already there, else his
	 * house of the houseId sent (moved there), else a new house of his. A house of another owner can't be bound.
	 */
	private Map<String, Object> bindOwnerAddr(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> city = find(list(server.seed, "cities"), "city", d.get("city"));
		Map<String, Object> com = city == null ? null : find(list(city, "communities"), "community", d.get("community"));
		if (com == null) {
			return fail("F", "请选择城市和小区");
		}
		String budNo = d.getOrDefault("budNo", "").trim(), resNo = d.getOrDefault("resNo", "").trim();
		if (budNo.isEmpty() || resNo.isEmpty()) {
			return fail("F", "请输入楼号和房号");
		}
		String houseAddr = budNo + "栋" + resNo;
		List<Map<String, Object>> houses = list(com, "houses");
		Map<String, Object> house = find(houses, "houseAddr", houseAddr);
		if (house != null && !house.get("ownerMp").equals(user.get("userMp"))) {
			return fail("F", "该房屋已由其他业主绑定");
		}
		if (house == null) {
			int next = 1;
			for (Map<String, Object> ci : list(server.seed, "cities")) {
				for (Map<String, Object> c : list(ci, "communities")) {
					for (Map<String, Object> h : list(c, "houses")) {
						next = Math.max(next, number(str(h, "houseId").substring(1), 0) + 1);
						if (house == null && h.get("houseId").equals(d.get("houseId"))
								&& h.get("ownerMp").equals(user.get("userMp"))) {
							house = h;
							list(c, "houses").remove(h);
							break;
						}
					}
				}
			}
			if (house == null) {
				house = row("houseId", String.format("H%03d", next), "ownerName", user.get("userName"), "ownerMp",
						user.get("userMp"), "bills", new ArrayList<>());
			}
			house.put("houseAddr", houseAddr);
			houses.add(house);
			com.put("houses", houses);
		}
		user.put("houseId", house.get("houseId"));
		return ok("绑定成功", "houseId", house.get("houseId"));
	}
}
