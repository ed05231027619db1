/*
 * Starts every activity in the parameter list under Robolectric and checks that each one gets
 * through setup() to a window. One StandInServer is shared by the whole class. startServer()
 * points ServerConfig.transEntryUrl at it and fills UserSession as a signed-in user. stopServer()
 * restores the URL, logs out and stops the server. Every run puts the same set of extras on its
 * intent, whether or not that screen reads them, and initialises the ImageLoader singleton only if
 * it is not already set up.
 */
package com.brideria.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.brideria.bean.MyBankCardListBean;
import com.brideria.config.ServerConfig;
import com.brideria.standin.StandInServer;
import com.brideria.user.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Each screen that the start path reaches starts and inflates its layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensStartTest {

	/**
	 * Shared by all parameter runs; started once before the first run and stopped after the last.
	 */
	private static StandInServer server;
	/**
	 * The transEntryUrl from before the class ran, restored in stopServer.
	 */
	private static String url;
	/**
	 * The activity class for this run, passed in by the runner from one row of screens().
	 */
	private final Class<? extends Activity> screen;

	public ScreensStartTest(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	/**
	 * The {0} name labels each run with its activity class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each row is a one-element array because the constructor takes a single argument; a class
		// listed twice would run twice.
		return Arrays.asList(new Object[][] { { AboutActivity.class }, { AboutDetailActivity.class },
				{ ActivityServiceOnline.class }, { WebviewActivity.class }, { ProductDetailActivity.class },
				{ com.brideria.CommisionRecordActivity.class }, { InviteFriendsActivity.class }, { MessageActivity.class },
				{ MessageDetailActivity.class }, { MyExtraMoney.class }, { MyInviteActivity.class },
				{ RepaymentCalendarActivity.class }, { AddBankCardActivityNew.class }, { CheckBankCodeActivity.class },
				{ CheckProviceAndCity.class }, { MyBankCardActivity.class }, { MyBankDatailActivity.class },
				{ MyTreasureActivity.class }, { MyTreasureDetailActivity.class }, { MyTreasureDetailActivity2.class },
				{ MyWithdrawActivity.class },
				// team, customers, commission detail, agent rates
				{ MyTeamActivity.class }, { MyCustomActivity.class }, { MyCustomDetailActivity.class },
				{ CustomHistoryRecordActivity.class }, { MyCommisionDetailActivity.class }, { SearchCustomerActivity.class },
				{ SetInsertActivity.class },
				// account: phone, real name, trade password
				{ EditPhonePwdActivity.class }, { RealNameActivity.class }, { ResetTranPwdActivity.class }, { SetTradePassWordActivity.class },
				// product detail, booking, insurance detail, orders, pictures
				{ NewProductDetailActivity.class }, { AppointmentActivity.class }, { InsuranceDetailActivity.class },
				{ MyTranOffineActivity.class }, { MyTranDetailActivity.class }, { ShowPictureActivity.class },
				// wallet and credit cards
				{ AccountRestDetailActivity.class }, { EncashExplainActivity.class },
				{ com.brideria.credit_card.ChooseBankCardFromBankList.class }, { com.brideria.credit_card.CreditCardRemind.class },
				// the start path and what builds with it
				{ LaunchActivity.class }, { LoginActivity.class }, { PatternLockActivity.class },
				{ UnlockGesturePasswordActivity.class }, { forgetTradePassWordActivity.class }, { GetPhoneNumActivity.class },
				{ ResetPwdActivity.class }, { RegisterActivity.class }, { RegisterSucessActivity.class },
				{ MyCountSafeActivity.class }, { com.brideria.SettingActivity.class }, { EditPhoneActivity.class },
				{ ChangeCellPhoneActivity.class }, { VerifyTradePasswordActivity.class }, { AccountRestActivity.class },
				{ AccountRechargeActivity.class }, { AccountEncashResultActivity.class }, { AccountBookDetailActivity.class },
				{ MobileRechargeActivity.class }, { MobileRechargeActivity2.class }, { MobileRechargeResultActivity.class },
				{ TradeResultActivity.class }, { com.brideria.credit_card.AddBankCardActivity.class },
				{ com.brideria.credit_card.AddCreditCard.class }, { com.brideria.credit_card.AddCreditCardResult.class },
				{ com.brideria.credit_card.CreditCardDetail.class }, { com.brideria.credit_card.CreditCardRepayment.class },
				{ com.brideria.credit_card.CreditCardRepaymentResult.class },
				{ com.brideria.credit_card.CreditCardTradeRecord.class } });
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer().start();
		// Saved before being overwritten so that stopServer can put it back.
		url = ServerConfig.transEntryUrl;
		ServerConfig.transEntryUrl = server.url();
		// Signed in, as LoginActivity leaves the session
		UserSession.getInstance().setUserId("1");
		UserSession.getInstance().setUserMp("13800138000");
		UserSession.getInstance().setAuthenticStat("0");
	}

	@org.junit.After
	public void closeDialogs() {
		// Runs after every screen, so anything it closes does not carry into the next run.
		com.brideria.StartTour.closeDialogs();
	}

	@AfterClass
	public static void stopServer() {
		ServerConfig.transEntryUrl = url;
		// Undoes the sign-in done in startServer, so later test classes start without it.
		UserSession.getInstance().logout();
		server.stop();
	}

	@Test
	public void starts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extras their callers put
		intent.putParcelableArrayListExtra("bankcardlist", new ArrayList<MyBankCardListBean>());
		intent.putExtra("picUrl", server.base() + "/pic/cert1.png");
		intent.putExtra("transType", "01");
		intent.putExtra("payMethod", "招商银行信用卡(5678)");
		// Main's home tab sets up the image loader before any of these screens opens
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// setup() drives create, start, resume and visible, so any exception thrown by the screen
		// during those steps fails this run.
		assertNotNull(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView());
	}
}
