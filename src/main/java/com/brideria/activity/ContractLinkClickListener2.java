/*
 * Click handler that opens a contract page for one transaction log row in WebviewActivity. The URL
 * is built from that row's map, the product id, the session mobile and the activity's productSeq.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

class ContractLinkClickListener2 implements View.OnClickListener {

    final MyTreasureDetailActivity2.TreasureDetailAdapter host;
    final int position;

    ContractLinkClickListener2(MyTreasureDetailActivity2.TreasureDetailAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Query values are joined as plain text without URL encoding; a missing map key becomes
        // the text null, e.g. finOrdId=null.
        intent.putExtra("url", host.activity.transLogs.get(position).get("dynamicProtocolUrl")
                + "?merId=" + ServerConfig.productId
                + "&usrMp=" + UserSession.getInstance().getUserMobile()
                + "&finOrdId=" + host.activity.transLogs.get(position).get("finOrdId")
                + "&productSeq=" + host.activity.productSeq);
        intent.putExtra("title", "借款合同");
        intent.setClass(host.activity, WebviewActivity.class);
        host.activity.startActivity(intent);
    }
}
