// Part of the app server's stand-in (see StandInServer): property and parking fees, bill payment, water, power and coal.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property data of seed "cities": city → communities (with their property company, the merchant) → houses (with
 * their owner's phone) → fee bills (feeType 01 property, 02 parking; billStat I unpaid, S paid). The bill items that
 * an owner pays freely are seed "merBills"; the water (c2670), power (c2680) and gas (c2681) companies, with the
 * accounts that they bill, are seed "lifeUnits".
 */
class ServiceActions extends Actions {
	ServiceActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryOwnerHouse" -> {
			List<Map<String, Object>> houses = houses(user, null);
			houses.forEach(house -> house.remove("bills"));
			yield ok("查询成功", "queryOwnerHouseResults", houses);
		}
		case "queryFeeBillPage" -> feeBills(user, d);
		case "feeBillPay" -> feeBillPay(user, d);
		case "queryMerBillList" -> merBillList();
		case "billPay" -> billPay(user, d);
		case "queryLifeSerCity" -> lifeCities(d);
		case "queryLifeSerSdmUnit" -> ok("查询成功", "unitInfos", unitRows(d));
		case "queryLifeSerSdmFee" -> lifeFee(d);
		case "lifePay" -> lifePay(user, d);
		default -> null;
		};
	}

	/** The houses that the user owns (or the one of that houseId), each with its community's fields. */
	private List<Map<String, Object>> houses(Map<String, Object> user, String houseId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> city : list(server.seed, "cities")) {
			for (Map<String, Object> com : list(city, "communities")) {
				for (Map<String, Object> house : list(com, "houses")) {
					if (house.get("ownerMp").equals(user.get("userMp"))
							&& (houseId == null || houseId.equals(house.get("houseId")))) {
						rows.add(row("houseId", house.get("houseId"), "houseAddr", house.get("houseAddr"), "comName",
								com.get("communityDesc"), "comAddr", com.get("comAddr"), "merName",
								com.get("propertyCompany"), "merAddr", com.get("merAddr"), "ownerName",
								house.get("ownerName"), "bills", house.get("bills")));
					}
				}
			}
		}
		return rows;
	}

	/**
	 * The bills of the house asked for (houseId), paid or not; without a houseId, the unpaid bills of the fee type
	 * asked for (feeType) of all the user's houses. On the page asked for (pageNum from 1).
	 */
	private Map<String, Object> feeBills(Map<String, Object> user, Map<String, String> d) {
		String houseId = d.get("houseId");
		boolean one = houseId != null && !houseId.isEmpty();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> house : houses(user, one ? houseId : null)) {
			for (Map<String, Object> bill : list(house, "bills")) {
				if (one || (bill.get("feeType").equals(d.get("feeType")) && !"S".equals(bill.get("billStat")))) {
					Map<String, Object> r = row("billAmtDesc", bill.get("billAmt") + "元");
					r.putAll(house);
					r.remove("bills");
					r.putAll(bill);
					rows.add(r);
				}
			}
		}
		return ok("查询成功", "queryFeeBillPageResults", page(rows, d.get("pageNum"), null));
	}

	/** Pays one of the user's unpaid bills for its amount. */
	private Map<String, Object> feeBillPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> bill = null, house = null;
		for (Map<String, Object> h : houses(user, null)) {
			Map<String, Object> found = find(list(h, "bills"), "billId", d.get("billId"));
			if (found != null) {
				house = h;
				bill = found;
			}
		}
		if (bill == null || "S".equals(bill.get("billStat"))) {
			return fail("F", "账单不存在或已支付");
		}
		if (new BigDecimal(str(bill, "billAmt")).compareTo(amount(d)) != 0) {
			return fail("F", "缴费金额与账单金额不符");
		}
		Map<String, Object> answer = pay(user, d, "09", bill.get("feeTypeDesc") + "-" + house.get("comName"), "ordId",
				d.get("ordId"));
		if ("S".equals(answer.get("transStat"))) {
			bill.put("billStat", "S");
		}
		return answer;
	}

	/** The bill items, and the cities and communities (with their property company) where an owner pays. */
	private Map<String, Object> merBillList() {
		List<Map<String, Object>> cities = new ArrayList<>(), communities = new ArrayList<>();
		for (Map<String, Object> city : list(server.seed, "cities")) {
			cities.add(row("city", city.get("city"), "cityDesc", city.get("cityDesc")));
			for (Map<String, Object> com : list(city, "communities")) {
				communities.add(row("city", city.get("city"), "cityDesc", city.get("cityDesc"), "community",
						com.get("community"), "communityDesc", com.get("communityDesc"), "communityAddr",
						com.get("comAddr"), "propertyCompany", com.get("propertyCompany")));
			}
		}
		return ok("查询成功", "merBillList", list(server.seed, "merBills"), "merCityList", cities, "merCommonityList",
				communities);
	}

	/** An owner's payment of a bill item to the property company of a community of that city. */
	private Map<String, Object> billPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> city = find(list(server.seed, "cities"), "city", d.get("city"));
		Map<String, Object> com = city == null ? null : find(list(city, "communities"), "community", d.get("community"));
		if (com == null || find(list(server.seed, "merBills"), "billDesc", d.get("billDesc")) == null) {
			return fail("F", "缴费项目或小区不存在");
		}
		return pay(user, d, "18", d.get("billDesc"), "ordId", d.get("ordId"), "payType", "02", "oppSide",
				user.get("userName"), "oppsideIn", com.get("propertyCompany"), "payUsrMp", user.get("userMp"), "usrAddr",
				city.get("cityDesc") + "" + com.get("communityDesc") + d.get("usrAddr"), "remark", d.get("remark"));
	}

	/** The cities where a company bills the fee type asked for. */
	private Map<String, Object> lifeCities(Map<String, String> d) {
		List<Map<String, Object>> cities = new ArrayList<>();
		for (Map<String, Object> unit : list(server.seed, "lifeUnits")) {
			if (unit.get("feeType").equals(d.get("feeType")) && find(cities, "cityId", str(unit, "cityId")) == null) {
				cities.add(row("provId", unit.get("provId"), "provName", unit.get("provName"), "cityId",
						unit.get("cityId"), "cityName", unit.get("cityName"), "feeType", unit.get("feeType"),
						"channelId", unit.get("channelId")));
			}
		}
		return ok("查询成功", "sdmCityInfos", cities);
	}

	/** The companies of that fee type in that city (and of that unitId, when one is sent). */
	private List<Map<String, Object>> units(Map<String, String> d) {
		List<Map<String, Object>> units = new ArrayList<>();
		for (Map<String, Object> unit : list(server.seed, "lifeUnits")) {
			if (unit.get("feeType").equals(d.get("feeType")) && unit.get("cityId").equals(d.get("cityId"))
					&& (d.get("unitId") == null || unit.get("unitId").equals(d.get("unitId")))) {
				units.add(unit);
			}
		}
		return units;
	}

	/** The unit's rows without the accounts that it bills. */
	private List<Map<String, Object>> unitRows(Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> unit : units(d)) {
			Map<String, Object> r = new LinkedHashMap<>(unit);
			r.remove("accounts");
			rows.add(r);
		}
		return rows;
	}

	/** What the account number owes the company asked for. */
	private Map<String, Object> lifeFee(Map<String, String> d) {
		List<Map<String, Object>> units = d.get("unitId") == null ? List.of() : units(d);
		Map<String, Object> account = units.isEmpty() ? null : find(list(units.get(0), "accounts"), "account",
				d.get("account"));
		if (account == null) {
			return fail("F", "户号不存在，请核对后重新输入");
		}
		Map<String, Object> unit = units.get(0);
		Map<String, Object> fee = row("provId", unit.get("provId"), "cityId", unit.get("cityId"), "feeType",
				unit.get("feeType"), "unitId", unit.get("unitId"), "unitName", unit.get("unitName"));
		fee.putAll(account);
		return ok("查询成功", "feeInfo", fee);
	}

	/** Pays what the account owes its company; the account then owes nothing. */
	private Map<String, Object> lifePay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> unit = find(list(server.seed, "lifeUnits"), "unitId", d.get("unitId"));
		Map<String, Object> account = unit == null ? null : find(list(unit, "accounts"), "account", d.get("account"));
		if (account == null) {
			return fail("F", "户号不存在，请核对后重新输入");
		}
		if (new BigDecimal(str(account, "feeAmt")).compareTo(amount(d)) != 0) {
			return fail("F", "缴费金额与欠费金额不符");
		}
		Map<String, Object> answer = pay(user, d, "07", unit.get("unitName") + "-" + account.get("account"), "ordId",
				d.get("ordId"));
		if ("S".equals(answer.get("transStat"))) {
			account.put("feeAmt", "0.00");
		}
		return answer;
	}

	/**
	 * Checks the trade password and pays transAmt with the payId sent (server.pay: the wallet's balance or a bound
	 * card); the user's transactions list the payment with the given fields.
	 */
	private Map<String, Object> pay(Map<String, Object> user, Map<String, String> d, String transType, String name,
			Object... fields) {
		BigDecimal amount = amount(d);
		if (amount.signum() <= 0) {
			return fail("F", "交易金额有误");
		}
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		Map<String, Object> t = server.pay(user, d.get("payId"), amount, transType, name);
		if (t == null) {
			return fail("F", SharedActions.WALLET.equals(d.get("payId")) ? "余额不足" : "支付方式不存在");
		}
		t.putAll(row(fields));
		return ok("缴费成功", "ordId", d.get("ordId"), "transAmt", money(amount));
	}

	private static BigDecimal amount(Map<String, String> d) {
		try {
			return new BigDecimal(d.get("transAmt"));
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}
}
