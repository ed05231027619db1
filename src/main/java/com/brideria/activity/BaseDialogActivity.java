/*
 * Base activity that offers a reused toast and a one-button alert dialog, whose button goes
 * through LogoutDialogClickListener. It also has empty ResultCallback hooks for subclasses to
 * override, and on destroy it stores false under the OUT key of the onbackground preferences.
 */
package com.brideria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.brideria.callback.ResultCallback;
import com.brideria.utils.PrefsHelper;

public class BaseDialogActivity extends FragmentActivity implements ResultCallback {

    AlertDialog dialog, secondDialog;
    int dialogCode;
    /**
     * Created on first use and then reused, so a new message replaces the text of the toast
     * already shown instead of queuing another one.
     */
    private Toast toast;
    ResultCallback resultCallback;

    public void showToast(Activity context, String text, int duration) {
        // Durations under 2000 are raised to 2000, so any value up to 2000 maps to LENGTH_SHORT
        // and only larger values map to LENGTH_LONG. For example, 0 becomes 2000 and gives short,
        // while 3000 gives long.
        if (duration < 2000) {
            duration = 2000;
        }
        int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (context != null && text != null) {
            if (toast == null) {
                toast = Toast.makeText(context, text, length);
            } else {
                toast.setText(text);
                toast.setDuration(length);
            }
            toast.show();
        }
    }

    public void showAlertDialog(Context context, String message, String title, int dialogCode,
                                String disBtnMsg) {
        // dialogCode is stored before the dialog is built. Because the dialog is not cancelable,
        // the positive button is the only way to dismiss it.
        this.dialogCode = dialogCode;
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(disBtnMsg, new LogoutDialogClickListener(this)).setCancelable(
                        false).setTitle(title).setMessage(message).show();
    }

    @Override
    public void notifySuccess(int dialogCode) {
    }

    @Override
    public void notifyFailure(int dialogCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //把app是否在后台设置为否
        PrefsHelper prefs = new PrefsHelper(this, "onbackground");
        prefs.putBoolean("OUT", false);
    }
}
