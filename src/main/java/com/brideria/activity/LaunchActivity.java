/*
 * Splash screen. onCreate schedules a 3-second timer task, sends a signed version query and, when
 * the launch preference "isNotFirst" is false, starts LaunchFirstRunTask on its own thread. A
 * successful version reply is kept in a static map. When LaunchHandler receives message 0, it
 * opens nextIntent, which defaults to LoginActivity, attaches the stored reply as "updateInfo"
 * when "isNeedUpdate" is "Y", and finishes the splash. A reply that has not arrived by then is not
 * passed on.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brideria.config.ServerConfig;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.ScreenMetrics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity {

	/**
	 * When this is still null at message 0, the handler fills it with an intent for LoginActivity.
	 */
	public Intent nextIntent;

	TimerTask splashTask;
	Timer splashTimer;
	com.brideria.utils.PrefsHelper prefs;
	LaunchHandler handler;

	/**
	 * Static so that the static LaunchHandler can read it without an activity reference; it holds
	 * only responses whose transStat is "S".
	 */
	private static HashMap<String, String> versionInfo = null;

	public LaunchActivity() {
		// Built in the constructor with a reference to this activity, and scheduled in onCreate.
		splashTask = new LaunchSplashTimerTask(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenMetrics.updateMetrics(LaunchActivity.this);
		PaykeeApp.getInstance().addActivity(LaunchActivity.this);
		handler = new LaunchHandler(this);
		setContentView(R.layout.activity_launch);
		splashTimer = new Timer();
		// Runs the splash task once after 3000 ms; the Timer is cancelled in onDestroy.
		splashTimer.schedule(splashTask, 3000L);
		queryVersion();
		prefs = new com.brideria.utils.PrefsHelper(
				LaunchActivity.this, "launch");
		// The default false means a missing key counts as a first launch.
		boolean isNotFirst = prefs.getBoolean("isNotFirst",
				false);// 是否已不是第一次启动
		if (!isNotFirst) {
			Thread thread = new Thread(new LaunchFirstRunTask(LaunchActivity.this));
			thread.start();

		}

	}

	private void queryVersion() {
		String[][] num = new String[4][2];
		num[0][0] = "merId";
		num[0][1] = ServerConfig.productId;
		num[1][0] = "appPlatform";
		num[1][1] = "01";
		num[2][0] = "appVersion";
		num[2][1] = getVersionName();
		num[3][0] = "chkValue";
		// Digest over merId + appPlatform + appVersion + signKey, in that order.
		num[3][1] = md5(num[0][1] + num[1][1] + num[2][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(num);
		sendRequest("queryVersion", ServerConfig.transEntryUrl,
				params, "post", null, 55, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> resultMap, int requestCode) {
		super.onSuccess(resultMap, requestCode);
		// A failed reply leaves the earlier value in place, which may be null.
		if ("S".equals(resultMap.get("transStat"))) {
			versionInfo = resultMap;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued message 0 keeps a destroyed splash from
		// starting the next screen.
		if (splashTimer != null) {
			splashTimer.cancel();
		}
		if (handler != null) {
			handler.removeMessages(0);
		}
		super.onDestroy();
	}

	static class LaunchHandler extends Handler {

		/**
		 * A weak reference lets pending messages avoid holding the activity; once it has been
		 * collected, messages are ignored.
		 */
		private WeakReference<LaunchActivity> activityRef;

		public LaunchHandler(LaunchActivity activity) {
			activityRef = new WeakReference<LaunchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LaunchActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case 0:
						if (activity.nextIntent == null) {
							activity.nextIntent = new Intent(activity,
									LoginActivity.class);
						}
						if (versionInfo != null
								&& "Y"
								.equals(versionInfo.get("isNeedUpdate"))) {
							activity.nextIntent.putExtra("updateInfo",
									versionInfo);
						}
						activity.startActivity(activity.nextIntent);
						// Finishing removes the splash from the back stack, so Back from the next
						// screen does not return to it.
						activity.finish();
						break;

					default:
						break;
				}
			}
		}
	}
}
