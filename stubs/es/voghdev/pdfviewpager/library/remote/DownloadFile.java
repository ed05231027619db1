// Small replacement for PdfViewPager (not served by any registry), written from the app's callers:
// told how a download went.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
	interface Listener {
		void onSuccess(String url, String destinationPath);

		void onFailure(Exception e);

		void onProgressUpdate(int progress, int total);
	}
}
