/*
 * Lists ExtraMoneyDetail records in a RecyclerView, one row per record, showing its trade name,
 * trade time, balance and a signed amount. Rows are inflated from wallet_extramoney_item in
 * onCreateViewHolder and filled in onBindViewHolder. onBindViewHolder also styles the amount by
 * trade type and attaches an ExtraMoneyClickListener, which reports clicks to the
 * OnItemSelectedListener kept here.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.ExtraMoneyDetail;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class ExtraMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<ExtraMoneyDetail> details;

    private View itemLayout;

    /**
     * Package-visible so ExtraMoneyClickListener can call onItemSelected on it. The listener
     * passes null as the second argument.
     */
    OnItemSelectedListener clickCallback;


    /**
     * 初始化数据
     *
     * @param ctx      上下文
     * @param listData 数据集合
     */
    public ExtraMoneyAdapter(Context ctx, ArrayList<ExtraMoneyDetail> listData,OnItemSelectedListener clickCallback) {
        this.context = ctx;
        this.details = listData;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // A null details list shows as zero rows.
        return details == null ? 0 : details.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExtraMoneyHolder) {

            // A fresh listener on each bind, holding only this adapter. A click reports neither
            // the position nor the record.
            holder.itemView.setOnClickListener(new ExtraMoneyClickListener(this));



            // The empty-string prefix on the name and time makes each one a string, so a null
            // getter result shows as the text null. The balance line is the 余额： label followed by
            // the value from AmountFormatter.truncateToTwoDecimals.
            ExtraMoneyDetail detail = details.get(position);

            ((ExtraMoneyHolder) holder).nameView.setText("" + detail.getTradeName());


            ((ExtraMoneyHolder) holder).dateView.setText(""+detail.getTradeTime());

            ((ExtraMoneyHolder) holder).totalView.setText("余额："+ AmountFormatter.truncateToTwoDecimals(Double.valueOf(detail.getBalance()).doubleValue()));

            // Trade type "1" gets a "+ " prefix on the net amount and shows the pre-tax commission
            // line. Any other type value, such as "2", gets a "- " prefix and hides that line.
            // Both branches set the colour, the text and netView's visibility, because a recycled
            // holder still carries the settings of its previous row.
            if (detail.getTradeType().equals("1")){//收入
                ((ExtraMoneyHolder) holder).balanceView.setTextColor(Color.parseColor("#1fc833"));
                ((ExtraMoneyHolder) holder).balanceView.setText("+ "+ AmountFormatter.truncateToTwoDecimals(Double.valueOf(detail.getNetAmt()).doubleValue()));
                ((ExtraMoneyHolder) holder).netView.setText("税前佣金："+ AmountFormatter.truncateToTwoDecimals(Double.valueOf(detail.getGrossAmt()).doubleValue()));
                ((ExtraMoneyHolder) holder).netView.setVisibility(View.VISIBLE);
            }else {//支出

                ((ExtraMoneyHolder) holder).balanceView.setTextColor(Color.parseColor("#e54435"));
                ((ExtraMoneyHolder) holder).balanceView.setText("- "+AmountFormatter.truncateToTwoDecimals(Double.valueOf(detail.getNetAmt()).doubleValue()));
                ((ExtraMoneyHolder) holder).netView.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_extramoney_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ExtraMoneyHolder(itemLayout);
    }



    class ExtraMoneyHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView totalView;
        TextView balanceView;
        TextView netView;


        public ExtraMoneyHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_productname);
            dateView = (TextView) view.findViewById(R.id.tv_data);
            totalView = (TextView) view.findViewById(R.id.tv_totalmoney);
            balanceView = (TextView) view.findViewById(R.id.tv_mymoney);
            netView = (TextView) view.findViewById(R.id.tv_netmoney);



        }
    }


}
