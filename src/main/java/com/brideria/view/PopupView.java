package com.brideria.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brideria.utils.PrefsHelper;

/**
 * 版本更新提示框。The version offered is kept in PUBLIC_PARAMS as latestVersion; "以后再说" sets
 * appUpdateStadus to 1 so LoginActivity does not offer that version again. Either way, unless the
 * update is forced, the callback's onConfirm goes on with the login.
 */
public class PopupView {

	public interface PopupCallback {
		void onConfirm();
	}

	public static Dialog createUpdateDialog(final Activity activity, final String url, String desc,
			String version, final boolean force, final PopupCallback callback) {
		final PrefsHelper prefs = new PrefsHelper(activity, PrefsHelper.KEY_PUBLIC_PARAMS);
		if (!version.equals(prefs.getString("latestVersion"))) {
			prefs.putString("latestVersion", version);
			prefs.putInt("appUpdateStadus", 0);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + version)
				.setMessage(desc)
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						if (!force) {
							callback.onConfirm();
						}
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					prefs.putInt("appUpdateStadus", 1);
					callback.onConfirm();
				}
			});
		}
		return builder.create();
	}
}
