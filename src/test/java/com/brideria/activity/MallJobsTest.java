package com.brideria.activity;

import static com.brideria.StandIn.signIn;
import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall: goods by type, goods detail, shipping addresses and buying goods, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

	/**
	 * A new rule for each test, since JUnit builds a new test instance for each method.
	 */
	@Rule
	public final StandIn server = new StandIn();

	/**
	 * Collects the texts of every view in the window, so one list covers the whole screen.
	 */
	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	/**
	 * Returns the full list once all wanted texts are there, so callers can also check what is
	 * absent.
	 */
	private static List<String> awaitShown(Activity activity, String... texts) throws Exception {
		return await(() -> shown(activity).containsAll(Arrays.asList(texts)) ? shown(activity) : null, 10);
	}

	private static Intent next(Activity activity) throws Exception {
		return await(() -> shadowOf(activity).getNextStartedActivity(), 10);
	}

	/** The latest dialog that is no progress dialog. */
	private static AlertDialog dialog() throws Exception {
		// Both a spinner and no dialog at all give null, so await keeps waiting for a message
		// dialog.
		return await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog
				|| ShadowAlertDialog.getLatestDialog() == null ? null : (AlertDialog) ShadowAlertDialog.getLatestDialog(), 10);
	}

	private static String message(AlertDialog dialog) {
		// String.valueOf turns a dialog without a message into the text null instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The pages of a list that the screen asked for, after it idled two more seconds. */
	private String pagesAsked(String cmdId) throws Exception {
		// A fixed two-second wall-clock wait, so that requests fired by scrolling or loading have
		// time to reach the server.
		long idle = System.currentTimeMillis() + 2000;
		await(() -> System.currentTimeMillis() > idle ? true : null, 10);
		// Joins the pageNum of every matching request in order: one load then one scroll gives 1
		// 2.
		return server.requests().stream().filter(r -> r.cmdId().equals(cmdId)).map(r -> r.data().get("pageNum"))
				.collect(Collectors.joining(" "));
	}

	@Test
	public void goodsOfATypeAreListedAndOneOpensItsDetail() throws Exception {
		signIn("13800138000", "abc12345");
		// A null intent opens the list without a chosen type.
		CommodityListActivity list = start(CommodityListActivity.class, null);
		awaitShown(list, "commodity_name: 保温杯", "commodity_name: 蓝牙耳机", "commodity_count: 数量: 20");
		// Loading asks only for the first page.
		assertEquals("1", pagesAsked("queryGoodsList"));
		ListView goods = list.findViewById(R.id.commodity_listView);
		goods.setSelection(goods.getCount() - 2); // the last row on top: the list's end is in view
		// Showing the list's end asks for page 2 once, so the log now reads 1 2.
		assertEquals("1 2", pagesAsked("queryGoodsList"));
		list.findViewById(R.id.commodity_classifyLinear).performClick();
		// The type grid opens with an all entry before the specific types.
		awaitShown(list, "classifyContentTextview: 全部", "classifyContentTextview: 家居", "classifyContentTextview: 数码");
		AdapterView<?> types = list.findViewById(R.id.commodity_classify_gridview);
		types.performItemClick(null, 2, 0); // 数码
		// Picking a type reloads the list with only that type's goods.
		assertFalse(awaitShown(list, "commodity_name: 蓝牙耳机").contains("commodity_name: 保温杯"));
		goods.performItemClick(null, 1, 0); // the first row after the list's header
		Intent detail = next(list);
		assertEquals(CommodityDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped goods' id.
		assertEquals("G002", detail.getStringExtra("goodsSeq"));
	}

	@Test
	public void freshFruitListsTheFruitMerchantsGoods() throws Exception {
		signIn("13800138000", "abc12345");
		Intent opens = new Intent(RuntimeEnvironment.getApplication(), FreshFruitActivity.class);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opens, 0)); // by its manifest entry
		FreshFruitActivity fruit = start(FreshFruitActivity.class, opens);
		// The third image opens the goods list of the fruit merchant.
		fruit.findViewById(R.id.freshfruit_img3).performClick();
		CommodityListActivity list = start(CommodityListActivity.class, next(fruit));
		// The fruit list holds only that merchant's goods.
		assertFalse(awaitShown(list, "commodity_name: 赣南脐橙5斤").contains("commodity_name: 保温杯"));
	}

	@Test
	public void detailShowsItsTabsAndBuyGoesToSubmitWithTheGoods() throws Exception {
		signIn("13800138000", "abc12345");
		CommodityDetailsActivity detail = start(CommodityDetailsActivity.class,
				new Intent().putExtra("goodsSeq", "G001").putExtra("isFreshFruitType", false));
		// The detail fills name, price, buy limit and the first tab's label once its request is
		// answered.
		awaitShown(detail, "gooddetail_name: 保温杯", "gooddetail_currentPrice: 39.90", "gooddetail_saleNumlimit: 限购数量: 3",
				"commodity_detail_lable: 316不锈钢，500毫升");
		// The process tab replaces the label with the shipping note.
		detail.findViewById(R.id.commodity_detail_process).performClick();
		awaitShown(detail, "commodity_detail_lable: 下单后48小时内发货");
		detail.findViewById(R.id.commodity_detail_buy).performClick();
		// Buy hands price, stock and remaining buy limit to the submit screen as string extras.
		Intent submit = next(detail);
		assertEquals(CommoditySubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("39.90", submit.getStringExtra("currentPrice"));
		assertEquals("20", submit.getStringExtra("stockNum"));
		assertEquals("3", submit.getStringExtra("residualBuyNum"));
	}

	@Test
	public void buyingWithoutAnAddressOpensAddressAdd() throws Exception {
		// This second account has no shipping address, so Buy leads to adding one.
		signIn("13900139000", "xyz67890");
		CommodityDetailsActivity detail = start(CommodityDetailsActivity.class, new Intent().putExtra("goodsSeq", "G002"));
		awaitShown(detail, "gooddetail_name: 蓝牙耳机");
		detail.findViewById(R.id.commodity_detail_buy).performClick();
		assertEquals(CommodityAddressAddActivity.class.getName(), next(detail).getComponent().getClassName());
	}

	/** Types an address on the add screen, picks the first province and city, and saves it. */
	private static void saveAddress(CommodityAddressAddActivity add, String name, String phone, String street)
			throws Exception {
		((EditText) add.findViewById(R.id.editTextName)).setText(name);
		((EditText) add.findViewById(R.id.editTextTelphone)).setText(phone);
		// The location row opens the province and city dialog; confirming it keeps the first
		// entries.
		add.findViewById(R.id.locationRelativeLayout).performClick();
		add.dialog.findViewById(R.id.textViewSure).performClick();
		((EditText) add.findViewById(R.id.editTextAddressDetail)).setText(street);
		// Save is clickable only once name, valid phone, location and street are all filled.
		assertTrue(add.findViewById(R.id.addressAddButton).isClickable());
		add.findViewById(R.id.addressAddButton).performClick();
	}

	private static View row(CommodityAddressListActivity list, int position) {
		ListView rows = list.findViewById(R.id.commodityListView);
		// getView builds a fresh row from the adapter's current data, so rows are read without
		// waiting for the ListView to lay them out.
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void anAddedAddressIsListedAsTheDefaultTheOldOneMadeDefaultAgainAndTheNewOneDeleted() throws Exception {
		signIn("13800138000", "abc12345");
		// The controller is kept so the list can be paused and resumed, which makes it reload.
		ActivityController<CommodityAddressListActivity> controller = Robolectric
				.buildActivity(CommodityAddressListActivity.class).setup();
		CommodityAddressListActivity list = controller.get();
		awaitShown(list, "commodityName: 张晓明", "commodityAddress: 广东省 深圳市 南山区科技园路1号", "isDefault: 默认地址");
		list.findViewById(R.id.commodityAdd).performClick();
		CommodityAddressAddActivity add = start(CommodityAddressAddActivity.class, next(list));
		saveAddress(add, "李四", "13700137000", "朝阳区建国路88号");
		// Saving shows a message dialog; its positive button closes the add screen.
		AlertDialog saved = dialog();
		assertEquals("地址添加成功", message(saved));
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> add.isFinishing() ? true : null, 10);
		controller.pause().resume(); // back on the list, which asks again: the new address comes first, as the default
		// Waits until the reload puts the new address first.
		await(() -> "李四".equals(text(row(list, 0), R.id.commodityName)) ? true : null, 10);
		// The location reads province, city, then street; the first entries of the picker give the
		// province and city shown here.
		assertEquals("北京市 北京市 朝阳区建国路88号", text(row(list, 0), R.id.commodityAddress));
		assertEquals("默认地址", text(row(list, 0), R.id.isDefault));
		assertEquals("设为默认", text(row(list, 1), R.id.isDefault));
		// Tapping set default on the old address, now second, makes it default again.
		row(list, 1).findViewById(R.id.isDefault).performClick();
		AlertDialog made = dialog();
		assertEquals("默认地址设置成功", message(made));
		made.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the reload the old address is first again and the new one second.
		await(() -> "张晓明".equals(text(row(list, 0), R.id.commodityName)) ? true : null, 10);
		assertEquals("默认地址", text(row(list, 0), R.id.isDefault));
		assertEquals("设为默认", text(row(list, 1), R.id.isDefault));
		// Deleting the second row removes the new address.
		row(list, 1).findViewById(R.id.delete).performClick();
		ListView rows = list.findViewById(R.id.commodityListView);
		// Waits for the reload to leave one row.
		await(() -> rows.getAdapter().getCount() == 1 ? true : null, 10);
		assertEquals("张晓明", text(row(list, 0), R.id.commodityName));
	}

	@Test
	public void anEditedAddressIsSavedAndListed() throws Exception {
		signIn("13800138000", "abc12345");
		CommodityAddressListActivity list = start(CommodityAddressListActivity.class, null);
		awaitShown(list, "commodityName: 张晓明");
		row(list, 0).findViewById(R.id.edit).performClick();
		CommodityAddressAddActivity edit = start(CommodityAddressAddActivity.class, next(list));
		// Opened from a row's edit button, the screen shows its edit title with the saved name and
		// location filled in.
		awaitShown(edit, "TextViewTop: 修改收货地址", "editTextName: 张晓明", "textViewLocation: 广东省 深圳市");
		((EditText) edit.findViewById(R.id.editTextAddressDetail)).setText("福田区深南大道2号");
		edit.findViewById(R.id.addressAddButton).performClick();
		// Saving an edit shows its own success message.
		assertEquals("地址修改成功", message(dialog()));
		CommodityAddressListActivity again = start(CommodityAddressListActivity.class, null);
		// A fresh list shows the edited street and keeps the address as default.
		awaitShown(again, "commodityAddress: 广东省 深圳市 福田区深南大道2号", "isDefault: 默认地址");
	}

	@Test
	public void anEmptyNameOrAWrongPhoneKeepsSaveOff() throws Exception {
		signIn("13800138000", "abc12345");
		// A null intent opens the screen in add mode.
		CommodityAddressAddActivity add = start(CommodityAddressAddActivity.class, null);
		((EditText) add.findViewById(R.id.editTextTelphone)).setText("13700137000");
		add.findViewById(R.id.locationRelativeLayout).performClick();
		add.dialog.findViewById(R.id.textViewSure).performClick();
		((EditText) add.findViewById(R.id.editTextAddressDetail)).setText("朝阳区建国路88号");
		// With the name empty, Save stays off even though the other fields are filled.
		assertFalse(add.findViewById(R.id.addressAddButton).isClickable());
		((EditText) add.findViewById(R.id.editTextName)).setText("李四");
		((EditText) add.findViewById(R.id.editTextTelphone)).setText("1370013");
		// A seven-digit phone still keeps Save off.
		assertFalse(add.findViewById(R.id.addressAddButton).isClickable());
		((EditText) add.findViewById(R.id.editTextTelphone)).setText("13700137000");
		// An eleven-digit phone with the name filled turns Save on.
		assertTrue(add.findViewById(R.id.addressAddButton).isClickable());
	}
	@Test
	public void submitStaysOffWhenTheAddressQueryFails() throws Exception {
		signIn("13800138000", "abc12345");
		com.brideria.config.ServerConfig.transEntryUrl = server.base() + "/none";
		CommoditySubmitActivity submit = start(CommoditySubmitActivity.class,
				new Intent().putExtra("goodsSeq", "G002").putExtra("currentPrice", "39.90").putExtra("stockNum", "20"));
		// Without an address, submitting stays off.
		assertFalse(submit.findViewById(R.id.commodity_submit).isClickable());
	}

	/** The submit screen as the goods detail opens it. */
	private static CommoditySubmitActivity submitFrom(String goodsSeq) throws Exception {
		CommodityDetailsActivity detail = start(CommodityDetailsActivity.class, new Intent().putExtra("goodsSeq", goodsSeq));
		// The Buy button is pressed only once the detail content is shown, so the extras carry
		// loaded values.
		await(() -> detail.findViewById(R.id.gooddetail_contentLinear).isShown() ? true : null, 10);
		detail.findViewById(R.id.commodity_detail_buy).performClick();
		CommoditySubmitActivity submit = start(CommoditySubmitActivity.class, next(detail));
		// The submit screen loads the default address before it returns.
		awaitShown(submit, "commodityName: 张晓明", "commodityAddress: 广东省 深圳市 南山区科技园路1号");
		return submit;
	}

	/** Submits the order; the pay dialog's amount and pay method. */
	private static List<String> payDialog(CommoditySubmitActivity submit) throws Exception {
		submit.findViewById(R.id.commodity_submit).performClick();
		// Waits until the dialog exists and is showing, then takes its password input.
		View input = await(() -> submit.dialog == null || !submit.dialog.isShowing() ? null
				: submit.dialog.findViewById(R.id.paypassworddialogInputView), 10);
		// The input's root view is the dialog's window, so the texts cover the whole pay dialog.
		return texts(input.getRootView(), new ArrayList<String>());
	}

	private static void typePassword(CommoditySubmitActivity submit, String password) {
		((EditText) submit.dialog.findViewById(R.id.paypassworddialogInputView)).setText(password);
	}

	@Test
	public void buyingTwoPaysFromTheBalanceAndLowersTheStockAndTheBuyLimit() throws Exception {
		signIn("13800138000", "abc12345");
		CommoditySubmitActivity submit = submitFrom("G001");
		// One press raises the count from 1 to 2.
		submit.findViewById(R.id.commodity_submit_add).performClick();
		// The total is 2 × 39.90 = 79.80.
		awaitShown(submit, "commodity_submit_goodCount: 2", "goodSubmit_allPrice: ￥79.80", "residualBuyNumTextView: 本商品限购3件");
		assertTrue(payDialog(submit).containsAll(Arrays.asList("tv_goodprice: ￥79.80",
				"paypassworddialog_paymethod: 余额支付（￥1,520.75）")));
		// Typing the six digits sends the payment; the result screen's intent follows.
		typePassword(submit, "123456");
		Intent result = next(submit);
		// S is the status the result screen gets for a paid order.
		assertEquals("S", result.getStringExtra("transStat"));
		CommodityPurchaseresultsActivity done = start(CommodityPurchaseresultsActivity.class, result);
		awaitShown(done, "commodity_result_status: 购买成功");
		done.findViewById(R.id.commodity_ok).performClick();
		CommodityListActivity list = start(CommodityListActivity.class, next(done));
		// The stock fell from 20 to 18 after buying two.
		awaitShown(list, "commodity_name: 保温杯", "commodity_count: 数量: 18");
		list.findViewById(R.id.commodity_list_order).performClick();
		// Called only to give the order list two seconds to load.
		pagesAsked("queryTransLogPage");
		// The purchase appears once in the order list.
		assertEquals(1, Collections.frequency(shown(list), "accountBookTextViewType: 购买商品：保温杯"));
		CommoditySubmitActivity again = submitFrom("G001");
		// The buy limit left is 3 − 2 = 1.
		awaitShown(again, "residualBuyNumTextView: 本商品限购1件");
		// The balance offered is 1,520.75 − 79.80 = 1,440.95.
		assertTrue(payDialog(again).contains("paypassworddialog_paymethod: 余额支付（￥1,440.95）"));
	}

	@Test
	public void aWrongTradePasswordIsRefusedAndNothingMoves() throws Exception {
		signIn("13800138000", "abc12345");
		CommoditySubmitActivity submit = submitFrom("G002");
		payDialog(submit);
		typePassword(submit, "654321");
		// A wrong password shows the server's refusal as a message dialog.
		assertEquals("交易密码错误", message(dialog()));
		// A new pay dialog still offers the full balance.
		assertTrue(payDialog(submit).contains("paypassworddialog_paymethod: 余额支付（￥1,520.75）"));
		// G002's stock is still 8.
		awaitShown(start(CommodityListActivity.class, null), "commodity_name: 蓝牙耳机", "commodity_count: 数量: 8");
	}

	@Test
	public void theCountStopsAtTheStockAndMoreThanTheBuyLimitIsRefused() throws Exception {
		signIn("13800138000", "abc12345");
		CommoditySubmitActivity submit = submitFrom("G001");
		// Twenty-five presses try to pass the stock of 20.
		for (int i = 0; i < 25; i++) {
			submit.findViewById(R.id.commodity_submit_add).performClick();
		}
		// The count stops at 20, and the total is 20 × 39.90 = 798.00.
		awaitShown(submit, "commodity_submit_goodCount: 20", "goodSubmit_allPrice: ￥798.00");
		submit.findViewById(R.id.commodity_submit).performClick();
		// Twenty is over the buy limit of 3, so submitting is refused by a toast.
		assertEquals("本商品限购3件", ShadowToast.getTextOfLatestToast());
		// The refusal is local: the pay methods are never asked for.
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId().equals("queryPayMethod")));
	}
	@Test
	public void aCardChosenInThePayMethodListPaysTheGoods() throws Exception {
		signIn("13800138000", "abc12345");
		CommoditySubmitActivity submit = submitFrom("G002");
		payDialog(submit);
		// The exchange link swaps the pay dialog for the list of pay methods.
		submit.dialog.findViewById(R.id.paypassworddialog_exchange).performClick();
		ListView methods = await(() -> submit.dialog == null || !submit.dialog.isShowing() ? null
				: (ListView) submit.dialog.findViewById(R.id.exchangepaymetholddialog_listview), 10);
		assertEquals(3, methods.getAdapter().getCount()); // the wallet, the bound card, a new card
		// Row 1 is the bound card.
		methods.performItemClick(null, 1, 0);
		// The pay dialog comes back naming the card's bank and last four digits.
		assertEquals("工商银行(3445)", ((TextView) submit.dialog.findViewById(R.id.paypassworddialog_paymethod)).getText());
		typePassword(submit, "123456");
		assertEquals("S", next(submit).getStringExtra("transStat"));
		// The payment request carries the bound card's number as its payId.
		assertTrue(server.requests().stream().anyMatch(r -> r.cmdId().equals("goodsPay")
				&& r.data().get("payId").equals("6222020200112233445")));
	}
}
