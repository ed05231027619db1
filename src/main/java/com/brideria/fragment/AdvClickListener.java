/*
 * Opens a banner ad's click URL in WebviewActivity when its banner view is tapped, reaching the
 * fragment's context and startActivity through the adapter's outer field.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.WebviewActivity;
import com.brideria.bean.AdvInfo;

class AdvClickListener implements View.OnClickListener {
    final HomeFragment.BannerAdapter holder;
    final AdvInfo info;

    AdvClickListener(HomeFragment.BannerAdapter holder, AdvInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Only a URL whose trimmed text starts with "http" (which also covers "https") opens
        // anything; a null info, a null URL or any other scheme does nothing, and the untrimmed
        // URL is what gets sent.
        if(info!=null && info.getClick_url()!=null && info.getClick_url().trim().startsWith("http")) {
            Intent intent = new Intent();
            intent.setClass(holder.outer.context, WebviewActivity.class);
            intent.putExtra("url", info.getClick_url());
            holder.outer.startActivity(intent);
        }
    }
}
