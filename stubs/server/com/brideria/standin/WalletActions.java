// Part of the app server's stand-in (see StandInServer): balance and its detail, recharge, cash-out, withdrawal, transfer, bills, mobile recharge.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class WalletActions extends Actions {
	WalletActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryTransRecode" -> transRecodes(user, d);
		case "queryBalanceDetail" -> balanceDetail(user, d);
		case "acctSave" -> pay(user, d, d.get("transAmt"), "06", "账户充值");
		case "acctCash" -> pay(user, d, d.get("transAmt"), "07", "余额取现");
		case "enchashment" -> pay(user, d, d.get("occurBalance"), "07", "提现");
		case "bankTrf" -> d.get("inPayId") != null && d.get("inPayId").equals(d.get("outPayId"))
				? fail("F", "转入卡与转出卡不能相同") : pay(user, d, d.get("transAmt"), "03", "转账");
		case "queryTransLogPage" -> transLogPage(user, d);
		case "queryTransLog" -> transLog(user, d);
		case "repeatTrans" -> repeat(user, d);
		case "queryPhoneRecharge" -> phoneProducts(d);
		case "phoneRecharge" -> phoneRecharge(user, d);
		default -> null;
		};
	}

	/** The user's transactions, newest first; only the settled ones that moved the balance when settled is true. */
	private static List<Map<String, Object>> newestFirst(Map<String, Object> user, boolean settled) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : list(user, "transactions")) {
			if (!settled || "S".equals(t.get("transStat")) && !t.containsKey("card")) {
				rows.add(t);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/** The balance history, 20 a page: each row's date, balance after it and signed amount. */
	private Map<String, Object> transRecodes(Map<String, Object> user, Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : page(newestFirst(user, true), d.get("pageNum"), null)) {
			rows.add(row("acctDate", t.get("transDate") + " " + t.get("transTime"), "avlBal", t.get("balance"),
					"transAmt", t.get("inOut") + str(t, "transAmt"), "transDesc", t.get("transName")));
		}
		return ok("查询成功", "transRecodes", rows);
	}

	/** The balance detail of the page asked for: tradeType 1 is money in, 2 money out. */
	private Map<String, Object> balanceDetail(Map<String, Object> user, Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : page(newestFirst(user, true), d.get("pageNum"), d.get("pageSize"))) {
			rows.add(row("tradeName", t.get("transName"), "tradeTime", t.get("transDate") + " " + t.get("transTime"),
					"tradeType", "+".equals(t.get("inOut")) ? "1" : "2", "netAmt", t.get("transAmt"), "grossAmt",
					t.get("transAmt"), "balance", t.get("balance"), "userId", user.get("userId")));
		}
		return ok("查询成功", "balanceDetail", rows);
	}

	/**
	 * A recharge (type 06, from a bound card up to the card limit) raises the balance; a cash-out,
	 * withdrawal or transfer lowers it, never below nothing; any other payment lowers it when the
	 * wallet pays (payId ACCT) and is only recorded when a card pays. The trade password is checked
	 * first; nothing moves when it is wrong.
	 */
	private Map<String, Object> pay(Map<String, Object> user, Map<String, String> d, String amount, String type,
			String name) {
		BigDecimal sum = amount(amount);
		if (sum == null) {
			return fail("F", "请输入正确的金额");
		}
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		Map<String, Object> card = SharedActions.card(user, d.get("payId"));
		BigDecimal limit = new BigDecimal(str(server.seed, "cardLimit"));
		if ("06".equals(type) && (card == null || sum.compareTo(limit) > 0)) {
			return fail("F", card == null ? "请选择充值银行卡" : "超过银行卡单笔限额" + money(limit) + "元");
		}
		Map<String, Object> t = card != null && !List.of("06", "07", "03").contains(type)
				? server.pay(user, d.get("payId"), sum, type, name)
				: server.move(user, "06".equals(type) ? sum : sum.negate(), type, name);
		if (t == null) {
			return fail("F", "账户余额不足");
		}
		LocalDate arrive = server.today;
		if (!"0".equals(d.get("cashType")) && !"06".equals(type)) {
			do {
				arrive = arrive.plusDays(1);
			} while (arrive.getDayOfWeek() == DayOfWeek.SATURDAY || arrive.getDayOfWeek() == DayOfWeek.SUNDAY);
		}
		return ok(name + "成功", "ordId", t.get("transId"), "transAmt", t.get("transAmt"), "balance", user.get("balance"),
				"applyTime", t.get("transDate") + " " + t.get("transTime"), "arriveTime", arrive + " 24:00前");
	}

	/**
	 * The bills of the page asked for, newest first: those of the transType and transStat asked for
	 * (all when empty); isBillPayFlag Y keeps the bill payments (type 18).
	 */
	private Map<String, Object> transLogPage(Map<String, Object> user, Map<String, String> d) {
		String type = "Y".equals(d.get("isBillPayFlag")) ? "18" : d.getOrDefault("transType", "");
		String stat = d.getOrDefault("transStat", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : newestFirst(user, false)) {
			if ((type.isEmpty() || type.equals(t.get("transType"))) && (stat.isEmpty() || stat.equals(t.get("transStat")))) {
				rows.add(log(t));
			}
		}
		return ok("查询成功", "transEntryLogs", page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	/** One bill, found by its sysSeqId. */
	private Map<String, Object> transLog(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> t = find(list(user, "transactions"), "transId", d.get("sysSeqId"));
		return t == null ? fail("F", "交易不存在") : ok("查询成功", "transEntryLog", log(t));
	}

	/** A transaction as the bill screens read it, with the fields that a bill payment keeps. */
	private static Map<String, Object> log(Map<String, Object> t) {
		String stat = str(t, "transStat");
		Map<String, Object> log = row("tradeDesc", t.get("transName"), "transTypeDesc", t.get("transName"), "acctDate",
				str(t, "transDate").replace("-", ""), "acctDateDesc", t.get("transDate") + " " + t.get("transTime"),
				"transStatDesc", switch (stat) {
				case "S" -> "交易成功";
				case "I" -> "等待付款";
				case "F" -> "交易失败";
				default -> "处理中";
				}, "transAmtDesc", t.get("inOut") + str(t, "transAmt"), "transAmt", t.get("transAmt"), "ordId",
				t.get("transId"), "sysSeqId", t.get("transId"), "transType", t.get("transType"), "transStat", stat,
				"creditBankId", "", "oppSide", "账户余额", "oppSideOut", "账户余额");
		for (String key : List.of("payType", "oppSide", "oppsideIn", "payUsrMp", "usrAddr", "remark")) {
			if (t.containsKey(key)) {
				log.put(key, t.get(key));
			}
		}
		return log;
	}

	/** Pays a bill that waits for payment (ordId) with the method chosen (payId): it is settled, as the newest. */
	private Map<String, Object> repeat(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> bill = find(list(user, "transactions"), "transId", d.get("ordId"));
		if (bill == null || !"I".equals(bill.get("transStat"))) {
			return fail("F", "该订单无需支付");
		}
		Map<String, Object> answer = pay(user, d, str(bill, "transAmt"), str(bill, "transType"), str(bill, "transName"));
		if ("S".equals(answer.get("transStat"))) {
			List<Map<String, Object>> transactions = list(user, "transactions");
			Map<String, Object> t = find(transactions, "transId", str(answer, "ordId"));
			transactions.remove(bill);
			transactions.set(transactions.indexOf(t), bill);
			t.remove("transId");
			bill.putAll(t);
		}
		return answer;
	}

	/** The recharge amounts for a phone number of a known segment, with its carrier and province. */
	private Map<String, Object> phoneProducts(Map<String, String> d) {
		String phone = d.getOrDefault("phoneNum", "");
		@SuppressWarnings("unchecked")
		Map<String, Object> segments = (Map<String, Object>) server.seed.get("phoneSegments");
		@SuppressWarnings("unchecked")
		Map<String, Object> areas = (Map<String, Object>) server.seed.get("phoneAreas");
		if (!phone.matches("1[3-9]\\d{9}") || !segments.containsKey(phone.substring(0, 3))) {
			return fail("F", "暂不支持此号码充值");
		}
		return ok("查询成功", "carrName", segments.get(phone.substring(0, 3)), "provinName",
				areas.getOrDefault(phone.substring(0, 7), ""), "productInfos", list(server.seed, "phoneProducts"));
	}

	/** Recharges the phone with the amount chosen (pdtId): the balance falls by its price. */
	private Map<String, Object> phoneRecharge(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> product = find(list(server.seed, "phoneProducts"), "pdtId", d.get("pdtId"));
		Map<String, Object> answer = phoneProducts(d);
		if (!"S".equals(answer.get("transStat")) || product == null) {
			return product == null ? fail("F", "请选择充值面额") : answer;
		}
		answer = pay(user, d, str(product, "amt"), "05", "手机充值");
		return "S".equals(answer.get("transStat")) ? ok("充值成功，" + product.get("value") + "元话费将在10分钟内到账") : answer;
	}
}
