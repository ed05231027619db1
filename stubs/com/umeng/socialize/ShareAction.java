// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers.
// The share board is a list dialog of the displayed platforms; a share reaches no platform and
// answers its listener as a finished share would: started, then done.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private SHARE_MEDIA platform;
	private UMWeb media;
	private UMShareListener callback;
	private ShareBoardlistener boardListener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		media = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public void open() {
		open(new ShareBoardConfig());
	}

	/** Shows the board; a picked platform goes to the board listener, or else is shared to. */
	public void open(ShareBoardConfig config) {
		final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
		String[] labels = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			platforms[i] = displayList[i].toSnsPlatform();
			labels[i] = displayList[i].toString();
		}
		new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SnsPlatform picked = platforms[which];
				if (boardListener != null) {
					boardListener.onclick(picked, picked.mPlatform);
				} else {
					setPlatform(picked.mPlatform).share();
				}
			}
		}).show();
	}

	public void share() {
		if (callback != null) {
			callback.onStart(platform);
			callback.onResult(platform);
		}
	}
}
