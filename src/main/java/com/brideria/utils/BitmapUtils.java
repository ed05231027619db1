/*
 * Fetches an image over URLConnection and decodes it with BitmapFactory; any exception, including
 * a malformed URL, gives null.
 */
package com.brideria.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片。Runs on a worker thread; returns null when the download or decoding fails.
 */
public class BitmapUtils {

	public static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// Ten-second connect and read limits make a stalled server end in null instead of
			// blocking.
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closes the stream before the outer finally disconnects the connection.
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
