/*
 * Drives the butler screens and the address binding end to end under Robolectric, against the
 * StandIn rule, which answers the requests the screens send. Each test signs in first, so
 * UserSession carries the token that later requests send. Rather than following a real activity
 * stack, a test starts each next screen itself from the Intent the previous one fired, read
 * through next. What a screen shows is taken from the strings texts collects from its view tree,
 * and the helpers wait up to 10 s with await because answers arrive asynchronously. click and find
 * locate views by their displayed text, and pick hands the selection screen's result back to the
 * bind screen by hand.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.StandIn;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The property butler's screens and binding an owner's address, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ButlerJobsTest {

	/**
	 * As a rule, each test gets a running server and its own request log.
	 */
	@Rule
	public final StandIn server = new StandIn();

	/** Signs in on LoginActivity, which keeps the stand-in's token in UserSession. */
	private static void signIn(String phone, String password) throws Exception {
		StandIn.signIn(phone, password);
	}

	private static List<String> shown(Activity activity) {
		// A fresh list on each call, so repeated reads never accumulate old entries.
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	private static List<String> awaitShown(Activity activity, String... texts) throws Exception {
		// The lambda yields null until every text is present, so await keeps trying and then
		// returns the whole shown list.
		return await(() -> shown(activity).containsAll(Arrays.asList(texts)) ? shown(activity) : null, 10);
	}

	/** What the screen shows once it shows the texts and no longer the one left out. */
	private static List<String> awaitShownWithout(Activity activity, String without, String... texts) throws Exception {
		// Reads the view tree anew for each check, so a list still showing the excluded text
		// counts as not yet updated.
		return await(() -> shown(activity).containsAll(Arrays.asList(texts)) && !shown(activity).contains(without)
				? shown(activity) : null, 10);
	}

	private static Intent next(Activity activity) throws Exception {
		// Waits because a screen may start the next one only after the server's answer.
		return await(() -> shadowOf(activity).getNextStartedActivity(), 10);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// A null intent serves screens that need no extras.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks the view that shows that text, as a user taps a button of the screen. */
	private static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		// The message is the text itself, so a failure names the missing button; it also fails
		// when the view is found but performClick reports no click listener.
		assertTrue(text, view != null && view.performClick());
	}

	private static View find(View view, String text) {
		// contentEquals compares the shown CharSequence's characters, so styled text still
		// matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// Depth first in child order; the first match wins, and leaf views skip the loop because
		// the instanceof check fails.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The latest dialog that is no progress dialog. */
	private static Dialog dialog() throws Exception {
		// A progress dialog may be the latest while an answer loads, so it counts as not yet
		// shown.
		return await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? null : ShadowDialog.getLatestDialog(), 10);
	}

	@Test
	public void theButlerHomeOpensCustomersTasksPromotionAndComingSoon() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerActivity home = start(MhButlerActivity.class, null);
		assertTrue(shown(home).contains("userName: 你好：张晓明"));
		click(home, "我的客户");
		assertEquals(MhButlerMyCustomerActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, "我的推广");
		Intent promotion = next(home);
		assertEquals(MyInviteActivity.class.getName(), promotion.getComponent().getClassName());
		assertEquals("我的推广", promotion.getStringExtra("title"));
		click(home, "我的任务");
		// The tasks screen is started from the exact Intent the home screen fired.
		MhButlerMyTaskActivity tasks = start(MhButlerMyTaskActivity.class, next(home));
		click(tasks, "报修");
		assertTrue(texts(dialog().getWindow().getDecorView(), new ArrayList<String>()).contains("敬请期待"));
		click(home, "我的活动");
		// dialog() returns the latest dialog, here the one the last click opened.
		assertTrue(dialog().isShowing());
	}

	@Test
	public void theButlersCommunitiesAreListedAndOneOpensItsHouseSearch() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerMyCustomerActivity customers = start(MhButlerMyCustomerActivity.class, null);
		click(customers, "客户信息");
		MhButlerCusInfoActivity communities = start(MhButlerCusInfoActivity.class, next(customers));
		awaitShown(communities, "name: 阳光花园", "address: 深圳市南山区科苑路18号", "count: 2户", "name: 海景苑", "count: 1户");
		AdapterView<?> list = communities.findViewById(R.id.cusinfo_listView);
		// Position 1 is the second row; the base click handling reads the position, so a null view
		// is enough.
		list.performItemClick(null, 1, 0);
		Intent search = next(communities);
		assertEquals(MhButlerVillageSearchActivity.class.getName(), search.getComponent().getClassName());
		// The second community's code and name travel as extras to the house search.
		assertEquals("C002", search.getStringExtra("community"));
		assertEquals("海景苑", search.getStringExtra("title"));
	}

	/** MhButlerCusInfoActivity's row, as it starts the house search. */
	private static Intent houseSearch() {
		// city, community and title match the extras the row click passes on.
		return new Intent().putExtra("city", "440300").putExtra("community", "C001").putExtra("title", "阳光花园");
	}

	@Test
	public void aBuildingsHousesAreFoundAndAHouseShowsItsOwner() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerVillageSearchActivity search = start(MhButlerVillageSearchActivity.class, houseSearch());
		assertTrue(shown(search).contains("title: 阳光花园"));
		((EditText) search.findViewById(R.id.budNo)).setText("3");
		search.findViewById(R.id.search).performClick();
		MhButlerVillageListActivity houses = start(MhButlerVillageListActivity.class, next(search));
		assertTrue(shown(houses).containsAll(Arrays.asList("budNo: 3号楼", "name: 1单元502室", "count: 1人")));
		AdapterView<?> list = houses.findViewById(R.id.cusinfo_listView);
		list.performItemClick(null, 1, 0);
		MhButlerVillageDetailActivity owners = start(MhButlerVillageDetailActivity.class, next(houses));
		awaitShown(owners, "village_detail_count: 1", "item_cusName: 张晓明", "item_cusPhone: 13800138000");
	}

	@Test
	public void theHouseSearchAsksForABuildingAndSaysWhenNothingMatches() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerVillageSearchActivity search = start(MhButlerVillageSearchActivity.class, houseSearch());
		// With the building field empty the screen only toasts and sends nothing.
		search.findViewById(R.id.search).performClick();
		assertEquals("请输入楼", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.budNo)).setText("9");
		search.findViewById(R.id.search).performClick();
		// The latest toast still holds the earlier message until the answer arrives, so that value
		// counts as not yet.
		assertEquals("暂无结果，请重新输入", await(() -> "请输入楼".equals(ShadowToast.getTextOfLatestToast()) ? null
				: ShadowToast.getTextOfLatestToast(), 10));
		// The building field is cleared after a search finds nothing.
		assertEquals("", ((EditText) search.findViewById(R.id.budNo)).getText().toString());
	}

	@Test
	public void paymentsAreListedByKindAndOneOpensItsDetail() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerSimplePaySearchActivity payments = start(MhButlerSimplePaySearchActivity.class, null);
		awaitShown(payments, "feeName: 物业费", "name: 张晓明", "feeAmt: 260.00", "feeName: 停车费", "name: 王强",
				"villageName: 海景苑");
		// Opens the grid of payment kinds.
		payments.findViewById(R.id.accountBookImageViewTop).performClick();
		awaitShown(payments, "name: 全部", "name: 停车费", "name: 装修押金");
		AdapterView<?> kinds = payments.findViewById(R.id.gridView);
		kinds.performItemClick(null, 2, 0); // 停车费
		// The list counts as filtered once the first kind's fee is gone and the parking fee shows.
		awaitShownWithout(payments, "feeName: 物业费", "feeAmt: 250.00");
		// The chosen kind reaches the server as billDesc.
		assertEquals("停车费", server.requests().get(server.requests().size() - 1).data().get("billDesc"));
		AdapterView<?> list = payments.findViewById(R.id.cusinfo_listView);
		list.performItemClick(null, 1, 0);
		MhButlerSimplePayDetailActivity detail = start(MhButlerSimplePayDetailActivity.class, next(payments));
		assertTrue(shown(detail).containsAll(Arrays.asList("transAmt: 250.00", "transStat: 业主缴费入账成功",
				"content_item_value: 王强", "content_item_value: 海景物业管理有限公司")));
	}

	@Test
	public void propertyFeesAreNarrowedToABuildingAndOneOpensItsDetail() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerMyCustomerActivity customers = start(MhButlerMyCustomerActivity.class, null);
		click(customers, "物业费查询");
		MhButlerPayListActivity fees = start(MhButlerPayListActivity.class, next(customers));
		awaitShown(fees, "title: 缴物业费查询", "name: 张晓明", "feeAmt: 360.00", "name: 李静", "feeAmt: 420.00",
				"payState: 待支付");
		EditText building = fees.findViewById(R.id.paylist_floor);
		building.setText("5");
		// The IME done action triggers the building filter; no button is involved.
		building.onEditorAction(EditorInfo.IME_ACTION_DONE);
		awaitShownWithout(fees, "name: 张晓明", "address: 5栋2单元1201");
		AdapterView<?> list = fees.findViewById(R.id.cusinfo_listView);
		list.performItemClick(null, 1, 0);
		MhButlerSimplePayDetailActivity detail = start(MhButlerSimplePayDetailActivity.class, next(fees));
		assertTrue(shown(detail).containsAll(Arrays.asList("transStat: 待缴费", "content_item_value: B004")));
	}

	@Test
	public void parkingFeesFollowTheStateAndCommunityPicked() throws Exception {
		signIn("13800138000", "abc12345");
		MhButlerMyCustomerActivity customers = start(MhButlerMyCustomerActivity.class, null);
		click(customers, "停车费查询");
		MhButlerPayListActivity fees = start(MhButlerPayListActivity.class, next(customers));
		// The default state filter leaves out the 250.00 fee until every state is chosen.
		assertFalse(awaitShown(fees, "title: 缴停车费查询", "feeAmt: 300.00").contains("feeAmt: 250.00"));
		fees.findViewById(R.id.paystate).performClick();
		// Item 0 of the state dialog shows every state.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 全部
		awaitShown(fees, "feeAmt: 300.00", "feeAmt: 250.00", "payState: 已支付");
		fees.findViewById(R.id.village).performClick();
		// Picking the community narrows the list again, dropping the 300.00 fee.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2); // 海景苑
		awaitShownWithout(fees, "feeAmt: 300.00", "village: 海景苑", "feeAmt: 250.00");
	}

	/** Picks the row that shows choice on ButlerCityVillageSelectActivity, started by the bind screen's field. */
	private static void pick(ButlerBindAddressActivity bind, int field, String choice) throws Exception {
		bind.findViewById(field).performClick();
		Intent asked = next(bind);
		ButlerCityVillageSelectActivity select = start(ButlerCityVillageSelectActivity.class, asked);
		awaitShown(select, "detailsText: " + choice);
		ListView list = select.findViewById(R.id.listView);
		int row = 0;
		// The row is located by its text, since list order is not assumed.
		while (find(list.getChildAt(row), choice) == null) {
			row++;
		}
		list.performItemClick(list.getChildAt(row), row, 0);
		// The two screens run under separate controllers, so the selection's result code and
		// Intent are delivered to the bind screen here.
		shadowOf(bind).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** What MyPropertyActivity lists from queryOwnerHouse. */
	private static List<String> myHouses() throws Exception {
		MyPropertyActivity houses = start(MyPropertyActivity.class, null);
		// Waits until at least one item row of the house list has appeared.
		return await(() -> shown(houses).toString().contains("myPropertyTextViewInfoItem") ? shown(houses) : null, 10);
	}

	@Test
	public void aNewOwnerBindsHisAddressAndItIsHisHouse() throws Exception {
		// This account has no bound address, so the screen opens with the binding title and empty
		// fields.
		signIn("13900139000", "xyz67890");
		ButlerBindAddressActivity bind = start(ButlerBindAddressActivity.class, null);
		awaitShown(bind, "title: 绑定地址");
		pick(bind, R.id.bindaddress_city, "深圳市");
		pick(bind, R.id.bindAddress_village, "海景苑");
		// Choosing the community also fills in its address.
		assertTrue(shown(bind).containsAll(Arrays.asList("bindaddress_city: 深圳市", "bindAddress_village: 海景苑",
				"bindaddress_addr: 深圳市福田区滨河大道66号")));
		((EditText) bind.findViewById(R.id.bindaddress_floor)).setText("8");
		((EditText) bind.findViewById(R.id.bindaddress_room)).setText("808");
		click(bind, "确认");
		assertEquals(ButlerServiceActivity.class.getName(), next(bind).getComponent().getClassName());
		// The house line joins the address, community, building with its unit character, and room.
		assertTrue(myHouses().contains("myPropertyTextViewInfoItem: 深圳市福田区滨河大道66号海景苑8栋808"));
	}

	@Test
	public void anOwnersAddressIsShownToConfirmAndChanged() throws Exception {
		signIn("13800138000", "abc12345");
		ButlerBindAddressActivity bind = start(ButlerBindAddressActivity.class, null);
		// An existing owner's address comes prefilled under the confirming title.
		awaitShown(bind, "title: 确认地址", "bindaddress_city: 深圳市", "bindAddress_village: 阳光花园",
				"bindaddress_floor: 3", "bindaddress_room: 1单元502");
		((EditText) bind.findViewById(R.id.bindaddress_room)).setText("2单元601");
		click(bind, "确认");
		assertEquals(ButlerServiceActivity.class.getName(), next(bind).getComponent().getClassName());
		List<String> houses = myHouses();
		assertTrue(houses.contains("myPropertyTextViewInfoItem: 深圳市南山区科苑路18号阳光花园3栋2单元601"));
		// The change replaces the old room rather than adding a second house.
		assertFalse(houses.toString().contains("1单元502"));
	}

	@Test
	public void anAddressWithoutACommunityIsRefused() throws Exception {
		signIn("13900139000", "xyz67890");
		ButlerBindAddressActivity bind = start(ButlerBindAddressActivity.class, null);
		awaitShown(bind, "title: 绑定地址");
		click(bind, "确认");
		// Confirming with no city or community shows an alert, and no screen is started.
		assertEquals("请选择城市和小区", String.valueOf(shadowOf((AlertDialog) dialog()).getMessage()));
		assertNull(shadowOf(bind).getNextStartedActivity());
	}
}
