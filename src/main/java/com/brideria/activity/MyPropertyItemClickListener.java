/*
 * Opens MyPropertyDetailsActivity for the tapped property, copying houseId, comAddr, comName and
 * houseAddr from the map at that position in propertyList.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyPropertyItemClickListener implements AdapterView.OnItemClickListener {

    final MyPropertyActivity activity;

    MyPropertyItemClickListener(MyPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, MyPropertyDetailsActivity.class);
        // Here the position indexes propertyList directly, with no offset; every value must be a
        // String or the cast fails. The details screen's item listener later reads these address
        // keys from feeIntent.
        intent.putExtra("houseId", (String) this.activity.propertyList.get(position).get("houseId"));
        intent.putExtra("comAddr", (String) this.activity.propertyList.get(position).get("comAddr"));
        intent.putExtra("comName", (String) this.activity.propertyList.get(position).get("comName"));
        intent.putExtra("houseAddr", (String) this.activity.propertyList.get(position).get("houseAddr"));
        this.activity.startActivity(intent);
    }
}
