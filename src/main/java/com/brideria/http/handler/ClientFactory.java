/*
 * Lazily creates one shared factory and builds the response handler for a request, choosing the
 * byte or text handler from ServerConfig.envType and passing the screen's Handler, progress
 * Handler, callback and request code straight through.
 */
package com.brideria.http.handler;

import android.os.Handler;

import com.loopj.android.http.ResponseHandlerInterface;
import com.brideria.config.MessageSender.ResponseCallback;
import com.brideria.config.ServerConfig;

public class ClientFactory {
	public static ClientFactory instance;

	private ClientFactory() {

	}

	public static ClientFactory getInstance() {
		if (instance == null) {
			instance = new ClientFactory();
		}
		return instance;
	}

	public ResponseHandlerInterface createResponseHandler(Handler responseHandler,
											  Handler progressHandler, ResponseCallback callback, int requestCode) {
		ResponseHandlerInterface httpResponseHandler = null;
		// 1：二进制响应，0：字符串响应
		if (ServerConfig.envType == 1) {
			httpResponseHandler = new BinaryResponseHandler(responseHandler,
					progressHandler, callback, requestCode);
		} else if (ServerConfig.envType == 0) {
			httpResponseHandler = new StringResponseHandler(responseHandler,
					progressHandler, callback, requestCode);
		}
		// Null for any envType other than 0 or 1.
		return httpResponseHandler;
	}
}
