/*
 * Applies a bill-type pick from the activity's option dialog. It dismisses the dialog, shows the
 * row's billDesc and stores the row index and description in activity fields.
 */
package com.brideria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PaymentBillItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentActivity activity;

    PaymentBillItemClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        // The dialog closes before the try, so a failed lookup or cast is swallowed and leaves the
        // later fields unchanged.
        try {
            Map map = activity.billItems.get(position);
            activity.billTypeView.setText((CharSequence) map.get("billDesc"));
            // billCode is the row index as text, e.g. row 2 gives "2".
            activity.billCode = position + "";
            activity.cityCode = (String) map.get("billDesc");

        } catch (Exception e) {
        }
    }
}
