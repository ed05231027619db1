/*
 * Receives raw response bytes from the async-http library for requests made when envType is 1. A
 * 200 reply with a body goes through MessageSender to the callback's byte overload. Anything else,
 * including onFailure, reaches the screen's Handler as the error text with the request code in
 * arg1.
 */
package com.brideria.http.handler;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brideria.config.MessageSender;
import com.brideria.config.MessageSender.ResponseCallback;

import org.apache.http.Header;

public class BinaryResponseHandler extends AsyncHttpResponseHandler{
	private Handler progressHandler;
	private Handler responseHandler;
	private ResponseCallback callback;
	private static String TAG = "HttpResponseBinary";
	private final String networkErrorMessage = "网络或系统异常";
	private int requestCode;

	public BinaryResponseHandler(Handler responseHandler, Handler progressHandler, ResponseCallback callback, int requestCode) {
		this.progressHandler = progressHandler;
		this.responseHandler = responseHandler;
		this.callback = callback;
		this.requestCode = requestCode;
	}
	
	public void setHandlers(Handler responseHandler, Handler progressHandler, ResponseCallback callback) {
		this.progressHandler = progressHandler;
		this.responseHandler = responseHandler;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
                                 byte[] binaryData) {
		// Any status other than 200, or a null body, becomes the error text; the byte overload of
		// onSuccess gets no request code, so a callback shared by several binary requests receives
		// no code with which to tell them apart.
		if (statusCode == 200 && binaryData != null) {
			MessageSender.sendBinaryResponse(headers, binaryData, responseHandler, requestCode, callback);
		} else {
			MessageSender.sendStringResponse(headers, networkErrorMessage, responseHandler, requestCode);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
                                 byte[] binaryData, Throwable error) {
		// The status and body of a failed request are not inspected; every failure ends as the
		// same text.
		MessageSender.sendStringResponse(headers, networkErrorMessage, responseHandler, requestCode);
	}
}
