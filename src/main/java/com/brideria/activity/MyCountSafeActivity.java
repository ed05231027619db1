/*
 * Account security screen. It shows the masked real name and ID number, the masked mobile number,
 * trade password status and a gesture-lock switch, and opens the screens that change them.
 * onResume re-reads UserSession and the gesture flag each time, so changes made on those screens
 * appear on return. Gesture state is kept in PrefsHelper under keys prefixed with the account key,
 * so each account has its own setting. Logout goes through a confirm dialog of type 1, and its
 * confirmation arrives in notifySuccess.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.user.UserSession;
import com.brideria.utils.PrefsHelper;

public class MyCountSafeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView aboutTextView;
	private RelativeLayout realNameLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout tradePwdLayout;
	private RelativeLayout gestureLayout;

	private TextView nameTextView;
	private TextView phoneTextView;
	private TextView tradePwdTextView;

	private ImageView realNameArrow;
	private ImageView unusedImageView;
	private ImageView tradePwdArrow;
	private ImageView backButton;
	private ImageView gestureSwitch;
	private Button exitButton;
	private PrefsHelper prefs;
	/**
	 * Mirrors the stored have_gestrue flag for the current account. updateSecurityItems sets it,
	 * and turning the switch off clears it.
	 */
	private boolean gestureEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_safe);

		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.countSafeImageViewBack);
		aboutTextView = (TextView) findViewById(R.id.countSafeTextViewAbout);
		realNameLayout = (RelativeLayout) this
				.findViewById(R.id.countSafeRelativeLayoutRealName);
		phoneLayout = (RelativeLayout) this
				.findViewById(R.id.countSafeRelativeLayoutTelphone);
		tradePwdLayout = (RelativeLayout) this
				.findViewById(R.id.countSafeRelativeLayoutTradePassword);
		gestureLayout = (RelativeLayout) this
				.findViewById(R.id.countSafeRelativeLayoutShoushiPassWord);

		nameTextView = (TextView) findViewById(R.id.countSafeTextViewSetRealName);
		phoneTextView = (TextView) findViewById(R.id.countSafeTextViewSetTelphone);
		tradePwdTextView = (TextView) findViewById(R.id.countSafeTextViewSetTradePassword);

		tradePwdArrow = (ImageView) findViewById(R.id.countSafeImageViewTradePasswordArrow);
		realNameArrow = (ImageView) findViewById(R.id.countSafeImageViewRealNameArrow);

		exitButton = (Button) this.findViewById(R.id.countSafeButtonExit);

		gestureSwitch = (ImageView) this
				.findViewById(R.id.countSafeImageViewShoushiPassworswitch);

		backButton.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		gestureSwitch.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		tradePwdLayout.setOnClickListener(this);
		gestureLayout.setOnClickListener(this);
		tradePwdArrow.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		// Preferences file named "gestrue", holding the per-account gesture flag and gesture
		// string.
		prefs = new PrefsHelper(activity, "gestrue");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.countSafeImageViewBack:
			finish();
			break;
		case R.id.countSafeTextViewAbout:
			startActivity(new Intent(MyCountSafeActivity.this,
					AboutActivity.class));
			break;
		// 真实姓名
		case R.id.countSafeRelativeLayoutRealName:
			startActivity(new Intent(this, RealNameActivity.class));
			break;
		// 手机号码
		case R.id.countSafeRelativeLayoutTelphone:
			startActivity(new Intent(this, ChangeCellPhoneActivity.class));
			break;
		// 交易密码
		case R.id.countSafeRelativeLayoutTradePassword:
			startActivity(new Intent(this, SetTradePassWordActivity.class));
			break;
		// 手势开启开关
		case R.id.countSafeImageViewShoushiPassworswitch:

			// Switching off happens right here: the flag is stored false and the saved gesture
			// string is blanked. Switching on does not happen here. When checkPrerequisites
			// returns false, the trade-password check screen opens, and the switch image changes
			// only when onResume reads the flag again.
			if (gestureEnabled) {
				gestureSwitch
						.setImageResource(R.drawable.switch_colse2);
				prefs.putBoolean(UserSession.getInstance().getAccountKey() + "have_gestrue",
						false);
				prefs.putString(UserSession.getInstance().getAccountKey() + "gestrue", "");
				gestureEnabled = false;
			} else {
				if (!checkPrerequisites(false, true)) {
					startActivity(new Intent(this, VerifyTradePasswordActivity.class));
				}
			}

			break;

		// 退出登陆
		case R.id.countSafeButtonExit:
			// Type 1 is the code that notifySuccess matches to log out.
			showConfirmDialog(activity, "确认退出当前账户？", "提示",
					1, "确定", "取消", false);

			break;
		}

	}

	@Override
	public void notifySuccess(int type) {
		super.notifySuccess(type);
		switch (type) {
		// 退出当前账户
		case 1:

			UserSession.getInstance().logout();
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and removes the
			// activities above it. This screen is finished as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSecurityItems();

	}

	private void updateSecurityItems() {

		// At least 15 characters are required because the mask reads from index 14 onward.
		if (UserSession.getInstance().getIdCardNo() != null
				&& UserSession.getInstance().getIdCardNo().length() >= 15) {
			// Once an ID is on file, the row stops responding and its arrow is hidden.
			realNameLayout.setClickable(false);

			// The first substring length works out to 3. The text is the name, the first three
			// characters, eleven asterisks, then everything from index 14. For
			// "ABCDEFGHIJKLMNOPQR" that gives "ABC***********OPQR".
			nameTextView.setText(UserSession.getInstance().getRealName()
					+ "("
					+ UserSession.getInstance()
							.getIdCardNo()
							.substring(
									0,
									UserSession.getInstance().getIdCardNo().length()
											- UserSession.getInstance().getIdCardNo()
													.substring(3).length())
					+ "***********"
					+ UserSession.getInstance().getIdCardNo().substring(14)
					+ ")");
			realNameArrow.setVisibility(View.INVISIBLE);
		}

		// Once a trade password exists, the row is disabled and shows the already-set label.
		if (UserSession.getInstance().hasTradePassword()) {
			tradePwdLayout.setClickable(false);
			tradePwdTextView
					.setText(this
							.getResources()
							.getString(
									R.string.string_havasettradepassword_title));
			tradePwdArrow.setVisibility(View.INVISIBLE);
		}

		// Masked only at exactly 11 characters: first three, five asterisks, last three.
		// "ABCDEFGHIJK" becomes "ABC*****IJK".
		if (UserSession.getInstance().getMobile() != null && UserSession.getInstance().getMobile().length() == 11) {

			phoneTextView.setText(UserSession
					.getInstance()
					.getMobile()
					.substring(
							0,
							UserSession.getInstance().getMobile().length()
									- UserSession.getInstance().getMobile().substring(3).length())
					+ "*****" + UserSession.getInstance().getMobile().substring(8));

		}

		// A missing flag reads as false, so the switch shows off.
		if (prefs.getBoolean(UserSession.getInstance().getAccountKey()
				+ "have_gestrue",false)) {
			gestureEnabled = true;
			gestureSwitch
					.setImageResource(R.drawable.switch_open2);
		} else {
			gestureEnabled = false;
			gestureSwitch
					.setImageResource(R.drawable.switch_colse2);
		}

	}
}
