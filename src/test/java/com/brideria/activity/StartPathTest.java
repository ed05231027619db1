/*
 * Walks the start path under Robolectric against StandIn: LaunchActivity's timer starts
 * LoginActivity, the test signs in there, and success starts MainActivity, whose four tabs are
 * checked against the seeded data. Each following screen is rebuilt from the intent the previous
 * one started, since Robolectric only records intents. The failing cases check the dialog or toast
 * and that login neither started another screen nor sent a request.
 */
package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.brideria.StandIn;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch → Login → Main against the stand-in server, started as the app starts each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Rule
	public final StandIn server = new StandIn();

	/** Login as LaunchActivity's timer opens it, with the phone and password typed and sent. */
	private LoginActivity signIn(String phone, String password) throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// The login intent appears only after the launch timer has fired, so it is awaited.
		Intent next = await(() -> shadowOf(launch).getNextStartedActivity(), 10);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The LoginActivity built from the launch intent is passed to StandIn.signIn together with
		// the phone and password under test.
		return StandIn.signIn(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), phone, password);
	}

	@Test
	public void signInReachesMainAndEachTabShowsWhatTheServerSent() throws Exception {
		LoginActivity login = signIn("13800138000", "abc12345");
		Intent next = await(() -> shadowOf(login).getNextStartedActivity(), 10);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Login finishes itself on success, so the back key cannot lead to it again.
		assertTrue(login.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// this month's trades, commission and last week's commission of the seeded user, and its customers
		assertShows(main, R.id.main_wallet, "tv_monthmoney: 80,000.00", "tv_mymonthmoney: 430.50",
				"tv_wenkmoney: 370.50", "tv_companyname: 李静", "tv_invertmoney: 250.00");
		assertShows(main, R.id.main_product, "tv_productName: 稳盈一号", "tv_type: 募集中", "tv_profit: 6.8%");
		assertShows(main, R.id.main_bill, "tv_totalmoney: 1,410.50", "tv_mymonthmoney: 430.50",
				"tv_name: 王强", "tv_money: ￥120.50");
		assertShows(main, R.id.main_mine, "myInfoTextViewName: 张晓明", "myInfoTextViewMoney: 余额：1,520.75元");
	}

	private static void assertShows(MainActivity main, int tab, String... shown) throws Exception {
		// Each tab loads its data from the server, so its texts are awaited after the click.
		main.findViewById(tab).performClick();
		await(() -> texts(main.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList(shown))
				? true : null, 10);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		LoginActivity login = signIn("13800138000", "wrong123");
		// Skips the progress dialog of the running request, so the server's message is what gets
		// read.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowAlertDialog.getLatestDialog(), 10);
		assertEquals("登录密码错误", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
		// An empty phone is refused on the device: a toast, and no userLogin request reaches the
		// server.
		signIn("", "abc12345");
		assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests().stream().noneMatch(r -> r.cmdId().equals("userLogin")));
	}
}
