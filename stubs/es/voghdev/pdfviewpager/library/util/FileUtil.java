// Small replacement for PdfViewPager (not served by any registry), written from the app's callers.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
	/** The URL's last path segment: the name the file is downloaded under in the cache folder. */
	public static String extractFileNameFromURL(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
