package com.brideria.config;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 服务器返回数据处理 Json
 */
public class MessageSender {
	
	public interface ResponseCallback {
		public void onSuccess(HashMap<String, String> map);
		public void onSuccess(HashMap<String, String> map,int netNumber);
		public void onSuccess(byte[] binaryData);
	}

    /**
     * Hands a text to the screen's handler as message what 0 (the request ended without an
     * answer to show), with the request number in arg1.
     */
    public static void sendStringResponse(Header[] headers, String response,
			Handler responseHandler, int netNumber) {
		Message message = responseHandler.obtainMessage(0, netNumber, 0, response);
		responseHandler.sendMessage(message);
	}

    public static void sendBinaryResponse(Header[] headers,
            byte[] binaryData, Handler responseHandler, int netNumber, ResponseCallback callback) {
		callback.onSuccess(binaryData);
    }

    /**
     * A parsed answer goes to the callback with its request number; an answer that could not be
     * parsed (null) ends the request through the handler instead.
     */
    public static void sendMapResponse(Header[] headers,
                                          HashMap<String, String> response, Handler responseHandler,
                                          int netNumber, ResponseCallback callback) {
        if (response != null) {
            callback.onSuccess(response, netNumber);
        } else {
            sendStringResponse(headers, "网络或系统异常", responseHandler, netNumber);
        }
    }
}
