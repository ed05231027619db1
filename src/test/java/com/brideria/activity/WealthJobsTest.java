package com.brideria.activity;

import static com.brideria.StartTour.await;
import static com.brideria.StartTour.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.StandIn;
import com.brideria.user.UserSession;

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

/** The wealth, crowdfunding, product-library and insurance jobs, from their screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WealthJobsTest {

	@Rule
	public final StandIn server = new StandIn().freshTabs();

	@Before
	public void signIn() throws Exception {
		// Every test runs signed in as the seeded user, whose balance starts at 1520.75; the
		// session's token is also what post sends.
		StandIn.signIn("13800138000", "abc12345");
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs the whole create-to-resume cycle, so views and first requests exist when
		// start returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen that the given one started, once it has. */
	private static Intent next(Activity from) throws Exception {
		// Answers the intent itself, so a test can check its extras before building the next
		// screen, or never build it at all.
		return await(() -> shadowOf(from).getNextStartedActivity(), 10);
	}

	/** Waits until the screen shows every one of the texts ("id: text"). */
	private static List<String> shows(Activity screen, String... wanted) throws Exception {
		// containsAll ignores order and duplicates: the screen need only show each wanted "id:
		// text" somewhere.
		return awaitShowing(() -> {
			List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<>());
			return shown.containsAll(List.of(wanted)) ? shown : null;
		}, 10, () -> texts(screen.getWindow().getDecorView(), new ArrayList<>()));
	}

	private static <T> T awaitShowing(java.util.function.Supplier<T> value, int seconds, java.util.function.Supplier<Object> shown)
			throws Exception {
		// On timeout, the assertion is rethrown with the texts the screen did show, and the
		// original kept as the cause, so a failure tells what was on screen.
		try {
			return await(value, seconds);
		} catch (AssertionError e) {
			throw new AssertionError("shown: " + shown.get(), e);
		}
	}

	/** Types the trade password into the pay dialog that is up. */
	private static void typePassword(String password) throws Exception {
		AlertDialog dialog = await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Takes the latest alert dialog only once it is showing and holds the password input,
			// so earlier dialogs such as share sheets or progress are passed over.
			return d != null && d.isShowing() && d.findViewById(R.id.paypassworddialogInputView) != null ? d : null;
		}, 10);
		((EditText) dialog.findViewById(R.id.paypassworddialogInputView)).setText(password);
	}

	private static View row(RecyclerView list, int position) throws Exception {
		return await(() -> {
			// Measuring and laying out at a fixed 1000x2000 makes the RecyclerView bind its rows
			// under Robolectric; the loop repeats until the list has more than position children.
			list.measure(1000, 2000);
			list.layout(0, 0, 1000, 2000);
			return list.getChildCount() > position ? list.getChildAt(position) : null;
		}, 10);
	}

	@Test
	public void productRowOpensItsDetailAndBookingItListsTheOrder() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_product).performClick();
		// The product tab's list view appears only after the tab switch, so it is awaited before
		// its inner RecyclerView is taken.
		RecyclerView products = await(() -> (com.malinskiy.superrecyclerview.SuperRecyclerView) main
				.findViewById(R.id.walletfinacinglist_listview), 10).getRecyclerView();
		row(products, 0).performClick();
		Intent detailIntent = next(main);
		// The product id travels as the "prodId" extra, which the detail screen reads.
		assertEquals("P001", detailIntent.getStringExtra("prodId"));
		NewProductDetailActivity detail = start(NewProductDetailActivity.class, detailIntent);
		shows(detail, "tv_productName: 稳盈一号", "tv_minMoney: 100万");
		RecyclerView pdfs = (RecyclerView) detail.findViewById(R.id.rl_pdf);
		row(pdfs, 0).performClick();
		Intent pdfIntent = next(detail);
		assertEquals(server.base() + "/files/P001.pdf", pdfIntent.getStringExtra("pdfpath"));
		detail.openPdfPage();
		assertEquals(server.base() + "/files/P001.pdf", next(detail).getStringExtra("pdfpath"));
		PdfActivity.start(detail, server.base() + "/files/P001.pdf");
		assertEquals(server.base() + "/files/P001.pdf", next(detail).getStringExtra("pdfpath"));
		org.robolectric.android.controller.ActivityController<PdfActivity> pdf = Robolectric
				.buildActivity(PdfActivity.class, pdfIntent);
		try {
			pdf.setup();
			await(() -> pdf.get().pdfAdapter, 10);
		} catch (RuntimeException e) {
			// the download was handed to the pager: PdfRenderer can't open the file in Robolectric
			assertTrue(java.util.Arrays.toString(e.getStackTrace()).contains("PDFPagerAdapter.<init>"));
		}
		assertFalse(pdf.get().isFinishing());
		// The downloaded file in the cache dir starting with the PDF header proves the download
		// finished, whether or not the pager could render it.
		assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(pdf.get().getCacheDir(), "P001.pdf")
				.toPath())).startsWith("%PDF-1.4"));
		detail.findViewById(R.id.tv_appointment).performClick();
		AppointmentActivity booking = start(AppointmentActivity.class, next(detail));
		((EditText) booking.findViewById(R.id.et_money)).setText("200");
		booking.findViewById(R.id.tv_appointment).performClick();
		await(() -> server.requests().stream().anyMatch(r -> r.cmdId().equals("productAppointment")) ? true : null, 10);
		// transStat "0" asks for the orders the booking just made; the booked 200 must be among
		// them.
		assertTrue(post("queryMyOrderList", "{\"transStat\":\"0\"}").contains("\"transAmt\":\"200\""));
	}

	@Test
	public void theProductTabAsksForItsListOnce() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.main_product).performClick();
		row(await(() -> (com.malinskiy.superrecyclerview.SuperRecyclerView) main
				.findViewById(R.id.walletfinacinglist_listview), 10).getRecyclerView(), 0);
		// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task
		// completes, every task queued before it has run, and any second list request would
		// already be recorded.
		java.util.concurrent.FutureTask<Void> queued = new java.util.concurrent.FutureTask<>(() -> null);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(queued);
		queued.get(10, java.util.concurrent.TimeUnit.SECONDS);
		// Exactly one list query means the tab did not ask again while loading and binding.
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId().equals("queryWealthProdList")).count());
	}

	/** WalletFinacingBuyActivity with the extras its caller puts, once it shows the minimum, and the amount typed. */
	private static WalletFinacingBuyActivity walletBuy(String amount) throws Exception {
		// The extras that the buy screen's caller puts; the minimum of 100 shows once the screen's
		// own query answers.
		Intent buyIntent = new Intent().putExtra("proName", "月月盈").putExtra("usrProfitRate", "5.2")
				.putExtra("days", "30").putExtra("productSeq", "CF001");
		WalletFinacingBuyActivity buy = start(WalletFinacingBuyActivity.class, buyIntent);
		shows(buy, "walletfinacingbuy_amount: 100");
		((EditText) buy.findViewById(R.id.walletfinacingbuy_amountinput)).setText(amount);
		return buy;
	}

	/** The wallet product list, its row's detail, its contract page, and a buy of 500 with the balance. */
	@Test
	public void walletProductBoughtWithTheBalanceIsHeld() throws Exception {
		WalletFinacingListActivity list = start(WalletFinacingListActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.walletfinacinglist_listview);
		// Waits for more than one adapter row; index 1 is the first product row, and the same
		// index is used to build its view below.
		await(() -> rows.getAdapter().getCount() > 1 ? true : null, 10);
		shows(list, "wallet_finacinglistitem_proname: 钱包理财  月月盈");
		// The row view is built straight from the adapter, because the ListView does not lay rows
		// out here.
		View first = rows.getAdapter().getView(1, null, rows);
		first.findViewById(R.id.wallet_finacing_listitem_Linear).performClick();
		Intent detail = next(list);
		assertEquals("CF001", detail.getStringExtra("productSeq"));
		MyTreasureDetailActivity treasure = start(MyTreasureDetailActivity.class, detail);
		shows(treasure, "my_treasuredetail_proname: 钱包理财 月月盈");

		WalletFinacingBuyActivity buy = walletBuy("500");
		buy.findViewById(R.id.walletfinacingbuyensure_agreementcontent2).performClick();
		String contract = next(buy).getStringExtra("url");
		// The contract link carries the product sequence and a merchant id query; only its prefix
		// is fixed.
		assertTrue(contract, contract.startsWith(server.base() + "/protocol/CF001?merId="));
		assertTrue(buy.findViewById(R.id.walletfinacingbuy_buybt).isEnabled());
		buy.findViewById(R.id.walletfinacingbuy_buybt).performClick();
		typePassword("123456");
		Intent result = next(buy);
		assertEquals("S", result.getStringExtra("state"));
		WalletFinacingBuyResultActivity done = start(WalletFinacingBuyResultActivity.class, result);
		done.findViewById(R.id.accountencashresult_okbt).performClick();
		MyTreasureActivity holdings = start(MyTreasureActivity.class, next(done));
		shows(holdings, "myTreasureTextViewOnTotalInvestItem: 500.00");
		// 1520.75 - 500 = 1020.75 once the buy is held.
		assertEquals("1020.75", account("acctBal"));
	}

	/** A holding (46) or product (44) reply whose detail lacks the surplus or has an empty total still shows the rest. */
	@Test
	public void treasureDetailWithoutAnAmountShowsTheOtherFields() throws Exception {
		MyTreasureDetailActivity detail = start(MyTreasureDetailActivity.class, new Intent().putExtra("productSeq", "CF001"));
		shows(detail, "my_treasuredetail_proname: 钱包理财 月月盈");
		for (int msgID : new int[] { 46, 44 }) {
			// Two amount sets: only profitAmt, or viewSurplusAmt with an empty profitAmt.
			for (String amounts : new String[] { "\"profitAmt\":\"1000000\"", "\"viewSurplusAmt\":\"600000\",\"profitAmt\":\"\"" }) {
				java.util.HashMap<String, String> reply = new java.util.HashMap<>();
				reply.put("transStat", "S");
				// The product id is msgID followed by the amount text's length, so each of the
				// four replies gets its own code. For example, msgID 46 with the first set (21
				// characters) gives "4621", and with the second set (40 characters) gives "4640".
				reply.put("productDetail", "{" + amounts + ",\"productId\":\"" + msgID + amounts.length() + "\"}");
				reply.put("productTransLogList", "[]");
				// Calls the reply handler directly, bypassing the server, with each message id in
				// turn.
				detail.onSuccess(reply, msgID);
				// Waiting for the new product code proves the reply was shown despite the missing
				// or empty amount.
				shows(detail, "myTreasureDetailTextViewProductCode: " + msgID + amounts.length());
			}
		}
	}

	@Test
	public void walletBuyUnderTheMinimumLeavesTheBuyButtonOff() throws Exception {
		WalletFinacingBuyActivity buy = walletBuy("50");
		// 50 is under the minimum of 100, so the buy button stays disabled.
		assertFalse(buy.findViewById(R.id.walletfinacingbuy_buybt).isEnabled());
	}

	@Test
	public void walletBuyWithAWrongPasswordShowsTheRefusal() throws Exception {
		WalletFinacingBuyActivity buy = walletBuy("500");
		buy.findViewById(R.id.walletfinacingbuy_buybt).performClick();
		typePassword("654321");
		WalletFinacingBuyResultActivity done = start(WalletFinacingBuyResultActivity.class, next(buy));
		// The refusal reaches the result screen as its error text, and the balance stays
		// unchanged.
		shows(done, "finacingbuy_error_desc: 交易密码错误");
		assertEquals("1520.75", account("acctBal"));
	}

	/** The user's account figure, asked of the stand-in as the app asks. */
	private String account(String field) throws Exception {
		// Parses the queryAccount reply as a JSON object and reads one field as text, the way the
		// screens would receive it.
		return new com.google.gson.Gson().fromJson(post("queryAccount", "{}"), java.util.Map.class).get(field).toString();
	}

	private String post(String cmdId, String reqData) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("cmdId=" + cmdId + "&reqData=" + java.net.URLEncoder.encode(reqData, "UTF-8") + "&token=" + UserSession.getInstance().getToken())
				.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void crowdfundingInvestmentIsOrderedAndPaidByTheCardWhenTheBalanceFallsShort() throws Exception {
		CrowdFundingActivity list = start(CrowdFundingActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.crowdFundingListView);
		await(() -> rows.getAdapter().getCount() > 1 ? true : null, 10);
		// Index 1 is the first project row, the one with the product sequence checked next.
		rows.performItemClick(null, 1, 0);
		Intent detailIntent = next(list);
		assertEquals("GF001", detailIntent.getStringExtra("productSeq"));
		CrowdFundingDetailActivity detail = start(CrowdFundingDetailActivity.class, detailIntent);
		shows(detail, "crowdfundingTextViewTop: 山居 第3期", "crowdfundingDetailTextViewPerAmt: 1,000.00元");
		detail.findViewById(R.id.crowdfundingButton).performClick();
		InvestmentInformationActivity info = start(InvestmentInformationActivity.class, next(detail));
		info.findViewById(R.id.investmentInformationButton).performClick();
		InvestmentSureActivity sure = start(InvestmentSureActivity.class, next(info));
		shows(sure, "investmentSureTextViewInfo: 每份1000元，1份起投，1份递增");
		// The add control raises the count from the minimum of 1 share to 2, so 2 × 1000 = 2000 is
		// invested.
		sure.findViewById(R.id.investmentSureImageViewAdd).performClick();
		sure.findViewById(R.id.investmentSureButton).performClick();
		typePassword("123456");
		InvestmentResultActivity result = start(InvestmentResultActivity.class, next(sure));
		shows(result, "investmentResultTextViewAmt: 成功投资2000.00元");
		// The balance stays at 1520.75, since it is short of 2000 and the card pays instead, as
		// the order detail's payment method below confirms.
		assertEquals("1520.75", account("acctBal"));
		MyCrowdfundingActivity mine = start(MyCrowdfundingActivity.class, new Intent());
		shows(mine, "myCrowdfundingTextViewOnProjectItem: 乡村民宿 第3期", "myCrowdfundingTextViewOnMoney: 2,000.00");
		ListView held = (ListView) mine.findViewById(R.id.myCrowdfundingListViewProject);
		held.performItemClick(null, 0, 0);
		CrowdFundingOrderDetailActivity order = start(CrowdFundingOrderDetailActivity.class, next(mine));
		shows(order, "amount: 2,000.00", "payType: 工商银行(3445)", "date: 2025-06-18 09:06:00");
	}

	@Test
	public void productLibraryRowOpensItsDetailAndRefreshAsksAgain() throws Exception {
		// Its home tab sets the picture loader up, as the existing note says; the library rows
		// load pictures.
		start(MainActivity.class, new Intent()); // its home tab sets the picture loader up
		ProductListActivity library = start(ProductListActivity.class, new Intent());
		com.malinskiy.superrecyclerview.SuperRecyclerView list = (com.malinskiy.superrecyclerview.SuperRecyclerView) library
				.findViewById(R.id.recyclerView);
		View second = row(list.getRecyclerView(), 1);
		assertEquals("成长股权系列", ((TextView) second.findViewById(R.id.tv_detail)).getText().toString());
		second.performClick();
		Intent detail = next(library);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("成长股权系列", detail.getStringExtra("introductionName"));
		// The count before refreshing, so the wait below needs a new request rather than the first
		// load's.
		long asked = server.requests().stream().filter(r -> r.cmdId().equals("queryProductLib")).count();
		// Calls the refresh listener directly, as a pull-to-refresh would.
		new ProductListRefreshListener(library).onRefresh();
		await(() -> server.requests().stream().filter(r -> r.cmdId().equals("queryProductLib")).count() > asked ? true
				: null, 10);
	}

	@Test
	public void insuranceTabsListTheirPoliciesAndATapShowsThePolicy() throws Exception {
		InsuranceActivity insurance = start(InsuranceActivity.class, new Intent());
		shows(insurance, "tv_artivle_title: 意外险", "tv_artivle_title: 健康险", "insurance_type: 出行无忧意外险");
		RecyclerView policies = ((com.malinskiy.superrecyclerview.SuperRecyclerView) insurance
				.findViewById(R.id.recyclerView)).getRecyclerView();
		// Row 1 is the second policy, whose id I002 must travel as the extra.
		row(policies, 1).performClick();
		Intent detail = next(insurance);
		assertEquals("I002", detail.getStringExtra("insuranceId"));
		shows(start(InsuranceDetailActivity.class, detail), "tv_productname: 综合意外险");
	}

	@Test
	public void screensNothingStartsShowWhatTheirCodeShows() throws Exception {
		shows(start(FinacingBuyResultActivity.class, new Intent()), "购买结果");
		ActivityProductIntroduce introduce = start(ActivityProductIntroduce.class, new Intent());
		introduce.findViewById(R.id.accountRestDetailImageViewBack).performClick();
		assertTrue(introduce.isFinishing());
		java.util.HashMap<String, String> product = new java.util.HashMap<>();
		product.put("productName", "月月盈");
		product.put("timeLimit", "30天");
		// The adapter is built directly with a one-row list and no parent view, to check the name
		// it binds.
		View row = new com.brideria.adapter.FinancingProductAdapter(introduce, List.of(product)).getView(0, null, null);
		assertEquals("月月盈", ((TextView) row.findViewById(R.id.finacingproductitem_name)).getText().toString());
	}

	/** Picks the given platform on the share board that is up; answers the board's platforms. */
	private static String pick(int platform) {
		// Reads the share board's items before clicking, so the caller can assert which platforms
		// were offered.
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		String platforms = java.util.Arrays.toString(board.getItems());
		board.clickOnItem(platform);
		return platforms;
	}

	/** Shares from the screen's share control to WeChat, then to mail; answers the mail that the share hands on. */
	private static Intent weixinThenMail(Activity screen, int share) throws Exception {
		screen.findViewById(share).performClick();
		// Index 0 on a board of [WEIXIN, EMAIL] shares to WEIXIN and confirms with a toast.
		assertEquals("[WEIXIN, EMAIL]", pick(0));
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		screen.findViewById(share).performClick();
		// Reopening the board and picking index 1 chooses EMAIL, which starts the mail intent
		// returned below.
		pick(1);
		return next(screen);
	}

	@Test
	public void productDetailSharesToWeixinAndMailsItsLink() throws Exception {
		NewProductDetailActivity detail = start(NewProductDetailActivity.class, new Intent().putExtra("prodId", "P001"));
		shows(detail, "tv_productName: 稳盈一号");
		Intent mail = weixinThenMail(detail, R.id.iv_share);
		assertEquals("稳盈一号-投向优质债权资产", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(server.base() + "/product/P001", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void libraryProductSharesToWeixinAndMailsTheSignUpLink() throws Exception {
		Intent intent = new Intent().putExtra("invitationUrl", server.base() + "/lib/2").putExtra("introduction", "成长期企业股权投资")
				.putExtra("introductionName", "成长股权系列").putExtra("icon", server.base() + "/lib/2.png");
		ProductDetailActivity detail = start(ProductDetailActivity.class, intent);
		Intent mail = weixinThenMail(detail, R.id.tv_share);
		assertEquals("成长股权系列-成长期企业股权投资", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The library share mails the sign-up link built for the signed-in user's phone, not the
		// product's own invitation url.
		assertEquals("http://app.example:8089/wireless/h5/signUp.html?phone=13800138000", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void walletRowSharesTheInviteLinkToWeixin() throws Exception {
		WalletFinacingListActivity list = start(WalletFinacingListActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.walletfinacinglist_listview);
		await(() -> rows.getAdapter().getCount() > 1 ? true : null, 10);
		// The row's share button is clicked on a row view built from the adapter, as in the buy
		// test.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.wallet_finacinglistitem_Button).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		View share = sheet.findViewById(R.id.tv_share2);
		// The listener's text field holds the invite link, whose tail carries the user's phone and
		// the merchant id.
		assertTrue(((ShareDialogListener) shadowOf(share).getOnClickListener()).text.endsWith("=13800138000&merId=999012"));
		share.performClick();
		// Choosing share closes the sheet before the platform board opens.
		assertFalse(sheet.isShowing());
		// Index 1 on this board is WEIXIN_CIRCLE, which confirms with a toast.
		assertEquals("[WEIXIN, WEIXIN_CIRCLE]", pick(1));
		assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void walletProductDetailSharesTheInviteLink() throws Exception {
		Intent intent = new Intent().putExtra("name", "钱包理财 月月盈").putExtra("state", "1").putExtra("productSeq", "CF001")
				.putExtra("unbuy", true);
		MyTreasureDetailActivity detail = start(MyTreasureDetailActivity.class, intent);
		shows(detail, "my_treasuredetail_proname: 钱包理财 月月盈");
		detail.findViewById(R.id.releaseBoundButton).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		sheet.findViewById(R.id.tv_share2).performClick();
		assertFalse(sheet.isShowing());
		assertEquals("[WEIXIN, WEIXIN_CIRCLE]", pick(0));
		// Picking WEIXIN from this detail's sheet shows no toast, unlike the list row's share.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void insurancePolicySharesToWeixin() throws Exception {
		InsuranceDetailActivity policy = start(InsuranceDetailActivity.class, new Intent().putExtra("insuranceId", "I002"));
		shows(policy, "tv_productname: 综合意外险");
		policy.findViewById(R.id.walletfinacinglist_money).performClick();
		assertEquals("[WEIXIN, WEIXIN_CIRCLE]", pick(0));
		// The policy's share works the same way: the WEIXIN pick raises no toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
