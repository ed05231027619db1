package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.brideria.callback.ResultCallback;
import com.brideria.config.MessageSender;
import com.brideria.utils.NetworkUtils;
import com.brideria.http.handler.ClientFactory;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements MessageSender.ResponseCallback, ResultCallback{

    private ProgressDialog progressDialog;

    private AlertDialog alertDialog;

    private BaseHandler messageHandler;

    private Context appContext;

    private Toast toast;

    /** 提示对话框**/
    private AlertDialog confirmDialog;

    /** 请求code**/
    int requestCode;

    /** 回调函数**/
    ResultCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = this;
    }

    /**
     * 错误提示信息显示
     */
    public void showToast(Context context, String msg, int showTime) {

        if (context == null) {
            return;
        }

        if (msg == null) {
            return;
        }

        if (showTime < 2 * 1000) {
            showTime = 2 * 1000;
        }
        // 判断信息不为空
        if (context != null && msg != null) {
            // 弹框取消显示，重新显示
            if (toast == null) {
                toast = Toast.makeText(context, msg, showTime);
            } else {
                toast.setText(msg);
                toast.setDuration(showTime);
            }
            toast.show();
        }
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
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        this.requestCode = requestCode;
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
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.appContext = getActivity().getApplicationContext();
    }

    /**
     * 向服务器发送请求
     */
    protected void sendRequest(String reqCmd, String requstUrl, String reqData,
                               String type, Handler callback, int requestCode, int timeout, Context context) {

        if (!NetworkUtils.isNetworkAvailable(context)) {

            this.dismissProgress();
            this.showToast(context,
                    "", 2 * 1000);
            return;
        }

        PaykeeApp.getInstance().printDebug("sendAsyncHttpRequestPayUrl >>>>>>>params:" + reqData);


        RequestParams params = new RequestParams();
        params.put("cmdId", reqCmd);
        params.put("reqData", reqData);
        String tokenStr = "";
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            tokenStr = UserSession.getInstance().getToken();
            params.put("token", tokenStr);
        } else {
            params.put("token", "");

        }


        AsyncHttpClient client = PaykeeApp.getInstance().getHttpConnection(timeout);

        ResponseHandlerInterface responseHandler = ClientFactory.getInstance()
                .createResponseHandler(getMessageHandler(),
                        callback, this, requestCode);

        if (type.equalsIgnoreCase("post")) {
            client.post(context, requstUrl, params, responseHandler);
        } else if (type.equalsIgnoreCase("get")) {
            client.get(context, requstUrl, params, responseHandler);
        }

    }

    protected void sendRequestWithParams(String secondUrl, String requstUrl, RequestParams data,
                                         String type, Handler callback, int requestCode, int timeout,
                                         Context context) {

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
        client.addHeader("token", UserSession.getInstance().getToken());

        if (type.equalsIgnoreCase("post")) {
            client.post(context, requstUrl + secondUrl, data, responseHandler);
        } else if (type.equalsIgnoreCase("get")) {
            client.get(context, requstUrl + secondUrl, data, responseHandler);
        }
    }

    @SuppressLint("HandlerLeak")
    class BaseHandler extends Handler {

        private WeakReference<BaseFragment> fragmentRef;

        public BaseHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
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

    private BaseHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new BaseHandler(this);
        }
        return messageHandler;
    }

    protected String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "", Locale.getDefault());
        return simpleDateFormat.format((new Date()));
    }

    private String escapeJson(String payload) {
        return payload.replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "");
    }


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
        this.dismissProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(cancelable);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage(msg);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 让ProgressDialog显示
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 计算字符串摘要的十六进制形式，不足32位时前面补0；出错时返回原字符串
     */
    protected String digestHex(String str) {
        String md5Str = str;
        if (str != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("");
                md.update(str.getBytes());
                md5Str = new BigInteger(1, md.digest()).toString(16);
                int length = md5Str.length();
                while (length < 32) {
                    md5Str = "0" + md5Str;
                    length++;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }

    /**
     * 构造JsonStr文件
     */
    protected String buildJsonParams(String[][] params) {
        String str = null;
        if (params != null && params.length != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("{\"");
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i][0]);
                sb.append("\":\"");
                sb.append(params[i][1] == null ? "" : params[i][1].toString().replaceAll("\"", ""));
                if (i == (params.length - 1)) {
                    sb.append("\"}");
                } else {
                    sb.append("\",\"");
                }
            }
            str = sb.toString();
            str = escapeJson(str);
        }
        return str;
    }

    /**
     * 获取App版本号
     */
    public String getAppVersion() {
        String versionName;
        try {
            String pkName = getActivity().getPackageName();
            versionName = getActivity().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取广告栏的图片地址
     */
    protected String getAdvImageUrl(String type) {
        String imgUrl = "";
        try {
            PrefsHelper mAdvCache = new PrefsHelper(appContext, "");
            JSONObject data = new JSONObject(mAdvCache.getString(""));
            JSONArray adsPictureInfoArray = new JSONArray(data.optString(
                    "adsPictureInfoList", ""));

            if (adsPictureInfoArray != null && adsPictureInfoArray.length() > 0) {

                for (int i = 0; i < adsPictureInfoArray.length(); i++) {
                    JSONObject adsPictureInfo = adsPictureInfoArray.getJSONObject(i);
                    if (adsPictureInfo.opt("").equals(type)) {
                        JSONArray pictureInfoList = new JSONArray(adsPictureInfo
                                .opt("pictureInfoList").toString());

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
