/*
 * Click callback for the my-customers adapter. It finds the clicked row's adapter position and
 * opens MyCustomDetailActivity, passing that customer's user id as the customId extra string. It
 * reads myCustomList directly, so it relies on the row belonging to the adapter backed by that
 * list.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.MyCustomDetailActivity;
import com.brideria.view.listener.OnItemSelectedListener;

class MyCustomClickListener implements OnItemSelectedListener {
    final CustomListFragment outer;

    MyCustomClickListener(CustomListFragment customListFragment) {
        outer = customListFragment;
    }

    @Override
    public void onItemSelected(View clickView, String type) {
        Intent intent = new Intent(outer.getActivity(), MyCustomDetailActivity.class);
        int pos = outer.recyclerView.getRecyclerView().getChildAdapterPosition(clickView);
        // A negative position means the view has no current adapter row, so the click is dropped.
        if (pos < 0) {
            return;
        }
        intent.putExtra("customId", "" + outer.myCustomList.get(pos).getUserId());
        outer.startActivity(intent);
    }
}
