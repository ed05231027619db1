package com.brideria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.activity.LaunchActivity;
import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.R;
import com.brideria.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -B -q test -Dtest=StartTour; Surefire's default names leave it out of the
 * tests): the app in Robolectric from its manifest against the stand-in server, Launch and its timer, a sign-in
 * with the seeded user, then Main's four tabs in turn, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTour {

	@Test
	public void tour() throws Exception {
		StandInServer server = new StandInServer().start();
		System.setProperty("brideria.transEntryUrl", server.url());
		try {
			System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
			LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			show("Launch", launch);
			Intent next = await(() -> shadowOf(launch).getNextStartedActivity(), 10);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
			((EditText) login.findViewById(R.id.login_useridEdittext)).setText("13800138000");
			((EditText) login.findViewById(R.id.login_passwordEdittext)).setText("abc12345");
			show("Login", login);
			login.findViewById(R.id.login_loginbt).performClick();
			next = await(() -> shadowOf(login).getNextStartedActivity(), 10);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			int[] tabs = {R.id.main_wallet, R.id.main_product, R.id.main_bill, R.id.main_mine};
			int[] filled = {R.id.tv_monthmoney, R.id.tv_productName, R.id.tv_totalmoney, R.id.myInfoTextViewName};
			for (int i = 0; i < tabs.length; i++) {
				main.findViewById(tabs[i]).performClick();
				int view = filled[i];
				await(() -> shownText(main, view) ? true : null, 10);
				show("Main, tab " + ((TextView) main.findViewById(tabs[i])).getText(), main);
			}
		} finally {
			server.stop();
		}
	}

	/** Idles the main looper until the value is there, for at most the given seconds. */
	public static <T> T await(java.util.function.Supplier<T> value, int seconds) throws InterruptedException {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			T got = value.get();
			if (got != null || System.currentTimeMillis() > deadline) {
				if (got == null) {
					throw new AssertionError("nothing after " + seconds + " s");
				}
				return got;
			}
			Thread.sleep(10);
		}
	}

	static boolean shownText(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0;
	}

	/**
	 * Closes the dialogs that a test leaves shown: a thread of that test that dismisses one later (an
	 * answer, a timer) then finds it closed, instead of reaching into the next test's windows.
	 */
	public static void closeDialogs() {
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	/** The texts that a screen shows, each after the name of its view's id. */
	public static List<String> texts(View view, List<String> out) {
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
			out.add(id + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void show(String screen, Activity activity) {
		System.out.println("== " + screen);
		for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
			System.out.println("   " + text);
		}
	}
}
