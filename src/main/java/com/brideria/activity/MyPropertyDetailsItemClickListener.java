/*
 * Opens PropertyPaymentActivity for a tapped bill row. It copies that bill's fields from
 * feeBillList and adds the house id and three address extras taken from the activity's feeIntent.
 * The payment screen is started for a result.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyPropertyDetailsItemClickListener implements AdapterView.OnItemClickListener {

    final MyPropertyDetailsActivity activity;

    MyPropertyDetailsItemClickListener(MyPropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, PropertyPaymentActivity.class);
        // The position is shifted down by one before indexing feeBillList, so row 1 reads entry 0;
        // each map value is cast to String, so any other value type throws ClassCastException.
        intent.putExtra("billId", (String) this.activity.feeBillList.get(position - 1).get("billId"));
        intent.putExtra("billAmt", (String) this.activity.feeBillList.get(position - 1).get("billAmt"));
        intent.putExtra("billScope", (String) this.activity.feeBillList.get(position - 1).get("billScope"));
        intent.putExtra("feeTypeDesc", (String) this.activity.feeBillList.get(position - 1).get("feeTypeDesc"));
        intent.putExtra("feeType", (String) this.activity.feeBillList.get(position - 1).get("feeType"));
        intent.putExtra("billStat", (String) this.activity.feeBillList.get(position - 1).get("billStat"));
        intent.putExtra("merName", (String) this.activity.feeBillList.get(position - 1).get("merName"));
        intent.putExtra("merAddr", (String) this.activity.feeBillList.get(position - 1).get("merAddr"));
        intent.putExtra("ownerName", (String) this.activity.feeBillList.get(position - 1).get("ownerName"));
        intent.putExtra("houseId", this.activity.houseId);
        // comAddr, comName and houseAddr are the extras that MyPropertyItemClickListener put on
        // the intent, passed on unchanged.
        intent.putExtra("comAddr", this.activity.feeIntent.getStringExtra("comAddr"));
        intent.putExtra("comName", this.activity.feeIntent.getStringExtra("comName"));
        intent.putExtra("houseAddr", this.activity.feeIntent.getStringExtra("houseAddr"));
        // Request code 100 lets this activity's onActivityResult recognise the result coming back
        // from the payment screen.
        this.activity.startActivityForResult(intent, 100);
    }
}
