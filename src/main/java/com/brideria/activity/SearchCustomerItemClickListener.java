/*
 * Item listener that opens MyCustomDetailActivity for the tapped row, passing that customer's id,
 * name and phone as strings plus a fromMyTeam flag.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class SearchCustomerItemClickListener implements OnItemSelectedListener {

    private SearchCustomerActivity activity;

    SearchCustomerItemClickListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, String object) {// 点击查看代理商详情
        Intent intent = new Intent(activity, MyCustomDetailActivity.class);
        // The row comes from the view's adapter position, not from the string argument; a view
        // with no position gives a negative value and returns early.
        int position = activity.recyclerView.getRecyclerView().getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Prefixing with "" turns each getter result into a string, with null becoming "null".
        intent.putExtra("agentId", "" + activity.customers.get(position).getUserId());// 代理商id
        intent.putExtra("fromMyTeam", true);// 从我的团队进入
        intent.putExtra("name", "" + activity.customers.get(position).getUserName());// 代理商名称
        intent.putExtra("phone", "" + activity.customers.get(position).getUserMp());// 代理商手机号
        activity.startActivity(intent);
    }

}
