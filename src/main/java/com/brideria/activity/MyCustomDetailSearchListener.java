/*
 * On click, reads phoneText, trims surrounding whitespace and passes the result to the activity's
 * dialPhone method.
 */
package com.brideria.activity;

import android.view.View;

class MyCustomDetailSearchListener implements View.OnClickListener {

    final MyCustomDetailActivity activity;

    MyCustomDetailSearchListener(MyCustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialPhone(this.activity.phoneText.getText().toString().trim());
    }
}
