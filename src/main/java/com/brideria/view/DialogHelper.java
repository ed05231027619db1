/*
 * Static helper that shows one custom-layout AlertDialog at a time. Each show method builds a new
 * dialog, stores it in the static dialog field, then fills the title, text and buttons from the
 * inflated layout. Button listeners call dismissDialog before passing pos to the callback. Showing
 * a second dialog replaces the stored reference, so dismissDialog then reaches only the newest
 * one.
 */
package com.brideria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideria.activity.R;

public class DialogHelper {

    /**
     * Receives the pos given to the show method, unchanged, from the OK or cancel button.
     */
    public static interface DialogCallback {
        void onOk(int Pos);

        void onCancel(int Pos);
    }

    private static AlertDialog dialog;
    private static TextView titleView;
    private static TextView textView;
    private static Button okButton;

    private DialogHelper() {
    }

    /**
     * Does nothing when no dialog was shown or the stored dialog is already hidden.
     */
    public static void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public static void showOkDialog(Context context, String text, String title, int pos, String buttonOk,
                                    DialogCallback callback) {
        View view = View.inflate(context, R.layout.dialog_ok, null);
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace an earlier content view.
        dialog.show();
        dialog.setContentView(view);

        TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
        TextView textView = (TextView) view.findViewById(R.id.dialogText);
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOk);

        titleView.setText(title);
        textView.setText(text);
        okButton.setText(buttonOk);
        // Without a callback the OK button only closes the dialog.
        if (null != callback) {
            okButton.setOnClickListener(new OkClickListener(callback, pos));
        } else {
            okButton.setOnClickListener(new DismissClickListener());
        }
    }

    public static void showOkCancelDialog(Context context, String text, String title, int pos, String buttonOk,
                                          String buttonCancel, DialogCallback callback, boolean cancelable) {

        View view = View.inflate(context, R.layout.dialog_ok_cancle, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.setContentView(view);

        TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
        TextView textView = (TextView) view.findViewById(R.id.dialogText);
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOk);
        Button button = (Button) view.findViewById(R.id.dialogButtonCancle);
        titleView.setText(title);
        textView.setText(text);
        okButton.setText(buttonOk);
        okButton.setOnClickListener(new ConfirmClickListener(callback, pos));
        button.setText(buttonCancel);
        button.setOnClickListener(new CancelClickListener(callback, pos));
    }

}
