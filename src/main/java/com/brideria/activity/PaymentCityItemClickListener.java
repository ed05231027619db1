/*
 * Applies a city pick from the option dialog. It shows the city, clears the village and
 * property-company views, and rebuilds villageItems from communityItems for that city.
 */
package com.brideria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

class PaymentCityItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentActivity activity;

    PaymentCityItemClickListener(PaymentActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        // Any exception is swallowed, and the dialog is already closed by then.
        try {
            Map map = activity.cityItems.get(position);
            activity.cityView.setText((CharSequence) map.get("cityDesc"));
            activity.villageView.setText("");
            activity.propertyCompanyView.setText("");
            activity.villageCode = (String) map.get("city");
            activity.propertyCode = (String) map.get("cityDesc");
            // villageItems is replaced by the communityItems rows whose city equals the picked
            // city value, e.g. picking city A keeps only rows tagged A. The community pick
            // listener later indexes this filtered list.
            activity.villageItems = new ArrayList<Map<String, String>>();
            for (int i = 0; i < activity.communityItems.size(); i++) {
                Map map1 = activity.communityItems.get(i);
                if (activity.villageCode.equals(map1.get("city"))) {
                    activity.villageItems.add(map1);
                }
            }
        } catch (Exception e) {
        }
    }
}
