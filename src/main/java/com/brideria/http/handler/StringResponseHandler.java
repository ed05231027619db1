package com.brideria.http.handler;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.loopj.android.http.TextHttpResponseHandler;
import com.brideria.config.JsonParser;
import com.brideria.config.MessageSender;
import com.brideria.config.MessageSender.ResponseCallback;
import com.brideria.config.ResultCodes;
import com.brideria.utils.PaykeeApp;

import java.util.HashMap;

import org.apache.http.Header;

/*
 * 网络访问
 */
public class StringResponseHandler extends TextHttpResponseHandler {
    private Handler progressHandler;
    private Handler responseHandler;
    private ResponseCallback callback;
    private static String TAG = "HttpResponseString";
    private final String networkErrorMessage = "网络或系统异常";
    private int requestCode;

    public StringResponseHandler(Handler responseHandler,
                                 Handler progressHandler, ResponseCallback callback, int requestCode) {
        this.progressHandler = progressHandler;
        this.responseHandler = responseHandler;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void setHandlers(Handler responseHandler, Handler progressHandler,
                            ResponseCallback callback) {
        this.progressHandler = progressHandler;
        this.responseHandler = responseHandler;
        this.callback = callback;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        if (requestCode == ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
            return;
        }
        MessageSender.sendStringResponse(arg1, networkErrorMessage, responseHandler, requestCode);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        int netNumber = requestCode;
        PaykeeApp.getInstance().printDebug("onSuccess>>>>>>>>>>>>>:statusCode:" + arg0 + ";response:" + arg2 + ";netNumber:" + netNumber);
        if (arg0 == 200 && arg2 != null) {
            HashMap<String, String> map = JsonParser.parseToMap(arg2);
            if (map != null) {
                if (map.containsKey("transStat") && "T".equals(map.get("transStat"))) {
                    PaykeeApp.getInstance().redirectToLogin(map.get("respMsg"));
                }
                // 结果处理回调
                MessageSender.sendMapResponse(arg1, map, responseHandler, netNumber, callback);
            } else {
                if (netNumber != ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
                    MessageSender.sendStringResponse(arg1, networkErrorMessage, responseHandler, netNumber);
                }
            }
        } else {
            if (netNumber != ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
                MessageSender.sendStringResponse(arg1, networkErrorMessage, responseHandler, netNumber);
            }
        }
    }
}
