/*
 * Downloads images on background threads and caches them by URL behind soft references.
 * loadDrawable returns a cached Drawable at once if it is still live. Otherwise it returns null
 * and starts a thread that runs loadImageFromUrl, caches the result and posts it to a Handler,
 * which calls ImageCallback.imageLoaded on the caller's thread. Both the caller and the worker
 * lock the shared map before touching it.
 */
package com.brideria.bean;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * imageUrl:图片的URL
 * callback:我们需要回调函数来通知UI我们已经下载好了图片(利用接口回调)
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the collector reclaim images under memory pressure; a cleared entry
	 * stays as a key but yields null.
	 */
	HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		/* 是否有缓存的图片 */
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				/* 获取SoftReference软引用中的图片数据 */
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				/* 取出图片  */
				Drawable drawable = softReference.get();
				// A cleared reference, or a null stored by a failed download, falls through to a
				// fresh download.
				if (drawable != null) {
					/* 有缓存的图片则返回 */
					return drawable;
				}
			}
		}
		/* 处理UI的变化,在Hander所在的线程中执行,也就是在UI线程中执行 */
		final Handler handler = new Handler() {
			// The no-argument Handler binds to the creating thread's Looper, so loadDrawable must
			// be called on a thread that has one, usually the UI thread.
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};

		/* 新建一个线程用来下载图片 */
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				SoftReference<Drawable> soft = new SoftReference<Drawable>(drawable);
				synchronized (imageCache) {
					imageCache.put(imageUrl, soft);
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();

		// A null return means the image is being fetched; the Drawable arrives later through
		// imageLoaded.
		return null;
	}

	/* 通过读取imageUrl的图片 */
	public static Drawable loadImageFromUrl(String imageUrl) {
		URL url = null;
		InputStream is = null;
		try {
			url = new URL(imageUrl);
			is = (InputStream) url.getContent(); //获取图片流
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Drawable drawable = Drawable.createFromStream(is, "src");
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	/* 回调接口 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
