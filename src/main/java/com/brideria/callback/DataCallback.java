/*
 * Declares how a request's parsed text fields or a bitmap are handed back, tagged with the
 * caller's request code.
 */
package com.brideria.callback;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface DataCallback {
    public void deliverData(HashMap<String, String> responseData, int requestCode);
    public void deliverBitmap(Bitmap bitmap, int requestCode);
}
