/*
 * Click listener for the search button with the same steps as the keyboard search action: trim the
 * box text, show a toast if it is empty, otherwise hide the keyboard, reset paging and call
 * queryAgents(true).
 */
package com.brideria.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SearchCustomerSearchClickListener implements View.OnClickListener {

    private SearchCustomerActivity activity;

    SearchCustomerSearchClickListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agentName = activity.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.agentName)) {
            Toast.makeText(activity.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
        } else {
            SearchCustomerActivity.hideKeyboard2(activity);
            // Both resets happen before the query, so it starts at page 1 with paging enabled
            // again.
            activity.pageNum = 1;
            activity.noMoreData = false;
            // 查询代理商列表
            activity.queryAgents(true);
        }
    }

}
