/*
 * Shows the app version on an about screen, opens the detail screen, and asks the server whether a
 * newer release exists. queryVersion sends a signed request. onSuccess then either shows a confirm
 * dialog tagged with notify code 1 and keeps the returned updateUrl, or toasts that the version is
 * current. When that dialog is confirmed, notifySuccess with code 1 opens updateUrl in an
 * ACTION_VIEW intent, so it depends on onSuccess having stored the URL first.
 */
package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImageView;
	private TextView versionTextView;

	private RelativeLayout aboutLayout;

	private RelativeLayout updateLayout;
	/**
	 * Set only by a successful check that needs an update, and read when the update dialog is
	 * confirmed.
	 */
	private String updateUrl;
	private ImageView logoImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		String versionName = getVersionName();

		backImageView = (ImageView) findViewById(R.id.aboutImageViewBack);
		logoImageView = (ImageView) findViewById(R.id.aboutImageView);
		versionTextView = (TextView) findViewById(R.id.aboutTextView);
		versionTextView.setText(getResources().getString(
				R.string.string_version)
				+ versionName);

		aboutLayout = (RelativeLayout) findViewById(R.id.aboutRelativeLayout);
		updateLayout = (RelativeLayout) findViewById(R.id.updateRelativeLayout);

		backImageView.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutImageViewBack:
			finish();
			break;
		case R.id.aboutRelativeLayout:
			Intent intent = new Intent(this, AboutDetailActivity.class);
			startActivity(intent);
			break;

		case R.id.updateRelativeLayout:
			queryVersion();
			break;

		default:
			break;
		}
	}

	/**
	 * chkValue is the uppercased md5 of merId, platform and version concatenated in that order,
	 * followed by ServerConfig.signKey, e.g. productId + "01" + versionName + signKey; the
	 * progress dialog stays up until onSuccess dismisses it.
	 */
	public void queryVersion() {

		String[][] paramArr = new String[4][2];
		paramArr[0][0] = "merId";
		paramArr[0][1] = ServerConfig.productId;
		paramArr[1][0] = "appPlatform";
		paramArr[1][1] = "01";
		paramArr[2][0] = "appVersion";
		paramArr[2][1] = getVersionName();
		paramArr[3][0] = "chkValue";
		paramArr[3][1] = md5(paramArr[0][1] + paramArr[1][1] + paramArr[2][1]
				+ ServerConfig.signKey).toUpperCase();

		String params = buildJsonParams(paramArr);
		showProgress("正在检查版本，请稍候", false);
		sendRequest("queryVersion", ServerConfig.transEntryUrl, params,
				"post", null, 55, 20000);

	}

	@Override
	public void onSuccess(HashMap<String, String> maps, int requestCode) {
		super.onSuccess(maps, requestCode);
		dismissProgress();

		String state = maps.get("transStat");

		// Only transStat S is acted on; any other state just closes the progress dialog.
		if ("S".equals(state)) {

			if ("Y".equals(maps.get("isNeedUpdate"))) {
				String string = "版本更新";
				showConfirmDialog(this, maps.get("description"), string, 1,
						"升级", "取消", false);

				updateUrl = maps.get("updateUrl");
			} else {
				showToast(activity, "当前已是最新版本", 2000);
			}

		}
	}

	@Override
	public void notifySuccess(int requestCode) {
		super.notifySuccess(requestCode);
		switch (requestCode) {
		case 1:

			// If updateUrl is null or malformed, or no app can handle the intent, the exception is
			// caught and an invalid-address dialog is shown.
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(updateUrl);
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
				showSingleButtonDialog(this, "无效的地址", "提示",
						5, "确定");
				e.printStackTrace();
			}

			break;
		}

	}

}
