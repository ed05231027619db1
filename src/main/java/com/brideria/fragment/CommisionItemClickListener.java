/*
 * Opens MyCommisionDetailActivity for a tapped commission row and passes the row's sub-merchant id
 * and name as productType and productName.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.MyCommisionDetailActivity;
import com.brideria.view.listener.OnItemSelectedListener;

class CommisionItemClickListener implements OnItemSelectedListener {
    final CommisionFragment outer;

    CommisionItemClickListener(CommisionFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemSelected(View v, String data) {
        // An empty list means there is nothing to open, so the tap is ignored.
        if (outer.commmList == null || outer.commmList.size() == 0) {
            return;
        }

        Intent intent = new Intent(outer.context, MyCommisionDetailActivity.class);
        // The position comes from the tapped view. A value outside 0..size-1, such as -1 for a
        // view no longer bound, is ignored.
        int position = outer.recyclerView.getChildAdapterPosition(v);

        if (position >= 0 && position <= outer.commmList.size() - 1) {
            // A row whose gross amount is exactly the string "0.00" does not open details.
            if (!outer.commmList.get(position).getGrossAmt().equals("0.00")) {
                intent.putExtra("productType", outer.commmList.get(position).getSubMerId());
                intent.putExtra("productName", outer.commmList.get(position).getSubMerName());
                outer.startActivity(intent);
            }
        }
    }
}
