// Part of the app server's stand-in (see StandInServer): red packets: the live list, grabbing, messages, winners, my red packets.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The seed's red-packet batches ("redBatches": issuer, amount, number of packets, opening time, ad
 * image and link, and the packets won so far). The stand-in's clock starts at its business date
 * ("today") and "redClock" and runs on with real time, so a batch counts down and opens.
 */
class RedPacketActions extends Actions {
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private final long started = System.currentTimeMillis();

	RedPacketActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryRedList" -> liveList();
		case "getRed" -> grab(user, d);
		case "redMessage" -> message(user, d);
		case "queryReceiveRedDetail" -> winners(d);
		case "queryMyRedList" -> mine(user, d);
		case "queryRedDetail" -> detail(user, d);
		default -> null;
		};
	}

	private LocalDateTime now() {
		return LocalDateTime.of(server.today, LocalTime.parse(str(server.seed, "redClock")))
				.plusSeconds((System.currentTimeMillis() - started) / 1000);
	}

	private static LocalDateTime opening(Map<String, Object> batch) {
		return LocalDateTime.parse(str(batch, "expBeginDate") + str(batch, "expBeginTime"), STAMP);
	}

	/** Today's and later batches, soonest first, each with the seconds left to its opening (negative once open). */
	private Map<String, Object> liveList() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : list(server.seed, "redBatches")) {
			if (!opening(b).toLocalDate().isBefore(server.today)) {
				rows.add(row("batchId", b.get("batchId"), "issuerName", b.get("issuerName"), "expBeginDate",
						b.get("expBeginDate"), "expBeginTime", b.get("expBeginTime"), "wishContent", b.get("wishContent"),
						"second", String.valueOf(Duration.between(now(), opening(b)).getSeconds())));
			}
		}
		rows.sort(Comparator.comparing(r -> str(r, "expBeginDate") + str(r, "expBeginTime")));
		return ok("查询成功", "redList", rows);
	}

	/**
	 * Opens a packet of the batch: not yet (W), the user's own packet again (S, nothing moves), past
	 * the batch's closing time (O), none left (E), or won (S): an equal share of what is left (the
	 * last packet takes the rest) goes to the user's balance.
	 */
	private Map<String, Object> grab(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> batch = find(list(server.seed, "redBatches"), "batchId", d.get("batchId"));
		if (batch == null) {
			return fail("F", "红包不存在");
		}
		LocalDateTime now = now();
		if (now.isBefore(opening(batch))) {
			return ok("红包尚未开抢", "redTransStat", "W");
		}
		List<Map<String, Object>> winners = list(batch, "winners");
		Map<String, Object> packet = find(winners, "usrMp", str(user, "userMp"));
		if (packet == null && batch.get("expEndTime") != null && now.isAfter(
				LocalDateTime.parse(str(batch, "expBeginDate") + str(batch, "expEndTime"), STAMP))) {
			return result(batch, "O", null);
		}
		int left = ((Number) batch.get("count")).intValue() - winners.size();
		if (packet == null && left <= 0) {
			return result(batch, "E", null);
		}
		if (packet == null) {
			BigDecimal rest = new BigDecimal(str(batch, "amount")).subtract(new BigDecimal(sum(winners, "transAmt", w -> true)));
			BigDecimal amount = rest.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN);
			server.move(user, amount, "09", "红包-" + batch.get("issuerName"));
			user.put("totalAmtRed", money(new BigDecimal(str(user, "totalAmtRed")).add(amount)));
			int seq = 1;
			for (Map<String, Object> b : list(server.seed, "redBatches")) {
				seq += list(b, "winners").size();
			}
			packet = row("usrMp", user.get("userMp"), "transAmt", money(amount), "acctDate",
					server.today.toString().replace("-", ""), "sysSeqId", String.format("R%04d", seq), "transDate",
					server.today.toString(), "transTime", now.toLocalTime().withNano(0).toString(), "openNum",
					String.valueOf(winners.size() + 1));
			winners.add(packet);
			batch.put("winners", winners);
		}
		return result(batch, "S", packet);
	}

	private Map<String, Object> result(Map<String, Object> batch, String stat, Map<String, Object> packet) {
		return ok("查询成功", "redTransStat", stat, "redTransAmt", packet == null ? "" : packet.get("transAmt"), "openNum",
				packet == null ? "" : packet.get("openNum"), "imageUrl", server.base() + batch.get("imageUrl"),
				"clickImageUrl", batch.get("clickImageUrl"));
	}

	/** Keeps the message with the user's packet of the batch. */
	private Map<String, Object> message(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> batch = find(list(server.seed, "redBatches"), "batchId", d.get("batchId"));
		Map<String, Object> packet = batch == null ? null : find(list(batch, "winners"), "usrMp", str(user, "userMp"));
		if (packet == null) {
			return fail("F", "您未抢到该批红包，不能留言");
		}
		packet.put("messageContent", d.get("messageContent"));
		return ok("留言成功");
	}

	/** The batch's winners, the largest amount first, phones masked, on the page asked for (20 a page). */
	private Map<String, Object> winners(Map<String, String> d) {
		Map<String, Object> batch = find(list(server.seed, "redBatches"), "batchId", d.get("batchId"));
		if (batch == null) {
			return fail("F", "红包不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> w : list(batch, "winners")) {
			String mp = str(w, "usrMp");
			rows.add(row("usrMp", mp.substring(0, 3) + "****" + mp.substring(7), "transAmt", w.get("transAmt")));
		}
		rows.sort(Comparator.comparing((Map<String, Object> r) -> new BigDecimal(str(r, "transAmt"))).reversed());
		return ok("查询成功", "issuerName", batch.get("issuerName"), "redList", page(rows, d.get("pageNum"), null));
	}

	/** The user's packets, newest first: how many and their sum, and the page asked for (20 a page). */
	private Map<String, Object> mine(Map<String, Object> user, Map<String, String> d) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : list(server.seed, "redBatches")) {
			Map<String, Object> w = find(list(b, "winners"), "usrMp", str(user, "userMp"));
			if (w != null) {
				rows.add(row("acctDate", w.get("acctDate"), "sysSeqId", w.get("sysSeqId"), "batchId", b.get("batchId"),
						"issuerName", b.get("issuerName"), "transDate", w.get("transDate"), "transTime", w.get("transTime"),
						"transAmt", w.get("transAmt")));
			}
		}
		rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "transDate") + str(r, "transTime")).reversed());
		return ok("查询成功", "redNum", String.valueOf(rows.size()), "totalAmtRed", sum(rows, "transAmt", r -> true),
				"myRedList", page(rows, d.get("pageNum"), null));
	}

	/** One of the user's packets (acctDate and sysSeqId), with its message. */
	private Map<String, Object> detail(Map<String, Object> user, Map<String, String> d) {
		for (Map<String, Object> b : list(server.seed, "redBatches")) {
			for (Map<String, Object> w : list(b, "winners")) {
				if (str(w, "usrMp").equals(user.get("userMp")) && str(w, "acctDate").equals(d.get("acctDate"))
						&& str(w, "sysSeqId").equals(d.get("sysSeqId"))) {
					Map<String, Object> answer = result(b, "S", w);
					answer.put("acctDate", w.get("acctDate"));
					answer.put("sysSeqId", w.get("sysSeqId"));
					answer.put("messageContent", w.get("messageContent") == null ? "" : w.get("messageContent"));
					return answer;
				}
			}
		}
		return fail("F", "红包记录不存在");
	}
}
