/*
 * Drives the service screens under Robolectric against the StandIn server rule. It clicks through
 * grids, lists and payment dialogs as a user would, then checks which screens start, what texts
 * they show and the wallet balance the server reports afterwards. Every wait goes through await
 * with a supplier that returns null for "not yet". Robolectric records started intents without
 * launching them, so next rebuilds each following screen from its intent, and receiveResult hands
 * results back by hand. Balance checks post queryPersonal with the session token, so each payment
 * test signs in first.
 */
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.StandIn;
import com.brideria.credit_card.CreditCardRepayment;
import com.google.gson.Gson;
import com.brideria.user.UserSession;
import com.brideria.water_electricity_coal.WaterElectricityCoalActivity;
import com.brideria.water_electricity_coal.WaterElectricityCoalDetails;
import com.brideria.water_electricity_coal.WaterElectricityCoalPaymentActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The services: the butler's menu, property and parking fees, my property, bill payment, water, power and coal. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	/**
	 * A rule field is created with each new test instance, so every test talks to its own server;
	 * the balance checks all start from 1520.75, the figure left unchanged when a payment fails.
	 */
	@Rule
	public final StandIn server = new StandIn();

	/** Signs the seeded user in on LoginActivity. */
	private static void signIn() throws Exception {
		// ask reads the token from UserSession, so this sign-in must come before any balance check
		// or follow-up request.
		StandIn.signIn("13800138000", "abc12345");
	}

	/** The next screen that the activity starts, built from that intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Popping the intent inside the wait lets screens that only start their next one after a
		// server answer do so in time.
		Intent intent = await(() -> shadowOf(from).getNextStartedActivity(), 10);
		// Fails at once when the click opened a different screen from the expected one, before any
		// extras are read.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the recorded intent itself, so it sees exactly the extras the
		// previous screen put.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The view of that id once the latest dialog (not a progress one) holds it. */
	private static View inDialog(int id) throws Exception {
		return await(() -> {
			Dialog d = ShadowAlertDialog.getLatestDialog();
			// A progress dialog, a dismissed dialog or no dialog yields null, so the wait goes on
			// until the real dialog holding that view is showing.
			return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d.findViewById(id);
		}, 10);
	}

	/**
	 * Clicks a row of the payment-method list dialog; the position is also passed as the row id,
	 * and no row view is given.
	 */
	private static void pick(int position) throws Exception {
		ListView list = (ListView) inDialog(R.id.exchangepaymetholddialog_listview);
		list.performItemClick(null, position, position);
	}

	/**
	 * Only types the password; no confirm click follows in any test, which goes straight on to
	 * wait for the outcome.
	 */
	private static void typePassword(String password) throws Exception {
		((EditText) inDialog(R.id.paypassworddialogInputView)).setText(password);
	}

	private static String message() throws Exception {
		// Waits past the progress dialog of a running request, so the server's answer is read
		// rather than a loading text.
		return await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString(), 10);
	}

	private static void shows(Activity activity, String... texts) throws Exception {
		// Passes once every expected "viewId: text" string is among the texts gathered from the
		// whole window; order and extra texts do not matter.
		await(() -> texts(activity.getWindow().getDecorView(), new ArrayList<String>()).containsAll(List.of(texts))
				? true : null, 10);
	}

	/** The stand-in's answer to a follow-up request of the signed-in user. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> ask(String cmdId, String reqData) throws Exception {
		// Posts the request straight to the server URL, bypassing the app's screens, so tests can
		// read state the UI does not show.
		HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
		http.setDoOutput(true);
		// Only reqData is URL-encoded: "{}" goes out as "%7B%7D", while cmdId and the token are
		// sent as they are.
		http.getOutputStream().write(("cmdId=" + cmdId + "&reqData=" + URLEncoder.encode(reqData, "UTF-8") + "&token="
				+ UserSession.getInstance().getToken()).getBytes(StandardCharsets.UTF_8));
		// Gson maps JSON numbers to Double, so the string comparisons of balance() pass only
		// because the server sends the balance as a JSON string.
		return new Gson().fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class);
	}

	private Object balance() throws Exception {
		// The wallet balance after the test's actions, compared as a string such as "1520.75".
		return ask("queryPersonal", "{}").get("balance");
	}

	@Test
	public void servicePageOpensEachServiceWithTheExtrasItPuts() throws Exception {
		// Built without signing in: opening the grid's services needs no session.
		ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		shows(services, "fragmentserviceitem_type: 商品", "fragmentserviceitem_desc: 社区专享");
		GridView grid = services.findViewById(R.id.fragment_service_gridView);
		// One entry per grid cell, in cell order; eleven cells, with some screens reached from two
		// cells that differ only in their extras.
		Class<?>[] opened = { CommodityListActivity.class, CommodityListActivity.class, MobileRechargeActivity2.class,
				TransferPayActivity.class, CreditCardRepayment.class, PropertyListActivity.class,
				WaterElectricityCoalActivity.class, PropertyListActivity.class, PaymentActivity.class,
				AccountRechargeActivity.class, AccountRechargeActivity.class };
		List<Intent> intents = new ArrayList<>();
		for (int i = 0; i < opened.length; i++) {
			grid.performItemClick(null, i, i);
			// Popped straight after each click, so intents.get(i) is the intent of cell i.
			intents.add(shadowOf(services).getNextStartedActivity());
			assertEquals(opened[i].getName(), intents.get(i).getComponent().getClassName());
		}
		// The -1 and false defaults make a missing extra fail: cell 1 is the fruit variant, cells
		// 5 and 7 carry fee types 02 and 01, and cells 9 and 10 carry flags 0 and 1.
		assertTrue(intents.get(1).getBooleanExtra("isFreshFruitType", false));
		assertEquals("02", intents.get(5).getStringExtra("feeType"));
		assertEquals("01", intents.get(7).getStringExtra("feeType"));
		assertEquals(0, intents.get(9).getIntExtra("flag", -1));
		assertEquals(1, intents.get(10).getIntExtra("flag", -1));
	}

	@Test
	public void butlerServiceOpensBillPaymentAndTheTwoFeeLists() {
		ButlerServiceActivity butler = Robolectric.buildActivity(ButlerServiceActivity.class).setup().get();
		// The parking entry sends fee type 02 and the property entry 01, the same codes the
		// service grid uses.
		butler.findViewById(R.id.service_parking_fees).performClick();
		Intent parking = shadowOf(butler).getNextStartedActivity();
		assertEquals(PropertyListActivity.class.getName(), parking.getComponent().getClassName());
		assertEquals("02", parking.getStringExtra("feeType"));
		butler.findViewById(R.id.service_property_fees).performClick();
		assertEquals("01", shadowOf(butler).getNextStartedActivity().getStringExtra("feeType"));
		butler.findViewById(R.id.service_pay_fee).performClick();
		assertEquals(PaymentActivity.class.getName(),
				shadowOf(butler).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void propertyFeeListPaysAnUnpaidBillFromTheWallet() throws Exception {
		signIn();
		Intent intent = new Intent().putExtra("feeType", "01");
		PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class, intent).setup().get();
		// the user's two unpaid property bills, of two houses
		await(() -> list.adapter.getCount() == 2 ? true : null, 10);
		ListView view = list.findViewById(R.id.propertylist_listview);
		view.performItemClick(null, 1, 1);
		// The exchange control in the password dialog switches the payment method and opens the
		// list that pick reads.
		inDialog(R.id.paypassworddialog_exchange).performClick();
		// Row 0 is the wallet: the check below sees 1520.75 − 1160.75 = 360.00 taken from it.
		pick(0); // 余额支付
		typePassword("123456");
		PropertyPaymentActivity paid = next(list, PropertyPaymentActivity.class);
		shows(paid, "myPropertyDetailTextViewType: 已支付", "propertyPaymentItemTextViewHouseholder: 张晓明");
		// The server's balance confirms the deduction; the text on the screen alone would not.
		assertEquals("1160.75", balance());
		// back on the list, the paid bill has left it
		paid.findViewById(R.id.propertyPaymentPay).performClick();
		// Hands the payment screen's result code back to the list by hand, which is what makes the
		// list reload.
		shadowOf(list).receiveResult(new Intent(list, PropertyPaymentActivity.class), shadowOf(paid).getResultCode(), null);
		// Two unpaid bills less the one just paid leaves one.
		await(() -> list.adapter.getCount() == 1 ? true : null, 10);
	}

	@Test
	public void aWrongTradePasswordLeavesTheBillUnpaid() throws Exception {
		signIn();
		Intent intent = new Intent().putExtra("feeType", "02");
		PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class, intent).setup().get();
		// One unpaid parking bill; the default method is kept, so no exchange click comes first.
		await(() -> list.adapter.getCount() == 1 ? true : null, 10);
		((ListView) list.findViewById(R.id.propertylist_listview)).performItemClick(null, 1, 1);
		typePassword("654321"); // with the card that queryForAcctCash offers
		// The server's own message is shown in a dialog.
		assertEquals("交易密码错误", message());
		assertEquals("1520.75", balance());
		// On failure no result screen is started and the balance keeps its seed value.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void myPropertyListsTheHousesAndAHousesBillsPayInPlace() throws Exception {
		signIn();
		MyPropertyActivity houses = Robolectric.buildActivity(MyPropertyActivity.class).setup().get();
		shows(houses, "myPropertyTextViewInfoItem: 深圳市南山区科苑路18号阳光花园3栋1单元502",
				"myPropertyTextViewInfoItem: 广州市天河区花城大道9号花城雅居2栋801");
		((ListView) houses.findViewById(R.id.myPropertyListView)).performItemClick(null, 0, 0);
		// Row 0 opens the bill list of the first house shown.
		MyPropertyDetailsActivity bills = next(houses, MyPropertyDetailsActivity.class);
		// that house's bills, paid or not, of both fee types
		await(() -> bills.feeBillList.size() == 3 ? true : null, 10);
		shows(bills, "myPropertyDetailTextViewType: 已支付", "myPropertyDetailTextViewType: 未支付");
		((ListView) bills.findViewById(R.id.myPropertyDetailListView)).performItemClick(null, 3, 3);
		PropertyPaymentActivity bill = next(bills, PropertyPaymentActivity.class);
		// The unpaid bill opens as pending, with its 300.00 amount.
		shows(bill, "myPropertyDetailTextViewType: 待支付", "myPropertyDetailItemTextViewNum: 300.00");
		bill.findViewById(R.id.propertyPaymentPay).performClick();
		// No method switch here, so the method offered by default is used.
		typePassword("123456");
		shows(bill, "myPropertyDetailTextViewType: 已支付");
		assertEquals("1520.75", balance()); // the card paid
		// Confirms through the server that bill B003 of house H001 is now settled; the match
		// relies on the toString of Gson's parsed row keeping the keys in JSON order.
		assertTrue(ask("queryFeeBillPage", "{\"houseId\":\"H001\"}").get("queryFeeBillPageResults").toString()
				.contains("billId=B003, feeType=02, feeTypeDesc=停车费, billScope=2025-06-01至2025-06-30, billAmt=300.00, billStat=S"));
	}

	@Test
	public void billPaymentPaysAnItemToTheCommunitysCompany() throws Exception {
		signIn();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		// communityItems is null until the community list arrives, so the wait ends once the
		// screen can open its pickers.
		await(() -> payment.communityItems, 10);
		// Each field opens a list dialog: item row 0, city row 0, then village row 1, whose
		// company the screen fills in.
		payment.findViewById(R.id.merBillListView).performClick();
		pick(0);
		payment.findViewById(R.id.city).performClick();
		pick(0);
		payment.findViewById(R.id.village).performClick();
		pick(1);
		shows(payment, "merBillListView: 物业费", "city: 深圳市", "village: 海景苑", "propertyCompany: 海景物业管理有限公司");
		((EditText) payment.findViewById(R.id.myAmtView)).setText("100");
		((EditText) payment.findViewById(R.id.usrAddr)).setText("A座1808");
		payment.findViewById(R.id.payment_payBtn).performClick();
		typePassword("123456");
		PaymentResult result = next(payment, PaymentResult.class);
		shows(result, "result_status: 缴费成功");
		// 1520.75 − 1420.75 = 100.00, the amount typed.
		assertEquals("1420.75", balance());
		// back on the payment screen, its history lists the payment, which opens its detail
		shadowOf(payment).receiveResult(new Intent(payment, PaymentResult.class), Activity.RESULT_OK, null);
		shows(payment, "tradeDesc: 物业费", "transAmt: -100.00");
		((ListView) payment.findViewById(R.id.payment_searchList)).performItemClick(null, 1, 1);
		PaymentDetail detail = next(payment, PaymentDetail.class);
		shows(detail, "detail_transAmt: -100.00", "merBillView: 物业费");
	}

	@Test
	public void billPaymentAsksForTheItemFirst() throws Exception {
		signIn();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		await(() -> payment.communityItems, 10);
		// Pressing pay with no item chosen stops on the device with a toast.
		payment.findViewById(R.id.payment_payBtn).performClick();
		assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
		// No queryPayMethod request was made, so no password dialog could have appeared.
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId().equals("queryPayMethod")));
	}

	/** The detail of the user's pending bill payment, opened from the payment screen's history. */
	private PaymentDetail pendingBillPayment() throws Exception {
		signIn();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		// The search button loads the payment history, which includes a pending payment of 260.00.
		payment.findViewById(R.id.payment_searchBtn).performClick();
		shows(payment, "tradeDesc: 物业费", "transAmt: -260.00");
		((ListView) payment.findViewById(R.id.payment_searchList)).performItemClick(null, 1, 1);
		PaymentDetail detail = next(payment, PaymentDetail.class);
		shows(detail, "transStatDesc: 待缴费", "oppSideIn: 阳光物业服务有限公司", "usrAddr: 深圳市阳光花园3栋1单元502");
		// Leaves the password dialog open, so each caller decides which password to type.
		detail.findViewById(R.id.payment_payBtn).performClick();
		return detail;
	}

	@Test
	public void aPendingBillPaymentPaysAgainFromItsDetail() throws Exception {
		PaymentDetail detail = pendingBillPayment();
		typePassword("123456");
		PaymentResult result = next(detail, PaymentResult.class);
		shows(result, "result_status: 物业费成功");
		// 1520.75 − 1260.75 = 260.00, the pending amount.
		assertEquals("1260.75", balance());
		// back on the detail, the payment is settled
		shadowOf(detail).receiveResult(new Intent(detail, PaymentResult.class), Activity.RESULT_OK, null);
		shows(detail, "transStatDesc: 缴费成功");
		// Once the payment is settled, its detail hides the pay button so it cannot be paid twice.
		assertEquals(View.GONE, detail.findViewById(R.id.payment_payBtn).getVisibility());
	}

	@Test
	public void aWrongTradePasswordLeavesTheBillPaymentPending() throws Exception {
		PaymentDetail detail = pendingBillPayment();
		typePassword("654321");
		// A wrong password here still opens the result screen, with the server's message as
		// status; the property list instead shows a dialog and starts nothing.
		shows(next(detail, PaymentResult.class), "result_status: 交易密码错误");
		assertEquals("1520.75", balance());
	}

	/** Picks the first row of the city or company list that the payment screen opens, and hands it back. */
	private static void pickOn(WaterElectricityCoalPaymentActivity payment, int row, String shown) throws Exception {
		// The click on the payment screen starts the details screen, and that intent is both used
		// to build it and handed back as the request.
		Intent asked = await(() -> shadowOf(payment).getNextStartedActivity(), 10);
		WaterElectricityCoalDetails details = Robolectric.buildActivity(WaterElectricityCoalDetails.class, asked)
				.setup().get();
		shows(details, "detailsText: " + shown);
		ListView list = details.findViewById(R.id.wecDetailsListView);
		// The row's view is built by the adapter and passed in with the click, so the listener
		// gets a real view for the row asked for.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Returns the details screen's result code and intent to the payment screen, as the system
		// would when it finishes.
		shadowOf(payment).receiveResult(asked, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
	}

	/**
	 * Opens water rates, picks the first city and first company, types the account and presses pay
	 * once, which looks the bill up rather than paying it.
	 */
	private WaterElectricityCoalPaymentActivity waterBillOf(String account) throws Exception {
		signIn();
		WaterElectricityCoalActivity kinds = Robolectric.buildActivity(WaterElectricityCoalActivity.class).setup().get();
		kinds.findViewById(R.id.waterElectricityCoalRelativeLayoutWaterrate).performClick();
		WaterElectricityCoalPaymentActivity payment = next(kinds, WaterElectricityCoalPaymentActivity.class);
		payment.findViewById(R.id.waterPaymentCity).performClick();
		pickOn(payment, 0, "深圳市");
		payment.findViewById(R.id.waterPaymentMonad).performClick();
		pickOn(payment, 0, "深圳市水务集团");
		((EditText) payment.findViewById(R.id.waterPaymentEText)).setText(account);
		payment.findViewById(R.id.wec_payment_payBtn).performClick();
		return payment;
	}

	@Test
	public void waterBillIsLookedUpAndPaid() throws Exception {
		WaterElectricityCoalPaymentActivity payment = waterBillOf("100200300");
		shows(payment, "paymentMoneyText: 86.50", "waterPaymentCity: 100200300");
		// The second press pays the amount found by the lookup.
		payment.findViewById(R.id.wec_payment_payBtn).performClick();
		typePassword("123456");
		PaymentResult result = next(payment, PaymentResult.class);
		shows(result, "result_status: 受理成功");
		// 1520.75 − 1434.25 = 86.50, the amount the lookup showed.
		assertEquals("1434.25", balance());
	}

	@Test
	public void leavingByTheBackKeyForgetsThePickedCity() throws Exception {
		// A fresh water screen is then opened to see what survived the back key.
		waterBillOf("100200300").onBackPressed();
		WaterElectricityCoalActivity kinds = Robolectric.buildActivity(WaterElectricityCoalActivity.class).setup().get();
		kinds.findViewById(R.id.waterElectricityCoalRelativeLayoutWaterrate).performClick();
		WaterElectricityCoalPaymentActivity payment = next(kinds, WaterElectricityCoalPaymentActivity.class);
		payment.findViewById(R.id.waterPaymentCity).performClick();
		Intent asked = await(() -> shadowOf(payment).getNextStartedActivity(), 10);
		WaterElectricityCoalDetails cities = Robolectric.buildActivity(WaterElectricityCoalDetails.class, asked)
				.setup().get();
		shows(cities, "detailsText: 深圳市");
		ListView list = cities.findViewById(R.id.wecDetailsListView);
		// Row 0's detailsImage is hidden, so the earlier city is no longer shown as picked.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.detailsImage).getVisibility());
	}

	@Test
	public void anUnknownAccountNumberGetsTheServersMessage() throws Exception {
		WaterElectricityCoalPaymentActivity payment = waterBillOf("999");
		// An account unknown to the server brings its message, and the amount field is left empty.
		assertEquals("户号不存在，请核对后重新输入", message());
		assertEquals("", ((TextView) payment.findViewById(R.id.paymentMoneyText)).getText().toString());
	}
}
