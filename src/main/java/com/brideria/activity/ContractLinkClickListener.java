/*
 * Opens a loan-contract page for one row of the treasure-detail list. On click, it reads that
 * row's map from the activity's transLogs, builds a URL, and starts WebviewActivity with the URL
 * and a fixed title.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.Map;

/**
 * 打开合同点击监听器
 */
class ContractLinkClickListener implements View.OnClickListener {

    final int position;
    final MyTreasureDetailActivity2.TreasureDetailAdapter adapter;

    ContractLinkClickListener(MyTreasureDetailActivity2.TreasureDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The row is found by the position captured when the listener was built, so that index
        // must still be valid in transLogs. The query adds merId, the user's mobile, productSeq
        // and the row's finOrdId to the row's dynamicProtocolUrl.
        intent.putExtra("url", (String) ((Map) adapter.activity.transLogs.get(position)).get("dynamicProtocolUrl") + "?merId=" + ServerConfig.productId + "&usrMp=" + UserSession.getInstance().getUserMobile() + "&productSeq=" + adapter.activity.productSeq + "&finOrdId=" + (String) ((Map) adapter.activity.transLogs.get(position)).get("finOrdId") + "&productSeq=" + adapter.activity.productSeq);
        intent.putExtra("title", "借款合同");
        intent.setClass(adapter.activity, WebviewActivity.class);
        adapter.activity.startActivity(intent);
    }
}
