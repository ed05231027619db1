/*
 * Makes the tapped bill category the selected one and uses its billDesc as the filter. It then
 * hides the category panel, sets the account icon to its off image and reloads the pay log.
 */
package com.brideria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class MhButlerSimplePaySearchItemClickListener implements AdapterView.OnItemClickListener {

	final MhButlerSimplePaySearchActivity activity;

	MhButlerSimplePaySearchItemClickListener(
			MhButlerSimplePaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every entry gets isSelected, with Y only at the clicked position and N at all others, so
		// exactly one row is flagged.
		for (int i = 0; i < activity.billList.size(); i++) {
			if (i == position) {
				((Map) activity.billList.get(i))
						.put("isSelected", "Y");
			} else {
				((Map) activity.billList.get(i))
						.put("isSelected", "N");
			}
		}

		activity.billFilter = (String) ((Map) activity.billList.get(position)).get(
				"billDesc");
		activity.classifiLayout.setVisibility(View.GONE);
		activity.accountImage.setBackgroundResource(R.drawable.iconaccountoff);

		activity.reloadPayLog();
	}

}
