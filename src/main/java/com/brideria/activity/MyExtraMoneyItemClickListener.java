/*
 * Item selection listener for MyExtraMoney whose onItemSelected body is empty, so selecting a row
 * does nothing here.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyExtraMoneyItemClickListener implements OnItemSelectedListener {

    final MyExtraMoney activity;

    MyExtraMoneyItemClickListener(MyExtraMoney activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, String data) {
    }
}
