// Part of the app server's stand-in (see StandInServer): wealth products, holdings, crowdfunding, the product library, insurance.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WealthActions extends Actions {
	WealthActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryWealthProdDetail" -> wealthDetail(d);
		case "queryCfProduct" -> ok("查询成功", "productInfos", cfProducts());
		case "queryCfProBuyRecode" -> cfBuyRecords(d);
		case "queryCfProductDetail" -> cfDetail(d);
		case "finPay" -> finPay(user, d);
		case "queryMyFinProductPage" -> myFinProducts(user);
		case "queryMyFinProduct" -> myFinProduct(user, d);
		case "queryGfProductList" -> ok("查询成功", "queryGfProductListResults", gfProducts());
		case "queryGfProductDetail" -> gfDetail(d);
		case "queryGfPreBuyProduct" -> gfPreBuy(d);
		case "crowdFundingPay" -> crowdFundingPay(user, d);
		case "queryMyGfProductList" -> myGfProducts(user);
		case "queryMyGfProductDetail" -> myGfOrders(user, d);
		case "queryProductLib" -> productLib();
		case "queryInsuranceList" -> insurances(d);
		case "queryInsuranceDeatil" -> insurance(d);
		default -> null;
		};
	}

	/** A product of the product tab with its profit steps, facts and files (the files' URLs on this server). */
	private Map<String, Object> wealthDetail(Map<String, String> d) {
		Map<String, Object> p = find(list(server.seed, "products"), "prodId", d.get("prodId"));
		if (p == null) {
			return fail("F", "产品不存在");
		}
		Map<String, Object> product = new LinkedHashMap<>(p);
		product.put("hotline", server.seed.get("hotline"));
		product.put("releaseTime", p.get("issueTime"));
		product.put("establishment", p.get("issueTime"));
		product.put("productAnuualList", of(server.seed, "prodTerms", "prodId", p.get("prodId")));
		product.put("productDetailList", List.of(row("name", "产品类型", "content", p.get("type")),
				row("name", "投资方向", "content", p.get("detail"))));
		List<Map<String, Object>> files = of(server.seed, "prodFiles", "prodId", p.get("prodId"));
		files.forEach(f -> f.put("url", server.base() + f.get("url")));
		product.put("productFileList", files);
		return ok("查询成功", "product", product, "shareTitle", p.get("name"), "shareCont", p.get("detail"), "shareUrl",
				server.base() + "/product/" + p.get("prodId"));
	}

	/** The rows of the seed list whose key holds the value, without that key. */
	private static List<Map<String, Object>> of(Map<String, Object> map, String list, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list(map, list)) {
			if (r.get(key).equals(value)) {
				Map<String, Object> copy = new LinkedHashMap<>(r);
				copy.remove(key);
				rows.add(copy);
			}
		}
		return rows;
	}

	// the wallet's wealth products (cf) and their holdings

	private static BigDecimal surplus(Map<String, Object> p) {
		return new BigDecimal(str(p, "profitAmt")).subtract(new BigDecimal(str(p, "sold")));
	}

	/** A wallet product as the screens read it: what is left to buy worked out from what was sold. */
	private Map<String, Object> cf(Map<String, Object> p) {
		Map<String, Object> r = new LinkedHashMap<>(p);
		r.remove("sold");
		r.put("viewSurplusAmt", money(surplus(p)));
		r.put("viewSurplusAmtDesc", "剩余" + money(surplus(p)) + "元");
		r.put("totalPlusAmtDesc", "已投" + money(new BigDecimal(str(p, "sold"))) + "元");
		r.put("mimnAmtDesc", p.get("mimnAmt") + "元起投");
		r.put("addAmtDesc", p.get("addAmt") + "元递增");
		r.put("calDateDesc", "预计" + p.get("arrivalDate") + "到账");
		r.put("dynamicProtocolUrl", server.base() + "/protocol/" + p.get("productSeq"));
		return r;
	}

	private List<Map<String, Object>> cfProducts() {
		List<Map<String, Object>> rows = new ArrayList<>();
		list(server.seed, "cfProducts").forEach(p -> rows.add(cf(p)));
		return rows;
	}

	private Map<String, Object> cfProduct(Map<String, String> d) {
		return find(list(server.seed, "cfProducts"), "productSeq", d.get("productSeq"));
	}

	/** Every user's buys of the product, newest first, the phone half hidden. */
	private List<Map<String, Object>> buys(String listKey, String productSeq) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> u : list(server.seed, "users")) {
			for (Map<String, Object> h : list(u, listKey)) {
				if (h.get("productSeq").equals(productSeq)) {
					Map<String, Object> r = new LinkedHashMap<>(h);
					r.put("phoneNo", str(u, "userMp").substring(0, 3) + "****" + str(u, "userMp").substring(7));
					rows.add(0, r);
				}
			}
		}
		return rows;
	}

	private Map<String, Object> cfBuyRecords(Map<String, String> d) {
		Map<String, Object> p = cfProduct(d);
		if (p == null) {
			return fail("F", "产品不存在");
		}
		List<Map<String, Object>> logs = new ArrayList<>();
		for (Map<String, Object> b : buys("finHoldings", str(p, "productSeq"))) {
			logs.add(row("purchaseDesc", b.get("phoneNo") + " 购买" + b.get("amt") + "元", "dateTime", b.get("acctDate")));
		}
		Map<String, Object> answer = ok("查询成功", "orderLogs", logs);
		answer.putAll(cf(p));
		return answer;
	}

	private Map<String, Object> cfDetail(Map<String, String> d) {
		Map<String, Object> p = cfProduct(d);
		return p == null ? fail("F", "产品不存在") : ok("查询成功", "productDetail", cf(p), "productTransLogList", List.of());
	}

	/**
	 * Buys a wallet product with the balance or a bound card (payId): the trade password, at least the
	 * minimum, in steps of the step amount, no more than is left and, from the balance, no more than it.
	 */
	private Map<String, Object> finPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> p = cfProduct(d);
		if (p == null) {
			return fail("F", "产品不存在");
		}
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		BigDecimal amount = new BigDecimal(d.get("transAmt"));
		if (amount.compareTo(new BigDecimal(str(p, "mimnAmt"))) < 0) {
			return fail("F", "购买金额不能低于" + p.get("mimnAmt") + "元");
		}
		if (amount.compareTo(surplus(p)) > 0) {
			return fail("F", "购买金额超过剩余额度");
		}
		Map<String, Object> t = server.pay(user, d.get("payId"), amount, "02", "理财购买" + p.get("shortName"));
		if (t == null) {
			return fail("F", "余额不足");
		}
		p.put("sold", money(new BigDecimal(str(p, "sold")).add(amount)));
		List<Map<String, Object>> holdings = kept(user, "finHoldings");
		holdings.add(row("productSeq", p.get("productSeq"), "ordId", d.get("ordId"), "amt", money(amount), "custProfit",
				profit(amount, p), "payWay", t.getOrDefault("card", "余额支付"), "transStat", "成功", "acctDate",
				server.today.toString(), "arriveDate", p.get("arrivalDate"), "collectWay", "到期还本付息", "finOrdId",
				t.get("transId"), "dynamicProtocolUrl", server.base() + "/protocol/" + p.get("productSeq")));
		return ok("购买成功", "startDate", p.get("startDate"), "arriveDate", p.get("arrivalDate"));
	}

	/** The yield of the amount over the product's days at its yearly rate. */
	private static String profit(BigDecimal amount, Map<String, Object> p) {
		return money(amount.multiply(new BigDecimal(str(p, "usrProfitRate"))).multiply(new BigDecimal(str(p, "timeLimit")))
				.divide(new BigDecimal(36500), 2, java.math.RoundingMode.HALF_UP));
	}

	/** The user's wallet products held, one row a product, with the sums. */
	private Map<String, Object> myFinProducts(Map<String, Object> user) {
		List<Map<String, Object>> holding = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO, gain = BigDecimal.ZERO;
		for (Map<String, Object> p : list(server.seed, "cfProducts")) {
			List<Map<String, Object>> mine = of(user, "finHoldings", "productSeq", p.get("productSeq"));
			if (!mine.isEmpty()) {
				String amt = sum(mine, "amt", h -> true), profit = sum(mine, "custProfit", h -> true);
				holding.add(row("productSeq", p.get("productSeq"), "productName", p.get("productName"), "shortName",
						p.get("shortName"), "productAmt", amt, "prodCurrenProfit", profit, "endDate", p.get("endDate"),
						"productStat", "持有中", "dynamicProtocolUrl", server.base() + "/protocol/" + p.get("productSeq")));
				total = total.add(new BigDecimal(amt));
				gain = gain.add(new BigDecimal(profit));
			}
		}
		return ok("查询成功", "holdingProdInfoList", holding, "holdedProdInfoList", List.of(), "currenAmt", money(total),
				"currenProfit", money(gain), "historyProfit", "0.00");
	}

	/** One held wallet product and the user's buys of it. */
	private Map<String, Object> myFinProduct(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> p = cfProduct(d);
		if (p == null) {
			return fail("F", "产品不存在");
		}
		return ok("查询成功", "productDetail", cf(p), "productTransLogList",
				of(user, "finHoldings", "productSeq", p.get("productSeq")));
	}

	// crowdfunding (gf)

	/** A crowdfunding product as the screens read it: what is left worked out from what was sold. */
	private static Map<String, Object> gf(Map<String, Object> p, String base) {
		Map<String, Object> r = new LinkedHashMap<>(p);
		r.remove("sold");
		r.put("viewSurplusAmt", money(surplus(p)));
		r.put("timeLimit", p.get("timeLimitDay"));
		r.put("usrProfitRate", p.get("profitRate"));
		r.put("neImagePath", base + "/gf/" + p.get("productSeq") + ".png");
		r.put("imagePath", r.get("neImagePath"));
		r.put("prodDescPath", base + "/gf/" + p.get("productSeq") + "-desc.png");
		return r;
	}

	private List<Map<String, Object>> gfProducts() {
		List<Map<String, Object>> rows = new ArrayList<>();
		list(server.seed, "gfProducts").forEach(p -> rows.add(gf(p, server.base())));
		return rows;
	}

	private Map<String, Object> gfProduct(Map<String, String> d) {
		return find(list(server.seed, "gfProducts"), "productSeq", d.get("productSeq"));
	}

	private Map<String, Object> gfDetail(Map<String, String> d) {
		Map<String, Object> p = gfProduct(d);
		return p == null ? fail("F", "产品不存在") : ok("查询成功", "queryGfProductDetailResult", gf(p, server.base()));
	}

	/** The share price and steps, the shares left and every user's buys. */
	private Map<String, Object> gfPreBuy(Map<String, String> d) {
		Map<String, Object> p = gfProduct(d);
		if (p == null) {
			return fail("F", "产品不存在");
		}
		List<Map<String, Object>> buys = new ArrayList<>();
		for (Map<String, Object> b : buys("gfOrders", str(p, "productSeq"))) {
			boolean hidden = "Y".equals(b.get("isAnonymous"));
			buys.add(row("isAnonymous", b.get("isAnonymous"), "phoneNo", hidden ? "" : b.get("phoneNo"), "purchaseAmt",
					b.get("productAmt"), "purchaseDate", b.get("ordDate"), "purchaseTime", str(b, "ordTime").substring(8)));
		}
		return ok("查询成功", "unitAmt", p.get("unitAmt"), "mimnShares", p.get("minShares"), "addShares",
				p.get("addShares"), "shares", String.valueOf(surplus(p).divide(new BigDecimal(str(p, "unitAmt"))).intValue()),
				"queryGfProBuyRecodeResults", buys);
	}

	/** Buys shares of a crowdfunding product with the balance or a bound card (payId), after the trade password. */
	private Map<String, Object> crowdFundingPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> p = gfProduct(d);
		if (p == null) {
			return fail("F", "产品不存在");
		}
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		int shares = number(d.get("shares"), 0);
		BigDecimal amount = new BigDecimal(str(p, "unitAmt")).multiply(BigDecimal.valueOf(shares));
		if (shares < number(str(p, "minShares"), 1) || amount.compareTo(surplus(p)) > 0) {
			return fail("F", "购买份数不在可投范围内");
		}
		Map<String, Object> t = server.pay(user, d.get("payId"), amount, "02", "众筹投资" + p.get("shortName"));
		if (t == null) {
			return fail("F", "余额不足");
		}
		p.put("sold", money(new BigDecimal(str(p, "sold")).add(amount)));
		List<Map<String, Object>> orders = kept(user, "gfOrders");
		String date = server.today.toString().replace("-", "");
		orders.add(row("productSeq", p.get("productSeq"), "ordId", d.get("ordId"), "ordDate", date, "ordTime",
				date + str(t, "transTime").replace(":", ""), "payWay", t.getOrDefault("card", "余额支付"), "productAmt",
				money(amount), "productShare", String.valueOf(shares), "transStatDesc", "支付成功", "isAnonymous",
				d.get("isAnonymous")));
		return ok("投资成功", "startDate", p.get("startDate"));
	}

	/** The user's crowdfunding products held, one row a product, with the sums. */
	private Map<String, Object> myGfProducts(Map<String, Object> user) {
		List<Map<String, Object>> holding = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> p : list(server.seed, "gfProducts")) {
			List<Map<String, Object>> mine = of(user, "gfOrders", "productSeq", p.get("productSeq"));
			if (!mine.isEmpty()) {
				String amt = sum(mine, "productAmt", o -> true);
				int shares = mine.stream().mapToInt(o -> number(str(o, "productShare"), 0)).sum();
				holding.add(row("productSeq", p.get("productSeq"), "productName", p.get("productName"), "shortName",
						p.get("shortName"), "batch", p.get("batch"), "productAmt", amt, "productShare", String.valueOf(shares),
						"statDesc", "持有中", "prodCurrenProfit", "0.00", "prodCurrenDate", p.get("startDate"), "prodProfit",
						"0.00"));
				total = total.add(new BigDecimal(amt));
			}
		}
		return ok("查询成功", "queryGfHoldingProdResults", holding, "queryGfHoldedProdResults", List.of(), "currenAmt",
				money(total), "historyProfit", "0.00");
	}

	/** The user's orders of one crowdfunding product. */
	private Map<String, Object> myGfOrders(Map<String, Object> user, Map<String, String> d) {
		return gfProduct(d) == null ? fail("F", "产品不存在")
				: ok("查询成功", "queryMyGfOrderInfoResults", of(user, "gfOrders", "productSeq", d.get("productSeq")));
	}

	// the product library and insurance

	private Map<String, Object> productLib() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list(server.seed, "productLib")) {
			Map<String, Object> copy = new LinkedHashMap<>(r);
			copy.put("icon", server.base() + r.get("icon"));
			copy.put("url", server.base() + r.get("url"));
			rows.add(copy);
		}
		return ok("查询成功", "productLibList", rows);
	}

	/** The insurance types, and the policies of the type asked for (all when none) on the page asked for. */
	private Map<String, Object> insurances(Map<String, String> d) {
		String type = d.getOrDefault("insuranceType", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list(server.seed, "insurances")) {
			if (type.isEmpty() || type.equals(r.get("insuranceType"))) {
				rows.add(withPicture(r, "thumbnail"));
			}
		}
		return ok("查询成功", "allCmpInsuranceTypeList", list(server.seed, "insuranceTypes"), "insuranceList",
				page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	private Map<String, Object> withPicture(Map<String, Object> r, String key) {
		Map<String, Object> copy = new LinkedHashMap<>(r);
		Map<String, Object> picture = row("insuranceId", r.get("insuranceId"), "imageUrl",
				server.base() + "/insurance/" + r.get("insuranceId") + ".png", "chickImageUrl", "", "imageId", 1,
				"imageWidth", 720, "imageVersion", "1");
		copy.put(key, key.equals("thumbnail") ? picture : List.of(picture));
		return copy;
	}

	private Map<String, Object> insurance(Map<String, String> d) {
		Map<String, Object> r = find(list(server.seed, "insurances"), "insuranceId", d.get("insuranceId"));
		return r == null ? fail("F", "保险产品不存在")
				: ok("查询成功", "insuranceDto", withPicture(r, "insuranceDetailImagesList"));
	}
}
