/*
 * Opens MessageDetailActivity for the clicked row, passing that row map's messDetail string as the
 * detail extra.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class MessageItemClickListener implements View.OnClickListener {
    final MessageActivity.MessageAdapter adapter;
    final int position;

    MessageItemClickListener(MessageActivity.MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.activity.activity,
                MessageDetailActivity.class);
        it.putExtra(
                "detail",
                (String) ((HashMap) adapter.activity.messageList
                        .get(position)).get("messDetail"));
        adapter.activity.startActivity(it);
    }
}
