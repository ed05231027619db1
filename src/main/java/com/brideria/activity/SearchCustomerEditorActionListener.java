/*
 * Editor action listener that runs a customer search on the keyboard's search action: it reads and
 * trims the search box, shows a toast for empty input, and otherwise hides the keyboard, resets
 * paging and queries.
 */
package com.brideria.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class SearchCustomerEditorActionListener implements TextView.OnEditorActionListener {

    private SearchCustomerActivity activity;

    SearchCustomerEditorActionListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 点击搜索按钮获取编辑框内容
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Because of trim, input made only of spaces counts as empty.
            activity.agentName = activity.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(activity.agentName)) {
                Toast.makeText(activity.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            } else {
                SearchCustomerActivity.hideKeyboard2(activity);
                activity.pageNum = 1;
                activity.noMoreData = false;
                // 查询代理商列表
                activity.queryAgents(true);
            }
        }
        // Returns true for every action, including non-search ones, so the event is always
        // reported as handled.
        return true;
    }

}
