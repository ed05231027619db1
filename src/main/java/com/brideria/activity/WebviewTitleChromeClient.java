/*
 * Sets the web screen's title bar each time a page reports its title. A title extra in the
 * launching intent wins when it is present. Otherwise the page's own title is shown.
 */
package com.brideria.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebviewTitleChromeClient extends WebChromeClient {

    final WebviewActivity activity;

    WebviewTitleChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The intent is checked for null before the extra is read, and the extra is read again to
        // set the text.
        if (activity.getIntent() != null && activity.getIntent().getStringExtra("title") != null) {
            activity.titleText.setText(activity.getIntent().getStringExtra("title"));
        } else {
            activity.titleText.setText(title);
        }
    }

}
