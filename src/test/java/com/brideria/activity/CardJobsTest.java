package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brideria.config.ServerConfig;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank-card jobs against the stand-in server: bind, list, detail, unbind, the account's cards. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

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

	/** Signs in on LoginActivity; gives Main as the sign-in opens it. */
	static MainActivity signIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_useridEdittext)).setText(phone);
		((EditText) login.findViewById(R.id.login_passwordEdittext)).setText(password);
		login.findViewById(R.id.login_loginbt).performClick();
		return Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
	}

	static Intent next(Activity from) throws Exception {
		return await(() -> shadowOf(from).getNextStartedActivity(), 10);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void shows(Activity screen, String... shown) throws Exception {
		await(() -> texts(screen.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList(shown))
				? true : null, 10);
	}

	/** The message of the dialog that the screen shows next. */
	static String dialog() throws Exception {
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowAlertDialog.getLatestDialog(), 10);
		return shadowOf(dialog).getMessage().toString();
	}

	/** Opens a picker of AddBankCardActivityNew, taps its first row and hands its answer back. */
	private static void pick(AddBankCardActivityNew add, int row, Class<? extends BaseActivity> picker)
			throws Exception {
		add.findViewById(row).performClick();
		Intent opened = next(add);
		assertEquals(picker.getName(), opened.getComponent().getClassName());
		BaseActivity list = start(picker, opened);
		android.support.v7.widget.RecyclerView rows = ((com.malinskiy.superrecyclerview.SuperRecyclerView) list
				.findViewById(R.id.recyclerViewbank)).getRecyclerView();
		await(() -> rows.getChildCount() > 0 ? true : null, 10);
		rows.getChildAt(0).performClick();
		assertTrue(list.isFinishing());
		shadowOf(add).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** MyBankCardActivity's add button, as a verified user binds a card with the SMS code it got. */
	private AddBankCardActivityNew fillNewCard(String cardNo) throws Exception {
		MyBankCardActivity cards = start(MyBankCardActivity.class, new Intent());
		cards.findViewById(R.id.iv_addbankcard).performClick();
		AddBankCardActivityNew add = start(AddBankCardActivityNew.class, next(cards));
		pick(add, R.id.ll_province, CheckProviceAndCity.class);
		pick(add, R.id.ll_city, CheckBankCodeActivity.class);
		((EditText) add.findViewById(R.id.loan_user_addr)).setText(cardNo);
		((EditText) add.findViewById(R.id.et_realPhone)).setText("13800138000");
		((CheckBox) add.findViewById(R.id.register_check_box)).setChecked(true);
		add.findViewById(R.id.find_pwd_get_btn).performClick();
		String code = await(() -> server.code("13800138000"), 10);
		((EditText) add.findViewById(R.id.et_yanzhengma)).setText(code);
		return add;
	}

	@Test
	public void bindingACardWithTheSmsCodeListsItInMyBankCards() throws Exception {
		signIn("13800138000", "abc12345");
		AddBankCardActivityNew add = fillNewCard("6222020200998877665");
		assertEquals("北京市", ((android.widget.TextView) add.findViewById(R.id.et_province)).getText().toString());
		assertEquals("工商银行", ((android.widget.TextView) add.findViewById(R.id.et_city)).getText().toString());
		add.findViewById(R.id.head_buynow).performClick();
		await(() -> add.isFinishing() ? true : null, 10);
		assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
		shows(start(MyBankCardActivity.class, new Intent()), "tv_banknum: 6222 **** **** 3445",
				"tv_banknum: 6222 **** **** 7665");
	}

	@Test
	public void aWrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
		signIn("13800138000", "abc12345");
		AddBankCardActivityNew add = fillNewCard("6222020200998877665");
		((EditText) add.findViewById(R.id.et_yanzhengma)).setText("000000".equals(server.code("13800138000"))
				? "111111" : "000000");
		add.findViewById(R.id.head_buynow).performClick();
		assertEquals("短信验证码错误", dialog());
		assertFalse(add.isFinishing());
	}
}
