/*
 * Handler on the image screen that, for the 0x9527 code sent by ShowImgDownloadThread, puts
 * activity.bitmap into the image view and ignores other codes.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ShowImgMessageHandler extends Handler {

    private ShowImgFromUrlActivity activity;

    ShowImgMessageHandler(ShowImgFromUrlActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x9527) {
            try {
                // Any exception thrown while setting the image is caught and dropped.
                activity.imageView.setImageBitmap(activity.bitmap);
            } catch (Exception e) {
            }
        }
    }
}
