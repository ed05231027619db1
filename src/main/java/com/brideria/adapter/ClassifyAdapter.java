/*
 * ListView adapter that draws each map in items as a rounded tile labelled with its billDesc
 * value, highlighted when isSelected is "Y". It reads the caller's list directly, so edits show
 * only after the caller notifies the adapter. The position doubles as the item id, and the child
 * views are cached in a holder stored in each row's tag.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.List;
import java.util.Map;

public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,String>> items;
    public ClassifyAdapter(Context context,List<Map<String,String>> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        // Inflate and look up the two child views only for a new row; recycled rows reuse the
        // holder kept in the tag.
        if(convertView==null){
            holder=new ClassifyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_mh_butler_classifi_item,null);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder=(ClassifyViewHolder)convertView.getTag();
        }
        holder.name.setText(items.get(position).get("billDesc"));
        // Both branches set the background and the text colour, because a recycled row may still
        // carry the previous row's look; any value other than exactly "Y", null included, counts
        // as unselected.
        if("Y".equals(items.get(position).get("isSelected"))){
            holder.layout.setBackgroundResource(R.drawable.dialog_btcolor_cornor);
            holder.name.setTextColor(Color.WHITE);
        }else{
            holder.layout.setBackgroundResource(R.drawable.dialog_white_cornor);
            holder.name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
    class ClassifyViewHolder{
        private TextView name;
        private LinearLayout layout;
    }
}
