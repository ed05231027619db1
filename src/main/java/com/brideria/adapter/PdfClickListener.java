/*
 * Forwards a row click to the owning PdfAdapter's callback, with the clicked view and a null
 * value.
 */
package com.brideria.adapter;

import android.view.View;

class PdfClickListener implements View.OnClickListener {
    final PdfAdapter owner;

    PdfClickListener(PdfAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clickCallback.onItemClick(v, null);
    }
}
