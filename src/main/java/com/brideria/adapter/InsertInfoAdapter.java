/*
 * Shows InsertInfo entries as rows with a name and an editable rate field, and keeps each entry's
 * beforeRate in step with what the user types. onBindViewHolder detaches the holder's previous
 * RateTextWatcher, loads the entry's saved rate into the EditText, then attaches a new watcher
 * bound to this entry. Because of that order, edits in a recycled row are written to the entry the
 * row currently shows. The activity is kept as the context for the watcher's toast messages.
 */
package com.brideria.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.InsertInfo;

import java.util.ArrayList;

public class InsertInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<InsertInfo> infoList;
    private View itemLayout;
    ItemClickCallback clickCallback;

    Activity activity;

    /**
     * 初始化数据
     *
     * @param listData 数据集合
     */
    public InsertInfoAdapter(Activity activity, ArrayList<InsertInfo> listData, ItemClickCallback clickCallback) {
        this.activity = activity;
        this.infoList = listData;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InsertInfoHolder) {
            holder.itemView.setOnClickListener(new InsertInfoClickListener(this));
            final InsertInfo infobean = infoList.get(position);
            ((InsertInfoHolder) holder).nameView.setText("" + infobean.getSubMerName());

            // The old watcher must come off before the setText calls below. Otherwise, loading
            // this entry's rate would fire the previous entry's watcher and overwrite that entry's
            // beforeRate with this row's text.
            if (((InsertInfoHolder) holder).rateWatcher != null) {
                ((InsertInfoHolder) holder).rateEdit.removeTextChangedListener(((InsertInfoHolder) holder).rateWatcher);
                ((InsertInfoHolder) holder).rateWatcher = null;
            }
            // The canempty flag is recomputed on each bind from whether a rate was saved: true
            // when it is empty, false when restoring a non-empty rate into the field.
            if (TextUtils.isEmpty(infobean.getBeforeRate())) {
                ((InsertInfoHolder) holder).rateEdit.setText("");
                infobean.setCanempty(true);
            }else {
                infobean.setCanempty(false);
                ((InsertInfoHolder) holder).rateEdit.setText(infobean.getBeforeRate());
            }


            ((InsertInfoHolder) holder).rateEdit.setHint("请输入提成点(0~"+infobean.getMaxRate()+")");

            ((InsertInfoHolder) holder).rateWatcher = new RateTextWatcher(this, infobean, holder);
            ((InsertInfoHolder) holder).rateEdit.addTextChangedListener(((InsertInfoHolder) holder).rateWatcher);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sure_food_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new InsertInfoHolder(itemLayout);
    }

    class InsertInfoHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText rateEdit;
        /**
         * The watcher currently attached to rateEdit, or null before the first bind. It is kept so
         * the next bind can remove it.
         */
        TextWatcher rateWatcher;

        public InsertInfoHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_foodname);
            rateEdit = (EditText) view.findViewById(R.id.et_ordernum);

        }
    }

}
