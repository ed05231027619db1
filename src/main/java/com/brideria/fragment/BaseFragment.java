/*
 * Base fragment that shows toasts, progress and dialogs and sends HTTP requests, passing most of
 * that work to a shared RequestSupport. Dialog buttons report back through the package-visible
 * callback and requestCode fields, which the listener classes read when a button is clicked. Each
 * request is sent with an internal BaseHandler, the caller's Handler and this fragment. When the
 * handler gets message 0 it closes the progress and calls onRequestDone, which subclasses
 * override. callback is set in onCreate and appContext in onActivityCreated, so dialogs and
 * getAdvImageUrl rely on those lifecycle steps having run.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.brideria.callback.ResultCallback;
import com.brideria.config.MessageSender;
import com.brideria.http.RequestSupport;
import com.brideria.utils.NetworkUtils;
import com.brideria.http.handler.ClientFactory;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements MessageSender.ResponseCallback, ResultCallback{

    /**
     * The progress and request methods all go through this one instance, so showProgress and
     * dismissProgress act on the same object.
     */
    private final RequestSupport support = new RequestSupport();

    /**
     * Holds the last dialog from showAlertDialog so that onResume can close it.
     */
    private AlertDialog alertDialog;

    /**
     * Created on first use by getMessageHandler and then reused by every request.
     */
    private BaseHandler messageHandler;

    /**
     * Stays null until onActivityCreated; getAdvImageUrl opens preferences with it.
     */
    private Context appContext;

    /** 提示对话框**/
    private AlertDialog confirmDialog;

    /** 请求code**/
    int requestCode;

    /** 回调函数**/
    ResultCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By default the dialog buttons reach this fragment's own notifySuccess and notifyFailure;
        // a subclass may assign another callback after this point.
        callback = this;
    }

    /**
     * 错误提示信息显示
     */
    public void showToast(Context context, String msg, int showTime) {
        support.showToast(context, msg, showTime);
    }

    /**
     * 网络请求完毕处理函数
     */
    protected void onRequestDone() {
    }

    /**
     * 显示确认提示框
     */
    public void showConfirmDialog(Context context, String message, String title,
                                  int requestCode, String okMsg, String cancelMsg, boolean backEnable) {
        // A confirm dialog that is still on screen is closed first, so only one is open at a time.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // There is a single requestCode for all dialogs and listeners read it at click time, so
        // showing a later dialog changes the code an earlier one reports.
        this.requestCode = requestCode;
        // Positive calls notifySuccess and negative calls notifyFailure; if backEnable lets back
        // cancel the dialog, neither is called.
        confirmDialog = new AlertDialog.Builder(context)
                .setPositiveButton(okMsg, new PositiveClickListener(this))
                .setNegativeButton(cancelMsg, new NegativeClickListener(this))
                .setCancelable(backEnable)
                .setTitle(title)
                .setMessage(message).show();
    }

    /**
     * 显示提示框
     */
    public void showAlertDialog(Context context, String message, String title,
                                int requestCode, String confirmMsg) {
        this.requestCode = requestCode;
        // Not cancelable, so it closes only through its button (notifySuccess) or through
        // onResume.
        alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton(confirmMsg, new ConfirmClickListener(this))
                .setCancelable(false).setTitle(title).setMessage(message)
                .show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any leftover alert without calling the callback.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() must be non-null here; the application context is kept rather than the
        // activity.
        this.appContext = getActivity().getApplicationContext();
    }

    /**
     * 向服务器发送请求
     */
    protected void sendRequest(String reqCmd, String requstUrl, String reqData,
                               String type, Handler callback, int requestCode, int timeout, Context context) {

        // The internal handler closes progress and calls onRequestDone, while the caller's Handler
        // and this fragment receive the response.
        support.sendRequest(context, reqCmd, requstUrl, reqData, type, getMessageHandler(),
                callback, this, requestCode, timeout);
    }

    protected void sendRequestWithParams(String secondUrl, String requstUrl, RequestParams data,
                                         String type, Handler callback, int requestCode, int timeout,
                                         Context context) {

        // With no network the progress is closed, a two-second toast is shown, and nothing is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            this.dismissProgress();
            this.showToast(context,
                    "", 2 * 1000);
            return;

        }

        AsyncHttpClient client = PaykeeApp.getInstance().getHttpConnection(timeout);

        ResponseHandlerInterface responseHandler = ClientFactory.getInstance()
                .createResponseHandler(getMessageHandler(),
                        callback, this, requestCode);
        // Each request carries the session token as a header.
        client.addHeader("token", UserSession.getInstance().getToken());

        // The URL is requstUrl followed by secondUrl, e.g. "a/" + "b" gives "a/b"; type is matched
        // ignoring case, any other value sends nothing, and null throws.
        if (type.equalsIgnoreCase("post")) {
            client.post(context, requstUrl + secondUrl, data, responseHandler);
        } else if (type.equalsIgnoreCase("get")) {
            client.get(context, requstUrl + secondUrl, data, responseHandler);
        }
    }

    /**
     * Only message 0 is handled: it closes progress and calls onRequestDone; other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    class BaseHandler extends Handler {

        private WeakReference<BaseFragment> fragmentRef;

        public BaseHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing happens if the weak reference no longer yields the fragment.
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        dismissProgress();
                        fragment.onRequestDone();
                        break;
                }
            }
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that sends the first request, so that thread
     * must have one.
     */
    private BaseHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new BaseHandler(this);
        }
        return messageHandler;
    }

    /**
     * A new formatter is built on every call, using the device's default locale.
     */
    protected String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "", Locale.getDefault());
        return simpleDateFormat.format((new Date()));
    }

    /**
     * The response and dialog hooks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onSuccess(HashMap<String, String> data) {

    }

    @Override
    public void onSuccess(byte[] data) {

    }

    @Override
    public void onSuccess(HashMap<String, String> data, int requestCode) {

    }

    @Override
    public void notifySuccess(int requestCode) {

    }

    @Override
    public void notifyFailure(int requestCode) {

    }

    /**
     * 显示ProgressDialog的方法
     */
    protected void showProgress(String msg, boolean cancelable) {
        // The progress is tied to getActivity(), so call this only while the fragment is attached.
        support.showProgress(getActivity(), msg, cancelable);
    }

    protected void dismissProgress() {
        support.dismissProgress();
    }

    /**
     * 计算字符串的MD5摘要，32位大写十六进制
     */
    protected String md5(String str) {
        return RequestSupport.md5(str);
    }

    public static String escapeJson(String payload) {
        return RequestSupport.escapeJson(payload);
    }

    /**
     * 构造JsonStr文件
     */
    protected String buildJsonParams(String[][] params) {
        return RequestSupport.buildJsonParams(params);
    }

    /**
     * 获取App版本号
     */
    public String getAppVersion() {
        return RequestSupport.getVersionName(getActivity());
    }

    /**
     * 获取广告栏的图片地址
     */
    protected String getAdvImageUrl(String type) {
        // Starts empty and stays empty if nothing matches or if parsing fails, since any exception
        // is swallowed.
        String imgUrl = "";
        try {
            PrefsHelper mAdvCache = new PrefsHelper(appContext, "");
            JSONObject data = new JSONObject(mAdvCache.getString(""));
            JSONArray adsPictureInfoArray = new JSONArray(data.optString(
                    "adsPictureInfoList", ""));

            if (adsPictureInfoArray != null && adsPictureInfoArray.length() > 0) {

                // Matching entries overwrite imgUrl, so the last match wins: with two matches
                // holding [u1] and [u2], the result is u2.
                for (int i = 0; i < adsPictureInfoArray.length(); i++) {
                    JSONObject adsPictureInfo = adsPictureInfoArray.getJSONObject(i);
                    // If an entry lacks the key, opt returns null and the exception ends the loop,
                    // returning whatever URL was found up to then.
                    if (adsPictureInfo.opt("").equals(type)) {
                        JSONArray pictureInfoList = new JSONArray(adsPictureInfo
                                .opt("pictureInfoList").toString());

                        // A match with an empty picture list leaves the earlier result unchanged.
                        if (pictureInfoList.length() > 0) {
                            imgUrl = pictureInfoList.getJSONObject(0).optString("imageUrl");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return imgUrl;

    }
}
