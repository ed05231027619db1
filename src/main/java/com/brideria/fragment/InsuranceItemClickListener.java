/*
 * Opens InsuranceDetailActivity for the tapped row, passing that row's insuranceId as a string
 * extra. It finds the row through its adapter position and ignores the tap when the list is empty
 * or the position is out of range, as RecyclerView.NO_POSITION (-1) is.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.InsuranceDetailActivity;
import com.brideria.view.listener.OnItemSelectedListener;

class InsuranceItemClickListener implements OnItemSelectedListener {
    final InsuranceFragment owner;
    InsuranceItemClickListener(InsuranceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(View view, String tagName) {
        if (null != owner.insuranceList && 0 != owner.insuranceList.size()) {
            Intent intent = new Intent(owner.context, InsuranceDetailActivity.class);
            int position = owner.recyclerView.getRecyclerView().getChildAdapterPosition(view);
            if(0<=position && position<=owner.insuranceList.size()-1){
                intent.putExtra("insuranceId", "" + owner.insuranceList.get(position).getInsuranceId());
                owner.startActivity(intent);
            }
        }
    }
}
