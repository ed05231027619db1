/*
 * Drives the wallet's money jobs end to end under Robolectric. Each test opens a screen the way
 * the app opens it, clicks and types into its views, and follows the intents it starts into the
 * next screens. It then checks the texts, toasts and dialogs shown against the StandIn rule's
 * recorded requests. Every test begins signed in as the seeded user, whose starting balance the
 * assertions take as 1520.75, so each expected balance is that figure moved only by the test's own
 * jobs. The helpers poll through await for up to 10 seconds, with suppliers that answer null until
 * the wanted state appears.
 */
package com.brideria.activity;

import static com.brideria.StandIn.signIn;
import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.StandIn;
import com.brideria.fragment.AccountBookFragment;
import com.brideria.fragment.MyInfoFragment2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's jobs, each from its screen as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	@Rule
	public final StandIn server = new StandIn();

	@Before
	public void signInTheSeededUser() throws Exception {
		// Runs before every test, so each screen starts with a session; transfer() signs in a
		// second user on top of this one.
		signIn("13800138000", "abc12345");
	}

	/** The screen that the activity started next, built with the intent it put. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// getNextStartedActivity stays null until the screen starts something, which keeps await
		// polling; the assertion then fails fast when a different screen was started.
		Intent intent = await(() -> shadowOf(from).getNextStartedActivity(), 10);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the target with the very intent that was put passes the caller's extras
		// through, so the new screen loads what a real start would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The "mine" tab in a host of its own (Main's tabs are singletons that stay with the first Main built). */
	private static FragmentActivity mine() throws Exception {
		return host(new MyInfoFragment2());
	}

	private static FragmentActivity host(Fragment tab) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views can be found as soon as host
		// returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return host;
	}

	/** Waits until the screen shows all the texts, in that order. */
	private static void shows(Activity screen, String... shown) throws Exception {
		// texts collects the window's view texts as "id: text" strings; answering null while they
		// are out of order keeps await retrying until the screen has filled in.
		await(() -> ordered(texts(screen.getWindow().getDecorView(), new ArrayList<String>()), shown) ? true : null, 10);
	}

	/** True when all shows each text (alone or after its view's id), in that order. */
	private static boolean ordered(List<String> all, String[] shown) {
		// at only moves forward, so each wanted text must appear after the previous match. For
		// example, all = ["a: x", "b: y"] and shown = {"x", "y"} match at 0, then at 1, and the
		// method answers true; shown = {"y", "x"} runs off the end while seeking "x" and answers
		// false.
		int at = 0;
		for (String text : shown) {
			while (at < all.size() && !all.get(at).equals(text) && !all.get(at).endsWith(": " + text)) {
				at++;
			}
			// The post-increment compares the old index: when the scan ran off the end, the text
			// was not found. Otherwise at steps past the match, so the next text cannot reuse it.
			if (at++ == all.size()) {
				return false;
			}
		}
		return true;
	}

	/** The last dialog that isn't a progress dialog. */
	private static AlertDialog dialog() throws Exception {
		// A null latest dialog is not a ProgressDialog, so the cast yields null and await keeps
		// waiting, just as it does while a progress dialog is up.
		return await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowAlertDialog.getLatestDialog(), 10);
	}

	/** The message of the next message dialog that shows. */
	private static String message() throws Exception {
		// The explicit null check matters here because getMessage would otherwise be read from no
		// dialog; the toString on the awaited message gives plain text for assertEquals.
		return await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog
				|| ShadowAlertDialog.getLatestDialog() == null ? null
						: shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage(), 10).toString();
	}

	/** Types the trade password into the pay-password dialog that the screen opened. */
	private static void typePassword(String password) throws Exception {
		// Waits past any progress dialog, so the password goes into the pay-password dialog rather
		// than a loading spinner.
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.paypassworddialogInputView)).setText(password);
	}

	private long requests(String cmdId) {
		return server.requests().stream().filter(r -> r.cmdId().equals(cmdId)).count();
	}

	@Test
	public void balanceAndItsDetailShowTheStandInsTransactionsNewestFirst() throws Exception {
		FragmentActivity main = mine();
		// The balance screen is reached through the mine tab's balance row, as a user would reach
		// it.
		AccountRestActivity rest = balance(main);
		shows(rest, "accountRestTextViewRest: 1520.75元");
		rest.findViewById(R.id.accountRestRelativeLayoutRest).performClick();
		AccountRestDetailActivity detail = next(rest, AccountRestDetailActivity.class);
		// shows keeps order, so this asserts the detail lists the mobile top-up row before the
		// withdrawal row.
		shows(detail, "accountRestDetailTextViewtransDesc: 手机充值", "accountRestDetailTextViewtransavlBal: 1520.75",
				"accountRestDetailTextViewtranstransAmt: -50.00", "accountRestDetailTextViewtransDesc: 提现",
				"accountRestDetailTextViewtranstransAmt: -500.00");
	}

	@Test
	public void withdrawalLowersTheBalanceAndTheBalanceDetailListsIt() throws Exception {
		FragmentActivity main = mine();
		main.findViewById(R.id.accountRestRelativeLayoutOut).performClick();
		MyWithdrawActivity withdraw = next(main, MyWithdrawActivity.class);
		// Waits for the card and available amount to load before typing, so the amount check runs
		// against the loaded balance.
		shows(withdraw, "tv_bankname: 工商银行", "tv_available_money: 1520.75");
		((EditText) withdraw.findViewById(R.id.et_account)).setText("120.50");
		withdraw.findViewById(R.id.tv_chargr).performClick();
		typePassword("123456");
		// The screen finishing is the success signal; 1520.75 - 120.50 leaves the 1400.25 the
		// record list shows next.
		await(() -> withdraw.isFinishing() ? true : null, 10);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.transaction_records).performClick();
		MyExtraMoney detail = next(main, MyExtraMoney.class);
		shows(detail, "tv_productname: 提现", "tv_totalmoney: 余额：1400.25", "tv_mymoney: - 120.50",
				"tv_productname: 手机充值");
	}

	@Test
	public void withdrawalOfMoreThanTheBalanceIsRefusedBeforeAnyRequest() throws Exception {
		FragmentActivity main = mine();
		main.findViewById(R.id.accountRestRelativeLayoutOut).performClick();
		MyWithdrawActivity withdraw = next(main, MyWithdrawActivity.class);
		((EditText) withdraw.findViewById(R.id.et_account)).setText("1520.76");
		withdraw.findViewById(R.id.tv_chargr).performClick();
		assertEquals("提现金额应该小于可提现金额", ShadowToast.getTextOfLatestToast());
		// Zero withdrawal requests shows the refusal came from the screen itself.
		assertEquals(0, requests("enchashment"));
	}

	@Test
	public void wrongTradePasswordIsRefusedWithTheStandInsMessageAndNothingMoves() throws Exception {
		FragmentActivity main = mine();
		main.findViewById(R.id.accountRestRelativeLayoutOut).performClick();
		MyWithdrawActivity withdraw = next(main, MyWithdrawActivity.class);
		((EditText) withdraw.findViewById(R.id.et_account)).setText("100");
		withdraw.findViewById(R.id.tv_chargr).performClick();
		typePassword("654321");
		// The refusal arrives as a message dialog, and the screen stays open for another try.
		assertEquals("交易密码错误", message());
		assertFalse(withdraw.isFinishing());
		// A new balance screen re-reads the balance, which is still 1520.75.
		shows(balance(main), "accountRestTextViewRest: 1520.75元");
	}
	/** The balance screen as the mine tab's balance row opens it. */
	private static AccountRestActivity balance(FragmentActivity main) throws Exception {
		main.findViewById(R.id.myInfoLinearLayoutBalance).performClick();
		return next(main, AccountRestActivity.class);
	}

	/** AccountRechargeActivity as the balance screen's recharge (0) or cash-out (1) row starts it, an amount typed. */
	private static AccountRechargeActivity recharge(FragmentActivity main, int row, String amount) throws Exception {
		AccountRestActivity rest = balance(main);
		// row is the view id of the balance-screen row to click; the recharge and cash-out rows
		// both start AccountRechargeActivity.
		rest.findViewById(row).performClick();
		AccountRechargeActivity recharge = next(rest, AccountRechargeActivity.class);
		// Waits for the bound card to load before typing, so the amount checks see the card's
		// data.
		shows(recharge, "accountrecharge_BankNameItem: 工商银行", "accountrecharge_UserInfoItem: 尾号3445");
		((EditText) recharge.findViewById(R.id.accountrecharge_amountinput)).setText(amount);
		recharge.findViewById(R.id.accountrecharge_nextBt).performClick();
		return recharge;
	}

	@Test
	public void rechargeFromTheCardRaisesTheBalance() throws Exception {
		FragmentActivity main = mine();
		AccountRechargeActivity recharge = recharge(main, R.id.accountRestRelativeLayoutReCharge, "200");
		typePassword("123456");
		shows(next(recharge, TradeResultActivity.class), "账户充值成功");
		// 1520.75 + 200 = 1720.75.
		shows(balance(main), "accountRestTextViewRest: 1720.75元");
	}

	@Test
	public void rechargePastTheCardLimitOrWithAWrongPasswordIsRefusedAndNothingMoves() throws Exception {
		FragmentActivity main = mine();
		recharge(main, R.id.accountRestRelativeLayoutReCharge, "50000.01");
		typePassword("123456");
		assertEquals("超过银行卡单笔限额50000.00元", message());
		// A second attempt from a new balance screen, this time within the limit but with a wrong
		// password.
		recharge(main, R.id.accountRestRelativeLayoutReCharge, "100");
		typePassword("000000");
		assertEquals("交易密码错误", message());
		shows(balance(main), "accountRestTextViewRest: 1520.75元");
	}

	@Test
	public void cashOutToTheCardLowersTheBalance() throws Exception {
		FragmentActivity main = mine();
		AccountRechargeActivity cash = recharge(main, R.id.accountRestRelativeLayoutOut, "20");
		typePassword("123456");
		// 1520.75 - 20 = 1500.75 on the balance shown next.
		shows(next(cash, AccountEncashResultActivity.class), "成功转出20.00元");
		shows(balance(main), "accountRestTextViewRest: 1500.75元");
	}

	@Test
	public void cashOutOfMoreThanTheBalanceIsRefusedBeforeAnyRequest() throws Exception {
		FragmentActivity main = mine();
		// One cent above the balance; the check fires on the next click, before any cash-out
		// request.
		recharge(main, R.id.accountRestRelativeLayoutOut, "1520.76");
		assertEquals("转出金额超限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("acctCash"));
	}
	/** Mobile recharge as the registration's success screen opens it, with the user's phone filled in. */
	private static MobileRechargeActivity2 mobileRecharge() throws Exception {
		// Built with no intent; its button opens mobile recharge with the signed-in user's phone
		// filled in.
		RegisterSucessActivity success = Robolectric.buildActivity(RegisterSucessActivity.class).setup().get();
		success.findViewById(R.id.registersuccess_button01).performClick();
		return next(success, MobileRechargeActivity2.class);
	}

	@Test
	public void mobileRechargePaidFromTheWalletLowersTheBalanceByThePrice() throws Exception {
		MobileRechargeActivity2 mobile = mobileRecharge();
		// The first grid item is the 30 face value, sold at 29.90; shows waits for the prices to
		// load before the click.
		shows(mobile, "mobilerecharge_cardName: (北京移动)", "30元", "售价:29.90元", "50元");
		((android.widget.GridView) mobile.findViewById(R.id.mygridview)).performItemClick(null, 0, 0);
		typePassword("123456");
		shows(next(mobile, MobileRechargeResultActivity.class), "手机充值成功！");
		// 1520.75 - 29.90 = 1490.85; a fresh mine host is used because this test never built one.
		shows(balance(mine()), "accountRestTextViewRest: 1490.85元");
	}

	@Test
	public void aPhoneNumberOfTheWrongFormIsRefusedBeforeAnyRequest() throws Exception {
		MobileRechargeActivity2 mobile = mobileRecharge();
		shows(mobile, "50元");
		((EditText) mobile.findViewById(R.id.mobilerecharge__mobileinput)).setText("12345678901");
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		// The one request is the query made when the screen opened; the malformed number adds
		// none.
		assertEquals(1, requests("queryPhoneRecharge"));
	}

	@Test
	public void aValidPhoneNumberEditedToTheWrongFormGreysThePricesAgain() throws Exception {
		MobileRechargeActivity2 mobile = mobileRecharge();
		shows(mobile, "50元");
		((EditText) mobile.findViewById(R.id.mobilerecharge__mobileinput)).setText("12345678901");
		// Resolved from resources so the comparison uses the same color value the screen sets.
		int grey = mobile.getResources().getColor(R.color.creditcard_gray);
		// Polls the first price label until it turns grey after the edit.
		await(() -> ((TextView) mobile.findViewById(R.id.tv_price)).getCurrentTextColor() == grey ? true : null, 10);
	}
	@Test
	public void billsListThePendingThenTheSettledAndABillPaidAgainFromTheWalletIsTheNewest() throws Exception {
		FragmentActivity main = mine();
		// A recharge of 1.15 first lifts the balance to 1521.90, so it also appears among the
		// settled bills.
		AccountRechargeActivity recharge = recharge(main, R.id.accountRestRelativeLayoutReCharge, "1.15");
		typePassword("123456");
		shows(next(recharge, TradeResultActivity.class), "账户充值成功");
		BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
		// The pending bill comes first, then the settled ones newest first, with the fresh +1.15
		// recharge ahead of the older -50.00 top-up.
		shows(bills, "等待付款", "手机充值", "-30.00", "交易成功", "账户充值", "+1.15", "手机充值", "-50.00");
		ListView list = bills.findViewById(R.id.accountBookListView);
		// Position 2 is the pending -30.00 bill, as the detail's sum and number below confirm.
		list.performItemClick(null, 2, 0);
		AccountBookDetailActivity detail = next(bills, AccountBookDetailActivity.class);
		shows(detail, "accountBookTextViewSum: -30.00", "accountBookDetailTextViewNum: T1005");
		detail.findViewById(R.id.accountBookDetailButton).performClick();
		typePassword("123456");
		shows(detail, "accountBookDetailTextViewSuccess: 交易成功！");
		AccountRestActivity rest = balance(main);
		// Paying the pending bill from the wallet leaves 1521.90 - 30.00 = 1491.90.
		shows(rest, "accountRestTextViewRest: 1491.90元");
		rest.findViewById(R.id.accountRestRelativeLayoutRest).performClick();
		// The paid bill now heads the balance detail, ahead of the recharge.
		shows(next(rest, AccountRestDetailActivity.class), "accountRestDetailTextViewtransDesc: 手机充值",
				"accountRestDetailTextViewtransavlBal: 1491.90", "accountRestDetailTextViewtranstransAmt: -30.00",
				"accountRestDetailTextViewtransDesc: 账户充值");
	}

	@Test
	public void theBillsFilterAsksForTheTypeChosen() throws Exception {
		BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
		shows(bills, "提现");
		bills.findViewById(R.id.accountBookLinearLayoutTop).performClick();
		bills.findViewById(R.id.accountBookLinearLayoutRecharge).performClick();
		// Waits for the second list query, the first being the one made when the screen opened,
		// and checks that the newest request asks for type "06".
		await(() -> requests("queryTransLogPage") == 2 && server.requests().get(server.requests().size() - 1)
				.data().get("transType").equals("06") ? true : null, 10);
		// Inverted on purpose: null while a withdrawal row is still shown, so this waits until the
		// filtered list has replaced the old one.
		await(() -> texts(bills.getWindow().getDecorView(), new ArrayList<String>()).contains("accountBookTextViewType: 提现")
				? null : true, 10);
		shows(bills, "账户充值", "+1000.00");
	}

	@Test
	public void theAccountBookTabListsTheBills() throws Exception {
		// The bills tab in a host of its own shows the same pending-then-settled order as
		// BillActivity.
		shows(host(new AccountBookFragment()), "等待付款", "手机充值", "-30.00", "交易成功");
	}
	/** TransferPayActivity from its manifest entry (nothing in the app starts it yet), the in card picked from the list. */
	private static TransferPayActivity transfer(int inCard, String amount) throws Exception {
		// Replaces the @Before session with a second user whose out card and balance the transfer
		// tests expect.
		signIn("13700137000", "def45678");
		TransferPayActivity transfer = Robolectric.buildActivity(TransferPayActivity.class).setup().get();
		shows(transfer, "transferpay_outcard: 工商银行(7661)");
		transfer.findViewById(R.id.transferpay_incardLin).performClick();
		// Waits past progress dialogs for the card-choice dialog and takes its list. Index 0 is
		// the out card itself, which the refusal test uses.
		ListView cards = await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.exchangepaymetholddialog_listview), 10);
		cards.performItemClick(null, inCard, 0);
		((EditText) transfer.findViewById(R.id.transferpay_amount)).setText(amount);
		transfer.findViewById(R.id.transferpay_next).performClick();
		return transfer;
	}

	@Test
	public void transferToAnotherCardLowersTheBalance() throws Exception {
		TransferPayEnsureActivity ensure = next(transfer(1, "100"), TransferPayEnsureActivity.class);
		shows(ensure, "tranferpayensure_BankNameItem: 招商银行", "tranferpayensure_amount: \u00a5100.00");
		ensure.findViewById(R.id.tranferpayensure_bt).performClick();
		typePassword("123456");
		shows(next(ensure, AccountEncashResultActivity.class), "付款成功，已提交银行处理");
		// The second user's balance reads 700.00 once the 100 has left.
		shows(balance(mine()), "accountRestTextViewRest: 700.00元");
	}

	@Test
	public void transferToTheCardItComesFromIsRefused() throws Exception {
		transfer(0, "100");
		assertEquals("请选择正确的银行卡", ShadowToast.getTextOfLatestToast());
		// Zero transfer requests: picking the out card as the in card is refused on the screen.
		assertEquals(0, requests("bankTrf"));
	}
}
