/*
 * Checks that the UserSession singleton exposes the user id under each name the gesture code
 * reads, and that logout and clear wipe the user. Because the session is a shared singleton,
 * whatever one test sets stays visible to later code in the same process.
 */
package com.brideria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserSessionTest {

	@Test
	public void gestureKeysAreTheUserIdAndLogoutForgetsTheUser() {
		UserSession session = UserSession.getInstance();
		session.setUserId("u1001");
		session.setUserMp("13800138000");
		session.setToken("t");
		session.setSetTradePwd(true);
		// PatternLockActivity and MyCountSafeActivity save the gesture under these keys,
		// UnlockGesturePasswordActivity and JPushReceiver read it under the user id
		assertEquals("u1001", UserSession.getCurrent().getAccountId());
		assertEquals("u1001", UserSession.getInstance().getAccountKey());
		assertEquals("13800138000", UserSession.getInstance().getUsrMp());
		// A trade password set is what makes isSafeLevelHigh true here.
		assertTrue(UserSession.getInstance().isSafeLevelHigh());

		UserSession.getInstance().logout();
		assertNull(UserSession.getInstance().getUserId());
		assertNull(UserSession.getInstance().getMobile());
		assertNull(UserSession.getInstance().getToken());
		assertFalse(UserSession.getInstance().hasTradePassword());

		UserSession.getInstance().setUserMp("13800138000");
		// clear() wipes a mobile number set after logout, too.
		UserSession.getInstance().clear();
		assertNull(UserSession.getCurrent().getUserMobile());
	}
}
