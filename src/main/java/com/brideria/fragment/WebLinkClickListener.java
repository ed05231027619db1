/*
 * Click listener tied to a fixed URL that opens WebviewActivity with it under the "url" extra. It
 * has no check like AdvClickListener's, so any URL, null included, is passed as is.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.WebviewActivity;

class WebLinkClickListener implements View.OnClickListener {
    final AdvFragment outer;
    final String url;

    WebLinkClickListener(AdvFragment fragment, String url) {
        outer = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(outer.getActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        outer.startActivity(intent);
    }
}
