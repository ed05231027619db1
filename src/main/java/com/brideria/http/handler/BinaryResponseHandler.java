package com.brideria.http.handler;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brideria.config.MessageSender.ResponseCallback;

import org.apache.http.Header;

public class BinaryResponseHandler extends AsyncHttpResponseHandler{
	private Handler progressHandler;
	private Handler responseHandler;
	private ResponseCallback callback;
	private static String TAG = "HttpResponseBinary";

	public BinaryResponseHandler(Handler responseHandler, Handler progressHandler, ResponseCallback callback) {
		this.progressHandler = progressHandler;
		this.responseHandler = responseHandler;
		this.callback = callback;
	}
	
	public void setHandlers(Handler responseHandler, Handler progressHandler, ResponseCallback callback) {
		this.progressHandler = progressHandler;
		this.responseHandler = responseHandler;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
                                 byte[] binaryData) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
                                 byte[] binaryData, Throwable error) {
	}
}
