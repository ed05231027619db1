package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The property butler's screens and binding an owner's address, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ButlerJobsTest {

	private StandInServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer().start();
		url = ServerConfig.transEntryUrl;
		ServerConfig.transEntryUrl = server.url();
	}

	@After
	public void stopServer() {
		ServerConfig.transEntryUrl = url;
		UserSession.getInstance().logout();
		server.stop();
	}

	/** Signs in on LoginActivity, which keeps the stand-in's token in UserSession. */
	private static void signIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_useridEdittext)).setText(phone);
		((EditText) login.findViewById(R.id.login_passwordEdittext)).setText(password);
		login.findViewById(R.id.login_loginbt).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	private static List<String> awaitShown(Activity activity, String... texts) throws Exception {
		return await(() -> shown(activity).containsAll(Arrays.asList(texts)) ? shown(activity) : null, 10);
	}

	private static Intent next(Activity activity) throws Exception {
		return await(() -> shadowOf(activity).getNextStartedActivity(), 10);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks the view that shows that text, as a user taps a button of the screen. */
	private static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertTrue(text, view != null && view.performClick());
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The latest dialog that is no progress dialog. */
	private static Dialog dialog() throws Exception {
		return await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? null : ShadowDialog.getLatestDialog(), 10);
	}

	@Test
	public void theButlerHomeOpensCustomersTasksPromotionAndComingSoon() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerActivity home = start(MhButlerActivity.class, null);
		assertTrue(shown(home).contains("userName: 你好：张晓明"));
		click(home, "我的客户");
		assertEquals(MhButlerMyCustomerActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, "我的推广");
		Intent promotion = next(home);
		assertEquals(MyInviteActivity.class.getName(), promotion.getComponent().getClassName());
		assertEquals("我的推广", promotion.getStringExtra("title"));
		click(home, "我的任务");
		MhButlerMyTaskActivity tasks = start(MhButlerMyTaskActivity.class, next(home));
		click(tasks, "报修");
		assertTrue(texts(dialog().getWindow().getDecorView(), new ArrayList<String>()).contains("敬请期待"));
		click(home, "我的活动");
		assertTrue(dialog().isShowing());
	}
}
