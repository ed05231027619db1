/*
 * Drives the team, customer, rate, commission, invitation, order and repayment-calendar screens
 * against StandIn, with every test signed in by the @Before method. start builds each screen from
 * an intent and records its controller, and the @After method closes dialogs and then pauses,
 * stops and destroys every recorded screen. Lists are read as "viewId: text" strings and rows are
 * clicked by the text they show. sent reads back what the app sent for one command and field,
 * which is how paging and submitted values are checked.
 */
package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.CommisionRecordActivity;
import com.brideria.StandIn;
import com.brideria.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Team, customers, agent rates, commissions, invitations, the repayment calendar and orders against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp") // tall enough for every row of the lists to be laid out
public class TeamJobsTest {

	/**
	 * A new server for each test instance, so request counts in sent begin empty for each test.
	 */
	@Rule
	public final StandIn server = new StandIn();
	/** The screens started, destroyed after each test: the tab fragments are kept in statics, one host at a time. */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void signIn() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
	}

	@After
	public void destroyScreens() {
		// Dialogs are closed first, so none outlives the screen it belongs to.
		com.brideria.StartTour.closeDialogs();
		for (ActivityController<?> screen : started) {
			// Pause, stop, destroy follows the lifecycle order, one screen after another in the
			// order they started.
			screen.pause().stop().destroy();
		}
	}

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		// The first argument of setClassName is the application package, so this also resolves
		// screens whose Java package differs, such as CommisionRecordActivity.
		ActivityController<T> controller = Robolectric.buildActivity(screen,
				intent.setClassName("com.brideria.activity", screen.getName())).setup();
		started.add(controller);
		return controller.get();
	}

	/** Waits until the screen (or the view) shows every text, as "viewId: text". */
	private static void shows(Object screen, String... shown) throws Exception {
		try {
			// On timeout the texts actually shown are added to the failure message, so a mismatch
			// can be seen at once.
			await(() -> texts(root(screen), new ArrayList<String>()).containsAll(Arrays.asList(shown)) ? true : null, 10);
		} catch (AssertionError e) {
			throw new AssertionError("shown: " + texts(root(screen), new ArrayList<String>()), e);
		}
	}

	private static View root(Object screen) {
		// A screen gives its window's decor view; anything else must already be a View.
		return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
	}

	/** Clicks the row of the list that shows the text. */
	private static void clickRow(Activity screen, int list, String text) {
		View view = screen.findViewById(list);
		// The list is either a plain RecyclerView or a SuperRecyclerView that wraps one.
		RecyclerView rows = view instanceof RecyclerView ? (RecyclerView) view
				: ((com.malinskiy.superrecyclerview.SuperRecyclerView) view).getRecyclerView();
		// Only children already laid out are searched, which is why the class asks for a very tall
		// screen.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i), new ArrayList<String>()).toString().contains(text)) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		// Fails when no laid-out row shows the text, rather than clicking nothing.
		throw new AssertionError("no row shows " + text);
	}

	private Intent next(Activity screen) throws Exception {
		return await(() -> shadowOf(screen).getNextStartedActivity(), 10);
	}

	private List<String> sent(String cmdId, String field) {
		List<String> values = new ArrayList<>();
		// One value per request of that command, in the order the server received them.
		for (StandInServer.Request r : server.requests()) {
			if (r.cmdId().equals(cmdId)) {
				values.add(r.data().get(field));
			}
		}
		return values;
	}

	@Test
	public void myTeamShowsTheAgentsPageByPageAndRefreshes() throws Exception {
		MyTeamActivity team = start(MyTeamActivity.class, new Intent());
		shows(team, "totalUserCount: 11", "newUserCount: 1", "tv_name: 陈刚", "tv_totalmoney: 100,000.00",
				"tv_totalnum: 800.00");
		// Scrolling to position 9 triggers page 2: ten agents on the first page plus one more
		// gives the 11 awaited.
		team.recyclerView.getRecyclerView().scrollToPosition(9);
		await(() -> team.agentList.size() == 11 ? true : null, 10);
		assertEquals(Arrays.asList("1", "2"), sent("queryMyAgentInfo", "pageNum"));
		// The spinner is set and the listener called directly, as a swipe would do.
		team.recyclerView.getSwipeToRefresh().setRefreshing(true);
		new MyTeamRefreshListener(team).onRefresh();
		await(() -> sent("queryMyAgentInfo", "pageNum").size() == 3 ? true : null, 10);
		// A refresh asks for page 1 again, as the third request.
		assertEquals("1", sent("queryMyAgentInfo", "pageNum").get(2));
	}

	@Test
	public void searchShowsOnlyTheMatchingAgentAndOpensItsDetail() throws Exception {
		MyTeamActivity team = start(MyTeamActivity.class, new Intent());
		team.findViewById(R.id.iv_search).performClick();
		SearchCustomerActivity search = start(SearchCustomerActivity.class, next(team));
		((EditText) search.findViewById(R.id.et_search)).setText("刘");
		search.findViewById(R.id.iv_search).performClick();
		shows(search, "tv_name: 刘洋");
		// The non-matching agent is not shown at all.
		assertFalse(texts(root(search), new ArrayList<String>()).contains("tv_name: 陈刚"));
		clickRow(search, R.id.recyclerView, "刘洋");
		MyCustomDetailActivity agent = start(MyCustomDetailActivity.class, next(search));
		// 20000.00 at 0.50 %, this month
		shows(agent, "walletfinacinglist_title: 业务员-刘洋", "tv_money: ￥100.00", "tv_totalcustoms: 1",
				"tv_productname: 安享二号");
	}

	@Test
	public void myCustomersOpenADetailWithItsMonthAndTheDueCustomers() throws Exception {
		MyCustomActivity customers = start(MyCustomActivity.class, new Intent());
		shows(customers, "totalUserCount: 3", "newUserCount: 1", "tv_name: 李静", "tv_totalnum: 310.00");
		clickRow(customers, R.id.walletfinacinglist_listview, "李静");
		MyCustomDetailActivity detail = start(MyCustomDetailActivity.class, next(customers));
		// this month's commission of 李静, and the customer whose product falls due within 90 days
		shows(detail, "walletfinacinglist_title: 客户-李静", "tv_money: ￥310.00", "tv_name: 赵敏", "tv_data: 2025-09-09");
		detail.findViewById(R.id.iv_historyRecord).performClick();
		CustomHistoryRecordActivity history = start(CustomHistoryRecordActivity.class, next(detail));
		shows(history, "tv_date: 2025年06月", "tv_commision: 本月佣金: ￥310.00");
		// GregorianCalendar months count from 0, so month 4 is May and the screen sends "202505".
		new CustomHistoryDateListener(history).onSure(new java.util.GregorianCalendar(2025, 4, 1).getTime());
		shows(history, "tv_date: 2025年05月", "tv_commision: 本月佣金: ￥0.00");
		// Skips the first request; the history screen's own load sends an empty month, then the
		// picked month follows.
		assertEquals(Arrays.asList("", "202505"), sent("queryMyCstCmsDetail", "yearMonth").subList(1, 3));
	}

	@Test
	public void aNewAgentJoinsTheTeamWithTheRateSet() throws Exception {
		MyTeamActivity team = start(MyTeamActivity.class, new Intent());
		shows(team, "totalUserCount: 11");
		team.recyclerView.getRecyclerView().scrollToPosition(9);
		// Page 2 is loaded first, so the reload after adding can show that the list falls back to
		// page 1.
		await(() -> team.agentList.size() == 11 ? true : null, 10);
		team.findViewById(R.id.team_add).performClick();
		Intent adding = next(team);
		SetInsertActivity add = start(SetInsertActivity.class, adding);
		shows(add, "tv_foodname: 理财平台");
		((EditText) add.findViewById(R.id.tv_name)).setText("王新");
		((EditText) add.findViewById(R.id.tv_phone)).setText("13600000099");
		RecyclerView rates = add.findViewById(R.id.recyclerView);
		((EditText) rates.getChildAt(0).findViewById(R.id.et_ordernum)).setText("1.2");
		add.findViewById(R.id.tv_submit).performClick();
		await(() -> add.isFinishing() ? true : null, 10);
		// The typed 1.2 is sent formatted as 1.20.
		assertEquals("{'freeSpliteInfo': [{'subMerId':'S01','freeSpliteRate':'1.20','agentLevel':'2'}]}",
				sent("insertAgentInfo", "freeSpliteInfo").get(0));
		// Even a RESULT_CANCELED return makes the team reload its counts and list.
		shadowOf(team).receiveResult(adding, Activity.RESULT_CANCELED, null);
		shows(team, "totalUserCount: 12", "newUserCount: 2");
		// page 1 again, the new agent first, not page 2 appended
		assertEquals("王新", team.agentList.get(0).getUserName());
		assertEquals(10, team.agentList.size());
	}

	@Test
	public void anAgentsNewRateIsWhatItsDetailShowsAfterwards() throws Exception {
		Intent open = new Intent().putExtra("agentId", "30001").putExtra("fromMyTeam", true)
				.putExtra("name", "陈刚").putExtra("phone", "13600000001");
		MyCustomDetailActivity agent = start(MyCustomDetailActivity.class, open);
		shows(agent, "tv_money: ￥800.00");
		agent.findViewById(R.id.set_insert).performClick();
		SetInsertActivity edit = start(SetInsertActivity.class, next(agent));
		RecyclerView rates = edit.findViewById(R.id.recyclerView);
		// Waits for both platform rows to load before reading the first one.
		await(() -> rates.getChildCount() == 2 ? true : null, 10);
		EditText rate = rates.getChildAt(0).findViewById(R.id.et_ordernum);
		// The stored rate comes back formatted as 0.80.
		assertEquals("0.80", rate.getText().toString());
		rate.setText("1");
		edit.findViewById(R.id.tv_submit).performClick();
		await(() -> edit.isFinishing() ? true : null, 10);
		// A new detail screen reflects the change: 800.00 at 0.80 % implies 100,000.00, and
		// 100,000.00 at 1 % is 1,000.00.
		shows(start(MyCustomDetailActivity.class, open), "tv_money: ￥1,000.00");
	}

	@Test
	public void aRateAboveTheMaximumIsClearedAndNoAgentIsSentWithoutOne() throws Exception {
		SetInsertActivity add = start(SetInsertActivity.class, new Intent().putExtra("isadd", true).putExtra("addcustoms", "1"));
		shows(add, "tv_foodname: 理财平台");
		EditText rate = ((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.et_ordernum);
		// 1.6 is above the 1.50 maximum: a toast appears and the field is emptied as soon as the
		// text is set.
		rate.setText("1.6");
		assertEquals("提成比例0到1.50之间", ShadowToast.getTextOfLatestToast());
		assertEquals("", rate.getText().toString());
		((EditText) add.findViewById(R.id.tv_name)).setText("王新");
		((EditText) add.findViewById(R.id.tv_phone)).setText("13600000099");
		// With no rate left, the submission stops on the device and no insertAgentInfo request is
		// sent.
		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("请至少设置一个平台提成比例", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("insertAgentInfo", "agentPhone").isEmpty());
	}

	@Test
	public void commissionRowsRecordsAndSummaryAgreeWithTheTab() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_bill).performClick();
		shows(main, "tv_totalmoney: 1,410.50", "tv_name: 王强");
		clickRow(main, R.id.accountBookListView, "王强");
		MyCommisionDetailActivity detail = start(MyCommisionDetailActivity.class, next(main));
		shows(detail, "walletfinacinglist_title: 王强", "tv_companyname: 王强(客户)", "tv_invertmoney: 120.50");
		// The tab's money row opens the commission record.
		main.findViewById(R.id.walletfinacinglist_money).performClick();
		CommisionRecordActivity record = start(CommisionRecordActivity.class, next(main));
		shows(record, "tv_date: 2025年", "tv_commision: 本年佣金: ￥1,210.50", "tv_month: 2025-06", "tv_money: ￥430.50",
				"tv_month: 2025-03");
		MyCommisionActivity summary = start(MyCommisionActivity.class, new Intent());
		// The summary screen shows the total without a grouping comma, unlike the tab.
		shows(summary, "tv_totalmoney: 1410.50", "tv_mymonthmoney: 430.50", "tv_name: 赵敏", "tv_money: ￥800.00");
		// Switching lists replaces the rows, so the first list's row is gone.
		summary.findViewById(R.id.accountBookLinearLayoutOff).performClick();
		shows(summary, "tv_name: 李静", "tv_money: ￥250.00");
		assertFalse(texts(root(summary), new ArrayList<String>()).contains("tv_name: 赵敏"));
	}

	@Test
	public void myInvitesShowTheInviteesPageByPage() throws Exception {
		InviteFriendsActivity invite = start(InviteFriendsActivity.class, new Intent());
		// The invite screen's request with the user's phone is awaited before its image is
		// checked.
		await(() -> sent("queryInviteMp", "usrMp").contains("13800138000") ? true : null, 10);
		assertTrue(((android.widget.ImageView) invite.findViewById(R.id.inviteImageView)).getDrawable() != null);
		invite.findViewById(R.id.myInfoMyInvite).performClick();
		MyInviteActivity invites = start(MyInviteActivity.class, next(invite));
		shows(invites, "myInviteTextViewNum: 11", "myInviteDetailTextViewName: 钱多多");
		// Only the first page of ten is loaded out of the 11 counted.
		assertEquals(10, invites.inviteAdapter.getCount());
		// Calling the query again fetches page 2, bringing the eleventh invitee.
		invites.queryInviteList();
		await(() -> invites.inviteAdapter.getCount() == 11 ? true : null, 10);
		assertEquals(Arrays.asList("1", "2"), sent("queryInviteList", "pageNum"));
	}

	@Test
	public void ordersByStatusOpenTheirDetailAndPhotosAndTheOfflineOnesList() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_product).performClick();
		// The row exists only once the tab's view is built, so it is awaited before the click.
		await(() -> main.<View>findViewById(R.id.walletfinacinglist_mytreasure), 10).performClick();
		MyTranActivity orders = start(MyTranActivity.class, next(main));
		shows(orders, "tv_productName: 稳盈一号", "tv_productlimit: 100万");
		clickRow(orders, R.id.recyclerView, "稳盈一号");
		MyTranDetailActivity detail = start(MyTranDetailActivity.class, next(orders));
		shows(detail, "tv_productName: 稳盈一号");
		await(() -> detail.recyclerView.getChildCount() > 0 ? true : null, 10);
		detail.recyclerView.getChildAt(0).performClick();
		// The photo address is the server's base URL plus the picture's path.
		assertEquals(server.base() + "/pic/cert1.png", next(detail).getStringExtra("picUrl"));
		// The other status list shows a different order.
		orders.findViewById(R.id.tv_success).performClick();
		shows(orders, "tv_productName: 鑫利三号", "tv_productlimit: 50万");
		main.findViewById(R.id.main_mine).performClick();
		await(() -> main.<View>findViewById(R.id.mytran_offline), 10).performClick();
		MyTranOffineActivity offline = start(MyTranOffineActivity.class, next(main));
		shows(offline, "tv_productName: 稳盈一号", "tv_productlimit: 300万");
	}

	@Test
	public void repaymentCalendarListsTheMonthThenThePickedDayAndDials() throws Exception {
		RepaymentCalendarActivity calendar = start(RepaymentCalendarActivity.class, new Intent());
		CardJobsTest.settled();
		calendar.findViewById(R.id.tv_tran).performClick();
		CardJobsTest.settled();
		// the rows of the month that the header shows (the clock's), not of the seed's June 2025
		String month = ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString().replaceAll("\\D", "");
		for (String shown : texts(root(calendar), new ArrayList<String>())) {
			assertFalse(shown, shown.startsWith("tv_date: ") && !shown.replace("-", "").startsWith("tv_date: " + month));
		}
		new RepaymentDateSelectListener(calendar).onDateSelected(null,
				new java.util.GregorianCalendar(2025, 5, 16).getTime());
		shows(calendar, "tv_name: 李静", "tv_tranmoney: 50,000.00", "tv_date: 2025-06-16");
		assertFalse(texts(root(calendar), new ArrayList<String>()).contains("tv_name: 王强"));
		((ViewGroup) calendar.findViewById(R.id.walletfinacinglist_listview)).findViewById(R.id.iv_phone).performClick();
		Intent dial = next(calendar);
		// Dialling opens the dialler with the number filled in rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700001111", dial.getData().toString());
	}
}
