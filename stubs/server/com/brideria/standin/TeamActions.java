// Part of the app server's stand-in (see StandInServer): team, customers, commissions, invitations, the repayment calendar.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user's customers are the subMerIds of its "trades" (the commission that the tabs
 * sum), each with a "customers" entry (phone, sign-up date, the product it bought). Its team is
 * "agents": each agent earns its rate (per platform of "subMerRates") on its own customers' trades.
 */
class TeamActions extends Actions {
	private static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");
	/** A customer's product falls due "soon" within this many days. */
	private static final int DUE_DAYS = 90;

	TeamActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryMyAgentInfo" -> agents(user, d);
		case "queryMyAgentCmsDetail" -> agentDetail(user, d);
		case "queryMyCustomInfo" -> customers(user, d);
		case "queryMyCstCmsDetail" -> customerDetail(user, d);
		case "queryMyCustomer" -> customerTrades(user);
		case "queryAgentSubmerList" -> subMers(user, d);
		case "insertAgentInfo" -> insertAgent(user, d);
		case "queryUnAuditeCmsion" -> unaudited(user, d);
		case "queryHistoryCommission" -> history(user, d);
		case "queryCommissionInfo" -> commissionInfo(user);
		case "queryInviteList" -> ok("查询成功", "totalPeople", String.valueOf(list(user, "invitees").size()),
				"usrInfoList", page(list(user, "invitees"), d.get("pageNum"), "10"));
		case "queryRecePayCalenList" -> calendar(user, d);
		default -> null;
		};
	}

	// the team

	/** The agents whose name or phone holds agentName (all when empty), with this month's figures. */
	private Map<String, Object> agents(Map<String, Object> user, Map<String, String> d) {
		String text = d.getOrDefault("agentName", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : list(user, "agents")) {
			if (str(a, "userName").contains(text) || str(a, "userMp").contains(text)) {
				List<Map<String, Object>> month = agentRecords(a, thisMonth(server.today));
				rows.add(row("userId", a.get("userId"), "userName", a.get("userName"), "userMp", a.get("userMp"),
						"transAmt", sum(month, "transAmt", r -> true), "grossAmt", sum(month, "grossAmt", r -> true)));
			}
		}
		long joined = list(user, "agents").stream().filter(thisMonth(server.today, "joinDate")).count();
		return ok("查询成功", "totalCount", String.valueOf(list(user, "agents").size()), "monthCount",
				String.valueOf(joined), "myAgentCommissionList", page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	/** One agent's commission records of the month asked for (this month when none is). */
	private Map<String, Object> agentDetail(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> agent = find(list(user, "agents"), "userId", d.get("agentId"));
		if (agent == null) {
			return fail("F", "业务员不存在");
		}
		YearMonth month = month(d.get("yearMonth"));
		List<Map<String, Object>> records = agentRecords(agent, t -> YearMonth.from(date(t)).equals(month));
		long customers = list(agent, "trades").stream().map(t -> t.get("userName")).distinct().count();
		return ok("查询成功", "userName", agent.get("userName"), "userMp", agent.get("userMp"), "customNum",
				String.valueOf(customers), "yearMonth", month.format(YM), "totalGrossAmt",
				sum(records, "grossAmt", r -> true), "myAgentCommissionList",
				page(records, d.get("pageNum"), d.get("pageSize")));
	}

	/** The agent's trades that pass, each earning the agent's rate on its platform. */
	private List<Map<String, Object>> agentRecords(Map<String, Object> agent, Predicate<Map<String, Object>> which) {
		@SuppressWarnings("unchecked")
		Map<String, Object> rates = (Map<String, Object>) agent.get("rates");
		List<Map<String, Object>> records = new ArrayList<>();
		for (Map<String, Object> t : list(agent, "trades")) {
			if (which.test(t)) {
				BigDecimal rate = new BigDecimal(String.valueOf(rates.getOrDefault(t.get("subMerId"), "0")));
				String gross = money(new BigDecimal(str(t, "transAmt")).multiply(rate).movePointLeft(2));
				records.add(record(t, str(t, "prodId"), gross));
			}
		}
		return records;
	}

	/** The platforms the user may share with an agent, with the agent's rates when one is named. */
	private Map<String, Object> subMers(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> rates = Map.of();
		if ("2".equals(d.get("operType"))) {
			Map<String, Object> agent = find(list(user, "agents"), "userId", d.get("agentId"));
			if (agent == null) {
				return fail("F", "业务员不存在");
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> agentRates = (Map<String, Object>) agent.get("rates");
			rates = agentRates;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> s : list(user, "subMerRates")) {
			Map<String, Object> r = new LinkedHashMap<>(s);
			r.put("beforeRate", rates.getOrDefault(str(s, "subMerId"), ""));
			rows.add(r);
		}
		return ok("查询成功", "agentSubMerList", rows);
	}

	/** Adds an agent (operType 1) or sets an agent's rates (2); each rate within the platform's maximum. */
	private Map<String, Object> insertAgent(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> rates = new LinkedHashMap<>();
		try {
			JsonObject info = JsonParser.parseString(d.get("freeSpliteInfo")).getAsJsonObject();
			for (JsonElement e : info.getAsJsonArray("freeSpliteInfo")) {
				String subMerId = e.getAsJsonObject().get("subMerId").getAsString();
				BigDecimal rate = new BigDecimal(e.getAsJsonObject().get("freeSpliteRate").getAsString());
				Map<String, Object> subMer = find(list(user, "subMerRates"), "subMerId", subMerId);
				if (subMer == null || rate.signum() < 0 || rate.compareTo(new BigDecimal(str(subMer, "maxRate"))) > 0) {
					return fail("F", "提成比例超出允许范围");
				}
				rates.put(subMerId, money(rate));
			}
		} catch (RuntimeException e) {
			return fail("F", "请至少设置一个平台提成比例");
		}
		if (rates.isEmpty()) {
			return fail("F", "请至少设置一个平台提成比例");
		}
		List<Map<String, Object>> agents = list(user, "agents");
		if ("2".equals(d.get("operType"))) {
			Map<String, Object> agent = find(agents, "userId", d.get("agentId"));
			if (agent == null) {
				return fail("F", "业务员不存在");
			}
			agent.put("rates", rates);
			return ok("修改成功");
		}
		String phone = d.getOrDefault("agentPhone", "");
		if (!phone.matches("1\\d{10}") || d.getOrDefault("agentName", "").isBlank()) {
			return fail("F", "请输入业务员姓名和手机号");
		}
		if (phone.equals(user.get("userMp")) || find(agents, "userMp", phone) != null) {
			return fail("F", "该手机号已是您的业务员");
		}
		user.put("agents", agents);
		// the newest first, as the team list shows them
		agents.add(0, row("userId", String.valueOf(30001 + agents.size()), "userName", d.get("agentName"), "userMp",
				phone, "joinDate", server.today.toString(), "rates", rates, "trades", new ArrayList<>()));
		return ok("添加成功");
	}

	// the customers

	/** The customers with what each traded and brought in all told; the count that signed up this month. */
	private Map<String, Object> customers(Map<String, Object> user, Map<String, String> d) {
		return ok("查询成功", "totalCount", String.valueOf(list(user, "customers").size()), "monthCount",
				newCustomers(user), "myCustomCommissionList", page(customerRows(user), d.get("pageNum"), d.get("pageSize")));
	}

	private String newCustomers(Map<String, Object> user) {
		return String.valueOf(list(user, "customers").stream().filter(thisMonth(server.today, "regDate")).count());
	}

	private List<Map<String, Object>> customerRows(Map<String, Object> user) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : list(user, "customers")) {
			Predicate<Map<String, Object>> theirs = t -> c.get("userId").equals(t.get("subMerId"));
			rows.add(row("userId", c.get("userId"), "userName", c.get("userName"), "userMp", c.get("userMp"), "transAmt",
					sum(list(user, "trades"), "transAmt", theirs), "grossAmt", sum(list(user, "trades"), "grossAmt", theirs)));
		}
		return rows;
	}

	/** One customer's trades of the month asked for (this month when none is) and the commission they brought. */
	private Map<String, Object> customerDetail(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> customer = find(list(user, "customers"), "userId", d.get("customId"));
		if (customer == null) {
			return fail("F", "客户不存在");
		}
		YearMonth month = month(d.get("yearMonth"));
		List<Map<String, Object>> records = new ArrayList<>();
		for (Map<String, Object> t : list(user, "trades")) {
			if (customer.get("userId").equals(t.get("subMerId")) && YearMonth.from(date(t)).equals(month)) {
				records.add(record(t, str(customer, "prodId"), str(t, "grossAmt")));
			}
		}
		return ok("查询成功", "userName", customer.get("userName"), "userMp", customer.get("userMp"), "yearMonth",
				month.format(YM), "totalGrossAmt", sum(records, "grossAmt", r -> true), "myCustomCommissionList",
				page(records, d.get("pageNum"), d.get("pageSize")));
	}

	/** The customers whose product falls due within DUE_DAYS, and every customer's figures. */
	private Map<String, Object> customerTrades(Map<String, Object> user) {
		List<Map<String, Object>> due = new ArrayList<>();
		for (Map<String, Object> t : list(user, "trades")) {
			Map<String, Object> customer = find(list(user, "customers"), "userId", str(t, "subMerId"));
			LocalDate end = endDate(date(t), str(customer, "prodId"));
			if (!end.isBefore(server.today) && !end.isAfter(server.today.plusDays(DUE_DAYS))) {
				due.add(row("customerName", customer.get("userName"), "productName",
						product(str(customer, "prodId")).get("name"), "dueDate", end.toString(), "price", t.get("transAmt")));
			}
		}
		return ok("查询成功", "totalCustomerCount", String.valueOf(list(user, "customers").size()),
				"increaseCustomerCount", newCustomers(user), "dueCustomerList", due, "customerTradeList", customerRows(user));
	}

	// the commission

	/** The unaudited commission that one customer (subMerId) brought, trade by trade. */
	private Map<String, Object> unaudited(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> customer = find(list(user, "customers"), "userId", d.get("subMerId"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : list(user, "trades")) {
			if (customer != null && customer.get("userId").equals(t.get("subMerId")) && !"Y".equals(t.get("audited"))) {
				rows.add(row("subMerName", t.get("subMerName"), "userName", customer.get("userName"), "userMp",
						customer.get("userMp"), "grossAmt", t.get("grossAmt"), "netAmt", t.get("grossAmt"), "roleType", "02"));
			}
		}
		return ok("查询成功", "unAuditeAmtList", page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	/** The commission of the year asked for (this year when none is), month by month, newest first. */
	private Map<String, Object> history(Map<String, Object> user, Map<String, String> d) {
		int year = number(d.get("year"), server.today.getYear());
		List<Map<String, Object>> trades = list(user, "trades");
		List<Map<String, Object>> months = new ArrayList<>();
		for (int m = 12; m >= 1; m--) {
			YearMonth month = YearMonth.of(year, m);
			Predicate<Map<String, Object>> inMonth = t -> YearMonth.from(date(t)).equals(month);
			if (trades.stream().anyMatch(inMonth)) {
				months.add(row("transTime", month.toString(), "grossAmt", sum(trades, "grossAmt", inMonth)));
			}
		}
		return ok("查询成功", "year", String.valueOf(year), "allCommission",
				sum(trades, "grossAmt", t -> date(t).getYear() == year), "monthCommissionList", months);
	}

	/** The totals, the last six months and the commission per customer: all, granted (audited) and not. */
	private Map<String, Object> commissionInfo(Map<String, Object> user) {
		List<Map<String, Object>> trades = list(user, "trades");
		List<Map<String, Object>> months = new ArrayList<>();
		BigDecimal top = BigDecimal.ZERO;
		for (int i = 5; i >= 0; i--) {
			YearMonth month = YearMonth.from(server.today).minusMonths(i);
			String gross = sum(trades, "grossAmt", t -> YearMonth.from(date(t)).equals(month));
			months.add(row("month", month.getMonthValue() + "月", "grossAmt", gross));
			top = top.max(new BigDecimal(gross));
		}
		return ok("查询成功", "totalProfitPrice", sum(trades, "grossAmt", t -> true), "currentMonthProfitPrice",
				sum(trades, "grossAmt", thisMonth(server.today)), "monthMaxProfitPrice", money(top),
				"halfYearCommissionList", months, "allCommissionDetailList", perCustomer(trades, t -> true, "grossAmt"),
				"grantCommissionDetailList", perCustomer(trades, t -> "Y".equals(t.get("audited")), "grossAmt"),
				"disGrantCommissionDetailList", perCustomer(trades, t -> !"Y".equals(t.get("audited")), "grossAmt"));
	}

	// the repayment calendar

	/**
	 * The customers' trades that fall due (calenType 1) or were made (2) on the day asked for
	 * (calenDate yyyyMMdd), or in the clock's month, which the screen opens on, when no day is.
	 */
	private Map<String, Object> calendar(Map<String, Object> user, Map<String, String> d) {
		String day = d.getOrDefault("calenDate", "");
		boolean due = !"2".equals(d.get("calenType"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : list(user, "trades")) {
			Map<String, Object> customer = find(list(user, "customers"), "userId", str(t, "subMerId"));
			LocalDate end = endDate(date(t), str(customer, "prodId")), when = due ? end : date(t);
			if (day.isEmpty() ? YearMonth.from(when).equals(YearMonth.now())
					: when.format(DateTimeFormatter.BASIC_ISO_DATE).equals(day)) {
				rows.add(row("prodName", product(str(customer, "prodId")).get("name"), "userName", customer.get("userName"),
						"userMp", customer.get("userMp"), "transAmt", t.get("transAmt"), "transDate", t.get("date"),
						"prodEndDate", end.toString()));
			}
		}
		return ok("查询成功", "transList", page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	// helpers

	/** A commission record as the detail lists read it: the trade, its product's term and dates. */
	private Map<String, Object> record(Map<String, Object> trade, String prodId, String gross) {
		Map<String, Object> product = product(prodId);
		return row("prodName", product.get("name"), "transAmt", trade.get("transAmt"), "grossAmt", gross, "netAmt", gross,
				"transTime", trade.get("date"), "date", trade.get("date"), "prodStartDate", trade.get("date"),
				"prodEndDate", endDate(date(trade), prodId).toString(), "timeLimit", product.get("term") + "个月");
	}

	private Map<String, Object> product(String prodId) {
		return find(list(server.seed, "products"), "prodId", prodId);
	}

	/** The day a product bought on the given day falls due: its term in months later. */
	private LocalDate endDate(LocalDate bought, String prodId) {
		return bought.plusMonths(number(str(product(prodId), "term"), 0));
	}

	/** The month of yyyyMM, or this month when none is given. */
	private YearMonth month(String yearMonth) {
		return yearMonth == null || yearMonth.isEmpty() ? YearMonth.from(server.today) : YearMonth.parse(yearMonth, YM);
	}

	private static Predicate<Map<String, Object>> thisMonth(LocalDate today) {
		return thisMonth(today, "date");
	}

	private static Predicate<Map<String, Object>> thisMonth(LocalDate today, String field) {
		return r -> YearMonth.from(LocalDate.parse(str(r, field))).equals(YearMonth.from(today));
	}
}
