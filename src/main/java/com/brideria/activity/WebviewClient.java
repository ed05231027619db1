/*
 * Controls page loading in the web screen. It closes the screen when a set return URL loads while
 * toCardPay is true, passes tel: links to the system, and blocks URLs starting with intent or one
 * other listed prefix. Other URLs go to the base class. The progress bar shows when a page starts
 * and hides when the page finishes or fails, and at those points the loading view is paused and
 * hidden if showLoading is set.
 */
package com.brideria.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewClient extends WebViewClient {

    final WebviewActivity activity;

    WebviewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * This only calls the base WebViewClient handling, which cancels the load when an SSL error
     * occurs.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A return value of true stops the WebView from loading the URL itself. tel: links and the
        // two blocked prefixes keep that value, and only the last branch replaces it.
        boolean result = true;

        // Calling finish does not return from this method. The scheme checks below still run and
        // their result is still returned.
        if (activity.toCardPay && "https://www.wallet-home.example/backhome".equals(url)) {
            activity.finish();
        }

        if (url.startsWith("tel:")) {
            try {
                // The tel: URL is opened with ACTION_VIEW. If no app can handle it, the exception
                // is caught and the link is dropped.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app can open the tel: URL; the link is ignored.
            }
        } else if (url.startsWith("intent") || url.startsWith("youku")) {

        } else {
            // Any other URL takes the base class's answer on whether the WebView should load it.
            result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.INVISIBLE);

        // The loading view is paused and hidden only when showLoading is true, and the error path
        // below does the same.
        if (activity.showLoading) {
            activity.loadingView.setPaused(true);
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error hides the progress bar just as page finish does, so the bar never stays visible
        // after a failed load.
        activity.progressBar.setVisibility(View.INVISIBLE);

        if (activity.showLoading) {
            activity.loadingView.setPaused(true);
            activity.loadingView.setVisibility(View.GONE);
        }
    }

}
