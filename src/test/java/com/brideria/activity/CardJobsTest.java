package com.brideria.activity;

import static com.brideria.StandIn.signIn;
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
import android.widget.TextView;

import com.brideria.StandIn;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.credit_card.AddCreditCard;
import com.brideria.credit_card.AddCreditCardResult;
import com.brideria.credit_card.ChooseBankCardFromBankList;
import com.brideria.credit_card.CreditCardDetail;
import com.brideria.credit_card.CreditCardRemind;
import com.brideria.credit_card.CreditCardRepayment;
import com.brideria.credit_card.CreditCardRepaymentResult;
import com.brideria.credit_card.CreditCardTradeRecord;
import com.brideria.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank-card jobs against the stand-in server: bind, list, detail, unbind, the account's cards. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own rule; the
	 * tests read the SMS codes it issued and the requests it received.
	 */
	@Rule
	public final StandIn server = new StandIn();

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each started intent is
	 * read once, and calls must follow the order in which the screens fire them.
	 */
	static Intent next(Activity from) throws Exception {
		return await(() -> shadowOf(from).getNextStartedActivity(), 10);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist and any
	 * request sent on load is already under way when this returns.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The check answers null rather than false when a wanted string is missing, so that await
	 * keeps polling until every wanted string is among the window's texts.
	 */
	static void shows(Activity screen, String... shown) throws Exception {
		await(() -> texts(screen.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList(shown))
				? true : null, 10);
	}

	/** The message of the dialog that the screen shows next. */
	static String dialog() throws Exception {
		// ProgressDialog is itself an AlertDialog, so without this test the spinner of a pending
		// request would be returned; a null latest dialog also gives null, which keeps the wait
		// going.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowAlertDialog.getLatestDialog(), 10);
		// The message comes from the shadow, so dialogs built with setMessage are read without
		// touching their views.
		return shadowOf(dialog).getMessage().toString();
	}

	/** Waits until the screen's request is answered (its progress dialog gone). */
	static void settled() throws Exception {
		// Ends once the latest dialog is not a showing ProgressDialog, so it returns at once when
		// no dialog has been shown at all.
		await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowAlertDialog.getLatestDialog().isShowing() ? null : true, 10);
	}

	/** Clicks the first button of the dialog shown last. */
	static void confirm() throws Exception {
		// Called first only to wait until a message dialog, not a spinner, is the latest, so that
		// the cast and the button lookup below hit the right dialog.
		dialog();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Opens a picker of AddBankCardActivityNew, taps its first row and hands its answer back. */
	private static void pick(AddBankCardActivityNew add, int row, Class<? extends BaseActivity> picker)
			throws Exception {
		// The row click must start the picker; next() then fails the wait if no intent was fired.
		add.findViewById(row).performClick();
		Intent opened = next(add);
		assertEquals(picker.getName(), opened.getComponent().getClassName());
		BaseActivity list = start(picker, opened);
		android.support.v7.widget.RecyclerView rows = ((com.malinskiy.superrecyclerview.SuperRecyclerView) list
				.findViewById(R.id.recyclerViewbank)).getRecyclerView();
		// The rows appear once the picker's list request is answered; clicking before that would
		// find no child at index 0.
		await(() -> rows.getChildCount() > 0 ? true : null, 10);
		rows.getChildAt(0).performClick();
		// The row click must set a result and finish the picker; that result is then delivered to
		// the add screen's onActivityResult by hand.
		assertTrue(list.isFinishing());
		shadowOf(add).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** MyBankCardActivity's add button, as a verified user binds a card with the SMS code it got. */
	private AddBankCardActivityNew fillNewCard(String cardNo) throws Exception {
		// Built with an empty intent, so the screen relies only on the signed-in session.
		MyBankCardActivity cards = start(MyBankCardActivity.class, new Intent());
		cards.findViewById(R.id.iv_addbankcard).performClick();
		AddBankCardActivityNew add = start(AddBankCardActivityNew.class, next(cards));
		pick(add, R.id.ll_province, CheckProviceAndCity.class);
		// The second row opens CheckBankCodeActivity, whose choice fills the bank field, as the
		// later check of et_city shows.
		pick(add, R.id.ll_city, CheckBankCodeActivity.class);
		((EditText) add.findViewById(R.id.loan_user_addr)).setText(cardNo);
		((EditText) add.findViewById(R.id.et_realPhone)).setText("13800138000");
		((CheckBox) add.findViewById(R.id.register_check_box)).setChecked(true);
		add.findViewById(R.id.find_pwd_get_btn).performClick();
		String code = await(() -> server.code("13800138000"), 10);
		// Waiting for the success toast keeps the code field from being filled before the send
		// request has finished.
		await(() -> "短信验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10);
		((EditText) add.findViewById(R.id.et_yanzhengma)).setText(code);
		return add;
	}

	@Test
	public void bindingACardWithTheSmsCodeListsItInMyBankCards() throws Exception {
		signIn("13800138000", "abc12345");
		AddBankCardActivityNew add = fillNewCard("6222020200998877665");
		assertEquals("北京市", ((TextView) add.findViewById(R.id.et_province)).getText().toString());
		assertEquals("工商银行", ((TextView) add.findViewById(R.id.et_city)).getText().toString());
		add.findViewById(R.id.head_buynow).performClick();
		await(() -> add.isFinishing() ? true : null, 10);
		assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
		// A freshly built list must show the seeded card and the new one; the number ending 7665
		// is masked to its first four and last four digits.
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
		// The server's refusal appears as a message dialog, and the screen must stay open.
		assertEquals("短信验证码错误", dialog());
		assertFalse(add.isFinishing());
	}

	/** The bound card's row on MyBankCardActivity opens its detail. */
	private static MyBankDatailActivity openSeededCard(MyBankCardActivity cards) throws Exception {
		// Waits until the seeded card is drawn, so that row 0 below is that card.
		shows(cards, "tv_bankname: 工商银行", "tv_banknum: 6222 **** **** 3445");
		cards.recyclerView.getRecyclerView().getChildAt(0).performClick();
		return start(MyBankDatailActivity.class, next(cards));
	}

	@Test
	public void myBankCardsListsTheBoundCardAndItsDetail() throws Exception {
		// MainActivity is started with the intent that signIn returns.
		ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class,
				signIn("13800138000", "abc12345")).setup();
		MainActivity main = started.get();
		main.findViewById(R.id.main_mine).performClick();
		// The card entry of the mine tab is looked up inside the wait because it exists only after
		// the tab click has built the tab's view.
		await(() -> main.<android.view.View>findViewById(R.id.myInfoLinearLayoutMyCard), 10).performClick();
		MyBankDatailActivity detail = openSeededCard(start(MyBankCardActivity.class, next(main)));
		shows(detail, "tv_bankname: 工商银行", "tv_banknum: 6222 **** **** 3445");
		// Main's tabs are kept in static fields: a later Main in this sandbox takes them as they were left
		started.pause().stop().destroy();
	}

	@Test
	public void unbindingOnTheDetailTakesTheCardOffTheList() throws Exception {
		signIn("13800138000", "abc12345");
		MyBankDatailActivity detail = openSeededCard(start(MyBankCardActivity.class, new Intent()));
		// The unbind link asks for confirmation first; confirm() presses its positive button.
		detail.findViewById(R.id.tv_detelebank).performClick();
		confirm();
		await(() -> detail.isFinishing() ? true : null, 10);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		MyBankCardActivity cards = start(MyBankCardActivity.class, new Intent());
		// The list is read only after its load request is answered; before that, cardList could be
		// empty for the wrong reason.
		settled();
		assertTrue(cards.cardList.isEmpty());
	}

	/** MyCardActivity from its manifest entry: the bound card's row opens its limits. */
	private LimitsExplainActivity openLimits() throws Exception {
		signIn("13800138000", "abc12345");
		MyCardActivity cards = start(MyCardActivity.class, new Intent());
		// The seeded card row shows its bank and the last four digits of its number.
		shows(cards, "myCardTextViewBankNameItem: 工商银行", "myCardTextViewUserInfoItem: 尾号3445");
		ListView rows = cards.findViewById(R.id.myCardListView);
		// Row 0 is the bound card; performItemClick fires the list's item listener as a tap would.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		LimitsExplainActivity limits = start(LimitsExplainActivity.class, next(cards));
		// The limits screen shows the bank with the last four digits, and the per-transaction
		// limit.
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
		// A six-digit correct trade password leads to a confirm dialog before anything is deleted.
		ReleaseBoundActivity release = release(openLimits(), "123456");
		assertEquals("确认要解绑这张银行卡？", dialog());
		confirm();
		await(() -> release.findViewById(R.id.releaseBoundLinearLayoutSuccess).isShown() ? true : null, 10);
		release.findViewById(R.id.releaseBoundButton).performClick();
		MyCardActivity cards = start(MyCardActivity.class, next(release));
		settled();
		// Before the release the list held two rows, the card and the add row (row 1 in
		// payFlowBinding); 2 − 1 leaves only the add row.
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
		// Five digits fail a local length check, so the screen never sends the password check to
		// the server.
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId().equals("checkTransPwd")));
	}

	/** The text of the OK dialog (DialogHelper) that the screen shows next. */
	static String okDialog() throws Exception {
		// DialogHelper's dialogs put their text in a dialogText view, not in the AlertDialog
		// message, so the view is looked up; a missing dialog or view gives null, and the wait
		// goes on.
		return await(() -> ShadowAlertDialog.getLatestDialog() == null ? null
				: (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialogText), 10).getText().toString();
	}

	/**
	 * Focus is taken before the text is set, as a user would do, so that the focus-change
	 * listeners run; fillCard relies on this to leave the card-number field.
	 */
	static void type(Activity screen, int field, String text) {
		EditText input = screen.findViewById(field);
		input.requestFocus();
		input.setText(text);
	}

	/**
	 * The card forms of AddBankCardActivity and AddCreditCard (the same views): the trade password, then the card
	 * number (its bank read as the field is left) and the bank's phone; gives the card type shown.
	 */
	static String fillCard(Activity add, String cardNo) throws Exception {
		// The trade password must be accepted before the second part of the form, layout2, is
		// shown.
		type(add, R.id.creditcard_verifytradepassword, "123456");
		await(() -> add.findViewById(R.id.creditcard_add_layout2).isShown() ? true : null, 10);
		// Typing the phone next takes focus from the card-number field, which makes the screen
		// look up the number's bank and card type.
		type(add, R.id.creditcard_accountNo, cardNo);
		type(add, R.id.creditcard_mobile, "13800138000");
		// Waits for that lookup to be answered before reading the card type it fills in.
		settled();
		return ((TextView) add.findViewById(R.id.creditcard_cardType)).getText().toString();
	}

	/** Next sends the SMS code; the code that came is typed and sent: gives the screen opened next. */
	Intent bindWithCode(Activity add) throws Exception {
		// The first press sends the SMS code and shows layout3 with the code field.
		add.findViewById(R.id.creditcard_add_nextBtn).performClick();
		await(() -> add.findViewById(R.id.creditcard_add_layout3).isShown() ? true : null, 10);
		type(add, R.id.creditcard_code, server.code("13800138000"));
		// The second press, with the code typed, sends the binding itself.
		add.findViewById(R.id.creditcard_add_nextBtn).performClick();
		return next(add);
	}

	/** MyCardActivity's add row opens the pay flow's card binding; the bank comes from ChooseBankCardFromBankList. */
	private AddBankCardActivity payFlowBinding(String cardNo) throws Exception {
		signIn("13800138000", "abc12345");
		MyCardActivity cards = start(MyCardActivity.class, new Intent());
		shows(cards, "myCardTextViewUserInfoItem: 尾号3445");
		ListView rows = cards.findViewById(R.id.myCardListView);
		// Row 1, after the bound card's row, is the add row.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		AddBankCardActivity add = start(AddBankCardActivity.class, next(cards));
		// The card type is derived from the typed number; a debit number of this bank gives its
		// savings-card type.
		assertEquals("工商银行储蓄卡", fillCard(add, cardNo));
		// The issuing-bank field opens ChooseBankCardFromBankList, whose answer is handed back
		// below.
		add.findViewById(R.id.issuingBank_type).performClick();
		Intent opened = next(add);
		ChooseBankCardFromBankList banks = start(ChooseBankCardFromBankList.class, opened);
		ListView bankRows = banks.findViewById(R.id.lv_bank_list);
		await(() -> bankRows.getChildCount() > 0 ? true : null, 10);
		bankRows.performItemClick(bankRows.getChildAt(0), 0, 0);
		// Delivers the bank list's result to the add screen, which then shows the chosen bank.
		shadowOf(add).receiveResult(opened, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("工商银行", ((TextView) add.findViewById(R.id.issuingBank_type)).getText().toString());
		return add;
	}

	@Test
	public void aCardBoundInThePayFlowIsOfferedAsAPayMethod() throws Exception {
		Intent result = bindWithCode(payFlowBinding("6222020200998877665"));
		assertEquals(AddCreditCardResult.class.getName(), result.getComponent().getClassName());
		// The result screen is told that the card was bound through this simple add path.
		assertTrue(result.getBooleanExtra("isSimpleAdd", false));
		// The new card, ending 7665, is listed next to the seeded one, ending 3445.
		shows(start(MyCardActivity.class, new Intent()), "myCardTextViewUserInfoItem: 尾号3445",
				"myCardTextViewUserInfoItem: 尾号7665");
	}

	@Test
	public void aCardAlreadyBoundIsRefused() throws Exception {
		AddBankCardActivity add = payFlowBinding("6222020200112233445");
		// This number belongs to the seeded card, so the server refuses it before the code step.
		add.findViewById(R.id.creditcard_add_nextBtn).performClick();
		assertEquals("该银行卡已绑定", okDialog());
		// The code step, layout3, never appears for a refused card.
		assertFalse(add.findViewById(R.id.creditcard_add_layout3).isShown());
	}

	@Test
	public void askingForTheCodeAgainAfterGoingBackKeepsTheResendButtonWaitingItsMinute() throws Exception {
		AddBankCardActivity add = payFlowBinding("6222020200998877665");
		// Each round asks for the code, lets 35 seconds pass, then goes back to the form.
		for (int i = 0; i < 2; i++) {
			add.findViewById(R.id.creditcard_add_nextBtn).performClick();
			await(() -> add.findViewById(R.id.creditcard_add_layout3).isShown() ? true : null, 10);
			// Two rounds make 70 seconds, more than a minute, but only 35 seconds have passed
			// since the second request, so the button stays off only if that request restarted its
			// wait.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(35));
			add.findViewById(R.id.back).performClick();
		}
		assertFalse(add.findViewById(R.id.creditcard_getcode).isEnabled());
	}

	/** CreditCardRepayment from its manifest entry: its add row binds a credit card on AddCreditCard. */
	private CreditCardRepayment bindCreditCard() throws Exception {
		signIn("13800138000", "abc12345");
		CreditCardRepayment home = start(CreditCardRepayment.class, new Intent());
		settled();
		ListView rows = home.findViewById(R.id.creditcard_main_list);
		// With no credit card bound yet, row 0 of the home list is the add row.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AddCreditCard add = start(AddCreditCard.class, next(home));
		settled();
		// A number this bank issues as a credit card is recognised as its credit-card type.
		assertEquals("工商银行信用卡", fillCard(add, "6253300000001234567"));
		// Expiry and CVV2 are typed after the number, since the credit form also asks for them.
		type(add, R.id.creditcard_termValidity, "1228");
		type(add, R.id.creditcard_cvv2, "123");
		assertEquals(AddCreditCardResult.class.getName(), bindWithCode(add).getComponent().getClassName());
		// A new repayment home is built so that its list request includes the card just bound.
		return start(CreditCardRepayment.class, new Intent());
	}

	/** The bound credit card's row opens CreditCardDetail; 100 yuan and next ask for the trade password. */
	private CreditCardDetail repay() throws Exception {
		CreditCardRepayment home = bindCreditCard();
		// The row shows the last four digits of the bound card, spaced out: 1234567 ends in 4 5 6
		// 7.
		shows(home, "creditcardItemTextViewCardNum: 4 5 6 7");
		ListView rows = home.findViewById(R.id.creditcard_main_list);
		// Now row 0 is the bound card rather than the add row.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		CreditCardDetail detail = start(CreditCardDetail.class, next(home));
		((EditText) detail.findViewById(R.id.creditCardEditText)).setText("100");
		detail.findViewById(R.id.creditcardButtonNext).performClick();
		// Waits until the screen has created its dialog field and that dialog holds the password
		// input.
		await(() -> detail.dialog == null ? null : detail.dialog.findViewById(R.id.paypassworddialogInputView), 10);
		return detail;
	}

	private static String payMethod(CreditCardDetail detail) {
		return ((TextView) detail.dialog.findViewById(R.id.paypassworddialog_paymethod)).getText().toString();
	}

	/**
	 * Setting the full password is enough to send the payment; the tests read the outcome right
	 * after, with no button press.
	 */
	private static void pin(CreditCardDetail detail, String password) {
		((EditText) detail.dialog.findViewById(R.id.paypassworddialogInputView)).setText(password);
	}

	@Test
	public void aBoundCreditCardIsRepaidFromTheBalance() throws Exception {
		CreditCardDetail detail = repay();
		// The wallet balance offered is the seeded 1,520.75.
		assertEquals("余额支付（￥1,520.75）", payMethod(detail));
		pin(detail, "123456");
		Intent result = next(detail);
		assertEquals(CreditCardRepaymentResult.class.getName(), result.getComponent().getClassName());
		assertEquals("2025-06-19", result.getStringExtra("arriveTime"));
		// the next repayment is offered the balance less the first
		detail.findViewById(R.id.creditcardButtonNext).performClick();
		// The second try offers the balance less the first repayment: 1,520.75 − 100 = 1,420.75.
		await(() -> "余额支付（￥1,420.75）".equals(payMethod(detail)) ? true : null, 10);
	}

	@Test
	public void aWrongTradePasswordPaysNothing() throws Exception {
		CreditCardDetail detail = repay();
		pin(detail, "654321");
		assertEquals("交易密码错误", dialog());
		// A refused password starts no result screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aDebitCardNumberIsRefusedAsACreditCard() throws Exception {
		signIn("13800138000", "abc12345");
		AddCreditCard add = start(AddCreditCard.class, new Intent());
		settled();
		// A debit number gives no credit-card type, and the screen says the card details are
		// wrong.
		assertEquals("", fillCard(add, "6222020200998877665"));
		assertEquals("您输入的卡号信息有误，请确认后重试", okDialog());
	}

	@Test
	public void theRepaymentHomeOpensItsRecordsAndReminders() throws Exception {
		signIn("13800138000", "abc12345");
		CreditCardRepayment home = start(CreditCardRepayment.class, new Intent());
		home.findViewById(R.id.creditcardMainRecord).performClick();
		start(CreditCardTradeRecord.class, next(home));
		// Opening the record screen sends the transaction-log query; the wait takes its first such
		// request.
		StandInServer.Request sent = await(() -> server.requests().stream()
				.filter(r -> r.cmdId().equals("queryTransLogPage")).findFirst().orElse(null), 10);
		assertEquals("04", sent.data().get("transType"));
		// The first query asks for page 1.
		assertEquals("1", sent.data().get("pageNum"));
		home.findViewById(R.id.creditcardMainButton).performClick();
		// The button opens the reminder screen with its text on when repayments arrive.
		shows(start(CreditCardRemind.class, next(home)), "creditcardRemindTextView: 还款资金一般在提交后的下一个工作日到账");
	}
}
