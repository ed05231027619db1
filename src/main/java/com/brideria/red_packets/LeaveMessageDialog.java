/*
 * Shows a message-entry dialog that is the full screen width and 180dp tall, and places it at the
 * bottom of the screen when shown. The keyboard is requested on its input a moment after it
 * appears. Send runs the length checks on the trimmed text; if they pass, it hands the untrimmed
 * text to the registered OnMessageSendListener and cancels the dialog. Cancel only cancels. The
 * static character helpers back those checks, and one Toast is reused for every validation
 * message.
 */
package com.brideria.red_packets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.activity.R;
import com.brideria.utils.DensityUtils;
import com.brideria.utils.ScreenMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeaveMessageDialog extends Dialog implements View.OnClickListener {
	private TextView cancelButton, sendButton;
	/**
	 * Package-private so that ShowKeyboardTask can focus it and open the keyboard on it.
	 */
	EditText messageInput;
	private Toast toast;

	/**
	 * The soft input mode keeps the keyboard from opening by itself and resizes the window when it
	 * does open; show() opens it explicitly.
	 */
	public LeaveMessageDialog(Context context) {
		super(context, R.style.alert_dialog);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.redpackets_leave_message);
		messageInput = (EditText) findViewById(R.id.redpackets_messageInput);
		cancelButton = (TextView) findViewById(R.id.redpackets_messageCancel);
		sendButton = (TextView) findViewById(R.id.redpackets_messageSend);
		setCanceledOnTouchOutside(false);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		setDialogSize(ScreenMetrics.getInstance().screenWidth,
				DensityUtils.dpToPx(180.0F));
	}

	public void setDialogSize(int width, int height) {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = width;
		p.height = height;
		getWindow().setAttributes(p);
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.gravity = Gravity.LEFT;
		p.x = 0;
		// y is the screen height minus the same 180dp used for the dialog's height in initViews.
		p.y = ScreenMetrics.getInstance().screenHeight
				- DensityUtils.dpToPx(180.0F);
		dialogWindow.setAttributes(p);
		// The keyboard is requested 100 ms after the window is shown, on the UI thread that owns the input.
		messageInput.postDelayed(new ShowKeyboardTask(this), 100);
	}
	
	/**
	 * 显示软键盘
	 * 
	 * @param v
	 */
	public void showKeyboard(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redpackets_messageCancel:
			this.cancel();
			break;
		case R.id.redpackets_messageSend:
			// Invalid input keeps the dialog open and shows a toast. Valid input is sent only if a
			// listener is set, but the dialog closes either way.
			if (validateInput()) {
				if (listener != null) {
					listener.onMessageSend(messageInput.getText().toString());
				}
				this.cancel();
			}
			break;
		}
	}


	/**
	 * Only the text of the single toast changes, so repeated messages reuse one toast.
	 */
	private void showToast(String content) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
		}
		toast.show();
	}

	private boolean validateInput() {
		boolean isvalidate = false;
		// The emptiness test uses the raw text, but the length tests use trimmed text. So
		// whitespace-only input reaches the last branch: the trimmed "" has no CJK characters and
		// is within 150, so it passes.
		if (TextUtils.isEmpty(messageInput.getText())) {
			showToast("请输入留言内容");
		} else if (isAllChinese(messageInput.getText().toString().trim())
				&& !isWithinLength(messageInput.getText().toString().trim(), 50)) {
			// Example: 51 characters, all in the pattern's CJK range, fail here; 50 pass.
			showToast("留言内容应为50个中文(150个任意字符)以内");
		} else if (!isAllChinese(messageInput.getText().toString().trim())
				&& containsChinese(messageInput.getText().toString().trim())
				&& !isWithinLength(messageInput.getText().toString().trim(), 50)) {
			// Mixed text with at least one such character is also capped at 50 characters in
			// total, so "ab" plus 49 of them (51) fails.
			showToast("留言内容应为50个中文(150个任意字符)以内");
		} else if (!isAllChinese(messageInput.getText().toString().trim())
				&& !containsChinese(messageInput.getText().toString().trim())
				&& !isWithinLength(messageInput.getText().toString().trim(), 150)) {
			// Text with none of them gets 150, so 150 Latin letters pass and 151 fail.
			showToast("留言内容应为50个中文(150个任意字符)以内");
		} else {
			isvalidate = true;
		}
		return isvalidate;
	}

	/**
	 * 判断字符串是否全是汉字
	 */
	public static boolean isAllChinese(String str) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 判断字符串是否含有汉字
	 */
	public static boolean containsChinese(String str) {
		boolean isChinese = false;
		// Tests each char on its own against the same range; an empty string gives false.
		for (int i = 0; i < str.length(); i++) {
			if (isAllChinese("" + str.charAt(i))) {
				isChinese = true;
			}
		}
		return isChinese;
	}

	/**
	 * 判断字符串长度是否在规定长度内
	 */
	public static boolean isWithinLength(String str, int len) {
		// Counts Java chars. Because . skips line terminators, any text with a line break fails
		// this check.
		Pattern p = Pattern.compile("^.{0," + len + "}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public interface OnMessageSendListener {
		public void onMessageSend(String message);
	}

	private OnMessageSendListener listener;

	public void setMessageSendListener(OnMessageSendListener listener) {
		this.listener = listener;
	}

}
