/*
 * Opens a pager ad's click address in WebviewActivity, started through the adapter's outer
 * fragment.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.WebviewActivity;
import com.brideria.bean.AdvInfo;

class AdvPagerClickListener implements View.OnClickListener {


    final AdvInfo info;

    final AdvFragment.AdvPagerAdapter adapter;

    AdvPagerClickListener(AdvFragment.AdvPagerAdapter adapter, AdvInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // An entry with no info or no address does nothing.
        if (info == null
                || info.getClick_url() == null) {
            return;
        }
        // Only addresses that begin with http, https included, open the web view. Every other
        // scheme is ignored.
        if (info.getClick_url().startsWith("http")) {

            Intent intent = new Intent();
            intent.setClass(adapter.outer.activity, WebviewActivity.class);
            intent.putExtra("url", info.getClick_url());

            adapter.outer.startActivity(intent);

        }
    }

}
