/*
 * Exercises BaseActivity through a bare subclass, Screen, that records each answer passed to
 * onSuccess and counts each call to resetRequestState, against one StandInServer started for the
 * whole class. setUp points the static ServerConfig.transEntryUrl at that server and clears
 * UserSession and the current activity before building the screen. tearDown closes dialogs and
 * restores the URL, so every test starts from the same state. Answers reach the screen through the
 * main looper, so awaitResponse idles it until either record changes, and lastRequest reads what
 * the server received. The gesture tests fake a departure by writing the background preferences
 * and then cycling the activity through its lifecycle.
 */
package com.brideria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brideria.config.ServerConfig;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * What BaseActivity does for every screen: signing and building a request, handing the answer
 * (or the failure) back, sending an expired session to login, and the gesture re-lock after five
 * minutes in the background. No screen of its own is in the build yet, so a bare subclass stands
 * for one.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A screen that only records what the base hands it. */
	public static class Screen extends BaseActivity {
		/**
		 * Holds the map objects themselves, not copies made here, so a test can check identity
		 * against the base's resultMap.
		 */
		final List<HashMap<String, String>> answers = new ArrayList<HashMap<String, String>>();
		/**
		 * A count rather than a flag, so a test can assert the failure path ran exactly once.
		 */
		int requestsEnded;

		@Override
		public void onSuccess(HashMap<String, String> map, int requestCode) {
			// The base runs first, so whatever it does with the answer still happens before the
			// map is recorded.
			super.onSuccess(map, requestCode);
			answers.add(map);
		}

		@Override
		protected void resetRequestState() {
			super.resetRequestState();
			requestsEnded++;
		}
	}

	/**
	 * Static and shared by every test, so its request log keeps growing; lastRequest therefore
	 * reads the final entry.
	 */
	private static StandInServer server;
	private String url;
	private ActivityController<Screen> controller;
	private Screen screen;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// ServerConfig.transEntryUrl is static and would outlive this class, so the configured
		// value is saved here and put back in tearDown.
		url = ServerConfig.transEntryUrl;
		ServerConfig.transEntryUrl = server.url();
		UserSession.getInstance().clear();
		PaykeeApp.getInstance().setCurrentActivity(null);
		// setup() takes the activity through create, start and resume, so the screen is live
		// before any request.
		controller = Robolectric.buildActivity(Screen.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		// Dismisses dialogs a test left open, such as the progress dialog shown in the failure
		// test.
		com.brideria.StartTour.closeDialogs();
		ServerConfig.transEntryUrl = url;
		UserSession.getInstance().clear();
	}

	/** Runs the main looper until the screen has an answer or a failure (10 s at most). */
	private void awaitResponse() throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s ceiling; the loop stops as soon as an answer is
		// recorded or a request has ended.
		for (int i = 0; i < 500 && screen.answers.isEmpty() && screen.requestsEnded == 0; i++) {
			Thread.sleep(20);
			// Runs the work posted to the main thread, which is where the answer or failure
			// reaches the screen.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private StandInServer.Request lastRequest() {
		List<StandInServer.Request> requests = server.requests();
		// Needs at least one recorded request; on an empty log get(-1) throws.
		return requests.get(requests.size() - 1);
	}

	@Test
	public void chkValueIsTheUpperCaseMd5OfTheUtf8Text() {
		// Each digest is upper-case hex; the second case checks that non-ASCII text is hashed from
		// its UTF-8 bytes.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", screen.md5("abc"));
		assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", screen.md5("中文"));
		// a digest with a leading zero keeps its 32 digits
		assertEquals("02E74F10E0327AD868D138F2B4FDD6F0", screen.md5("27"));
	}

	@Test
	public void buildJsonParamsDropsQuotesAndAmpersandsAndKeepsBackslashes() throws Exception {
		String json = screen.buildJsonParams(new String[][] { { "merId", ServerConfig.productId },
				{ "remark", "say \"hi\" & go" }, { "path", "a\\b" }, { "empty", null } });
		// Quotes and the ampersand are removed, leaving two spaces where " & " stood; the
		// backslash is escaped as JSON requires, and the null value becomes "".
		assertEquals("{\"merId\":\"271001\",\"remark\":\"say hi  go\",\"path\":\"a\\\\b\",\"empty\":\"\"}", json);

		// as the server reads it: the backslash arrives as one
		screen.sendRequest("queryAccount", ServerConfig.transEntryUrl, json, "post", null, 1, 20000);
		awaitResponse();
		Map<String, String> sent = lastRequest().data();
		assertEquals("a\\b", sent.get("path"));
		assertEquals("say hi  go", sent.get("remark"));
	}

	@Test
	public void signedLoginIsAnsweredToTheScreenWithItsRequestCode() throws Exception {
		// Row 5 keeps chkValue's place in the field order; its value is filled in once the other
		// fields exist.
		String[][] num = { { "merId", ServerConfig.productId }, { "userMp", "13800138000" },
				{ "loginPwd", screen.md5("abc12345" + ServerConfig.signKey) }, { "appPlatform", "01" },
				{ "appVersion", screen.getVersionName() }, { "chkValue", null } };
		// chkValue is the MD5 of the five earlier values joined in order plus signKey, the same
		// key appended to the password before hashing.
		num[5][1] = screen.md5(num[0][1] + num[1][1] + num[2][1] + num[3][1] + num[4][1] + ServerConfig.signKey);
		screen.sendRequest("userLogin", ServerConfig.transEntryUrl, screen.buildJsonParams(num), "post", null, 3,
				20000);
		awaitResponse();

		assertEquals(1, screen.answers.size());
		assertEquals("S", screen.answers.get(0).get("transStat"));
		assertEquals("10001", screen.answers.get(0).get("userId"));
		// Identity, not equality: onSuccess receives the base's own resultMap object.
		assertTrue(screen.answers.get(0) == screen.resultMap);
		assertEquals("userLogin", lastRequest().cmdId());
		assertEquals(num[5][1], lastRequest().data().get("chkValue"));
	}

	@Test
	public void expiredSessionAnswerSendsTheUserBackToLogin() throws Exception {
		// Registered as current activity so the base has a screen from which to start login.
		PaykeeApp.getInstance().setCurrentActivity(screen);
		UserSession.getInstance().setToken("no-longer-valid");
		screen.sendRequest("queryAccount", ServerConfig.transEntryUrl,
				screen.buildJsonParams(new String[][] { { "merId", ServerConfig.productId } }), "post", null, 1, 20000);
		awaitResponse();

		// Shows the stored token travels with the request.
		assertEquals("no-longer-valid", lastRequest().token());
		assertEquals("T", screen.answers.get(0).get("transStat"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.brideria.activity.LoginActivity", next.getComponent().getClassName());
		// CLEAR_TOP removes the screens above LoginActivity rather than stacking login on top of
		// them.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void requestWithoutAnAnswerEndsThroughResetRequestState() throws Exception {
		// Port 1 on loopback has nothing listening, so the request fails without any answer.
		ServerConfig.transEntryUrl = "http://127.0.0.1:1/cmp-web/cmp/TransEntry.jspx";
		// The failure path then runs while a progress dialog is showing.
		screen.showProgress("正在获取数据，请稍候", false);
		screen.sendRequest("queryAccount", ServerConfig.transEntryUrl, "{}", "post", null, 1, 20000);
		awaitResponse();

		assertEquals(1, screen.requestsEnded);
		assertTrue(screen.answers.isEmpty());
	}

	/** Leaves the app the given minutes ago (as HomeKeyReceiver records it) and comes back. */
	private Intent comeBackAfter(int minutes, boolean gestureSet) {
		// The user id prefixes the gesture key below, giving "10001have_gestrue".
		UserSession.getInstance().setUserId("10001");
		new PrefsHelper(screen, "gestrue").putBoolean("10001have_gestrue", gestureSet);
		PrefsHelper background = new PrefsHelper(screen, "onbackground");
		// Minutes become milliseconds in long arithmetic via 1000L; for 6 the stored time is
		// 360000 ms before now.
		background.putString("outTime", (System.currentTimeMillis() - minutes * 60 * 1000L) + "");
		background.putBoolean("OUT", true);
		// A full background-and-return cycle, so the base's checks on restart and resume run as
		// they would after leaving the app.
		controller.pause().stop().restart().start().resume();
		// OUT is cleared on return whether or not the lock screen is started.
		assertFalse(background.getBoolean("OUT", true));
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void homeKeyWhileAScreenShowsMarksTheAppAsLeft() {
		// The extras mirror what the system sends when the home key closes system dialogs.
		Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		screen.sendBroadcast(homeKey);
		shadowOf(Looper.getMainLooper()).idle();
		PrefsHelper background = new PrefsHelper(screen, "onbackground");
		assertTrue(background.getBoolean("OUT", false));
		assertNotNull(background.getString("outTime"));
	}

	@Test
	public void backAfterFiveMinutesWithAGestureAsksForIt() {
		// 4 minutes is under the threshold and starts nothing; 6 minutes starts the unlock screen
		// only when a gesture is set.
		assertNull(comeBackAfter(4, true));
		Intent unlock = comeBackAfter(6, true);
		assertEquals("com.brideria.activity.UnlockGesturePasswordActivity", unlock.getComponent().getClassName());
		assertNull(comeBackAfter(6, false));
	}
}
