package com.brideria.config;

import android.os.Handler;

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

    public static void sendStringResponse(Header[] headers, String response,
			Handler responseHandler, int netNumber) {
	}

    public static void sendBinaryResponse(Header[] headers,
            byte[] binaryData, Handler responseHandler, int netNumber, ResponseCallback callback) {
    }

    public static void sendMapResponse(Header[] headers,
                                          HashMap<String, String> response, Handler responseHandler,
                                          int netNumber, ResponseCallback callback) {
        responseHandler.obtainMessage();
    }
}
