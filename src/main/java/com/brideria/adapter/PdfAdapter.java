/*
 * Lists ProductPdfbean entries in a RecyclerView, one row per entry showing its file name.
 * onCreateViewHolder inflates pdf_item and wraps it in a PdfHolder. onBindViewHolder writes the
 * file name and attaches a PdfClickListener, which reports the click to the ItemClickCallback kept
 * here without any file data.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.ProductPdfbean;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<ProductPdfbean> pdfList;

    private View itemLayout;

    /**
     * Package-visible so PdfClickListener can reach it.
     */
    ItemClickCallback clickCallback;


    /**
     * 初始化数据
     *
     * @param ctx      上下文
     * @param listData 文件集合
     */
    public PdfAdapter(Context ctx, ArrayList<ProductPdfbean> listData,ItemClickCallback clickCallback) {
        this.context = ctx;
        this.pdfList = listData;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // A null pdfList is treated as empty.
        return pdfList == null ? 0 : pdfList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PdfHolder) {
            // The listener holds only this adapter, so a click identifies its row only through the
            // view it passes.
            holder.itemView.setOnClickListener(new PdfClickListener(this));
            ProductPdfbean pdfbean = pdfList.get(position);
            ((PdfHolder) holder).fileNameView.setText(pdfbean.getFilename());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new PdfHolder(itemLayout);
    }

    class PdfHolder extends RecyclerView.ViewHolder {
        TextView fileNameView;



        public PdfHolder(View view) {
            super(view);

            // The file name goes into the view with id tv_profit in pdf_item.
            fileNameView = (TextView) view.findViewById(R.id.tv_profit);

        }
    }


}
