// Part of the app server's stand-in (see StandInServer): bank and credit cards: bind, list, unbind, repayment.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's bound cards are its "cards" rows (guuid, bankCode, bankName, bankCardNo, cardType D or C, phone...);
 * the banks, their card-number prefixes ("cardBins") and the branch areas are seeded.
 */
class CardActions extends Actions {
	/** The bindings waiting for their SMS code (checkCardIsBind, then bindCard), by smsSeq. */
	private final Map<String, Map<String, Object>> pending = new HashMap<>();
	/** The last serial number given to a card or a pending binding. */
	private int serial;

	CardActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> open(String cmdId, Map<String, String> d) {
		return switch (cmdId) {
		case "queryBankList" -> banks();
		case "bindBankCardInit" -> bindInit();
		default -> null;
		};
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "bindBankCardVencode" -> sendCode(d.get("phone"));
		case "bindBankCard" -> bindBankCard(user, d);
		case "queryNewCardBin", "queryCardBin" -> cardBin(d.get("cardId"));
		case "checkCardIsBind" -> checkCardIsBind(user, d);
		case "bindCard" -> bindCard(user, d);
		case "queryBindBankCardList" -> ok("查询成功", "bindBankcardList", list(user, "cards"));
		case "unBindBankCard" -> unbind(user, "guuid", d.get("bindBankCardId"));
		case "deleteBindCard" -> unbind(user, "bankCardNo", d.get("payId"));
		case "creditCardPay" -> creditCardPay(user, d);
		default -> null;
		};
	}

	/** The banks a card can be bound at (ChooseBankCardFromBankList): bankId, bankName, limitDesc. */
	private Map<String, Object> banks() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : list(server.seed, "banks")) {
			rows.add(row("bankId", bankId(b.get("bankCode")), "bankName", b.get("bankName"), "limitDesc", b.get("limitDesc")));
		}
		return ok("查询成功", "bankList", rows);
	}

	/** The banks and the branch areas of AddBankCardActivityNew's two pickers. */
	private Map<String, Object> bindInit() {
		List<Map<String, Object>> bankRows = new ArrayList<>(), areaRows = new ArrayList<>();
		for (Map<String, Object> b : list(server.seed, "banks")) {
			bankRows.add(row("guuid", "B" + b.get("bankCode"), "bankCode", b.get("bankCode"), "bankName",
					b.get("bankName"), "showIndex", bankRows.size()));
		}
		for (Map<String, Object> a : list(server.seed, "areas")) {
			areaRows.add(row("guuid", "A" + a.get("areaCode"), "areaCode", a.get("areaCode"), "areaName",
					a.get("areaName"), "showIndex", areaRows.size()));
		}
		return ok("查询成功", "bankCodeList", bankRows, "areaCodeList", areaRows);
	}

	/**
	 * Binds a debit card at the bank and branch picked, with the SMS code sent to the bank's phone; a user not yet
	 * verified is verified by it (name and ID number) once the trade password is right.
	 */
	private Map<String, Object> bindBankCard(Map<String, Object> user, Map<String, String> d) {
		if (!server.codeOk(d.get("phone"), d.get("authCode"))) {
			return fail("F", "短信验证码错误");
		}
		if (bank(d.get("bankCode")) == null) {
			return fail("F", "请选择开户银行");
		}
		Map<String, Object> taken = taken(user, d.get("bankCardNo"));
		if (taken != null) {
			return taken;
		}
		boolean verified = "1".equals(user.get("authenticStat"));
		if (!verified && !server.tradePwdOk(user, d)) {
			return fail("F", user.get("tradePwd") == null ? "请先设置交易密码" : "交易密码错误");
		}
		if (!verified) {
			user.put("authenticStat", "1");
			user.put("userName", d.get("userName"));
			user.put("certId", d.get("certId"));
		}
		add(user, d.get("bankCardNo"), d.get("bankCode"), "D", d.get("phone")).putAll(
				row("bankAddress", d.get("bankAddress"), "areaCode", d.get("areaCode")));
		return ok("绑卡成功");
	}

	/** The bank and type (D debit, C credit) of a card number, by its prefix. */
	private Map<String, Object> cardBin(String cardId) {
		Map<String, Object> bin = bin(cardId);
		if (bin == null) {
			return fail("F", "暂不支持该卡，请核对卡号");
		}
		Map<String, Object> bank = bank(str(bin, "bankCode"));
		return ok("查询成功", "bankId", bankId(bank.get("bankCode")), "bankName", str(bank, "bankName")
				+ ("C".equals(bin.get("cardType")) ? "信用卡" : "储蓄卡"), "cardType", bin.get("cardType"));
	}

	/** Checks that the card can be bound and sends the SMS code to the bank's phone. */
	private Map<String, Object> checkCardIsBind(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> bin = bin(d.get("cardId"));
		if (bin == null) {
			return fail("F", "暂不支持该卡，请核对卡号");
		}
		String bankId = d.get("bankId");
		if (bankId != null && !bankId.isEmpty() && !bankId.equals(bankId(bin.get("bankCode")))) {
			return fail("F", "卡号与所选发卡银行不符");
		}
		Map<String, Object> taken = taken(user, d.get("cardId"));
		if (taken != null) {
			return taken;
		}
		Map<String, Object> sent = sendCode(d.get("bankPhone"));
		if (!"S".equals(sent.get("transStat"))) {
			return sent;
		}
		String seq = String.valueOf(++serial);
		pending.put(seq, row("cardId", d.get("cardId"), "bankPhone", d.get("bankPhone"), "bin", bin));
		return ok("短信验证码已发送", "acctDate", server.today.toString().replace("-", ""), "sysSeqId", "S" + seq,
				"gateId", "01", "smsSeq", seq);
	}

	/** Binds the card of a checkCardIsBind (its smsSeq) with the SMS code sent for it. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> bindCard(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> p = pending.get(d.get("smsSeq"));
		if (p == null || !p.get("cardId").equals(d.get("cardId"))) {
			return fail("F", "请先获取短信验证码");
		}
		if (!server.codeOk(str(p, "bankPhone"), d.get("authCode"))) {
			return fail("F", "短信验证码错误");
		}
		Map<String, Object> taken = taken(user, d.get("cardId"));
		if (taken != null) {
			return taken;
		}
		Map<String, Object> bin = (Map<String, Object>) p.get("bin");
		add(user, d.get("cardId"), str(bin, "bankCode"), str(bin, "cardType"), str(p, "bankPhone"));
		pending.remove(d.get("smsSeq"));
		return ok("绑卡成功");
	}

	/** Takes the card (by its guuid, or by its number: a pay method's payId) off the user's cards. */
	private Map<String, Object> unbind(Map<String, Object> user, String key, String value) {
		List<Map<String, Object>> cards = list(user, "cards");
		Map<String, Object> card = value == null ? null : find(cards, key, value);
		if (card == null) {
			return fail("F", "该银行卡未绑定");
		}
		cards.remove(card);
		return ok("解绑成功");
	}

	/**
	 * Repays a bound credit card (ccPayId, its number) from the pay method chosen (payId: the wallet, whose balance
	 * falls, or a bound debit card), with the trade password.
	 */
	private Map<String, Object> creditCardPay(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> card = SharedActions.card(user, d.get("ccPayId"));
		boolean wallet = SharedActions.WALLET.equals(d.get("payId"));
		if (!wallet && SharedActions.card(user, d.get("payId")) == null) {
			return fail("F", "支付方式不存在");
		}
		if (card == null || !"C".equals(card.get("cardType"))) {
			return fail("F", "请选择要还款的信用卡");
		}
		if (!server.tradePwdOk(user, d)) {
			return fail("F", "交易密码错误");
		}
		BigDecimal amount = amount(d.get("transAmt"));
		if (amount == null) {
			return fail("F", "请输入还款金额");
		}
		Map<String, Object> t = server.pay(user, d.get("payId"), amount, "04", "信用卡还款");
		if (t == null) {
			return fail("F", "账户余额不足");
		}
		t.putAll(row("ordId", d.get("ordId"), "payId", d.get("payId"),
				"ccPayId", card.get("bankCardNo"), "creditBankId", bankId(card.get("bankCode"))));
		return ok("还款申请已受理", "applyTime", t.get("transDate") + " " + t.get("transTime"), "arriveTime",
				server.today.plusDays(1).toString());
	}

	/** A new card of the user, with its holder's name and ID number. */
	private Map<String, Object> add(Map<String, Object> user, String cardNo, String bankCode, String cardType,
			String phone) {
		List<Map<String, Object>> cards = kept(user, "cards");
		Map<String, Object> card = row("guuid", "C" + user.get("userId") + "-" + (++serial), "bankCode", bankCode,
				"bankName", bank(bankCode).get("bankName"), "bankCardNo", cardNo, "cardType", cardType, "name",
				user.get("userName"), "certId", user.get("certId"), "phone", phone);
		cards.add(card);
		return card;
	}

	/** The refusal for a card number that is empty or already bound; null when it can be bound. */
	private static Map<String, Object> taken(Map<String, Object> user, String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
			return fail("F", "请输入正确格式的银行卡号");
		}
		return find(list(user, "cards"), "bankCardNo", cardNo) == null ? null : fail("F", "该银行卡已绑定");
	}

	/** A bank's id in the pay methods: its code and four zeros. */
	private static String bankId(Object bankCode) {
		return bankCode + "0000";
	}

	private Map<String, Object> bank(String bankCode) {
		return bankCode == null ? null : find(list(server.seed, "banks"), "bankCode", bankCode);
	}

	private Map<String, Object> bin(String cardId) {
		for (Map<String, Object> bin : list(server.seed, "cardBins")) {
			if (cardId != null && cardId.matches("\\d{16,19}") && cardId.startsWith(str(bin, "bin"))) {
				return bin;
			}
		}
		return null;
	}

	/** Sends an SMS code to the bank's phone. */
	private Map<String, Object> sendCode(String phone) {
		if (!phone(phone)) {
			return fail("F", "请输入正确的银行预留手机号");
		}
		server.sendCode(phone);
		return ok("短信验证码已发送");
	}

	private static boolean phone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
