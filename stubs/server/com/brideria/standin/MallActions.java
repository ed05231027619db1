// Part of the app server's stand-in (see StandInServer): goods, shipping addresses, buying goods.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MallActions extends Actions {
	MallActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryGoodsTypeList" -> ok("查询成功", "QueryGoodsTypeListResults", types(d.get("merId")));
		case "queryGoodsList" -> ok("查询成功", "queryGoodsListResults", goodsList(d));
		case "queryGoodsDetail" -> goodsDetail(user, d);
		case "queryUsrAddr" -> ok("查询成功", "usrAddrInfoList", addresses(user, d.get("usrAddrSeq")));
		case "addUsrAddr" -> addAddress(user, d);
		case "modifyUsrAddr" -> modifyAddress(user, d);
		case "deleteUsrAddr" -> list(user, "addresses").removeIf(a -> a.get("usrAddrSeq").equals(d.get("usrAddrSeq")))
				? ok("删除成功") : fail("F", "收货地址不存在");
		case "goodsPay" -> goodsPay(user, d);
		default -> null;
		};
	}

	/** The merchant's goods types. */
	private List<Map<String, Object>> types(String merId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : list(server.seed, "goodsTypes")) {
			if (t.get("merId").equals(merId)) {
				rows.add(row("goodsType", t.get("goodsType"), "goodsTypeDesc", t.get("goodsTypeDesc")));
			}
		}
		return rows;
	}

	/** The merchant's goods of the type asked for (all for an empty type), on the page asked for. */
	private List<Map<String, Object>> goodsList(Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> g : list(server.seed, "goods")) {
			if (g.get("merId").equals(d.get("merId"))
					&& (d.get("goodsType") == null || d.get("goodsType").isEmpty() || g.get("goodsType").equals(d.get("goodsType")))) {
				rows.add(row("goodsSeq", g.get("goodsSeq"), "imageAddr", server.base() + g.get("imageAddr"), "goodsName",
						g.get("goodsName"), "currentPrice", g.get("currentPrice"), "originalPrice", g.get("originalPrice"),
						"stockNum", g.get("stockNum"), "usrNewFlag", g.get("usrNewFlag")));
			}
		}
		return page(rows, d.get("pageNum"), d.get("pageSize"));
	}

	/** One of the merchant's goods, with what this user may still buy of it and whether the user is new. */
	private Map<String, Object> goodsDetail(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> g = goods(d);
		if (g == null) {
			return fail("F", "商品不存在");
		}
		Map<String, Object> detail = row("goodsSeq", g.get("goodsSeq"), "imageAddr", server.base() + g.get("imageAddr"));
		for (String key : List.of("goodsName", "currentPrice", "originalPrice", "saleNum", "stockNum", "goodsDetails",
				"distributionMess", "usrNewFlag")) {
			detail.put(key, g.get(key));
		}
		detail.put("isNewFlag", bought(user).isEmpty() ? "Y" : "N");
		detail.put("residualBuyNum", g.get("buyLimit") == null ? ""
				: String.valueOf(number(str(g, "buyLimit"), 0) - bought(user).getOrDefault(g.get("goodsSeq"), 0)));
		return ok("查询成功", "queryGoodsDetailResult", detail);
	}

	private Map<String, Object> goods(Map<String, String> d) {
		Map<String, Object> g = find(list(server.seed, "goods"), "goodsSeq", d.get("goodsSeq"));
		return g != null && g.get("merId").equals(d.get("merId")) ? g : null;
	}

	/** How many of each goods the user has bought. */
	@SuppressWarnings("unchecked")
	private static Map<Object, Integer> bought(Map<String, Object> user) {
		return (Map<Object, Integer>) user.computeIfAbsent("goodsBought", k -> new HashMap<Object, Integer>());
	}

	/** The user's addresses, the default first; or the one asked for. */
	private List<Map<String, Object>> addresses(Map<String, Object> user, String usrAddrSeq) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : list(user, "addresses")) {
			if (usrAddrSeq == null || usrAddrSeq.isEmpty() || a.get("usrAddrSeq").equals(usrAddrSeq)) {
				Map<String, Object> r = row("usrProvDesc", region(a.get("usrProv")), "usrAreaDesc", region(a.get("usrArea")));
				r.putAll(a);
				rows.add("Y".equals(a.get("isDefaultAddr")) ? 0 : rows.size(), r);
			}
		}
		return rows;
	}

	private Object region(Object code) {
		@SuppressWarnings("unchecked")
		Map<String, Object> regions = (Map<String, Object>) server.seed.get("regions");
		return regions.getOrDefault(code, "");
	}

	private static final List<String> ADDRESS_FIELDS = List.of("usrProv", "usrArea", "usrAddr", "receiverName",
			"receiverMp");

	/** A new address; the user's first one, or one sent as the default, becomes the default. */
	private Map<String, Object> addAddress(Map<String, Object> user, Map<String, String> d) {
		List<Map<String, Object>> addresses = kept(user, "addresses");
		int next = 1;
		for (Map<String, Object> a : addresses) {
			next = Math.max(next, number(str(a, "usrAddrSeq").substring(1), 0) + 1);
		}
		Map<String, Object> a = row("usrAddrSeq", "A" + next, "isDefaultAddr", addresses.isEmpty() ? "Y" : "N");
		for (String key : ADDRESS_FIELDS) {
			a.put(key, d.getOrDefault(key, ""));
		}
		addresses.add(a);
		if ("Y".equals(d.get("isDefaultAddr"))) {
			makeDefault(addresses, a);
		}
		return ok("添加成功", "usrAddrSeq", a.get("usrAddrSeq"));
	}

	/** Changes the fields sent with a value; isDefaultAddr Y makes the address the default. */
	private Map<String, Object> modifyAddress(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> a = find(list(user, "addresses"), "usrAddrSeq", d.get("usrAddrSeq"));
		if (a == null) {
			return fail("F", "收货地址不存在");
		}
		for (String key : ADDRESS_FIELDS) {
			if (d.get(key) != null && !d.get(key).isEmpty()) {
				a.put(key, d.get(key));
			}
		}
		if ("Y".equals(d.get("isDefaultAddr"))) {
			makeDefault(list(user, "addresses"), a);
			return ok("默认地址设置成功");
		}
		return ok("修改成功");
	}

	private static void makeDefault(List<Map<String, Object>> addresses, Map<String, Object> chosen) {
		for (Map<String, Object> a : addresses) {
			a.put("isDefaultAddr", a == chosen ? "Y" : "N");
		}
	}

	/**
	 * Buys buyCount of the goods for count x price from the balance (or a bound card), to the user's
	 * address: the trade password, the stock, the user's buy limit, a new user's goods, the pay method
	 * and the balance are checked.
	 */
	private Map<String, Object> goodsPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> g = goods(d);
		int count = number(d.get("buyCount"), 0);
		int had = g == null ? 0 : bought(user).getOrDefault(g.get("goodsSeq"), 0);
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		if (g == null || count < 1) {
			return fail("F", "商品不存在");
		}
		if (find(list(user, "addresses"), "usrAddrSeq", d.get("usrAddrSeq")) == null) {
			return fail("F", "请选择收货地址");
		}
		if (count > number(str(g, "stockNum"), 0)) {
			return fail("F", "库存不足");
		}
		if (g.get("buyLimit") != null && had + count > number(str(g, "buyLimit"), 0)) {
			return fail("F", "本商品限购" + g.get("buyLimit") + "件");
		}
		if ("Y".equals(g.get("usrNewFlag")) && !bought(user).isEmpty()) {
			return fail("F", "您不是新人，不能购买此商品");
		}
		String payId = d.get("payId");
		if (!SharedActions.WALLET.equals(payId) && SharedActions.card(user, payId) == null) {
			return fail("F", "支付方式不存在");
		}
		BigDecimal amount = new BigDecimal(str(g, "currentPrice")).multiply(BigDecimal.valueOf(count));
		Map<String, Object> t = server.pay(user, payId, amount, "14", "购买商品：" + g.get("goodsName"));
		if (t == null) {
			return fail("F", "余额不足");
		}
		g.put("stockNum", String.valueOf(number(str(g, "stockNum"), 0) - count));
		g.put("saleNum", String.valueOf(number(str(g, "saleNum"), 0) + count));
		bought(user).put(g.get("goodsSeq"), had + count);
		return ok("购买成功", "ordId", d.get("ordId"), "transAmt", money(amount), "sysSeqId", t.get("transId"));
	}
}
