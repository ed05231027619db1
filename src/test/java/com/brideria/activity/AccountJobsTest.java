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
import android.view.View;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and security: each job from its screen, started as its caller starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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

	// helpers: start a screen as its caller did, type, and read what comes next

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started next, built from the intent it put. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		Intent intent = await(() -> shadowOf(from).getNextStartedActivity(), 10);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		assertTrue(screen.findViewById(id).performClick());
	}

	/** The message of the last dialog shown that isn't a progress one; null while there is none. */
	static String shownDialog() {
		android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
		return dialog instanceof ProgressDialog || !(dialog instanceof AlertDialog) ? null
				: shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	static String dialog() throws Exception {
		return await(AccountJobsTest::shownDialog, 10);
	}

	static void awaitShown(Activity screen, int id) throws Exception {
		await(() -> screen.findViewById(id).isShown() ? true : null, 10);
	}

	/** Signs in on LoginActivity: the next screen (Main), or the dialog's message when refused. */
	static String signIn(String phone, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.login_useridEdittext, phone);
		type(login, R.id.login_passwordEdittext, password);
		click(login, R.id.login_loginbt);
		return await(() -> {
			Intent next = shadowOf(login).getNextStartedActivity();
			if (next != null) {
				return next.getComponent().getClassName();
			}
			return shownDialog();
		}, 10);
	}

	private String code(String phone) throws Exception {
		return await(() -> server.code(phone), 10);
	}

	// 1. register

	@Test
	public void registerThenSignInWithTheNewPhone() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.login_registerbt);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_mobileverify_mobileinput, "13700137000");
		click(register, R.id.register_mobileverify_nextbt);
		awaitShown(register, R.id.register_setpasswordview);
		type(register, R.id.registersetpassword_passwordinput, "pass1234");
		type(register, R.id.registersetpassword_passwordinputsecond, "pass1234");
		type(register, R.id.registersetpassword_smgcode, code("13700137000"));
		click(register, R.id.registersetpassword_submit);
		PatternLockActivity lock = next(register, PatternLockActivity.class);
		click(lock, R.id.patternLock_jump);
		RegisterSucessActivity done = next(lock, RegisterSucessActivity.class);
		assertEquals("注册成功，您的账号： 13700137000",
				((TextView) done.findViewById(R.id.registersuccess_userId)).getText().toString());
		assertEquals(MainActivity.class.getName(), signIn("13700137000", "pass1234"));
	}

	@Test
	public void aRegisteredPhoneIsRefusedWithTheServersMessage() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.register_mobileverify_mobileinput, "13800138000");
		click(register, R.id.register_mobileverify_nextbt);
		assertEquals("该手机号已注册，请直接登录", dialog());
		assertFalse(register.findViewById(R.id.register_setpasswordview).isShown());
	}

	@Test
	public void registerRefusesPasswordsThatDiffer() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.register_mobileverify_mobileinput, "13700137000");
		click(register, R.id.register_mobileverify_nextbt);
		awaitShown(register, R.id.register_setpasswordview);
		type(register, R.id.registersetpassword_passwordinput, "pass1234");
		type(register, R.id.registersetpassword_passwordinputsecond, "pass4321");
		type(register, R.id.registersetpassword_smgcode, code("13700137000"));
		click(register, R.id.registersetpassword_submit);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests().size());
	}

	// 2. forgotten login password

	@Test
	public void forgottenLoginPasswordFromLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.login_forgetpassword);
		GetPhoneNumActivity phone = next(login, GetPhoneNumActivity.class);
		type(phone, R.id.forgetpassword_mobileverify_mobileinput, "13800138000");
		click(phone, R.id.forgetpassword_mobileverify_nextbt);
		ResetPwdActivity reset = next(phone, ResetPwdActivity.class);
		type(reset, R.id.forgetpassword_setpassword_smgcode, code("13800138000"));
		type(reset, R.id.et_tranpwd, "new12345");
		click(reset, R.id.tv_next);
		next(reset, LoginActivity.class);
		assertEquals("登录密码错误", signIn("13800138000", "abc12345"));
		assertEquals(MainActivity.class.getName(), signIn("13800138000", "new12345"));
	}

	@Test
	public void forgottenPasswordChecksThePhoneAndTheCode() throws Exception {
		GetPhoneNumActivity phone = start(GetPhoneNumActivity.class, new Intent());
		type(phone, R.id.forgetpassword_mobileverify_mobileinput, "2380013800");
		click(phone, R.id.forgetpassword_mobileverify_nextbt);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		ResetPwdActivity reset = start(ResetPwdActivity.class, new Intent().putExtra("phone", "13800138000"));
		type(reset, R.id.forgetpassword_setpassword_smgcode, "000000".equals(code("13800138000")) ? "111111" : "000000");
		type(reset, R.id.et_tranpwd, "new12345");
		click(reset, R.id.tv_next);
		assertEquals("短信验证码错误", dialog());
	}

	@Test
	public void forgetPasswordActivityFromItsManifestEntry() throws Exception {
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, "13800138000");
		click(forget, R.id.forgetpassword_mobileverify_nextbt);
		awaitShown(forget, R.id.forgetpassword_setpasswordview);
		type(forget, R.id.forgetpassword_setpassword_smgcode, code("13800138000"));
		type(forget, R.id.forgetpassword_setpassword__mobileinput, "new12345");
		click(forget, R.id.forgetpassword_setpassword_submit);
		await(() -> forget.isFinishing() ? true : null, 10);
		assertEquals(MainActivity.class.getName(), signIn("13800138000", "new12345"));
	}
}
