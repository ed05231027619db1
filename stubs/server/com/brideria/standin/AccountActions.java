// Part of the app server's stand-in (see StandInServer): register, passwords, phone, real name, trade password, update check.
package com.brideria.standin;

import static com.brideria.standin.StandInServer.*;

import java.util.List;
import java.util.Map;

class AccountActions extends Actions {
	AccountActions(StandInServer server) {
		super(server);
	}

	/** Register, the forgotten login password's code and reset, and the version check: no sign-in. */
	@Override
	Map<String, Object> open(String cmdId, Map<String, String> d) {
		String phone = d.containsKey("usrMp") ? d.get("usrMp") : d.get("userMp");
		return switch (cmdId) {
		case "checkMpAndCode" -> !validPhone(phone) ? fail("F", "请输入正确的手机号码")
				: user(phone) != null ? fail("F", "该手机号已注册，请直接登录") : sent(phone);
		case "usrRegist" -> register(phone, d);
		case "checkStatAndCode" -> user(phone) == null ? fail("F", "该手机号尚未注册") : sent(phone);
		case "forgetLoginPwd" -> user(phone) == null ? fail("F", "该手机号尚未注册")
				: !server.codeOk(phone, d.get("authCode")) ? fail("F", "短信验证码错误")
				: password(user(phone), "password", d.get("loginPwd"), "密码重置成功，请重新登录");
		case "queryVersion" -> version(d);
		default -> null;
		};
	}

	@Override
	Map<String, Object> answer(String cmdId, Map<String, Object> user, Map<String, String> d) {
		String mp = str(user, "userMp");
		return switch (cmdId) {
		case "userSendMessage" -> newPhoneRefused(d.get("userMp")) != null ? newPhoneRefused(d.get("userMp"))
				: sent(d.get("userMp"));
		case "updateUserMp" -> !server.tradePwdOk(user, d) ? fail("F", "交易密码错误")
				: !server.codeOk(d.get("userMp"), d.get("authCode")) ? fail("F", "短信验证码错误")
				: newPhone(user, d.get("userMp"));
		case "checkNewUsrMp" -> !mp.equals(d.get("oldUsrMp")) ? fail("F", "原手机号不正确")
				: !server.codeOk(mp, d.get("authCode")) ? fail("F", "短信验证码错误")
				: newPhoneRefused(d.get("newUsrMp")) != null ? newPhoneRefused(d.get("newUsrMp"))
				: sent(d.get("newUsrMp"));
		case "modifyNewUsrMp" -> !mp.equals(d.get("oldUsrMp")) ? fail("F", "原手机号不正确")
				: !server.codeOk(d.get("newUsrMp"), d.get("authCode")) ? fail("F", "短信验证码错误")
				: newPhone(user, d.get("newUsrMp"));
		case "idCheck" -> idCheck(user, d);
		case "setTransPwd" -> !mp.equals(d.get("usrMp")) ? fail("F", "必须是注册手机号码")
				: !server.codeOk(mp, d.get("authCode")) ? fail("F", "短信验证码错误")
				: password(user, "tradePwd", d.get("transPwd"), "交易密码设置成功");
		case "sendTradeMessage" -> sent(mp);
		case "updateTradePwd", "forgetTransPwd" -> !server.codeOk(mp, d.get("authCode")) ? fail("F", "短信验证码错误")
				: password(user, "tradePwd", d.containsKey("transPwd") ? d.get("transPwd") : d.get("tradePwd"),
						"交易密码修改成功");
		case "checkBindCard" -> checkBindCard(user, d);
		default -> null;
		};
	}

	private Map<String, Object> user(String phone) {
		return find(list(server.seed, "users"), "userMp", phone);
	}

	private static boolean validPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** A new SMS code to the phone. */
	private Map<String, Object> sent(String phone) {
		server.sendCode(phone);
		return ok("短信验证码已发送");
	}

	/** Why a phone can't become a user's new phone; null when it can. */
	private Map<String, Object> newPhoneRefused(String phone) {
		return !validPhone(phone) ? fail("F", "请输入正确的新手机号码")
				: user(phone) != null ? fail("F", "该手机号已被注册") : null;
	}

	private Map<String, Object> newPhone(Map<String, Object> user, String phone) {
		if (newPhoneRefused(phone) != null) {
			return newPhoneRefused(phone);
		}
		user.put("userMp", phone);
		return ok("手机号修改成功，请用新手机号登录");
	}

	private static Map<String, Object> password(Map<String, Object> user, String kind, String hash, String msg) {
		if (hash == null || hash.isEmpty()) {
			return fail("F", "请输入密码");
		}
		setPwdHash(user, kind, hash);
		return ok(msg);
	}

	/** A new user with the SMS code that was sent to the phone: no name, no card, nothing in the balance. */
	private Map<String, Object> register(String phone, Map<String, String> d) {
		if (!validPhone(phone)) {
			return fail("F", "请输入正确的手机号码");
		}
		if (user(phone) != null) {
			return fail("F", "该手机号已注册，请直接登录");
		}
		if (!server.codeOk(phone, d.get("authCode"))) {
			return fail("F", "短信验证码错误");
		}
		List<Map<String, Object>> users = list(server.seed, "users");
		String userId = String.valueOf(10001 + users.size());
		Map<String, Object> user = row("userId", userId, "userMp", phone, "userName", "", "certId", "",
				"authenticStat", "0", "balance", "0.00", "finAsset", "0.00", "expProfit", "0.00", "sumProfitAmt",
				"0.00", "gfsAmt", "0.00", "totalAmtRed", "0.00");
		setPwdHash(user, "password", d.get("loginPwd"));
		users.add(user);
		return ok("注册成功", "custId", userId, "acctId", userId, "certId", "", "usrName", "");
	}

	/** A name and an 18-character ID number (17 digits, then a digit or X) make the user verified. */
	private static Map<String, Object> idCheck(Map<String, Object> user, Map<String, String> d) {
		String name = d.get("usrName"), certId = d.get("certId");
		if (name == null || name.trim().length() < 2) {
			return fail("F", "姓名格式错误");
		}
		if (certId == null || !certId.matches("\\d{17}[\\dX]")) {
			return fail("F", "身份证号码格式错误");
		}
		user.put("userName", name.trim());
		user.put("certId", certId);
		user.put("authenticStat", "1");
		return ok("实名认证成功");
	}

	/** The holder's name and ID number must be those of the bound card (payId); a code goes to the user's phone. */
	private Map<String, Object> checkBindCard(Map<String, Object> user, Map<String, String> d) {
		Map<String, Object> card = null;
		for (Map<String, Object> c : list(user, "cards")) {
			if (c.get("guuid").equals(d.get("payId")) || c.get("bankCardNo").equals(d.get("payId"))) {
				card = c;
			}
		}
		if (card == null) {
			return fail("F", "该银行卡未绑定");
		}
		if (!card.get("name").equals(d.get("cardName")) || !str(card, "certId").equalsIgnoreCase(d.get("certId"))) {
			return fail("F", "姓名或身份证号与绑定银行卡不符");
		}
		return sent(str(user, "userMp"));
	}

	/** The latest version (seed "version") and whether the app's version (appVersion) is older. */
	private Map<String, Object> version(Map<String, String> d) {
		@SuppressWarnings("unchecked")
		Map<String, Object> version = (Map<String, Object>) server.seed.get("version");
		return ok("查询成功", "isNeedUpdate", older(d.get("appVersion"), str(version, "verssion")) ? "Y" : "N",
				"verssion", version.get("verssion"), "description", version.get("description"), "updateUrl",
				version.get("url"));
	}
}
