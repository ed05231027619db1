/*
 * Unlocks the app with a gesture: the current user's saved gesture is loaded from the "gestrue"
 * preferences into GestureLockView, and gesture results and forget clicks go to separate listener
 * classes. The pattern is stored under the user id plus "gestrue", and the set flag under the user
 * id plus "have_gestrue". Event 0 logs out and returns to LoginActivity, and a second back press
 * within two seconds exits the app.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;
import com.brideria.view.GestureLockView;

/**
 * 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends BaseDialogActivity {

	/**
	 * Points at the live instance from its onCreate until its own onDestroy.
	 */
	public static UnlockGesturePasswordActivity instance;
	/**
	 * Static, so the two-second back window carries over between instances.
	 */
	private static long lastBackPressTime;

	/**
	 * 手势密码View
	 */
	private GestureLockView gestureLockView;

	/**
	 * 提示信息
	 */
	TextView inforView;

	/**
	 * 忘记手势
	 */
	private TextView forgetButton;

	private PrefsHelper preferences;

	String hintText;

	int maxAttempts = 6;

	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_pattern_unlock);
		initViews();
	}

	/**
	 * 初始化操作函数
	 */
	private void initViews() {
		// 用户手势数据
		preferences = new PrefsHelper(this, "gestrue");

		inforView = (TextView) findViewById(R.id.unlock_gesture_psd_infor_tv);

		titleView = (TextView) findViewById(R.id.unlock_gesture_psd_infor_tv0);
		String mobi = UserSession.getInstance().getMobile();
		// The mobile must have at least 11 characters: the first three and characters 8 to 10 are
		// kept, so "abcdefghijk" shows "abc*****ijk".
		String mobi2 = mobi.substring(0, 3) + "*****"
				+ mobi.substring(8, 11);
		titleView.setText("手势密码（" + mobi2 + "）");
		forgetButton = (TextView) findViewById(R.id.unlock_forgetgestrue);
		forgetButton.setOnClickListener(new UnlockGestureForgetListener(
				this));

		// 手势密码自定义View
		gestureLockView = (GestureLockView) findViewById(R.id.unlock_gv);
		hintText = getResources().getString(R.string.un_gesture_psd_infor);
		// 载入已保存的手势密码
		gestureLockView.setKey(preferences.getString(UserSession.getInstance()
				.getUserId() + "gestrue"));

		gestureLockView
				.setOnGestureFinishListener(new UnlockGestureResultListener(
						this));
	}

	@Override
	public void notifySuccess(int eventId) {
		super.notifySuccess(eventId);
		switch (eventId) {

		// The session is cleared first. CLEAR_TOP with SINGLE_TOP then reuses an existing
		// LoginActivity and removes the activities above it.
		case 0: {
			// 清空登录账户
			UserSession.getInstance().logout();
			// 重启LoginActivity, 并退出当前activity
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(intent);
			finish();

			break;
		}

		default:
			break;
		}

	}

	/**
	 * 保存是否设置手势密码
	 */
	void saveHaveGesture(boolean haveGestrue) {
		PrefsHelper preferences = new PrefsHelper(this, "gestrue");
		String key = UserSession.getInstance().getUserId() + "have_gestrue";
		preferences.putBoolean(key, haveGestrue);
	}

	/**
	 * 保存手势密码
	 */
	void saveGesturePassword(String key) {
		PrefsHelper preferences = new PrefsHelper(this, "gestrue");
		String userRegPassKey = UserSession.getInstance().getUserId()
				+ "gestrue";
		preferences.putString(userRegPassKey, key);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A press within 2000 ms of the previous one exits the app. The time is recorded either
		// way, so a first press only shows the hint.
		if(lastBackPressTime + 2000 > System.currentTimeMillis()){
			this.onDestroy();
			this.finish();
			PaykeeApp.getInstance().exitApp();
		}else{
			showToast(this, "再按一次退出程序", 3000);
		}
		lastBackPressTime = System.currentTimeMillis();
	}
	
	
}
