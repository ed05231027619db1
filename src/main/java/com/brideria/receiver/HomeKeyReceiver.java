/*
 * Records when the app is left through the Home key or the recent-apps key. On a
 * close-system-dialogs broadcast with either reason, it writes the current time in milliseconds to
 * outTime and sets OUT and HOMEOUT to true in the onbackground preferences. Other reasons and
 * other broadcasts change nothing.
 */
package com.brideria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brideria.utils.PrefsHelper;

public class HomeKeyReceiver extends BroadcastReceiver {
	static final String HOMEKEY_VALUE = "homekey";
	static final String RECENTAPPS_VALUE = "recentapps";
	static final String REASON_EXTRA = "reason";
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(REASON_EXTRA);
			if (reason != null) {
				if (reason.equals(HOMEKEY_VALUE)) {
					// 按home键
					PrefsHelper leaveHelper = new PrefsHelper(context,
							"onbackground");
					String timeString = System.currentTimeMillis() + "";
					leaveHelper.putString("outTime", timeString);
					leaveHelper.putBoolean("OUT", true);
					leaveHelper.putBoolean("HOMEOUT", true);

				} else if (reason.equals(RECENTAPPS_VALUE)) {
					// 按最近任务键
					PrefsHelper leaveHelper = new PrefsHelper(context,
							"onbackground");
					// The recent-apps branch writes the same three values as the Home branch.
					String timeString = System.currentTimeMillis() + "";
					leaveHelper.putString("outTime", timeString);
					leaveHelper.putBoolean("OUT", true);
					leaveHelper.putBoolean("HOMEOUT", true);
				}
			}
		}

	}

}
