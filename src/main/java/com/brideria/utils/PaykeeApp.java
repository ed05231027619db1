/*
 * Holds app-wide state: the opened activities, the current activity, a foreground flag and one
 * shared HTTP client. Screens register through addActivity and setCurrentActivity. That lets
 * exitApp finish them all, and lets redirectToLogin show a toast and open the login screen from
 * whichever activity is current. The logging helpers print only when the static logEnabled flag is
 * set.
 */
package com.brideria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brideria.activity.LoginActivity;
import com.brideria.receiver.HomeKeyReceiver;

import java.util.LinkedList;
import java.util.List;

public class PaykeeApp extends Application {
	private List<Activity> activities = new LinkedList<Activity>();;
	public Activity currentActivity;
	private HomeKeyReceiver session;
	private boolean foreground = true;
	public Activity getCurrentActivity() {
		return this.currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}
	
	public boolean getForeground() {
		return foreground;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}


	private static PaykeeApp instance;
	private static com.loopj.android.http.AsyncHttpClient httpConnection;

	private PaykeeApp() {
	}

	public static PaykeeApp getInstance() {
		if (instance == null) {
			instance = new PaykeeApp();
		}

		return instance;
	}

	/**
	 * Does nothing when no current activity is set. CLEAR_TOP with SINGLE_TOP brings an existing
	 * login screen in the task to the front and finishes the activities above it, rather than
	 * stacking another copy.
	 */
	public void redirectToLogin(String message) {
		if (this.currentActivity != null) {
			Toast.makeText(this.currentActivity, message + "",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this.currentActivity,
					LoginActivity.class);
			intent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.currentActivity.startActivity(intent);
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exitApp() {
		// Activities already finishing are skipped. The process then ends with System.exit, so
		// nothing after this call runs.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}

		}

		System.exit(0);
	}

	/**
	 * 打开调试模式
	 */
	static boolean logEnabled = false;

	 /**
	 * 打印调试信息
	 * 
	 * @param obj
	 */
	public void printDebug(String obj)
	{
		if (logEnabled)
			System.out.println("myhome android>>>>>: " + obj);
	}
	/**
	 * 输出debug信息
	 * 
	 * @param level
	 * @param tag
	 * @param msg
	 */
	public void logByLevel(char level, String tag, String msg) {
		if (logEnabled) {
			// Unknown level letters fall back to debug level; appending "" turns a null tag or
			// message into the text "null".
			switch (level) {
			case 'd':
				Log.d(tag + "", msg + "");
				break;
			case 'i':
				Log.i(tag + "", msg + "");
				break;
			case 'v':
				Log.v(tag + "", msg + "");
				break;
			case 'w':
				Log.w(tag + "", msg + "");
				break;

			case 'e':
				Log.e(tag + "", msg + "");
				break;
			default:
				Log.d(tag + "", msg + "");
				break;
			}
		}
	}
	/**
	 * The client is created once, so the timeout applies only on that first call and later values
	 * are ignored. A timeout under 10000, for example 5000, is raised to 20000; 15000 is used as
	 * given.
	 */
	public com.loopj.android.http.AsyncHttpClient getHttpConnection(int timeout) {
		if (httpConnection == null) {
			// Uses port 80 for HTTP and port 443 for HTTPS.
			httpConnection = new com.loopj.android.http.AsyncHttpClient(false, 80, 443);
			if (timeout < 10000) {
				httpConnection.setTimeout(20000);
			} else {
				httpConnection.setTimeout(timeout);
			}
		}
		return httpConnection;
	}
	

}
