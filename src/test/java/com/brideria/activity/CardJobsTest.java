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
import android.widget.ListView;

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

	/** Waits until the screen's request is answered (its progress dialog gone). */
	static void settled() throws Exception {
		await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowAlertDialog.getLatestDialog().isShowing() ? null : true, 10);
	}

	/** Clicks the first button of the dialog shown last. */
	static void confirm() throws Exception {
		dialog();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static List<String> shown(Activity screen) {
		return texts(screen.getWindow().getDecorView(), new ArrayList<String>());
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

	/** The bound card's row on MyBankCardActivity opens its detail. */
	private static MyBankDatailActivity openSeededCard(MyBankCardActivity cards) throws Exception {
		shows(cards, "tv_bankname: 工商银行", "tv_banknum: 6222 **** **** 3445");
		cards.recyclerView.getRecyclerView().getChildAt(0).performClick();
		return start(MyBankDatailActivity.class, next(cards));
	}

	@Test
	public void myBankCardsListsTheBoundCardAndItsDetail() throws Exception {
		MainActivity main = signIn("13800138000", "abc12345");
		main.findViewById(R.id.main_mine).performClick();
		await(() -> main.<android.view.View>findViewById(R.id.myInfoLinearLayoutMyCard), 10).performClick();
		MyBankDatailActivity detail = openSeededCard(start(MyBankCardActivity.class, next(main)));
		shows(detail, "tv_bankname: 工商银行", "tv_banknum: 6222 **** **** 3445");
	}

	@Test
	public void unbindingOnTheDetailTakesTheCardOffTheList() throws Exception {
		signIn("13800138000", "abc12345");
		MyBankDatailActivity detail = openSeededCard(start(MyBankCardActivity.class, new Intent()));
		detail.findViewById(R.id.tv_detelebank).performClick();
		confirm();
		await(() -> detail.isFinishing() ? true : null, 10);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		MyBankCardActivity cards = start(MyBankCardActivity.class, new Intent());
		settled();
		assertTrue(cards.cardList.isEmpty());
	}

	/** MyCardActivity from its manifest entry: the bound card's row opens its limits. */
	private LimitsExplainActivity openLimits() throws Exception {
		signIn("13800138000", "abc12345");
		MyCardActivity cards = start(MyCardActivity.class, new Intent());
		shows(cards, "myCardTextViewBankNameItem: 工商银行", "myCardTextViewUserInfoItem: 尾号3445");
		ListView rows = cards.findViewById(R.id.myCardListView);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		LimitsExplainActivity limits = start(LimitsExplainActivity.class, next(cards));
		shows(limits, "limitsExplainTextViewCardInfo: 工商银行(3445)", "limitsExplainTextViewExplain: 单笔50,000元");
		return limits;
	}

	private static ReleaseBoundActivity release(LimitsExplainActivity limits, String password) throws Exception {
		limits.findViewById(R.id.limitsExplainButtonRelease).performClick();
		ReleaseBoundActivity release = start(ReleaseBoundActivity.class, next(limits));
		((EditText) release.findViewById(R.id.releaseBoundPassWordInputView)).setText(password);
		return release;
	}

	@Test
	public void myCardsShowsTheLimitsAndReleasesTheCardWithTheTradePassword() throws Exception {
		ReleaseBoundActivity release = release(openLimits(), "123456");
		assertEquals("确认要解绑这张银行卡？", dialog());
		confirm();
		await(() -> release.findViewById(R.id.releaseBoundLinearLayoutSuccess).isShown() ? true : null, 10);
		release.findViewById(R.id.releaseBoundButton).performClick();
		MyCardActivity cards = start(MyCardActivity.class, next(release));
		settled();
		assertEquals(1, ((ListView) cards.findViewById(R.id.myCardListView)).getAdapter().getCount());
	}

	@Test
	public void aWrongTradePasswordKeepsTheCard() throws Exception {
		ReleaseBoundActivity release = release(openLimits(), "654321");
		assertEquals("交易密码错误", dialog());
		assertTrue(release.findViewById(R.id.releaseBoundLinearLayoutMain).isShown());
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId().equals("deleteBindCard")));
	}

	@Test
	public void aShortTradePasswordIsRefusedBeforeAnyCheck() throws Exception {
		ReleaseBoundActivity release = release(openLimits(), "12345");
		release.findViewById(R.id.releaseBoundButton).performClick();
		assertEquals("密码长度不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId().equals("checkTransPwd")));
	}
}
