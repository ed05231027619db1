/*
 * Drives message, web page, tab fragment, account, picture and PDF screens under Robolectric and
 * checks what each one loads, shows and starts. Each test runs against the StandIn rule's server
 * and a JDK HttpServer on a free loopback port. That server answers every path with a generated
 * PNG, a two-page PDF or an empty HTML page, chosen by how the path ends. start() saves the three
 * ServerConfig page URLs and points them at the local server, and stop() puts them back, so the
 * static config is left as found. Asynchronous results are waited for through StartTour.await,
 * given a supplier that returns null until the expected state is reached.
 */
package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.brideria.StandIn;
import com.brideria.config.ServerConfig;
import com.brideria.fragment.InstalmentsFragment;
import com.brideria.fragment.MessageFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Messages, web pages, pictures and PDF, against the stand-in and a local file server. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

	@Rule
	public final StandIn server = new StandIn();
	/**
	 * Local file server. It is bound to port 0 in start(), so the system picks a free port, and
	 * page() reads that port back.
	 */
	private HttpServer files;
	/**
	 * The three ServerConfig page URLs as they were before start(). stop() restores them from
	 * indexes 0, 1 and 2 in the order they were saved.
	 */
	private String[] pages;

	@Before
	public void start() throws Exception {
		pages = new String[] { ServerConfig.recommendUrl, ServerConfig.systemUrl, ServerConfig.travelUrl };
		// Port 0 lets the system choose a free port, and a backlog of 0 asks HttpServer for the
		// system default.
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The body depends only on the path suffix. A path ending in .png gets a 4×4 PNG, .pdf
			// gets a two-page PDF, and anything else gets an empty HTML page. The status is always
			// 200, so any path succeeds.
			byte[] body = path.endsWith(".png") ? png() : path.endsWith(".pdf") ? pdf(2) : "<html></html>".getBytes();
			// The length must be the exact byte count, because sendResponseHeaders sends it as the
			// Content-Length the client reads up to.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			// Closing the exchange completes the response; without it the client would keep
			// waiting for more bytes.
			exchange.close();
		});
		files.start();
		// Repointing these static URLs makes the fragments and screens under test load from the
		// local server. The previous values are already held in pages.
		ServerConfig.recommendUrl = page("/recommend.html");
		ServerConfig.systemUrl = page("/system.html");
		ServerConfig.travelUrl = page("/travel.html");
	}

	@After
	public void stop() {
		com.brideria.StartTour.closeDialogs();
		ServerConfig.recommendUrl = pages[0];
		ServerConfig.systemUrl = pages[1];
		ServerConfig.travelUrl = pages[2];
		// A delay of 0 stops the server at once instead of waiting for exchanges still in
		// progress.
		files.stop(0);
	}

	private String page(String path) {
		return "http://127.0.0.1:" + files.getAddress().getPort() + path;
	}

	private static byte[] png() {
		// Pixels are never set, so the image is a fully transparent 4×4 square.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A PDF of that many blank pages. */
	private static byte[] pdf(int pages) {
		StringBuilder kids = new StringBuilder();
		java.util.List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		// Placeholder for object 2, the page tree, which can only be written once the kids list is
		// complete.
		objects.add(null);
		for (int i = 0; i < pages; i++) {
			// Page objects are numbered from 3 because object 1 is the catalog and object 2 the
			// page tree. For pages=2, kids reads "3 0 R 4 0 R ".
			kids.append(3 + i).append(" 0 R ");
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>");
		}
		objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// The xref covers object 0, the free list head, plus every object, so the count is
		// objects.size()+1. For two pages that is 5.
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.size(); i++) {
			// Each entry records the offset where its object starts, taken before the object is
			// appended. Character counts equal byte counts here because all the content is ASCII.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		// startxref must give the offset of the xref keyword, which begins right after the last
		// object.
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes();
	}

	@Test
	public void messageCentreListsTheMessagesNewestFirstAndARowOpensItsDetail() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Waits until the list holds all three messages for this account before checking their
		// order.
		await(() -> messages.messageList.size() == 3 ? true : null, 10);
		assertEquals("系统升级通知", messages.messageList.get(0).get("messTitle"));
		android.widget.ListView list = messages.findViewById(R.id.messageXListView);
		// Lays out the rows so that getChildAt returns them; before this the list has no children
		// to inspect.
		shadowOf(list).populateItems();
		// the picture of 夏日理财季, the stand-in's 8×8 square, as the screen's own loader reads it
		assertEquals(8, await(() -> {
			// The row is fetched again on every poll because the image loader sets the drawable
			// later, off the main flow.
			ImageView picture = row(list, 1).findViewById(R.id.messageImageView);
			return picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap()
					: null;
		}, 10).getWidth());
		// The click goes to the row's inner layout, whose listener starts the detail screen
		// checked below.
		row(list, 0).findViewById(R.id.messageLinearLayout).performClick();
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is built from the captured intent, so it gets exactly the extras the
		// list put.
		MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
		assertTrue(((TextView) shown.findViewById(R.id.messageTextViewDetail)).getText().toString()
				.contains("6月20日00:00至04:00系统升级"));
	}

	/** The row of the list's item i as the list shows it now (the header may be scrolled off). */
	private static android.view.View row(android.widget.ListView list, int i) {
		// Converts an item index into a child index. Children are counted from the first visible
		// position, and header views come first. For example, with one header, first visible
		// position 0 and i=1, the result is child 2.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	@Test
	public void aMessageWithoutDetailTextIsListedWithItsTitle() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		android.widget.ListView list = messages.findViewById(R.id.messageXListView);
		await(() -> messages.messageList.size() == 3 ? true : null, 10);
		shadowOf(list).populateItems();
		// the seeded 夏日理财季 message has a picture and no detail text
		assertTrue(texts(list, new ArrayList<>()).contains("messageTextViewTittle: 夏日理财季"));
	}

	@Test
	public void webPageLoadsItsUrlTakesItsTitleFromThePageAndDialsItsPhoneLinks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url",
				page("/about.html"));
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView view = web.findViewById(R.id.wv_webview_web);
		assertEquals(page("/about.html"), shadowOf(view).getLastLoadedUrl());
		// The title callback is invoked by hand because Robolectric's WebView does not fetch or
		// parse pages.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "关于我们");
		assertEquals("关于我们", web.titleText.getText().toString());
		// a phone link on the page opens the dialer instead of loading
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008006688"));
		assertEquals("tel:4008006688", shadowOf(web).getNextStartedActivity().getData().toString());
	}

	@Test
	public void webPagePhoneLinkOnADeviceWithoutADialerIsIgnored() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url",
				page("/about.html"));
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView view = web.findViewById(R.id.wv_webview_web);
		// From here on startActivity throws when nothing resolves the intent, as on a device
		// without a dialer. The call must still return true, so that failure cannot escape
		// shouldOverrideUrlLoading.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008006688"));
	}

	/** Hosts a tab fragment as MainActivity hosts its tabs. */
	public static class Host extends FragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reuses MainActivity's layout so that the main_fgtLyt container and the tab views
			// exist for the fragments.
			setContentView(R.layout.activity_main);
		}
	}

	@Test
	public void messageTabsLoadTheirPagesOnceEach() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		MessageFragment fragment = MessageFragment.getInstance();
		// commitNow runs the transaction synchronously, so the fragment's views can be found on
		// the next line.
		host.getSupportFragmentManager().beginTransaction().replace(R.id.main_fgtLyt, fragment).commitNow();
		WebView first = host.findViewById(R.id.messagewebview01), second = host.findViewById(R.id.messagewebview02);
		assertEquals(page("/recommend.html"), shadowOf(first).getLastLoadedUrl());
		host.findViewById(R.id.message_tab02).performClick();
		assertEquals(page("/system.html"), shadowOf(second).getLastLoadedUrl());
		// once its page has finished, the tab is only shown again
		shadowOf(second).getWebViewClient().onPageFinished(second, page("/system.html"));
		second.loadUrl("about:blank");
		host.findViewById(R.id.message_tab01).performClick();
		host.findViewById(R.id.message_tab02).performClick();
		// The URL is still about:blank, so returning to the tab did not reload it.
		assertEquals("about:blank", shadowOf(second).getLastLoadedUrl());
	}

	@Test
	public void instalmentsOpenTheTravelPageOrSayComingSoon() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().replace(R.id.main_fgtLyt, InstalmentsFragment.getInstance())
				.commitNow();
		GridView grid = host.findViewById(R.id.fragment_service_gridView);
		// Creates the grid cells so that getChildAt can hand item views to performItemClick.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent web = shadowOf(host).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		// startsWith because more query parameters may follow the merId value.
		assertTrue(web.getStringExtra("url").startsWith(page("/travel.html") + "?merId=" + ServerConfig.productId));
		// Item 3 has no page, so it shows a dialog instead of starting a screen.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	private static String shown(android.view.View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void olderAccountPageShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
		ActivityMineInfo mine = Robolectric.buildActivity(ActivityMineInfo.class).setup().get();
		android.view.View screen = mine.getWindow().getDecorView();
		// The balance text stays empty until the account request answers, so any non-empty text
		// means the data has arrived.
		await(() -> shown(screen, R.id.myInfoTextViewBalanceCount).isEmpty() ? null : true, 10);
		assertEquals("1520.75", shown(screen, R.id.myInfoTextViewBalanceCount));
		assertEquals("21520.75", shown(screen, R.id.myInfoTextViewSetCount));
		assertEquals("1张", shown(screen, R.id.myInfoTextViewCardCount));
		// The eye toggle replaces the amounts with ****.
		mine.findViewById(R.id.mineImageViewEye).performClick();
		assertEquals("****", shown(screen, R.id.myInfoTextViewBalanceCount));
		assertEquals("****", shown(screen, R.id.myInfoTextViewSetRest));
		mine.findViewById(R.id.myInfoLinearLayoutMyCard).performClick();
		assertEquals(MyCardActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.myInfoLinearLayoutMyRedpack).performClick();
		assertEquals(com.brideria.red_packets.MyRedpackets.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderMineTabShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fgtLyt, new com.brideria.fragment.MyInfoFragment()).commitNow();
		android.view.View screen = host.getWindow().getDecorView();
		await(() -> shown(screen, R.id.myInfoTextViewBalanceCount).isEmpty() ? null : true, 10);
		assertEquals("1520.75", shown(screen, R.id.myInfoTextViewBalanceCount));
		host.findViewById(R.id.myInfoLinearLayoutSafe).performClick();
		assertEquals(MyCountSafeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent()
				.getClassName());
	}

	@Test
	public void pictureFromUrlIsDownloadedAndShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImgFromUrlActivity.class)
				.putExtra("title", "合作伙伴").putExtra("strategicCcooperationUrl", page("/partner.png"));
		ShowImgFromUrlActivity shown = Robolectric.buildActivity(ShowImgFromUrlActivity.class, intent).setup().get();
		assertEquals("合作伙伴", ((TextView) shown.findViewById(R.id.cooperation_title)).getText().toString());
		ImageView image = shown.findViewById(R.id.cooperationImageView);
		// Passes once the downloaded picture has been decoded into a BitmapDrawable.
		assertNotNull(await(() -> image.getDrawable() instanceof BitmapDrawable ? true : null, 10));
	}

	@Test
	public void anOrdersPhotoOpensZoomable() throws Exception {
		StandIn.signIn("13800138000", "abc12345");
		// The ImageLoader singleton must be initialised before the screen uses it. The isInited
		// check keeps an earlier test's setup from being initialised a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		Intent order = new Intent(RuntimeEnvironment.getApplication(), MyTranDetailActivity.class).putExtra("transId",
				"1001");
		MyTranDetailActivity detail = Robolectric.buildActivity(MyTranDetailActivity.class, order).setup().get();
		await(() -> detail.certUrls.isEmpty() ? null : true, 10);
		// The list is measured and laid out by hand so that its first child exists and can be
		// clicked.
		detail.recyclerView.measure(0, 0);
		detail.recyclerView.layout(0, 0, 480, 800);
		detail.recyclerView.getChildAt(0).performClick();
		Intent picture = shadowOf(detail).getNextStartedActivity();
		assertEquals(server.base() + "/pic/cert1.png", picture.getStringExtra("picUrl"));
		ShowPictureActivity shown = Robolectric.buildActivity(ShowPictureActivity.class, picture).setup().get();
		PhotoView photo = shown.findViewById(R.id.iv_image);
		await(() -> photo.getDrawable() instanceof BitmapDrawable ? true : null, 10);
		float before = scale(photo);
		// two fingers move apart: the picture is drawn larger
		long t = android.os.SystemClock.uptimeMillis();
		// Pointer 1's index is packed into the action's pointer-index bits, so ACTION_POINTER_DOWN
		// refers to the second finger.
		photo.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 200, 200));
		photo.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 260, 260));
		// The fingers' distance grows from about 85 px (60√2) to 240 px (170√2) here, and to 396
		// px (280√2) in the next move, which reads as a pinch outward.
		photo.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_MOVE, 150, 150, 320, 320));
		photo.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_MOVE, 100, 100, 380, 380));
		assertTrue(scale(photo) > before);
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Reads the horizontal scale factor from the 3×3 matrix values.
		return values[android.graphics.Matrix.MSCALE_X];
	}

	private static MotionEvent touch(long time, int action, float... xy) {
		// Coordinates arrive as x,y pairs, so the pointer count is half the varargs length. A
		// trailing odd value is ignored.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids are 0, 1 and so on in order, matching the pointer indexes used in the
			// actions.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each event's down time equals its own time. Meta and button state are 0, the precision
		// is 1, and device, edge flags, source and flags are 0.
		return MotionEvent.obtain(time, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pdfIsDownloadedAndHandedToItsPager() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("pdfpath",
				page("/files/contract.pdf"));
		// The copy the screen is expected to write into the app's cache directory.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
		try {
			PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
			await(() -> pdf.pdfAdapter, 10);
		} catch (RuntimeException e) {
			// the pager's adapter got the file: opening it for PdfRenderer, which reads its pages, fails in Robolectric
			assertTrue(Arrays.toString(e.getStackTrace()).contains("PDFPagerAdapter.<init>"));
		}
		// Runs whether or not setup threw. The saved file must match the served bytes exactly, and
		// pdf(2) is deterministic, so a fresh call reproduces them.
		assertArrayEquals(pdf(2), java.nio.file.Files.readAllBytes(file.toPath()));
	}

	@Test
	public void testScreenShowsTheBitmapAtItsPath() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("imagePath",
				server.base() + "/pic/test.png");
		TestActivity shown = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		ImageView image = shown.findViewById(R.id.testImageView);
		// The drawable arrives after the asynchronous load, so the test waits for it before
		// reading its size.
		Bitmap bitmap = await(() -> image.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) image.getDrawable()).getBitmap() : null, 10);
		// the stand-in's picture, 8 by 8
		assertEquals(8, bitmap.getWidth());
		assertEquals(8, bitmap.getHeight());
	}
}
