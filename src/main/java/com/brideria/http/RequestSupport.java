/*
 * Gathers what the base screens share: one reusable toast and one progress dialog per instance, a
 * sendRequest path that posts form fields through the app's AsyncHttpClient to a response handler
 * built by ClientFactory, and static helpers for request payloads (JSON text, MD5, request
 * numbers) and pay dialogs. The pay dialogs inflate their own layout into a plain AlertDialog and
 * pass clicks straight to the listeners they are given. DoneHandler and ResultClickListener carry
 * a failed request or a dialog button press back to the owning screen.
 */
package com.brideria.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.brideria.activity.R;
import com.brideria.activity.forgetTradePassWordActivity;
import com.brideria.adapter.PayMethodAdapter;
import com.brideria.callback.ResultCallback;
import com.brideria.config.MessageSender.ResponseCallback;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.http.handler.ClientFactory;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.utils.NetworkUtils;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.ResourceIds;
import com.brideria.view.PasswordInputView;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The request and dialog code that BaseActivity, BaseFragment and paymethod.BasePage share. Each
 * holds one instance (its progress dialog and toast) and hands it the context it works on.
 */
public class RequestSupport {

    /**
     * Replaced on every showProgress. dismissProgress leaves the reference set, so a later
     * dismissProgress just dismisses the same dialog again, which does nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on the first showToast with that call's context and reused after that, so a new
     * message replaces the one on screen instead of stacking behind it.
     */
    private Toast toast;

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

        // Times under two seconds are raised to two seconds, and only longer times choose
        // LENGTH_LONG: 1500 gives SHORT, 2000 gives SHORT, 3000 gives LONG. Apart from that choice
        // the millisecond value is not used.
        if (showTime < 2 * 1000) {
            showTime = 2 * 1000;
        }
        // 弹框取消显示，重新显示
        int duration = showTime > 2 * 1000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 显示ProgressDialog的方法
     */
    public void showProgress(Context context, String msg, boolean cancelable) {
        // Any earlier dialog is closed first, so one instance never has two spinners up.
        this.dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage(msg);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 让ProgressDialog显示
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 向服务器发送请求: the form fields cmdId, reqData and token (the session's, or ""). The answer
     * reaches callback.onSuccess(map, requestCode); a failure reaches responseHandler as message
     * what 0.
     */
    public void sendRequest(Context context, String reqCmd, String requstUrl, String reqData,
                            String type, Handler responseHandler, Handler progressHandler,
                            ResponseCallback callback, int requestCode, int timeout) {

        // Without a network nothing is sent: the spinner is closed and responseHandler gets what
        // 0, the same message a failed request produces, so callers clean up along one path.
        if (!NetworkUtils.isNetworkAvailable(context)) {

            this.dismissProgress();
            this.showToast(context,
                    "", 2 * 1000);
            if (responseHandler != null) {
                responseHandler.sendEmptyMessage(0);
            }
            return;
        }

        PaykeeApp.getInstance().printDebug("sendAsyncHttpRequestPayUrl >>>>>>>params:" + reqData);


        RequestParams params = new RequestParams();
        params.put("cmdId", reqCmd);
        params.put("reqData", reqData);
        // An empty or null session token still sends the token field, as an empty string, so the
        // server always receives all three fields.
        String tokenStr = "";
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            tokenStr = UserSession.getInstance().getToken();
            params.put("token", tokenStr);
        } else {
            params.put("token", "");

        }


        // The client comes from the app with the given timeout. The response handler holds both
        // Handlers, the callback and requestCode, which is how the answer finds its way back to
        // the caller.
        AsyncHttpClient client = PaykeeApp.getInstance().getHttpConnection(timeout);

        ResponseHandlerInterface responseHandlerInterface = ClientFactory.getInstance()
                .createResponseHandler(responseHandler,
                        progressHandler, callback, requestCode);

        // type is matched ignoring case. Any value other than post or get sends nothing and
        // signals nothing, and a null type throws before anything is sent.
        if (type.equalsIgnoreCase("post")) {
            client.post(context, requstUrl, params, responseHandlerInterface);
        } else if (type.equalsIgnoreCase("get")) {
            client.get(context, requstUrl, params, responseHandlerInterface);
        }

    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 upper-case hex digits (chkValue and the
     * password hashes); null stays null.
     */
    public static String md5(String str) {
        String md5Str = str;
        if (str != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(str.getBytes("UTF-8"));
                // BigInteger drops leading zeros, so a digest whose first byte is 0x0f prints only
                // 31 hex digits, and the loop prepends one "0" to reach 32.
                md5Str = new BigInteger(1, md.digest()).toString(16);
                int length = md5Str.length();
                while (length < 32) {
                    md5Str = "0" + md5Str;
                    length++;
                }
                md5Str = md5Str.toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }

    /**
     * Doubles each backslash and drops each "&".
     */
    public static String escapeJson(String payload) {
        // Both arguments are regular expressions. The pattern matches one backslash and the
        // replacement writes two, so a\b becomes a\\b. The "&" removal applies to keys as well as
        // values.
        return payload.replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "");
    }

    /**
     * 构造JsonStr文件
     */
    public static String buildJsonParams(String[][] params) {
        String str = null;
        // A null or empty array gives null, not "{}". Row [0] is the key, written as given, and
        // row [1] is the value: double quotes are stripped and null becomes empty. Every value
        // comes out as a JSON string. For rows (a, x"y) and (b, null) the text is
        // {"a":"xy","b":""} before escapeJson runs.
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
     * 客户端流水号: the time to the millisecond and three random digits.
     */
    public static String generateRequestNo() {
        // %03d pads the random 0 to 999, so the suffix is always three digits: 7 becomes 007.
        return DateUtils.formatNow(DateUtils.COMPACT_MILLIS_FORMAT)
                + String.format("%03d", new Random().nextInt(1000));
    }

    /**
     * 获取App版本号
     */
    public static String getVersionName(Context context) {
        // Any failure, including a package lookup that throws, gives an empty name instead of an
        // exception.
        String versionName;
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * The drawable "icon" + bankId + "bank"; 0 when there is none.
     */
    public static int getBankIconId(Context context, String bankId) {
        // For bankId "01" the name looked up is icon01bank.
        return ResourceIds.getDrawableId(context, "icon" + bankId + "bank");
    }

    /**
     * 支付密码输入框: the close image and the exchange link go to listener, the six-digit input to
     * watcher. "wallet" shows the wallet icon, another bank its own icon.
     */
    public static AlertDialog showPasswordInputDialog(Activity activity, String bankId, String title,
                                                      String amountText, String payMethod,
                                                      View.OnClickListener listener, TextWatcher watcher) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.paypasswordinputdialog_ylq, null);
        // The dialog is shown before its window content is replaced. AlertDialog installs its own
        // layout when it is first shown, and that layout would cover a view set earlier.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // 解决不能弹出键盘问题
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(layout);

        // The close image and the exchange link share one listener, which has to tell them apart
        // by view id.
        layout.findViewById(R.id.paypassworddialogcloseimg).setOnClickListener(listener);
        layout.findViewById(R.id.paypassworddialog_exchange).setOnClickListener(listener);
        ((TextView) layout.findViewById(R.id.paypassworddialog_title)).setText(title);
        ((TextView) layout.findViewById(R.id.tv_goodprice)).setText(amountText);
        ((TextView) layout.findViewById(R.id.paypassworddialog_paymethod)).setText(payMethod);
        ImageView bankImage = (ImageView) layout.findViewById(R.id.paypassworddialog_bankimg);
        // A bank with no drawable hides the image with INVISIBLE, which keeps its space in the
        // row, unlike GONE.
        int iconId = "wallet".equals(bankId) ? R.drawable.wallet_pay_ion : getBankIconId(activity, bankId);
        if (iconId != 0) {
            bankImage.setImageResource(iconId);
        } else {
            bankImage.setVisibility(View.INVISIBLE);
        }
        PasswordInputView input = (PasswordInputView) layout.findViewById(R.id.paypassworddialogInputView);
        // The watcher sees every edit, not only the finished code. Dismissing the returned dialog
        // is left to the caller.
        input.addTextChangedListener(watcher);
        return dialog;
    }

    /**
     * 更换支付方式: the list of methods (PayMethodAdapter; with an amount the wallet row is checked
     * against it), its close image going to listener.
     */
    public static AlertDialog showPayMethodDialog(Activity activity, String amount, String title,
                                                  List<HashMap<String, String>> list,
                                                  View.OnClickListener listener,
                                                  AdapterView.OnItemClickListener itemListener) {
        return showListDialog(activity, title, amount == null ? new PayMethodAdapter(activity, list)
                : new PayMethodAdapter(activity, list, amount), listener, itemListener);
    }

    /**
     * The exchangepaymethoddialog layout: a title, a close image and a list.
     */
    public static AlertDialog showListDialog(Activity activity, String title, ListAdapter adapter,
                                             View.OnClickListener listener,
                                             AdapterView.OnItemClickListener itemListener) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.exchangepaymethoddialog, null);
        // Same show-then-setContentView order and keyboard flag as the password dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.exchangepaymetholddialog_closeimg).setOnClickListener(listener);
        ((TextView) layout.findViewById(R.id.exchangepaymetholddialog_Title)).setText(title);
        ListView listView = (ListView) layout.findViewById(R.id.exchangepaymetholddialog_listview);
        listView.setAdapter(adapter);
        // Item clicks go to itemListener with their position. Nothing here closes the dialog, so
        // the listener or the caller must.
        listView.setOnItemClickListener(itemListener);
        return dialog;
    }

