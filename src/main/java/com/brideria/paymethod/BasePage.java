/*
 * Lets pay flows that live inside another activity reuse the base screen behaviour. Each call goes
 * to one RequestSupport owned by the page, with the held activity as the context. Request answers
 * land in the response maps through onSuccess, so a page reads them once its own handler fires,
 * while a failure only closes the spinner. Alert and confirm buttons come back through
 * notifySuccess and notifyFailure, and the base page acts only on the second button, for the pay
 * prompt codes. The password and pay-method dialogs share one field, and several methods are plain
 * aliases of one another.
 */
package com.brideria.paymethod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.brideria.callback.ResultCallback;
import com.brideria.config.MessageSender;
import com.brideria.http.RequestSupport;
import com.brideria.utils.IdentifyCodeDialog;

import java.util.HashMap;
import java.util.List;

/**
 * A pay page that is no Activity: the request and dialog API of BaseActivity, working on the held
 * activity. The running page is kept in currentPage (dialogInstance) while its requests are out.
 */
public class BasePage implements MessageSender.ResponseCallback, ResultCallback {

	static BasePage currentPage;

	static BasePage dialogInstance;

	/**
	 * Nothing here assigns it, yet requests, dialogs, the spinner and dismissKeyboard all read it,
	 * so it must be set before any of them runs.
	 */
	Activity activity;

	/** 最近一次请求的返回结果 */
	HashMap<String, String> response, responseData, jsonData;

	/** 支付密码、支付方式对话框 */
	private AlertDialog dialog;

	/**
	 * Kept so that a new alert or confirm replaces one still on screen instead of stacking on top
	 * of it.
	 */
	private AlertDialog alertDialog, confirmDialog;

	/**
	 * The page's own instance, so its spinner and toast are separate from those of the activity it
	 * works on.
	 */
	private final RequestSupport support = new RequestSupport();

	/**
	 * The failure runnable is empty, so a failed or offline request only closes the spinner and
	 * nothing else runs here.
	 */
	private final Handler messageHandler = new RequestSupport.DoneHandler(support, new Runnable() {
		@Override
		public void run() {
		}
	});

	@Override
	public void onSuccess(HashMap<String, String> map) {
	}

	@Override
	public void onSuccess(HashMap<String, String> map, int requestCode) {
		// All three names point to the same latest map, so any of them sees the newest answer and
		// the one before is dropped. requestCode is not recorded.
		response = responseData = jsonData = map;
	}

	@Override
	public void onSuccess(byte[] binaryData) {
	}

	@Override
	public void notifySuccess(int requestCode) {
	}

	/**
	 * The second button of a confirm dialog; the pay prompts' codes 11, 12 and 15 open their
	 * screens.
	 */
	@Override
	public void notifyFailure(int requestCode) {
		RequestSupport.openPromptTarget(activity, requestCode);
	}

	void sendRequest(String reqCmd, String requstUrl, String reqData, String type,
					 Handler callback, int requestCode, int timeout) {
		// This page is the ResponseCallback. The Handler passed as callback becomes the progress
		// handler, and messageHandler takes the failures.
		support.sendRequest(activity, reqCmd, requstUrl, reqData, type, messageHandler, callback, this,
				requestCode, timeout);
	}

	void showProgress(String msg, boolean cancelable) {
		support.showProgress(activity, msg, cancelable);
	}

	void dismissProgress() {
		support.dismissProgress();
	}

	void showToast(Context context, String msg, int showTime) {
		support.showToast(context, msg, showTime);
	}

	String buildJsonParams(String[][] params) {
		return RequestSupport.buildJsonParams(params);
	}

	String buildParams(String[][] params) {
		return RequestSupport.buildJsonParams(params);
	}

	/**
	 * hash and md5 below return the same upper-case MD5 hex.
	 */
	String hash(String str) {
		return RequestSupport.md5(str);
	}

	String md5(String str) {
		return RequestSupport.md5(str);
	}

	String createOrderId() {
		return RequestSupport.generateRequestNo();
	}

	/**
	 * 单按钮提示框: the button reports requestCode to notifySuccess.
	 */
	void showSingleButtonDialog(Context context, String message, String title, int requestCode,
								String confirmMsg) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		// Not cancelable, so back or a touch outside cannot close it. The button is the only way
		// out and always reports requestCode.
		alertDialog = new AlertDialog.Builder(context)
				.setPositiveButton(confirmMsg, new RequestSupport.ResultClickListener(this, requestCode, true))
				.setCancelable(false).setTitle(title).setMessage(message)
				.show();
	}

	void showAlertDialog(Context context, String message, String title, int requestCode,
						 String confirmMsg) {
		showSingleButtonDialog(context, message, title, requestCode, confirmMsg);
	}

	/**
	 * 显示确认提示框: the buttons report requestCode to notifySuccess and notifyFailure.
	 */
	void showConfirmDialog(Context context, String message, String title, int requestCode,
						   String okMsg, String cancelMsg, boolean backEnable) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		// backEnable decides whether back can close it. Closing it that way reports nothing to
		// either callback.
		confirmDialog = new AlertDialog.Builder(context)
				.setPositiveButton(okMsg, new RequestSupport.ResultClickListener(this, requestCode, true))
				.setNegativeButton(cancelMsg, new RequestSupport.ResultClickListener(this, requestCode, false))
				.setCancelable(backEnable)
				.setTitle(title)
				.setMessage(message).show();
	}

	void showPasswordInputDialog(String bankId, String title, String amountText, String payMethod,
								 View.OnClickListener listener, TextWatcher watcher) {
		// Overwrites the shared dialog field without closing a dialog already held there, so
		// dismissDialog reaches only the newest one.
		dialog = RequestSupport.showPasswordInputDialog(activity, bankId, title, amountText, payMethod,
				listener, watcher);
	}

	void showPasswordDialog(String bankId, String title, String amountText, String payMethod,
							View.OnClickListener listener, TextWatcher watcher) {
		showPasswordInputDialog(bankId, title, amountText, payMethod, listener, watcher);
	}

	void showPayMethodDialog(String title, List<HashMap<String, String>> list,
							 View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		// With no amount the adapter is built without one.
		dialog = RequestSupport.showPayMethodDialog(activity, null, title, list, listener, itemListener);
	}

	void showPayMethodDialog(String amount, String title, List<HashMap<String, String>> list,
							 View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		dialog = RequestSupport.showPayMethodDialog(activity, amount, title, list, listener, itemListener);
	}

	void showPayMethodDialogTitled(String amount, String title, List<HashMap<String, String>> list,
								   View.OnClickListener listener, AdapterView.OnItemClickListener itemListener) {
		showPayMethodDialog(amount, title, list, listener, itemListener);
	}

	void showIdentifyCodeDialog(String phone, IdentifyCodeDialog.DialogCallback callback) {
		// The dialog belongs to the shared IdentifyCodeDialog instance and this page keeps no
		// reference to it, so dismissDialog does not close it.
		IdentifyCodeDialog.getInstance().showDialog(activity, phone, callback);
	}

	void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	void dismissPasswordDialog() {
		dismissDialog();
	}

	void dismiss() {
		dismissDialog();
	}

	void dismissKeyboard() {
		View focus = activity.getCurrentFocus();
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When nothing has focus, the decor view's token is used so the keyboard is still hidden.
		manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
				: activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
