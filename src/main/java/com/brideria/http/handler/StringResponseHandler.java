/*
 * Handles text replies from the async-http library for requests made when envType is 0. A 200 body
 * is parsed by JsonParser.parseToMap, and the map goes to the callback with the request code. A
 * failure, another status, a null body or an unparseable body becomes the error text, sent to the
 * screen's Handler as what 0 with the code in arg1. Request code 62 stays silent on every one of
 * these error paths.
 */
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
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // For code 62 the caller gets no message at all on failure, so it must not wait on the
        // Handler for an answer.
        if (requestCode == ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
            return;
        }
        MessageSender.sendStringResponse(headers, networkErrorMessage, responseHandler, requestCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        PaykeeApp.getInstance().printDebug("onSuccess>>>>>>>>>>>>>:statusCode:" + statusCode + ";response:" + responseString + ";netNumber:" + requestCode);
        // A status other than 200 or a null body falls to the last branch and becomes the error
        // text for every code except 62.
        if (statusCode == 200 && responseString != null) {
            HashMap<String, String> map = JsonParser.parseToMap(responseString);
            if (map != null) {
                // The login redirect does not stop processing: the same map is still passed to the
                // callback next, so the screen receives it even after a redirect was requested.
                if (map.containsKey("transStat") && "T".equals(map.get("transStat"))) {
                    PaykeeApp.getInstance().redirectToLogin(map.get("respMsg"));
                }
                // 结果处理回调
                MessageSender.sendMapResponse(headers, map, responseHandler, requestCode, callback);
            } else {
                if (requestCode != ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
                    MessageSender.sendStringResponse(headers, networkErrorMessage, responseHandler, requestCode);
                }
            }
        } else {
            if (requestCode != ResultCodes.SUBMIT_BIND_UNBIND_CARD) {
                MessageSender.sendStringResponse(headers, networkErrorMessage, responseHandler, requestCode);
            }
        }
    }
}
