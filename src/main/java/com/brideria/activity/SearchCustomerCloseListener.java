/*
 * Click listener whose only action is calling finish on the SearchCustomerActivity passed to its
 * constructor.
 */
package com.brideria.activity;

import android.view.View;

class SearchCustomerCloseListener implements View.OnClickListener {

    private SearchCustomerActivity activity;

    SearchCustomerCloseListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {// 关闭该界面
        activity.finish();
    }

}
