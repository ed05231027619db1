// A stand-in for the app's server (which can't be had), for the tests and the start command: an
// HTTP server on 127.0.0.1, on a port chosen at start, answering the cmdId actions of the one
// endpoint (ServerConfig.transEntryUrl's path) from a small in-memory state seeded from seed.json
// beside it. Each answer is worked out from the request and that state, and every request is
// recorded for the tests to read. The actions of each area of the app are answered by one
// Actions class beside this one (AccountActions, WalletActions...), from the same state.
package com.brideria.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	/** The path of ServerConfig.transEntryUrl: every action is posted there. */
	public static final String PATH = "/cmp-web/cmp/TransEntry.jspx";
	/** A token is dropped after this long unused. */
	private static final long TOKEN_MILLIS = 30 * 60 * 1000L;
	/** A blank one-page PDF; its xref gives each object's byte offset. */
	private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
			+ "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
			+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
			+ "xref\n0 4\n0000000000 65535 f \n0000000009 00000 n \n0000000052 00000 n \n0000000101 00000 n \n"
			+ "trailer<</Size 4/Root 1 0 R>>\nstartxref\n164\n%%EOF\n";

	/** One request as it came: the action, the fields of its reqData and its token. */
	public record Request(String cmdId, Map<String, String> data, String token) {
	}

	private static class Session {
		final Map<String, Object> user;
		long used = System.currentTimeMillis();

		Session(Map<String, Object> user) {
			this.user = user;
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private final Map<String, Session> sessions = new HashMap<>();
	/** The SMS codes sent, by phone: the last one sent to a phone is the one that it takes. */
	private final Map<String, String> codes = new HashMap<>();
	private final java.util.Random random = new java.util.Random();
	final Map<String, Object> seed;
	/** The stand-in's business date (seed "today"), so that the sums stay the same from run to run. */
	final LocalDate today;
	/** Each area's actions, asked in turn for an action that this class doesn't answer itself. */
	private final List<Actions> areas = List.of(new SharedActions(this), new AccountActions(this),
			new WalletActions(this), new CardActions(this), new WealthActions(this), new MallActions(this),
			new ServiceActions(this), new ButlerActions(this), new RedPacketActions(this), new TeamActions(this),
			new PageActions(this));
	private HttpServer http;
	private ExecutorService pool;

	public StandInServer() {
		try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)) {
			seed = gson.fromJson(in, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		today = LocalDate.parse(str(seed, "today"));
	}

	public StandInServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(PATH, this::handle);
		for (String files : List.of("/pic/", "/gf/", "/lib/", "/insurance/", "/files/", "/protocol/", "/product/")) {
			http.createContext(files, this::file);
		}
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** http://127.0.0.1:port, where pictures are named too. */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The endpoint's URL, for ServerConfig.transEntryUrl. */
	public String url() {
		return base() + PATH;
	}

	/** The requests got so far, oldest first. */
	public List<Request> requests() {
		return List.copyOf(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
			body = exchange.getRequestURI().getRawQuery();
		}
		Map<String, String> form = form(body);
		Request request = new Request(form.getOrDefault("cmdId", ""), fields(form.get("reqData")),
				form.getOrDefault("token", ""));
		requests.add(request);
		Map<String, Object> answer;
		synchronized (this) {
			try {
				answer = answer(request);
			} catch (RuntimeException e) {
				answer = fail("F", "系统异常：" + e);
			}
		}
		byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/**
	 * A file that the answers name (base() + /pic/, /gf/, /lib/, /insurance/, /files/, /protocol/ or /product/...),
	 * whatever its name: for a PDF link a blank one-page PDF, for a protocol or product page a page with its path,
	 * for any other a picture, a small black square.
	 * A page goes as HTML, the rest as application/octet-stream, which URL.getContent() hands back as a stream on
	 * the JVM too (an image/png answer comes back there as an AWT image source).
	 */
	private void file(HttpExchange exchange) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		String path = exchange.getRequestURI().getPath(), type = "application/octet-stream";
		if (path.endsWith(".pdf")) {
			out.write(PDF.getBytes(StandardCharsets.US_ASCII));
		} else if (path.startsWith("/protocol/") || path.startsWith("/product/")) {
			out.write(("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
			type = "text/html; charset=utf-8";
		} else {
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8,
					java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, out.size());
		exchange.getResponseBody().write(out.toByteArray());
		exchange.close();
	}

	/** The form fields, URL-encoded as loopj's RequestParams and HttpUtils.postForm send them. */
	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = pair.substring(0, eq), value = pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** The flat JSON object of reqData as text fields; of a repeated key the last one counts. */
	private static Map<String, String> fields(String reqData) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (reqData != null && !reqData.isBlank()) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(reqData).getAsJsonObject().entrySet()) {
				JsonElement v = e.getValue();
				fields.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		}
		return fields;
	}

	private Map<String, Object> answer(Request request) {
		Map<String, String> d = request.data();
		switch (request.cmdId()) {
		case "userLogin":
			return userLogin(d);
		case "queryNewAdsPicture":
			return adsPictures();
		}
		for (Actions area : areas) {
			Map<String, Object> answer = area.open(request.cmdId(), d);
			if (answer != null) {
				return answer;
			}
		}
		Session session = sessions.get(request.token());
		if (session == null || System.currentTimeMillis() - session.used > TOKEN_MILLIS) {
			sessions.remove(request.token());
			return fail("T", "登录超时，请重新登录");
		}
		session.used = System.currentTimeMillis();
		Map<String, Object> user = session.user;
		return switch (request.cmdId()) {
		case "queryHomePage" -> homePage(user);
		case "queryWealthProdList" -> products(d);
		case "queryMyCommission" -> commission(user);
		case "queryPersonal" -> ok("查询成功", "userMp", user.get("userMp"), "userName", user.get("userName"),
				"balance", user.get("balance"));
		case "queryAccount" -> account(user);
		case "enchashmentInit" -> ok("查询成功", "balance", user.get("balance"), "bindBankcardList",
				list(user, "cards"));
		case "queryMyOrderList" -> orders(user, d, false);
		case "queryMyOfflineOrderList" -> orders(user, d, true);
		case "queryMyOrderDetail" -> orderDetail(user, d);
		case "productAppointment" -> appointment(user, d);
		default -> areas(request.cmdId(), user, d);
		};
	}

	private Map<String, Object> areas(String cmdId, Map<String, Object> user, Map<String, String> d) {
		for (Actions area : areas) {
			Map<String, Object> answer = area.answer(cmdId, user, d);
			if (answer != null) {
				return answer;
			}
		}
		return fail("F", "不支持的交易：" + cmdId);
	}

	/**
	 * Checks the phone and the password hash, the upper-case MD5 of the password and the signKey that
	 * the app shares with the server (seed "signKey", ServerConfig.signKey's value), and issues a token.
	 */
	private Map<String, Object> userLogin(Map<String, String> d) {
		Map<String, Object> user = find(list(seed, "users"), "userMp", d.get("userMp"));
		if (user == null) {
			return fail("F", "该手机号尚未注册");
		}
		if (!pwdHash(user, "password").equals(d.get("loginPwd"))) {
			return fail("F", "登录密码错误");
		}
		sessions.values().removeIf(s -> s.user == user);
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, new Session(user));
		@SuppressWarnings("unchecked")
		Map<String, Object> version = (Map<String, Object>) seed.get("version");
		return ok("登录成功", "userId", user.get("userId"), "userName", user.get("userName"), "certId",
				user.get("certId"), "userMp", user.get("userMp"), "authenticStat", user.get("authenticStat"),
				"token", token, "hotline", seed.get("hotline"),
				"updateFlg", older(d.get("appVersion"), str(version, "verssion")) ? "1" : "0", "versionInfo", version);
	}

	/** This month's trade and commission sums, the last seven days' commission per customer, the banners. */
	private Map<String, Object> homePage(Map<String, Object> user) {
		List<Map<String, Object>> trades = list(user, "trades");
		Predicate<Map<String, Object>> thisMonth = t -> YearMonth.from(date(t)).equals(YearMonth.from(today));
		Predicate<Map<String, Object>> thisWeek = t -> date(t).isAfter(today.minusDays(7)) && !date(t).isAfter(today);
		List<Map<String, Object>> banners = new ArrayList<>();
		for (Map<String, Object> adv : list(seed, "adverts")) {
			banners.add(row("icon", base() + adv.get("icon"), "url", adv.get("url"), "memo", adv.get("memo")));
		}
		return ok("查询成功", "monthTransAmt", sum(trades, "transAmt", thisMonth), "monthGrossAmt",
				sum(trades, "grossAmt", thisMonth), "weekCommission", sum(trades, "grossAmt", thisWeek),
				"weekCommissionList", perCustomer(trades, thisWeek, "transAmt", "grossAmt"), "bannerList", banners);
	}

	/** The products of the page asked for (pageNum from 1, pageSize). */
	private Map<String, Object> products(Map<String, String> d) {
		return ok("查询成功", "productList", page(list(seed, "products"), d.get("pageNum"), d.get("pageSize")));
	}

	/** All and this month's commission, the unaudited commission per customer, the last six months. */
	private Map<String, Object> commission(Map<String, Object> user) {
		List<Map<String, Object>> trades = list(user, "trades");
		List<Map<String, Object>> unaudited = perCustomer(trades, t -> !"Y".equals(t.get("audited")), "grossAmt");
		for (Map<String, Object> r : unaudited) {
			r.put("netAmt", r.get("grossAmt")); // nothing is withheld, so the net is the gross
		}
		List<Map<String, Object>> months = new ArrayList<>();
		BigDecimal top = BigDecimal.ZERO;
		for (int i = 5; i >= 0; i--) {
			YearMonth month = YearMonth.from(today).minusMonths(i);
			String gross = sum(trades, "grossAmt", t -> YearMonth.from(date(t)).equals(month));
			months.add(row("month", month.getMonthValue() + "月", "grossAmt", gross));
			top = top.max(new BigDecimal(gross));
		}
		return ok("查询成功", "allCommission", sum(trades, "grossAmt", t -> true), "currentMonthCommission",
				months.get(5).get("grossAmt"), "unAuditeAmtList", unaudited, "monthCommissionList", months,
				"topGrossAmt", money(top));
	}

	private Map<String, Object> account(Map<String, Object> user) {
		boolean checked = "1".equals(user.get("authenticStat"));
		return ok("查询成功", "acctBal", user.get("balance"), "finAsset", user.get("finAsset"), "sumFinAsset",
				money(new BigDecimal(str(user, "balance")).add(new BigDecimal(str(user, "finAsset")))), "expProfit",
				user.get("expProfit"), "sumProfitAmt", user.get("sumProfitAmt"), "gfsAmt", user.get("gfsAmt"),
				"totalAmtRed", user.get("totalAmtRed"), "havaIdChk", checked ? "Y" : "N", "usrName",
				checked ? user.get("userName") : "", "bindCardCount", String.valueOf(list(user, "cards").size()));
	}

	/**
	 * The advert pictures grouped by their place. The screen reads a group's place under a key that
	 * its code hides (an empty one as written), so the place is given under the empty key.
	 */
	private Map<String, Object> adsPictures() {
		Map<Object, List<Map<String, Object>>> places = new LinkedHashMap<>();
		for (Map<String, Object> adv : list(seed, "adverts")) {
			places.computeIfAbsent(adv.get("type"), k -> new ArrayList<>())
					.add(row("imageUrl", base() + adv.get("icon"), "chickImageUrl", adv.get("url")));
		}
		List<Map<String, Object>> groups = new ArrayList<>();
		places.forEach((place, pictures) -> groups.add(row("", place, "pictureInfoList", pictures)));
		return ok("查询成功", "imageVersion", seed.get("imageVersion"), "adsPictureInfoList", groups);
	}

	/**
	 * The user's orders: the offline ones all at once; the others of the status asked for
	 * (transStat), on the page asked for (pageNum from 1, pageSize).
	 */
	private Map<String, Object> orders(Map<String, Object> user, Map<String, String> d, boolean offline) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : list(user, "orders")) {
			if ("Y".equals(o.get("offline")) == offline && (offline || str(o, "transStat").equals(d.get("transStat")))) {
				rows.add(order(o));
			}
		}
		return ok("查询成功", "myOrderList", offline ? rows : page(rows, d.get("pageNum"), d.get("pageSize")));
	}

	/** One of the user's orders and its certificate pictures. */
	private Map<String, Object> orderDetail(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> o = find(list(user, "orders"), "transId", d.get("transId"));
		if (o == null) {
			return fail("F", "订单不存在");
		}
		List<Map<String, Object>> certs = new ArrayList<>();
		@SuppressWarnings("unchecked")
		List<Object> paths = o.get("certs") == null ? List.of() : (List<Object>) o.get("certs");
		for (Object path : paths) {
			certs.add(row("transId", o.get("transId"), "guuid", o.get("transId") + "-" + certs.size(), "certUrl",
					base() + path, "showIndex", certs.size(), "upTime", o.get("certUpTime"), "delteFlg", 0));
		}
		return ok("查询成功", "myOrder", order(o), "certList", certs);
	}

	/** Books an open product for at least its minimum (in 万): a new order waiting for review. */
	private Map<String, Object> appointment(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> product = find(list(seed, "products"), "prodId", d.get("prodId"));
		if (product == null || "3".equals(product.get("proStat"))) {
			return fail("F", "该产品不可预约");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(d.get("transAmt"));
		} catch (RuntimeException e) {
			return fail("F", "请输入预约金额");
		}
		if (amount.compareTo(new BigDecimal(str(product, "investment"))) < 0) {
			return fail("F", "预约金额不能低于起投金额" + product.get("investment") + "万");
		}
		List<Map<String, Object>> orders = kept(user, "orders");
		orders.add(row("transId", String.valueOf(1001 + orders.size()), "prodId", product.get("prodId"), "prodName",
				product.get("name"), "transAmt", amount.toPlainString(), "annualRate", product.get("anuual"), "timeLimit",
				product.get("term"), "userName", user.get("userName"), "userMp", user.get("userMp"), "transStat", "0",
				"transDate", today.toString(), "prodEndDate", product.get("dueDay"), "agentFlg", "0", "proceed", "0",
				"offline", "N"));
		return ok("预约成功");
	}

	/** An order as the app reads it, without the stand-in's own fields. */
	private static Map<String, Object> order(Map<String, Object> o) {
		Map<String, Object> r = new LinkedHashMap<>(o);
		r.remove("offline");
		r.remove("certs");
		return r;
	}

	/** "Sends" a new six-digit SMS code to the phone (no SMS leaves here: a test reads it with code()). */
	synchronized String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** The last SMS code sent to the phone, as its owner would read it; null when none was sent. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** True when the code is the last one sent to the phone. */
	boolean codeOk(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	/** True when the request's trade password (transPwd or tradePwd, hashed as the app hashes it) is the user's. */
	boolean tradePwdOk(Map<String, Object> user, Map<String, String> d) {
		String sent = d.containsKey("transPwd") ? d.get("transPwd") : d.get("tradePwd");
		return user.get("tradePwd") != null && pwdHash(user, "tradePwd").equals(sent);
	}

	/**
	 * The hash of the user's password of that kind ("password" or "tradePwd"): a value set since
	 * (kept as the hash that the app sent, after a "#"), else the seed's, hashed as the app hashes it.
	 */
	String pwdHash(Map<String, Object> user, String kind) {
		String value = str(user, kind);
		return value.startsWith("#") ? value.substring(1) : md5(value + str(seed, "signKey"));
	}

	/** Keeps a password hash that the app sent as the user's password of that kind. */
	static void setPwdHash(Map<String, Object> user, String kind, String hash) {
		user.put(kind, "#" + hash);
	}

	/**
	 * Moves the user's balance by amount (negative: money goes out) and adds the transaction, newest
	 * last, with the given type code and name; more than the balance can't go out.
	 * @return the transaction, or null when the balance is too low
	 */
	Map<String, Object> move(Map<String, Object> user, BigDecimal amount, String transType, String transName) {
		BigDecimal balance = new BigDecimal(str(user, "balance")).add(amount);
		if (balance.signum() < 0) {
			return null;
		}
		user.put("balance", money(balance));
		List<Map<String, Object>> transactions = kept(user, "transactions");
		Map<String, Object> t = row("transId", "T" + (1001 + transactions.size()), "transType", transType, "transName",
				transName, "transAmt", money(amount.abs()), "inOut", amount.signum() < 0 ? "-" : "+", "transDate",
				today.toString(), "transTime", String.format("%02d:%02d:00", 9 + transactions.size() / 60 % 12,
						transactions.size() % 60), "balance", money(balance), "transStat", "S");
		transactions.add(t);
		return t;
	}

	/**
	 * Pays the amount from the balance (payId ACCT) or from one of the user's bound cards (payId its
	 * number: the balance stays, and the transaction names the card as the pay screens name it, which keeps it out
	 * of the balance lists).
	 * @return the transaction, or null when the balance is too low or the card isn't the user's
	 */
	Map<String, Object> pay(Map<String, Object> user, String payId, BigDecimal amount, String transType,
			String transName) {
		if (SharedActions.WALLET.equals(payId)) {
			return move(user, amount.negate(), transType, transName);
		}
		Map<String, Object> card = SharedActions.card(user, payId);
		if (card == null) {
			return null;
		}
		Map<String, Object> t = move(user, BigDecimal.ZERO, transType, transName);
		t.putAll(row("transAmt", money(amount), "inOut", "-", "card", SharedActions.cardName(card)));
		return t;
	}

	/** A positive amount of money, or null. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal sum = new BigDecimal(text);
			return sum.signum() > 0 ? sum : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The rows of the page asked for: page from 1, size rows a page (20 when not given). */
	static <T> List<T> page(List<T> rows, String page, String size) {
		int n = Math.max(1, number(size, 20));
		int from = Math.min(rows.size(), (Math.max(1, number(page, 1)) - 1) * n);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + n)));
	}

	// helpers

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static Map<String, Object> ok(String msg, Object... keysAndValues) {
		Map<String, Object> answer = row("transStat", "S", "respMsg", msg);
		answer.putAll(row(keysAndValues));
		return answer;
	}

	static Map<String, Object> fail(String stat, String msg) {
		return row("transStat", stat, "respMsg", msg);
	}

	/** One row per customer (subMerId) of the trades that pass, with the given amounts summed. */
	static List<Map<String, Object>> perCustomer(List<Map<String, Object>> trades,
			Predicate<Map<String, Object>> which, String... amounts) {
		Map<Object, List<Map<String, Object>>> groups = new LinkedHashMap<>();
		for (Map<String, Object> t : trades) {
			if (which.test(t)) {
				groups.computeIfAbsent(t.get("subMerId"), k -> new ArrayList<>()).add(t);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (List<Map<String, Object>> group : groups.values()) {
			Map<String, Object> r = row("subMerId", group.get(0).get("subMerId"), "subMerName",
					group.get(0).get("subMerName"));
			for (String amount : amounts) {
				r.put(amount, sum(group, amount, t -> true));
			}
			rows.add(r);
		}
		return rows;
	}

	static String sum(List<Map<String, Object>> rows, String field, Predicate<Map<String, Object>> which) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, Object> r : rows) {
			if (which.test(r)) {
				sum = sum.add(new BigDecimal(str(r, field)));
			}
		}
		return money(sum);
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static LocalDate date(Map<String, Object> trade) {
		return LocalDate.parse(str(trade, "date"));
	}

	static String str(Map<String, Object> map, String key) {
		return String.valueOf(map.get(key));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> map, String key) {
		Object list = map.get(key);
		return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
	}

	/** The list under the key, put in the map first when it has none, so that the rows added to it are kept. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> kept(Map<String, Object> map, String key) {
		return (List<Map<String, Object>>) map.computeIfAbsent(key, k -> new ArrayList<>());
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows) {
			if (r.get(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** True when the app's version is below the latest; an unknown version is asked for no update. */
	static boolean older(String app, String latest) {
		if (app == null || !app.matches("\\d+(\\.\\d+)*")) {
			return false;
		}
		String[] a = app.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	/** Upper-case hex MD5, as the app signs its passwords. */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
