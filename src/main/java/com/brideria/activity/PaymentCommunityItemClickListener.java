/*
 * Applies a community pick from the option dialog, reading villageItems as filtered by the last
 * city pick, and fills the community code, name and property-company fields.
 */
package com.brideria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PaymentCommunityItemClickListener implements AdapterView.OnItemClickListener {
     final PaymentActivity activity;

    PaymentCommunityItemClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        try {
            Map map = activity.villageItems.get(position);
            activity.villageView.setText((CharSequence) map.get("communityDesc"));
            activity.communityCode = (String) map.get("community");
            activity.communityName = (String) map.get("communityDesc");
            // The propertyCompany value is kept in remarkCode and also shown in the
            // property-company view; a failed cast is swallowed after the dialog has closed.
            activity.remarkCode = (String) map.get("propertyCompany");
            activity.propertyCompanyView.setText(activity.remarkCode);
        } catch (Exception e) {
        }
    }
}
