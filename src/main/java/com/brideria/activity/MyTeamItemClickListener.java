/*
 * Opens MyCustomDetailActivity for a selected team member, sending the agent's id, name and phone
 * from agentList along with a fromMyTeam flag of true.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyTeamItemClickListener implements OnItemSelectedListener {

    final MyTeamActivity activity;

    MyTeamItemClickListener(MyTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, String data) {
        Intent i = new Intent(this.activity, MyCustomDetailActivity.class);
        int pos = this.activity.recyclerView.getRecyclerView().getChildAdapterPosition(item);
        if (pos < 0) {
            return;
        }
        i.putExtra("agentId", "" + this.activity.agentList.get(pos).getUserId());
        // The detail screen's load-more and refresh listeners branch on an activity field of this
        // same name to call requestAgentDetail instead of requestCustomDetail.
        i.putExtra("fromMyTeam", true);
        i.putExtra("name", "" + this.activity.agentList.get(pos).getUserName());
        i.putExtra("phone", "" + this.activity.agentList.get(pos).getUserMp());
        this.activity.startActivity(i);
    }
}