    /**
     * The second button of the pay prompts: 11 ("忘记密码") opens the trade password reset, 12 and 15
     * ("去添加") the card binding. Other codes belong to the screens.
     */
    public static void openPromptTarget(Activity activity, int code) {
        Intent intent = null;
        // Codes 12 and 15 open the same screen. Any other code starts nothing.
        if (code == 11) {
            intent = new Intent(activity, forgetTradePassWordActivity.class);
        } else if (code == 12 || code == 15) {
            intent = new Intent(activity, AddBankCardActivity.class);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Message what 0 (the request failed): the progress dialog goes, then onRequestDone runs.
     */
    public static class DoneHandler extends Handler {

        private final RequestSupport support;

        private final Runnable onRequestDone;

        public DoneHandler(RequestSupport support, Runnable onRequestDone) {
            // Bound to the main looper, so the dialog is closed and onRequestDone runs on the UI
            // thread whichever thread sends the message.
            super(Looper.getMainLooper());
            this.support = support;
            this.onRequestDone = onRequestDone;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every other message code is ignored.
            if (msg.what == 0) {
                support.dismissProgress();
                onRequestDone.run();
            }
        }
    }

    /**
     * A dialog button that reports its request code to notifySuccess (ok) or notifyFailure.
     */
    public static class ResultClickListener implements DialogInterface.OnClickListener {

        private final ResultCallback callback;

        private final int requestCode;

        private final boolean ok;

        public ResultClickListener(ResultCallback callback, int requestCode, boolean ok) {
            this.callback = callback;
            this.requestCode = requestCode;
            this.ok = ok;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The callback runs first and the dialog is dismissed after it.
            if (ok) {
                callback.notifySuccess(requestCode);
            } else {
                callback.notifyFailure(requestCode);
            }
            dialog.dismiss();
        }
    }
}
