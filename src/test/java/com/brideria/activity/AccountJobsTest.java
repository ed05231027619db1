/*
 * Drives the app's account and security screens under Robolectric against the StandIn server,
 * which the rule starts for each test and from which the tests read the sent codes and the
 * recorded requests. Each test builds a screen with the intent its caller would send, types,
 * clicks, and uses await to idle the main looper until the next started activity, a dialog message
 * or a shown view appears. AsyncTasks run on a real thread pool, so background calls and
 * countdowns go on while the test polls. After each test, dialogs are closed and the pool is
 * stopped.
 */
package com.brideria.activity;

import static com.brideria.StartTour.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brideria.StandIn;
import com.brideria.user.UserSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Account and security: each job from its screen, started as its caller starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * freshTabs also clears Main's static tab fragments after each test, so a MainActivity built
	 * later starts its tabs anew.
	 */
	@Rule
	public final StandIn server = new StandIn().freshTabs();
	/** The screens' tasks, the 60-second resend countdowns among them, each on its own thread, stopped after the test. */
	private final ExecutorService tasks = Executors.newCachedThreadPool();

	@Before
	public void overrideExecutor() {
		// Tasks go to the cached pool instead of Robolectric's scheduler, so they run in the
		// background while await idles the looper.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void stopTasks() {
		// Dialogs close before the pool stops, so a task still running that dismisses one finds it
		// already closed.
		com.brideria.StartTour.closeDialogs();
		// shutdownNow interrupts running tasks, the countdowns among them, so none keeps going
		// into the next test.
		tasks.shutdownNow();
	}

	// helpers: start a screen as its caller did, type, and read what comes next

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so the layout is in
		// place for findViewById.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started next, built from the intent it put. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// Waits up to 10 seconds for the intent, then fails if it names another activity.
		Intent intent = await(() -> shadowOf(from).getNextStartedActivity(), 10);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		// performClick returns false when no click listener is set, so a click on a dead view
		// fails here.
		assertTrue(screen.findViewById(id).performClick());
	}

	/** The message of the last dialog shown that isn't a progress one; null while there is none. */
	static String shownDialog() {
		android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
		// ProgressDialog is itself an AlertDialog, so it is excluded first; await then keeps
		// waiting past a spinner for the answer.
		return dialog instanceof ProgressDialog || !(dialog instanceof AlertDialog) ? null
				: shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	static String dialog() throws Exception {
		// Fails after 10 seconds if no message dialog appears.
		return await(AccountJobsTest::shownDialog, 10);
	}

	static void awaitShown(Activity screen, int id) throws Exception {
		// isShown holds only when the view and all its ancestors are visible, so a step's panel
		// counts once the screen has switched to it.
		await(() -> screen.findViewById(id).isShown() ? true : null, 10);
	}

	/** Signs in on LoginActivity: the next screen (Main), or the dialog's message when refused. */
	static String signIn(String phone, String password) throws Exception {
		// Each call builds a fresh LoginActivity, so a test can sign in several times in a row;
		// whichever comes first, a started screen or a dialog, ends the wait.
		LoginActivity login = StandIn.signIn(start(LoginActivity.class, new Intent()), phone, password);
		return await(() -> {
			Intent next = shadowOf(login).getNextStartedActivity();
			if (next != null) {
				return next.getComponent().getClassName();
			}
			return shownDialog();
		}, 10);
	}

	private String code(String phone) throws Exception {
		// The server records the code it sends to each phone; await polls until the screen's
		// request has reached it.
		return await(() -> server.code(phone), 10);
	}

	// 1. register

	@Test
	public void registerThenSignInWithTheNewPhone() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// Register is reached from the login button, with the intent that login builds.
		click(login, R.id.login_registerbt);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_mobileverify_mobileinput, "13500135000");
		click(register, R.id.register_mobileverify_nextbt);
		// The set-password panel appears only after the server accepts the phone.
		awaitShown(register, R.id.register_setpasswordview);
		type(register, R.id.registersetpassword_passwordinput, "pass1234");
		type(register, R.id.registersetpassword_passwordinputsecond, "pass1234");
		// The code is read from the server, as the SMS would carry it.
		type(register, R.id.registersetpassword_smgcode, code("13500135000"));
		click(register, R.id.registersetpassword_submit);
		PatternLockActivity lock = next(register, PatternLockActivity.class);
		// The gesture is drawn twice, and the second drawing confirms the first.
		draw(lock.findViewById(R.id.gv), "2589");
		draw(lock.findViewById(R.id.gv), "2589");
		RegisterSucessActivity done = next(lock, RegisterSucessActivity.class);
		assertEquals("注册成功，您的账号： 13500135000",
				((TextView) done.findViewById(R.id.registersuccess_userId)).getText().toString());
		// The new account can sign in at once with the password it was given.
		assertEquals(MainActivity.class.getName(), signIn("13500135000", "pass1234"));
		// the gesture drawn at registration is his: asked for after five minutes away
		UnlockGesturePasswordActivity unlock =
				backAfterFiveMinutes(Robolectric.buildActivity(MyCountSafeActivity.class).setup());
		draw(unlock.findViewById(R.id.unlock_gv), "2589");
		// The unlock screen finishing means the gesture matched.
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void aRegisteredPhoneIsRefusedWithTheServersMessage() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.register_mobileverify_mobileinput, "13800138000");
		click(register, R.id.register_mobileverify_nextbt);
		// The phone that is already registered is refused with the server's text, and the password
		// panel stays hidden.
		assertEquals("该手机号已注册，请直接登录", dialog());
		assertFalse(register.findViewById(R.id.register_setpasswordview).isShown());
	}

	@Test
	public void registerRefusesPasswordsThatDiffer() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.register_mobileverify_mobileinput, "13500135000");
		click(register, R.id.register_mobileverify_nextbt);
		awaitShown(register, R.id.register_setpasswordview);
		type(register, R.id.registersetpassword_passwordinput, "pass1234");
		type(register, R.id.registersetpassword_passwordinputsecond, "pass4321");
		type(register, R.id.registersetpassword_smgcode, code("13500135000"));
		click(register, R.id.registersetpassword_submit);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		// The one recorded request is the phone check: the differing passwords are caught on the
		// device, and no submit reaches the server.
		assertEquals(1, server.requests().size());
	}

	// 2. forgotten login password

	@Test
	public void forgottenLoginPasswordFromLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// Forgotten password goes from login to the phone screen and then to reset.
		click(login, R.id.login_forgetpassword);
		GetPhoneNumActivity phone = next(login, GetPhoneNumActivity.class);
		type(phone, R.id.forgetpassword_mobileverify_mobileinput, "13800138000");
		click(phone, R.id.forgetpassword_mobileverify_nextbt);
		ResetPwdActivity reset = next(phone, ResetPwdActivity.class);
		type(reset, R.id.forgetpassword_setpassword_smgcode, code("13800138000"));
		type(reset, R.id.et_tranpwd, "new12345");
		click(reset, R.id.tv_next);
		next(reset, LoginActivity.class);
		// The old password is now refused and the new one accepted.
		assertEquals("登录密码错误", signIn("13800138000", "abc12345"));
		assertEquals(MainActivity.class.getName(), signIn("13800138000", "new12345"));
	}

	@Test
	public void forgottenPasswordChecksThePhoneAndTheCode() throws Exception {
		GetPhoneNumActivity phone = start(GetPhoneNumActivity.class, new Intent());
		// A ten-digit number fails the phone check on the device, with a toast.
		type(phone, R.id.forgetpassword_mobileverify_mobileinput, "2380013800");
		click(phone, R.id.forgetpassword_mobileverify_nextbt);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		ResetPwdActivity reset = start(ResetPwdActivity.class, new Intent().putExtra("phone", "13800138000"));
		// Types a code certain to differ from the one sent: 111111 if that one is 000000,
		// otherwise 000000.
		type(reset, R.id.forgetpassword_setpassword_smgcode, "000000".equals(code("13800138000")) ? "111111" : "000000");
		type(reset, R.id.et_tranpwd, "new12345");
		click(reset, R.id.tv_next);
		// The server rejects the code, and its message shows in a dialog.
		assertEquals("短信验证码错误", dialog());
	}

	@Test
	public void forgetPasswordActivityFromItsManifestEntry() throws Exception {
		// ForgetPasswordActivity does both steps on one screen, switching panels instead of
		// opening ResetPwdActivity.
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, "13800138000");
		click(forget, R.id.forgetpassword_mobileverify_nextbt);
		awaitShown(forget, R.id.forgetpassword_setpasswordview);
		type(forget, R.id.forgetpassword_setpassword_smgcode, code("13800138000"));
		type(forget, R.id.forgetpassword_setpassword__mobileinput, "new12345");
		click(forget, R.id.forgetpassword_setpassword_submit);
		// On success this screen finishes rather than opening another.
		await(() -> forget.isFinishing() ? true : null, 10);
		assertEquals(MainActivity.class.getName(), signIn("13800138000", "new12345"));
	}

	// 3. change phone

	@Test
	public void changePhoneFromSettingsThenSignInWithIt() throws Exception {
		// Signs in first so that the session holds a token for the settings screen's calls.
		signIn("13800138000", "abc12345");
		com.brideria.SettingActivity setting = start(com.brideria.SettingActivity.class, new Intent());
		click(setting, R.id.edit_telephone);
		EditPhoneActivity edit = next(setting, EditPhoneActivity.class);
		type(edit, R.id.et_phone, "13600136000");
		click(edit, R.id.forgetpassword_setpassword_sendcode);
		type(edit, R.id.forgetpassword_setpassword_smgcode, code("13600136000"));
		// 123456 is the seeded user's trade password, the one the gesture test also types.
		type(edit, R.id.et_tranpwd, "123456");
		click(edit, R.id.tv_next);
		next(edit, LoginActivity.class);
		// The account moved to the new phone, so the old phone is now unknown to the server.
		assertEquals(MainActivity.class.getName(), signIn("13600136000", "abc12345"));
		assertEquals("该手机号尚未注册", signIn("13800138000", "abc12345"));
	}

	@Test
	public void theSettingsRealNameRowOpensRealNameVerification() throws Exception {
		// No sign-in is needed to reach this row.
		com.brideria.SettingActivity setting = start(com.brideria.SettingActivity.class, new Intent());
		click(setting, R.id.countSafeRelativeLayoutRealName);
		next(setting, RealNameActivity.class);
	}

	@Test
	public void changeCellPhoneInFourStepsThenSignInWithIt() throws Exception {
		signIn("13800138000", "abc12345");
		MyCountSafeActivity safe = start(MyCountSafeActivity.class, new Intent());
		click(safe, R.id.countSafeRelativeLayoutTelphone);
		ChangeCellPhoneActivity change = next(safe, ChangeCellPhoneActivity.class);
		type(change, R.id.changeCellPhoneEditTextOriginalPhone, "13800138000");
		// The same button steps through four panels: the original phone, its code with the new
		// phone, the new phone's code, then an attention panel whose button leads to login.
		click(change, R.id.modifyPhoneButtonNext);
		awaitShown(change, R.id.changeCellPhoneLinearLayoutNewPhone);
		type(change, R.id.changeCellPhoneEditTextOriginalPhoneVerificationCode, code("13800138000"));
		type(change, R.id.changeCellPhoneEditTextNewPhone, "13600136000");
		click(change, R.id.modifyPhoneButtonNext);
		awaitShown(change, R.id.changeCellPhoneLinearLayoutNewVerification);
		type(change, R.id.changeCellPhoneEditTextNewVerification, code("13600136000"));
		click(change, R.id.modifyPhoneButtonNext);
		awaitShown(change, R.id.changeCellPhoneLinearLayoutAttention);
		click(change, R.id.modifyPhoneButtonNext);
		next(change, LoginActivity.class);
		// Changing the phone ends the session, so the token is cleared by the time login opens.
		assertEquals(null, UserSession.getInstance().getToken());
		assertEquals(MainActivity.class.getName(), signIn("13600136000", "abc12345"));
	}

	@Test
	public void changeCellPhoneWantsTheUsersOwnPhone() throws Exception {
		signIn("13800138000", "abc12345");
		ChangeCellPhoneActivity change = start(ChangeCellPhoneActivity.class, new Intent());
		type(change, R.id.changeCellPhoneEditTextOriginalPhone, "13900139000");
		click(change, R.id.modifyPhoneButtonNext);
		// A phone other than the signed-in user's is refused in a dialog.
		assertEquals("请输入您的原手机号", dialog());
	}

	// 4. real name

	@Test
	public void realNameMakesTheUserVerified() throws Exception {
		// Uses the other seeded account, not the one the other tests sign in with.
		signIn("13900139000", "xyz67890");
		MyCountSafeActivity safe = start(MyCountSafeActivity.class, new Intent());
		click(safe, R.id.countSafeRelativeLayoutRealName);
		RealNameActivity realName = next(safe, RealNameActivity.class);
		type(realName, R.id.realNameEditTextName, "李雷");
		// An 18-character ID ending in a lower-case x is accepted.
		type(realName, R.id.realNameEditTextCard, "11010119900307123x");
		click(realName, R.id.realNameButtonNext);
		awaitShown(realName, R.id.realNameLinearLayoutAttention);
		safe = start(MyCountSafeActivity.class, new Intent());
		// The ID is masked: the first 3 and last 4 characters stay, and the 11 between become
		// asterisks.
		assertEquals("李雷(110***********123x)",
				((TextView) safe.findViewById(R.id.countSafeTextViewSetRealName)).getText().toString());
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_mine).performClick();
		// Main's mine tab picks up the verified name once its data has loaded.
		await(() -> com.brideria.StartTour.texts(main.getWindow().getDecorView(), new java.util.ArrayList<String>())
				.contains("myInfoTextViewName: 李雷") ? true : null, 10);
	}

	@Test
	public void realNameRefusesAnIdNumberOfTheWrongForm() throws Exception {
		signIn("13900139000", "xyz67890");
		RealNameActivity realName = start(RealNameActivity.class, new Intent());
		type(realName, R.id.realNameEditTextName, "李雷");
		type(realName, R.id.realNameEditTextCard, "1101011990030712");
		click(realName, R.id.realNameButtonNext);
		// 16 characters fail the length check on the device, with a toast.
		assertEquals("请输入18位有效身份证号码", ShadowToast.getTextOfLatestToast());
		type(realName, R.id.realNameEditTextCard, "1101011990030712AB");
		click(realName, R.id.realNameButtonNext);
		// 18 characters with letters inside pass the length check but fail the format check, shown
		// in a dialog instead.
		assertEquals("身份证号码格式错误", dialog());
	}

	// 5. trade password

	/** VerifyTradePasswordActivity as the gesture switch opens it: the screen that comes next, or the dialog. */
	static String verify(String tradePwd) throws Exception {
		VerifyTradePasswordActivity verify = start(VerifyTradePasswordActivity.class, new Intent());
		// No button is clicked: typing the password alone makes the screen go on.
		type(verify, R.id.verifytradepassword_InputView, tradePwd);
		return await(() -> {
			Intent next = shadowOf(verify).getNextStartedActivity();
			// A right password opens the next screen; a wrong one shows a dialog.
			return next != null ? next.getComponent().getClassName() : shownDialog();
		}, 10);
	}

	@Test
	public void setTradePasswordInThreeSteps() throws Exception {
		signIn("13900139000", "xyz67890");
		MyCountSafeActivity safe = start(MyCountSafeActivity.class, new Intent());
		click(safe, R.id.countSafeRelativeLayoutTradePassword);
		SetTradePassWordActivity set = next(safe, SetTradePassWordActivity.class);
		// Step one wants the signed-in user's phone; the password panel follows once it is
		// accepted.
		type(set, R.id.setTradePasswordEditTextOriginalPhone, "13900139000");
		click(set, R.id.setTradePasswordButtonNext);
		awaitShown(set, R.id.setTradePasswordLinearLayoutNewPhone);
		type(set, R.id.setTradePasswordEditTextPassWord, "246810");
		type(set, R.id.setTradePassWordEditTextRePassWord, "246810");
		type(set, R.id.setTradePasswordEditTextOriginalPhoneVerificationCode, code("13900139000"));
		click(set, R.id.setTradePasswordButtonNext);
		awaitShown(set, R.id.setTradePasswordLinearLayoutAttention);
		// The new trade password now opens the gesture screen.
		assertEquals(PatternLockActivity.class.getName(), verify("246810"));
	}

	@Test
	public void setTradePasswordWantsTheUsersPhone() throws Exception {
		signIn("13900139000", "xyz67890");
		SetTradePassWordActivity set = start(SetTradePassWordActivity.class, new Intent());
		type(set, R.id.setTradePasswordEditTextOriginalPhone, "13800138000");
		click(set, R.id.setTradePasswordButtonNext);
		assertEquals("必须是注册手机号码，请确认", ShadowToast.getTextOfLatestToast());
		// The one recorded request is the sign-in, so the wrong phone is refused on the device.
		assertEquals(1, server.requests().size());
	}

	@Test
	public void changeTradePasswordFromSettings() throws Exception {
		signIn("13800138000", "abc12345");
		com.brideria.SettingActivity setting = start(com.brideria.SettingActivity.class, new Intent());
		click(setting, R.id.edit_tranPwd);
		ResetTranPwdActivity reset = next(setting, ResetTranPwdActivity.class);
		type(reset, R.id.forgetpassword_setpassword_smgcode, code("13800138000"));
		type(reset, R.id.et_tranpwd, "65432");
		click(reset, R.id.tv_next);
		// Five digits fail the six-digit check on the device, and the screen stays open for a
		// second try.
		assertEquals("请输入6位数字作为交易密码！", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_tranpwd, "654321");
		click(reset, R.id.tv_next);
		await(() -> reset.isFinishing() ? true : null, 10);
		assertEquals("交易密码错误", verify("123456"));
		// The old password is refused and the new one opens the gesture screen.
		assertEquals(PatternLockActivity.class.getName(), verify("654321"));
	}

	@Test
	public void forgottenTradePasswordFromAWrongOne() throws Exception {
		// This user has one card, so the list must show exactly one and the first is picked.
		forgetTradePassword("13800138000", "abc12345", 1, "张晓明", "110101199003071233");
	}

	/** His ID ends in the check digit X, typed in lower case; he picks the second of his two cards. */
	@Test
	public void forgottenTradePasswordWithAnIdEndingInX() throws Exception {
		forgetTradePassword("13700137000", "def45678", 2, "陈立", "11010119880505123x");
	}

	/** From a wrong trade password to a new one, through the last of the user's cards and his name and ID. */
	private void forgetTradePassword(String phone, String password, int cards, String name, String id) throws Exception {
		signIn(phone, password);
		VerifyTradePasswordActivity verify = start(VerifyTradePasswordActivity.class, new Intent());
		type(verify, R.id.verifytradepassword_InputView, "111111");
		assertEquals("交易密码错误", dialog());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		forgetTradePassWordActivity forget = next(verify, forgetTradePassWordActivity.class);
		android.widget.ListView list = forget.findViewById(R.id.forgetTradePasswordListView);
		// Waits until the server's card list has loaded with the expected count.
		await(() -> list.getAdapter().getCount() == cards ? true : null, 10);
		// Picks the last card; positions start at zero.
		shadowOf(list).performItemClick(cards - 1);
		// The same button moves on through each step: card, holder's name and ID, then password
		// and code.
		click(forget, R.id.forgetTradePasswordButton);
		type(forget, R.id.forgetTradePasswordEditTextCardHolder, name);
		type(forget, R.id.forgetTradePasswordEditTextCardHolderId, id);
		click(forget, R.id.forgetTradePasswordButton);
		awaitShown(forget, R.id.forgetTradePasswordLinearLayoutStep3);
		type(forget, R.id.forgetTradePasswordEditTextPassword, "135790");
		type(forget, R.id.forgetTradePasswordEditTextRePassword, "135790");
		type(forget, R.id.forgetTradePasswordEditTextVerificationCode, code(phone));
		click(forget, R.id.forgetTradePasswordButton);
		awaitShown(forget, R.id.forgetTradePasswordLinearLayoutStep4);
		assertEquals("交易密码错误", verify("123456"));
		// The new password from step 3 works, and a guess does not.
		assertEquals(PatternLockActivity.class.getName(), verify("135790"));
	}

	// 6. gesture lock

	/** Draws the cells (1-9, row by row) on a gesture view as a finger would. */
	static void draw(View gesture, String cells) {
		// Cells are squares a third of the shorter side wide, in a centred 3 × 3 grid; a view not
		// yet laid out has size 0, which the next line rejects.
		float cell = Math.min(gesture.getWidth(), gesture.getHeight()) / 3f;
		assertTrue(cell > 0);
		float left = (gesture.getWidth() - 3 * cell) / 2, top = (gesture.getHeight() - 3 * cell) / 2, x = 0, y = 0;
		for (int i = 0; i < cells.length(); i++) {
			// c runs 0 to 8, column c % 3 and row c / 3; for '5', c = 4 is the centre cell, at
			// left + 1.5 cells and top + 1.5 cells.
			int c = cells.charAt(i) - '1';
			x = left + (c % 3 + 0.5f) * cell;
			y = top + (c / 3 + 0.5f) * cell;
			// Down on the first cell, then a move to the centre of each later cell.
			gesture.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting at the last point ends the gesture.
		gesture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The gesture as PatternLockActivity keeps it for the signed-in user. */
	static void gestureSet(String cells) {
		String userId = UserSession.getInstance().getUserId();
		// Keys are the user id followed by the field name, in the preferences file the app reads.
		prefs("gestrue").edit().putBoolean(userId + "have_gestrue", true).putString(userId + "gestrue", cells).commit();
	}

	/** The home key on a screen, then more than five minutes away and back: the gesture screen that it opens. */
	static UnlockGesturePasswordActivity backAfterFiveMinutes(ActivityController<? extends Activity> screen) throws Exception {
		// Sends the broadcast that the home key causes; the app then marks itself as gone out.
		screen.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Lets the receiver run on the main looper before the flag is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(prefs("onbackground").getBoolean("OUT", false));
		screen.pause().stop();
		// Sets the time away to 301 seconds ago, just over five minutes, rather than waiting that
		// long.
		prefs("onbackground").edit().putString("outTime", String.valueOf(System.currentTimeMillis() - 301000)).commit();
		// Returning to the same screen opens the unlock screen.
		screen.restart().resume();
		return next(screen.get(), UnlockGesturePasswordActivity.class);
	}

	@Test
	public void gestureSetThenAskedForAgainAfterFiveMinutesAway() throws Exception {
		signIn("13800138000", "abc12345");
		ActivityController<MyCountSafeActivity> safe = Robolectric.buildActivity(MyCountSafeActivity.class).setup();
		click(safe.get(), R.id.countSafeImageViewShoushiPassworswitch);
		VerifyTradePasswordActivity verify = next(safe.get(), VerifyTradePasswordActivity.class);
		type(verify, R.id.verifytradepassword_InputView, "123456");
		PatternLockActivity lock = next(verify, PatternLockActivity.class);
		draw(lock.findViewById(R.id.gv), "1235");
		draw(lock.findViewById(R.id.gv), "1259");
		// A second drawing that differs from the first is refused.
		assertEquals("与上次绘制不一致，请重新绘制", ((TextView) lock.findViewById(R.id.gesture_psd_infor_tv)).getText().toString());
		// Drawing the first gesture again after the mismatch finishes the setup.
		draw(lock.findViewById(R.id.gv), "1235");
		assertTrue(lock.isFinishing());
		UnlockGesturePasswordActivity unlock = backAfterFiveMinutes(safe);
		draw(unlock.findViewById(R.id.unlock_gv), "1478");
		// One wrong try leaves five more.
		assertEquals("手势密码错误，还可以再输入5次", unlock.inforView.getText().toString());
		draw(unlock.findViewById(R.id.unlock_gv), "1235");
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void sixWrongGesturesClearItAndSignOut() throws Exception {
		signIn("13800138000", "abc12345");
		gestureSet("1235");
		UnlockGesturePasswordActivity unlock = start(UnlockGesturePasswordActivity.class, new Intent());
		// Six wrong tries use up the first one and the five left after it.
		for (int i = 0; i < 6; i++) {
			draw(unlock.findViewById(R.id.unlock_gv), "1478");
		}
		assertEquals("手势密码已失效，请重新登录，登录后可在账户安全中设置手势密码", dialog());
		// 10001 is the seeded user's id. The default is true, so the flag must have been written
		// false: a missing key would fail too.
		assertFalse(prefs("gestrue").getBoolean("10001have_gestrue", true));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(unlock, LoginActivity.class);
		assertEquals(null, UserSession.getInstance().getToken());
	}

	@Test
	public void forgottenGestureIsSetAgainAfterTheTradePassword() throws Exception {
		signIn("13800138000", "abc12345");
		gestureSet("1235");
		UnlockGesturePasswordActivity unlock = start(UnlockGesturePasswordActivity.class, new Intent());
		click(unlock, R.id.unlock_forgetgestrue);
		VerifyTradePasswordActivity verify = next(unlock, VerifyTradePasswordActivity.class);
		type(verify, R.id.verifytradepassword_InputView, "123456");
		PatternLockActivity lock = next(verify, PatternLockActivity.class);
		// The gesture screen reached this way titles itself for a forgotten gesture.
		assertEquals("忘记手势密码", ((TextView) lock.findViewById(R.id.patternLock_title)).getText().toString());
		draw(lock.findViewById(R.id.gv), "7895");
		draw(lock.findViewById(R.id.gv), "7895");
		assertTrue(lock.isFinishing());
		// The lock screen and the unlock screen that started this path both finish.
		assertTrue(unlock.isFinishing());
		// The new gesture replaced the old one under the user's key.
		assertEquals("7895", prefs("gestrue").getString("10001gestrue", null));
	}

	// 7. update check

	@Test
	public void aboutChecksForANewerVersion() throws Exception {
		MyCountSafeActivity safe = start(MyCountSafeActivity.class, new Intent());
		click(safe, R.id.countSafeTextViewAbout);
		AboutActivity about = next(safe, AboutActivity.class);
		click(about, R.id.updateRelativeLayout);
		// The installed version is reported as current first.
		await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10);
		// Setting the installed versionName to 0.9 makes the same check find an update.
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "0.9";
		click(about, R.id.updateRelativeLayout);
		assertEquals("新版本：修复若干问题", dialog());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming opens a view intent on the download address from the server.
		Intent download = await(() -> shadowOf(about).getNextStartedActivity(), 10);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.finapp.example/download/app.apk", download.getDataString());
	}

	// 8. sign out

	@Test
	public void signOutEndsTheSessionAndOpensLogin() throws Exception {
		signIn("13800138000", "abc12345");
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_mine).performClick();
		// The exit row exists only once the mine tab has loaded; await returns it when
		// findViewById stops giving null.
		await(() -> main.<View>findViewById(R.id.mineTextViewExit), 10).performClick();
		assertEquals("确认退出当前账户？", dialog());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(main, LoginActivity.class);
		// Main finishes as login opens.
		assertTrue(main.isFinishing());
		assertEquals(null, UserSession.getInstance().getToken());
		// a screen that needs a sign-in sends the user back to login
		start(AccountRestActivity.class, new Intent());
		// The redirect is started from the application context, so it is read from the
		// application's shadow.
		Intent login = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	// 9. receivers

	/** A notification opened, as the push service broadcasts it; the screen that opens. */
	static Intent notificationOpened() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory("com.brideria.activity").putExtra("cn.jpush.android.ALERT", "您有一笔新的佣金"));
		Intent opened = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10);
		assertEquals("您有一笔新的佣金", opened.getStringExtra("cn.jpush.android.ALERT"));
		return opened;
	}

	@Test
	public void anOpenedNotificationGoesToLoginMainOrTheGesture() throws Exception {
		// Signed out, the notification opens login.
		assertEquals(LoginActivity.class.getName(), notificationOpened().getComponent().getClassName());
		signIn("13800138000", "abc12345");
		// Marks the app as gone out just now, within five minutes, so Main opens without a
		// gesture.
		prefs("onbackground").edit().putBoolean("OUT", true).putString("outTime", String.valueOf(System.currentTimeMillis())).commit();
		assertEquals(MainActivity.class.getName(), notificationOpened().getComponent().getClassName());
		gestureSet("1235");
		// With a gesture set and the time away past five minutes, the unlock screen opens instead.
		prefs("onbackground").edit().putString("outTime", String.valueOf(System.currentTimeMillis() - 301000)).commit();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory("com.brideria.activity"));
		Intent opened = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10);
		assertEquals(UnlockGesturePasswordActivity.class.getName(), opened.getComponent().getClassName());
	}
}
