/*
 * Closes the MyExtraMoney activity on click by calling finish on the held instance.
 */
package com.brideria.activity;

import android.view.View;

class MyExtraMoneyBackListener implements View.OnClickListener {

    final MyExtraMoney activity;

    MyExtraMoneyBackListener(MyExtraMoney activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
