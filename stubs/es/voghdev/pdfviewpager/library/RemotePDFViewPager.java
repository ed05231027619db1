// Small replacement for PdfViewPager (not served by any registry), written from the app's callers:
// a ViewPager that downloads a PDF into the cache folder, under FileUtil's name for the URL, and
// tells its listener on the main thread. PDFPagerAdapter then shows the file's pages.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {
	private final Handler main = new Handler(Looper.getMainLooper());

	public RemotePDFViewPager(Context context, final String url, final DownloadFile.Listener listener) {
		super(context);
		final File dest = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, dest, listener);
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(url, dest.getAbsolutePath());
						}
					});
				} catch (final Exception e) {
					dest.delete();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(e);
						}
					});
				}
			}
		}).start();
	}

	private void download(String url, File dest, final DownloadFile.Listener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				int n, done = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					final int progress = done;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgressUpdate(progress, total);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
