/*
 * Shows a grid of four fixed instalment categories and reacts to taps by position. Icons, titles
 * and descriptions sit in three parallel arrays that the inner adapter reads at the same index, so
 * an entry must be added to all three together. Taps on the first two cells open WebviewActivity
 * with a URL carrying the merchant id and the user's mobile number. The other two cells show a
 * short dialog that closes itself after two seconds.
 */
package com.brideria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.Timer;
import java.util.TimerTask;

public class InstalmentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set from getActivity() in onCreateView and again in onActivityCreated. The adapter inflates
     * rows with it and the dialog is built with it, so both need the view to have been created
     * first.
     */
    private Context context;
    private GridView gridView;
    private InstalmentsAdapter adapter;

    /**
     * The order of this array fixes each cell's position, and so which branch of onItemClick a tap
     * triggers.
     */
    private int[] iconIds = new int[]{
            R.drawable.staging_travel,
            R.drawable.staging_home,
            R.drawable.staging_appliance,
            R.drawable.staging_car
    };

    private String[] titles = new String[]{"旅行分期", "家装分期", "家电分期", "汽车分期"};
    private String[] descriptions = new String[]{"千元游天下", "圆梦舒适家", "家电任性买", "豪车想就有"};

    protected void showExpectDialog() {
        // show() comes before the window calls because AlertDialog installs its own content when
        // first shown. Replacing the content afterwards keeps the custom layout in place.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Clearing this flag lets the dialog window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(R.layout.dialog_expect);
        // A new Timer is made per dialog. Its task dismisses the dialog from the timer's own
        // thread after 2000 ms, then cancels the timer so that thread ends.
        final Timer timer = new Timer();
        // 2秒后关闭提示框
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        }, 2000);

    }

    private static InstalmentsFragment instance;

    /**
     * Creates one shared instance lazily and returns it on every later call.
     */
    public static InstalmentsFragment getInstance() {
        if (instance == null) {
            instance = new InstalmentsFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh on each call, and a new adapter is bound every time.
        View view = inflater.inflate(R.layout.fragment_instalments, container, false);
        context = getActivity();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        gridView = (GridView) view.findViewById(R.id.fragment_service_gridView);
        adapter = new InstalmentsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position follows the array order. 0 (travel) and 1 (home decoration) open web pages,
        // while 2 (appliances) and 3 (cars) only show the two-second dialog. Any other position
        // does nothing.
        switch (position) {
            case 0:
                // 旅行分期, 跳转到网页
                Intent intent = new Intent();
                // The URL is the base address plus a query string, for example
                // travelUrl?merId=<productId>&usrMp=<mobile>, and it is passed to WebviewActivity
                // under the "url" extra.
                intent.putExtra("url", ServerConfig.travelUrl + "?merId=" + ServerConfig.productId + "&usrMp=" + UserSession.getInstance().getUserMobile());
                intent.setClass(getActivity(), WebviewActivity.class);
                startActivity(intent);
                break;
            case 1:
                // 家装分期, 同旅行分期
                Intent intent2 = new Intent();
                intent2.putExtra("url", ServerConfig.decorateUrl + "?merId=" + ServerConfig.productId + "&usrMp=" + UserSession.getInstance().getUserMobile());
                intent2.setClass(getActivity(), WebviewActivity.class);
                startActivity(intent2);
                break;
            case 2:
                // 家电分期
                showExpectDialog();
                break;
            case 3:
                // 汽车分期
                showExpectDialog();
                break;
        }
    }

    /**
     * 分期类型适配器
     */
    private class InstalmentsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows iconIds, so titles and descriptions must be at least that long or
            // getView goes out of bounds.
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id, boxed, as the item.
            return iconIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InstalmentsViewHolder viewHolder;
            // A new row is inflated, and its child views cached in the tag, only when no recycled
            // view is offered. Recycled rows reuse the cached holder.
            if (convertView == null) {
                viewHolder = new InstalmentsViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_instalments_item, null);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.fragmentserviceitem_img);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.fragmentserviceitem_type);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.fragmentserviceitem_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InstalmentsViewHolder) convertView.getTag();
            }
            // Every call rebinds all three fields, because a recycled row still shows the content
            // of its previous position.
            viewHolder.iconView.setImageResource(iconIds[position]);
            viewHolder.typeView.setText(titles[position]);
            viewHolder.descView.setText(descriptions[position]);
            return convertView;
        }

        class InstalmentsViewHolder {
            ImageView iconView;
            TextView typeView;
            TextView descView;
        }
    }
}
