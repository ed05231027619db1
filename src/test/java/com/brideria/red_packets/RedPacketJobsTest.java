/*
 * Runs the red-packet screens under Robolectric against a rule-backed server, with a seeded user
 * signed in before each test. list() starts the live list and waits for its rows, tap() clicks a
 * data row and captures the Intent it starts, and start() builds that screen from the Intent after
 * checking which class it targets. Assertions read the visible texts as "viewIdName: text" strings
 * gathered from the window's view tree. Each list controller is kept in lists so that @After can
 * tear it down. Assertions on server.requests() check which commands reached the server.
 */
package com.brideria.red_packets;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.activity.AccountRestActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The red-packet screens against the stand-in server, signed in as the seeded user 13800138000. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RedPacketJobsTest {

	// The live list's rows, soonest opening first (seed "redBatches", the stand-in's clock at 10:00:00)
	private static final int LATE = 0, EMPTY = 1, OPEN = 2, SOON = 3;

	/**
	 * The server rule records every request by command id, so tests can check that a command was
	 * never sent.
	 */
	@Rule
	public final StandIn server = new StandIn();

	@Before
	public void signIn() throws Exception {
		// Runs before each test, so the screens load this user's batches, packets and balance.
		StandIn.signIn("13800138000", "abc12345");
	}

	/** The live lists started: each ticks on its own timer until it is destroyed, after its test. */
	private final List<ActivityController<RedpacketsList>> lists = new ArrayList<>();

	@After
	public void destroyLists() {
		for (ActivityController<RedpacketsList> list : lists) {
			// Goes pause, stop, destroy in lifecycle order, as a real teardown would.
			list.pause().stop().destroy();
		}
	}

	/** RedpacketsList from its manifest entry, once its rows are shown. */
	private RedpacketsList list() throws Exception {
		// setup() takes the activity through create, start and resume, so the list starts loading
		// at once.
		lists.add(Robolectric.buildActivity(RedpacketsList.class).setup());
		RedpacketsList list = lists.get(lists.size() - 1).get();
		ListView rows = list.findViewById(R.id.redpackets_listView);
		// Five child views are awaited so that the rows indexed by LATE through SOON exist before
		// anyone reads them.
		await(() -> rows.getChildCount() >= 5 ? true : null, 10);
		return list;
	}

	/** Taps a row, once its data is shown (not an XListView's own header or footer), and gives the screen that it starts. */
	private static Intent tap(Activity screen, int listId, int position) throws Exception {
		ListView rows = screen.findViewById(listId);
		// await polls until the supplier returns non-null, so a false condition is turned into
		// null to keep it waiting.
		await(() -> rows.getChildCount() > position && rows.getAdapter().isEnabled(position) ? true : null, 10);
		// The position doubles as the row id, since only the position matters here.
		rows.performItemClick(rows.getChildAt(position), position, position);
		// await hands back the first non-null value, here the Intent of the screen the tap
		// started.
		return await(() -> shadowOf(screen).getNextStartedActivity(), 10);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Fails fast with the class names if the row opened a different screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the Intent lets the screen read the extras the row put in it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static List<String> shown(Activity screen) {
		return texts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String countdown(long s) {
		// Mirrors the row's countdown text, trailing space included; for example, s = 3725 gives
		// 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 5 seconds, so "1小时2分5秒 ".
		return "redpackets_list_item_balance: 倒计时:" + s / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒 ";
	}

	@Test
	public void liveListCountsEachBatchDownEachSecondToItsOpening() throws Exception {
		RedpacketsList list = list();
		assertTrue(shown(list).contains("redpackets_list_item_companyName: 东方鑫源"));
		// more than two hours away: the opening time; an open batch: zero
		assertTrue(shown(list).contains("redpackets_list_item_beginTime: 开抢时间：2025-06-19 12:00:00"));
		// The open batch shows a zero countdown.
		assertTrue(shown(list).contains(countdown(0)));
		// The seconds left are read from the list's own data, so the test does not depend on the
		// wall clock.
		long second = Long.parseLong(list.redList.get(SOON).get("second"));
		assertTrue(second > 0 && second <= 1800);
		assertTrue(shown(list).contains(countdown(second)));
		// One second later the text must have ticked down by one, which proves the timer updates
		// the row.
		await(() -> shown(list).contains(countdown(second - 1)) ? true : null, 5);
	}

	@Test
	public void aRowBeforeItsOpeningOnlyPrompts() throws Exception {
		RedpacketsList list = list();
		ListView rows = list.findViewById(R.id.redpackets_listView);
		// Clicks directly instead of calling tap(), because tap() waits for a started screen that
		// never comes.
		rows.performItemClick(rows.getChildAt(SOON), SOON, SOON);
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(list).getNextStartedActivity());
		// No getRed request may be sent for a batch that has not opened.
		assertTrue(server.requests().stream().noneMatch(r -> r.cmdId().equals("getRed")));
	}

	@Test
	public void anOpenBatchIsWonOnceAndItsAmountGoesToTheBalance() throws Exception {
		RedpacketsList list = list();
		Intent won = tap(list, R.id.redpackets_listView, OPEN);
		assertEquals("金桥置业", won.getStringExtra("issuerName"));
		assertEquals("RB20250618A", won.getStringExtra("batchId"));
		// 20.00 in 5 packets, 4.70 of it in 2 won before: an equal share of what is left
		RedpacketsDetail detail = start(RedpacketsDetail.class, won);
		// Worked: 20.00 − 4.70 = 15.30 is left over 5 − 2 = 3 packets, so each share is 5.10.
		assertEquals("5.10", text(detail, R.id.redpackets_amount));
		assertEquals("您是第3个抢到红包的幸运儿！", text(detail, R.id.redpackets_index));
		assertEquals("留言", text(detail, R.id.redpackets_leaveMessage));
		// tapped again: the same packet, not a second one
		Intent again = tap(list, R.id.redpackets_listView, OPEN);
		// The second tap carries the stored amount and the same order number, 3, instead of
		// drawing again.
		assertEquals("5.10", again.getStringExtra("redTransAmt"));
		assertEquals("3", again.getStringExtra("openNum"));
		AccountRestActivity rest = Robolectric.buildActivity(AccountRestActivity.class).setup().get();
		// The balance screen must show the new total, so the balance was 1520.75 before the 5.10
		// was added.
		await(() -> shown(rest).contains("accountRestTextViewRest: 1525.85元") ? true : null, 10);
	}

	@Test
	public void aBatchPastItsClosingShowsTooLate() throws Exception {
		RedpacketsDetail detail = start(RedpacketsDetail.class, tap(list(), R.id.redpackets_listView, LATE));
		// A batch past its closing shows the "try later" panel and hides the scroll view that
		// holds the amount.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.redpackets_try_latter).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.redpackets_scrollView).getVisibility());
	}

	@Test
	public void anEmptiedBatchShowsItsWinnersRankedByAmount() throws Exception {
		RedpacketsDetail detail = start(RedpacketsDetail.class, tap(list(), R.id.redpackets_listView, EMPTY));
		assertTrue(detail.findViewById(R.id.redpackets_beenRobbed).isShown());
		assertFalse(detail.findViewById(R.id.redpackets_open).isShown());
		detail.findViewById(R.id.redpackets_beenRobbed_checkinfo).performClick();
		RedpacketsCheckLuckey lucky = start(RedpacketsCheckLuckey.class, shadowOf(detail).getNextStartedActivity());
		// Waits for the last ranked amount, so the whole list has loaded before its order is
		// compared.
		await(() -> shown(lucky).contains("luckeyitem_amount_text1: 2.00") ? true : null, 10);
		// Only the header name and the row texts are kept; the larger amount, 4.00, must come
		// before 2.00, with phone numbers masked.
		assertEquals(List.of("redpacketluckeyTextViewName: 盛世财富", "luckeyitem_phonenum_text: 137****7000",
				"luckeyitem_amount_text1: 4.00", "luckeyitem_phonenum_text: 136****6000", "luckeyitem_amount_text1: 2.00"),
				shown(lucky).stream().filter(t -> t.startsWith("luckeyitem_") || t.startsWith("redpacketluckey")).toList());
	}

	/** The packet just won, its detail open and the message dialog on it. */
	private LeaveMessageDialog messageDialog(RedpacketsDetail[] detail) throws Exception {
		// The detail is returned through the one-element array so the caller gets both the screen
		// and the dialog.
		detail[0] = start(RedpacketsDetail.class, tap(list(), R.id.redpackets_listView, OPEN));
		detail[0].findViewById(R.id.redpackets_leaveMessage).performClick();
		return (LeaveMessageDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aMessageIsKeptWithThePacketAndShowsInItsDetailAfterwards() throws Exception {
		RedpacketsDetail[] detail = new RedpacketsDetail[1];
		LeaveMessageDialog dialog = messageDialog(detail);
		dialog.messageInput.setText("谢谢金桥置业");
		dialog.findViewById(R.id.redpackets_messageSend).performClick();
		// The detail's message field switches from "留言" to the sent text once the server has kept
		// it.
		await(() -> text(detail[0], R.id.redpackets_leaveMessage).equals("谢谢金桥置业") ? true : null, 10);
		// Once a message is kept, the button is asserted disabled.
		assertFalse(detail[0].findViewById(R.id.redpackets_leaveMessage).isEnabled());
		// the ad opens its link
		detail[0].findViewById(R.id.redpackets_detail_ad).performClick();
		Intent ad = shadowOf(detail[0]).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://www.finapp.example/activity/jinqiao.html", ad.getStringExtra("url"));
		// my red packets, newest first: this one, with its message
		MyRedpackets mine = Robolectric.buildActivity(MyRedpackets.class).setup().get();
		// Position 1 is the newest packet, the one just won.
		RedpacketsDetail again = start(RedpacketsDetail.class, tap(mine, R.id.redpackets_history_listView, 1));
		assertEquals("5.10", text(again, R.id.redpackets_amount));
		assertEquals("谢谢金桥置业", text(again, R.id.redpackets_leaveMessage));
	}

	@Test
	public void aMessageLongerThanTheDialogAllowsIsStopped() throws Exception {
		LeaveMessageDialog dialog = messageDialog(new RedpacketsDetail[1]);
		// Fills 51 '\0' chars and replaces them all, giving 51 copies of one Chinese character,
		// one over the limit of 50.
		dialog.messageInput.setText(new String(new char[51]).replace('\0', '红'));
		dialog.findViewById(R.id.redpackets_messageSend).performClick();
		assertEquals("留言内容应为50个中文(150个任意字符)以内", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// No redMessage request may be sent when the length check fails.
		assertTrue(server.requests().stream().noneMatch(r -> r.cmdId().equals("redMessage")));
	}

	@Test
	public void myRedPacketsFromTheListsHistoryButtonOpenTheirDetail() throws Exception {
		RedpacketsList list = list();
		list.findViewById(R.id.redpackets_list_history).performClick();
		MyRedpackets mine = start(MyRedpackets.class, shadowOf(list).getNextStartedActivity());
		await(() -> shown(mine).contains("redpackets_history_amount: 15.00元") ? true : null, 10);
		assertTrue(shown(mine).containsAll(List.of("redpacketTextViewCount: 您共拆开1个红包",
				"redpacketTextViewTotalAmt: 15.00", "redpackets_history_Name: 鸿运商贸",
				"redpackets_history_time: 2025-06-10 10:00:03")));
		RedpacketsDetail detail = start(RedpacketsDetail.class, tap(mine, R.id.redpackets_history_listView, 1));
		assertEquals("15.00", text(detail, R.id.redpackets_amount));
		assertEquals("您是第1个抢到红包的幸运儿！", text(detail, R.id.redpackets_index));
		assertEquals("谢谢老板", text(detail, R.id.redpackets_leaveMessage));
	}

	@Test
	public void myRedPacketsOpenedOfflineLoadOnAPullOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The current network is saved so that it can be restored after the offline start.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		MyRedpackets mine = Robolectric.buildActivity(MyRedpackets.class).setup().get();
		// Runs queued main-thread work so the offline load finishes before the network comes back.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(network).setActiveNetworkInfo(online);
		// Calls the pull-to-refresh callback directly, as a pull on the list would.
		mine.onRefresh();
		await(() -> shown(mine).contains("redpackets_history_amount: 15.00元") ? true : null, 10);
	}
}
