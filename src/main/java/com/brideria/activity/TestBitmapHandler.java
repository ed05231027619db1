/*
 * Handler that shows each message's obj in the test activity's image view, whatever msg.what is.
 */
package com.brideria.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class TestBitmapHandler extends Handler {

    private TestActivity activity;

    TestBitmapHandler(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a Bitmap or null, otherwise the cast throws.
        activity.imageView.setImageBitmap((Bitmap) msg.obj);
    }

}
