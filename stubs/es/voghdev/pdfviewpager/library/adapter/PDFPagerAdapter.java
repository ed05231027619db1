// Small replacement for PdfViewPager (not served by any registry), written from the app's callers:
// pages of a PDF file, each rendered by android.graphics.pdf.PdfRenderer to the width of the pager.
// A relative path is taken in the cache folder, where RemotePDFViewPager downloads to.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
	private final Context context;
	private ParcelFileDescriptor fd;
	private PdfRenderer renderer;

	public PDFPagerAdapter(Context context, String pdfPath) {
		this.context = context;
		File file = new File(pdfPath);
		if (!file.isAbsolute()) {
			file = new File(context.getCacheDir(), pdfPath);
		}
		try {
			fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fd);
		} catch (IOException e) {
			close();
		}
	}

	@Override
	public int getCount() {
		return renderer == null ? 0 : renderer.getPageCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PdfRenderer.Page page = renderer.openPage(position);
		int width = container.getWidth() > 0 ? container.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		int height = Math.max(1, width * page.getHeight() / page.getWidth());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		page.close();
		// This stub shows each page in a plain ImageView, so a page can't be zoomed;
		// PdfViewPager's own adapter attaches pinch zoom to each page's image.
		ImageView view = new ImageView(context);
		view.setImageBitmap(bitmap);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void close() {
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (fd != null) {
				fd.close();
			}
		} catch (IOException ignored) {
		}
		renderer = null;
		fd = null;
	}
}
