// Part of the app server's stand-in (see StandInServer): the actions that screens of several areas send (the pay
// flow: pay methods, bound cards, the cash-out figures, the trade-password check; the invitation link).
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pay method is the wallet (payId "ACCT", bankId empty, payMethod 余额支付（￥balance）) or a bound card (payId its
 * number, bankId its bank's code, payMethod bankName(last four digits), bankName信用卡(...) for a credit card).
 */
class SharedActions extends Actions {
	/** The payId of the wallet balance; any other payId is a bound card's number. */
	static final String WALLET = "ACCT";
	/** The transType of a recharge, which a card pays and the balance can't. */
	private static final String RECHARGE = "06";

	SharedActions(StandInServer server) {
		super(server);
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		return switch (cmdId) {
		case "queryPayMethod" -> payMethod(user, d);
		case "queryBindCard", "queryNewBindCard" -> ok("查询成功", "queryBindCardResults",
				methods(user, d.get("cardType"), !"N".equals(d.get("isAcctBalPay")) && !RECHARGE.equals(d.get("transType"))));
		case "queryForAcctCash" -> {
			List<Map<String, Object>> cards = methods(user, "D", false);
			yield ok("查询成功", "avlBal", user.get("balance"), "t0CashBal", user.get("balance"), "haveCard",
					cards.isEmpty() ? "N" : "Y", "queryBindCardResult", cards.isEmpty() ? "" : cards.get(0));
		}
		case "checkTransPwd" -> user.get("tradePwd") == null ? fail("F", "请先设置交易密码")
				: server.tradePwdOk(user, d) ? ok("交易密码正确") : fail("F", "交易密码错误");
		case "queryIsNeedReBindCard" -> card(user, d.get("payId")) == null && !WALLET.equals(d.get("payId"))
				? fail("F", "支付方式不存在") : ok("查询成功", "isNeedReBind", "N", "acctDate", server.today.toString());
		case "queryInviteMp" -> ok("查询成功", "referMp", user.get("userMp"));
		default -> null;
		};
	}

	/** The method offered first: the wallet when the balance covers the amount (not for a recharge), else a card. */
	private Map<String, Object> payMethod(Map<String, Object> user, Map<String, String> d) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(d.get("transAmt"));
		} catch (RuntimeException e) {
			return fail("F", "交易金额有误");
		}
		boolean wallet = !RECHARGE.equals(d.get("transType"))
				&& new BigDecimal(str(user, "balance")).compareTo(amount) >= 0;
		List<Map<String, Object>> methods = methods(user, "D", wallet);
		if (methods.isEmpty()) {
			return ok("查询成功", "payFlag", "N");
		}
		Map<String, Object> first = methods.get(0);
		first.put("acctBalPayFlag", wallet ? "Y" : "");
		return ok("查询成功", "payFlag", "Y", "queryBindCardResult", first);
	}

	/** The wallet (when asked for) and the user's cards of the type asked for (D debit, C credit; empty: all). */
	static List<Map<String, Object>> methods(Map<String, Object> user, String cardType, boolean wallet) {
		List<Map<String, Object>> methods = new ArrayList<>();
		if (wallet) {
			methods.add(row("bankId", "", "payId", WALLET, "payMethod", "余额支付（￥"
					+ new DecimalFormat("#,##0.00").format(new BigDecimal(str(user, "balance"))) + "）", "cardTypeDesc",
					"", "bankName", "钱包", "cardId4", "", "tbPayFlag", ""));
		}
		for (Map<String, Object> card : list(user, "cards")) {
			String type = card.get("cardType") == null ? "D" : str(card, "cardType");
			if (cardType == null || cardType.isEmpty() || cardType.equals(type)) {
				String no = str(card, "bankCardNo"), last4 = no.substring(Math.max(0, no.length() - 4));
				methods.add(row("bankId", card.get("bankId") != null ? card.get("bankId") : card.get("bankCode") + "0000",
						"payId", no, "payMethod", cardName(card), "cardTypeDesc",
						"C".equals(type) ? "信用卡" : "储蓄卡", "bankName", card.get("bankName"), "cardId4", last4,
						"tbPayFlag", ""));
			}
		}
		return methods;
	}

	/** A card as the pay screens name it: bankName(last four digits), bankName信用卡(...) for a credit card. */
	static String cardName(Map<String, Object> card) {
		String no = str(card, "bankCardNo");
		return card.get("bankName") + ("C".equals(card.get("cardType")) ? "信用卡(" : "(")
				+ no.substring(Math.max(0, no.length() - 4)) + ")";
	}

	/** The user's bound card of that number, or null. */
	static Map<String, Object> card(Map<String, Object> user, String payId) {
		for (Map<String, Object> card : list(user, "cards")) {
			if (str(card, "bankCardNo").equals(payId)) {
				return card;
			}
		}
		return null;
	}
}
