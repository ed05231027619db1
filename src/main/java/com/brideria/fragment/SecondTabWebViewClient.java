/*
 * WebViewClient for MessageFragment's second tab. It keeps link navigation inside the WebView and
 * toggles the host's shared progress bar as pages start, finish or fail. Finishing a page also
 * sets secondLoaded, so later switches to this tab show the page without loading it again.
 */
package com.brideria.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SecondTabWebViewClient extends WebViewClient {
    final MessageFragment host;
    SecondTabWebViewClient(MessageFragment host) {
        this.host = host;
    }
    @Override
    //加这个方法,不调用第三方浏览器
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes this WebView load the link itself rather than passing it to
        // another app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.progressBar.setVisibility(View.INVISIBLE);
        host.secondLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.progressBar.setVisibility(View.INVISIBLE);
    }
}
