/*
 * Opens MyTreasureDetailActivity2 for a tapped project row. It passes the project's state, name
 * and productSeq as extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brideria.model.ProjectItem;

/**
 * ListView的Item项点击监听器
 */
class MyTreasureItemClickListener implements AdapterView.OnItemClickListener {

    final MyTreasureActivity activity;

    MyTreasureItemClickListener(MyTreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // showingOn chooses which list the tapped position indexes into: onProjects when true,
        // edProjects otherwise. The position must therefore fall within whichever list the
        // ListView currently shows.
        if (activity.showingOn) {
            String state = ((ProjectItem) activity.onProjects.get(position)).getState();
            Intent intent = new Intent(activity, MyTreasureDetailActivity2.class);
            intent.putExtra("state", state);
            intent.putExtra("name", ((ProjectItem) activity.onProjects.get(position)).getName());
            intent.putExtra("productSeq",((ProjectItem) activity.onProjects.get(position)).getProductSeq());
            activity.startActivity(intent);
        } else {
            String state = ((ProjectItem) activity.edProjects.get(position)).getState();
            Intent intent = new Intent(activity, MyTreasureDetailActivity2.class);
            intent.putExtra("state", state);
            intent.putExtra("name", ((ProjectItem) activity.edProjects.get(position)).getName());
            intent.putExtra("productSeq",((ProjectItem) activity.edProjects.get(position)).getProductSeq());
            activity.startActivity(intent);
        }
    }
}
