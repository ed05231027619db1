/*
 * Background thread that loads the bitmap at activity.imagePath through BitmapUtils and sends it
 * to the activity's handler for display.
 */
package com.brideria.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.brideria.utils.BitmapUtils;

class TestLoadThread extends Thread {

    private TestActivity activity;

    TestLoadThread(TestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The message keeps what at 0, and TestBitmapHandler does not check it.
        Message message = new Message();
        Bitmap bitmap = BitmapUtils.loadBitmap(activity.imagePath);
        message.obj = bitmap;
        activity.handler.sendMessage(message);
    }

}
