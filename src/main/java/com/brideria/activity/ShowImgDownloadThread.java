/*
 * Background thread that downloads the image at activity.imageUrl, decodes it into activity.bitmap
 * and signals the activity's handler with code 0x9527.
 */
package com.brideria.activity;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class ShowImgDownloadThread extends Thread {

    private ShowImgFromUrlActivity activity;

    ShowImgDownloadThread(ShowImgFromUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(activity.imageUrl);
            InputStream inputStream = url.openStream();
            // decodeStream returns null for data it cannot decode, and the message is still sent
            // in that case.
            activity.bitmap = BitmapFactory.decodeStream(inputStream);
            // The message is sent before the stream is closed; any exception earlier in the block
            // skips it.
            activity.handler.sendEmptyMessage(0x9527);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
