/*
 * Click handler for province rows. It passes the clicked view, and null as the second argument, to
 * the owning adapter's callback.
 */
package com.brideria.adapter;

import android.view.View;

class ProvinceClickListener implements View.OnClickListener{

    final ProvinceCityAdapter adapter;

    ProvinceClickListener(ProvinceCityAdapter provinceCityAdapter) {
        this.adapter = provinceCityAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);

    }
}
