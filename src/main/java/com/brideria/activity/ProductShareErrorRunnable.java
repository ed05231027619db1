/*
 * Runnable that toasts the share error's message, with the share listener's activity as context.
 */
package com.brideria.activity;

import android.widget.Toast;

class ProductShareErrorRunnable implements Runnable {
    final ProductDetailActivity.ShareListener host;
    final Throwable error;

    ProductShareErrorRunnable(ProductDetailActivity.ShareListener shareListener, Throwable throwable) {
        this.host = shareListener;
        this.error = throwable;
    }

    @Override
    public void run() {
        // Appending an empty string shows the text null when the throwable has no message.
        Toast.makeText(host.activity, error.getMessage()
                + "", Toast.LENGTH_SHORT).show();
    }
}
