/*
 * Shows a paged, pull-to-refresh list of server messages and opens a detail screen for rows that
 * carry detail text. loadMessages sends a signed request for the current pageNum. onSuccess passes
 * a successful response to parseMessages, which appends rows to messageList and calls onLoaded to
 * rebind the list and decide whether another page may be pulled. messageList is shared with
 * MessageAdapter, which reads it directly for counts and rows. onRefresh resets to page 1 and
 * clears the list before reloading, while onLoadMore reuses pageNum as onLoaded last left it.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.bean.AsyncImageLoader;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心界面
 */
public class MessageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener
{
    private ImageView backButton;// 返回按钮
    private XListView listView;// 列表
    /**
     * Page to request next: it starts at 1, onRefresh resets it, and only onLoaded advances it,
     * after a full page.
     */
    private int pageNum = 1;// 页码
    private MessageAdapter adapter;// 列表适配器
    /**
     * Backing data for MessageAdapter; each entry holds the five message keys copied in
     * parseMessages.
     */
    ArrayList<HashMap<String, String>> messageList;// 存储数据的数组列表

    JSONArray messageArray;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initViews();
        
        // Requests the first page only after initViews, because the response path touches listView
        // and messageList, which initViews creates.
        loadMessages();
    }

    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.messageXListView);
        adapter = new MessageAdapter();
        messageList = new ArrayList<HashMap<String, String>>();
        // Pull-to-load starts enabled; after each response onLoaded turns it on only when a full
        // page arrived.
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    /**
     * Copies each object of the messCenterList array into a string map and appends it to
     * messageList; missing keys become empty strings through optString.
     */
    private void parseMessages(HashMap<String, String> result)
    {
        try
        {
            // Kept in a field because onLoaded reads its length to decide paging; if
            // parsing throws, the field is cleared so no further page is requested.
            messageArray = new JSONArray(result.get("messCenterList"));
            for (int i = 0; i < messageArray.length(); i++)
            {
                JSONObject messJson = messageArray.optJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("messTitle", messJson.optString("messTitle"));
                map.put("messImage", messJson.optString("messImage"));
                map.put("messDesc", messJson.optString("messDesc"));
                map.put("messDetail", messJson.optString("messDetail"));
                map.put("sysDateTime", messJson.optString("sysDateTime"));

                // Items are appended, so pages build up; only onRefresh clears the list.
                messageList.add(map);
            }
        }
        catch (JSONException e)
        {
            messageArray = null;
            e.printStackTrace();
        }
        
        // Runs even after a parse failure, so the indicators stop and, with messageArray null,
        // pulling further pages is disabled.
        onLoaded();
    }

    /**
     * Builds and sends the list request for the current pageNum; the response comes back in
     * onSuccess under tag 88.
     */
    private void loadMessages()
    {
        int[] screenSize = getScreenSize();
        String pictureSize = "";
        // Pads screenSize[0] to four digits: 720 becomes "0720", 80 becomes "0080", and 1080 stays
        // "1080".
        if (screenSize[0] < 1000 && screenSize[0] >= 100)
            pictureSize = "0" + screenSize[0];
        else if (screenSize[0] < 100)
            pictureSize = "00" + screenSize[0];
        else
            pictureSize = screenSize[0] + "";

        String[][] array = new String[5][2];
        array[0][0] = "merId";
        array[0][1] = ServerConfig.productId;
        array[1][0] = "usrMp";
        array[1][1] = UserSession.getInstance().getUserMobile();
        array[2][0] = "pictureSize";
        array[2][1] = pictureSize;
        array[3][0] = "pageNum";
        array[3][1] = pageNum + "";
        array[4][0] = "chkValue";
        // The check value is the uppercased md5 result of merId, usrMp, pictureSize and pageNum
        // joined in that order, followed by the sign key, so changing any field or the order
        // changes it.
        array[4][1] = md5(array[0][1] + array[1][1] + array[2][1]
                + array[3][1] + ServerConfig.signKey).toUpperCase();
        PaykeeLogger.getInstance().printDebug("array:" + array[3][1]);
        String req = buildJsonParams(array);

        PaykeeLogger.getInstance().printDebug("req:" + req);
        // The dialog is dismissed again in onSuccess or resetRequestState.
        showProgress("正在获取信息，请稍候", false);
        this.sendRequest("queryMessCenterList",
                ServerConfig.transEntryUrl, req, "post", null, 88, 20000);
    }

    /**
     * 处理服务器返回信息
     */
    @Override
    public void onSuccess(HashMap<String, String> result, int tag)
    {
        super.onSuccess(result, tag);
        dismissProgress();
        // Only a non-null response tagged 88 is handled; anything else shows a generic error
        // toast.
        if (result != null && tag == 88)
        {
            // Stops the pull indicators whether or not the transaction succeeded.
            stopLoading();

            // A transStat of "S" marks success; otherwise the server's respMsg is shown as a
            // toast.
            if ("S".equals(result.get("transStat")))
            {
                parseMessages(result);
            }
            else
                showToast(activity, result.get("respMsg"), Toast.LENGTH_SHORT);
        }
        else
            showToast(activity, "系统或网络异常", Toast.LENGTH_SHORT);
    }

    @Override
    protected void resetRequestState()
    {
        // Also clears the progress dialog and the pull indicators, so neither stays on when the
        // base class resets the request.
        super.resetRequestState();
        dismissProgress();
        stopLoading();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageViewBack:
            {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 列表适配器
     */
    class MessageAdapter extends BaseAdapter
    {
        /**
         * Outer activity, used as the context when row layouts are inflated.
         */
        final MessageActivity activity = MessageActivity.this;

        private MessageAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // Reads messageList directly, so the new adapter created in onLoaded sees the same
            // rows without any copying.
            return messageList.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2)
        {
            ViewHolder holder;
            // Inflates the row and looks up its child views only for a new row; recycled rows
            // reuse the ViewHolder stored in the view's tag.
            if (convertView == null)
            {
                holder = new ViewHolder();

                convertView = View.inflate(activity,
                        R.layout.activity_message_item, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.messageTextViewTittle);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.messageTextViewContent);

                holder.timeView = (TextView) convertView
                        .findViewById(R.id.messageTextViewTime);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.messageImageView);
                holder.layout = (LinearLayout)convertView.findViewById(R.id.messageLinearLayout);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(messageList.get(position).get("messTitle"));

            String time = messageList.get(position).get("sysDateTime");
            // A value of at least 14 characters in the form yyyyMMddHHmmss is shown as yyyy-MM-dd
            // HH:mm, dropping the seconds; shorter or null values are shown unchanged.
            if (time != null && time.length() >= 14)
            {
                time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
                        + time.substring(6, 8) + " " + time.substring(8, 10)
                        + ":" + time.substring(10, 12);
            }
            holder.timeView.setText(time);

            final String messDetail = messageList.get(position)
                    .get("messDetail");
            String messDesc = messageList.get(position).get("messDesc");
            // A row with description text shows that text and hides the image; a row without it
            // shows the image instead.
            if (messDesc != null && messDesc.length() > 0)
            {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            }
            else
            {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            holder.contentView.setText(messDesc);

            String imageStr = messageList.get(position).get("messImage");
            if (imageStr != null && imageStr.length() > 0)
            {
                // The tag is set on every bind, either to the path or to an empty string, so a
                // recycled view always carries the current row's path.
                holder.imageView.setTag(imageStr);
                loadImage(imageStr.toString(), holder.imageView);
            }
            else
            {
                holder.imageView.setTag("");
                // Clears the drawable so a recycled view does not keep a picture from an earlier
                // row.
                holder.imageView.setImageDrawable(null);
            }

            // Only rows with detail text get a visible, clickable area. The listener is set again
            // on each bind because the view may be recycled from another position, and each
            // listener captures that row's messDetail.
            if (messDetail!=null && messDetail.length()>0)
            {
                holder.layout.setVisibility(View.VISIBLE);
                holder.layout.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        Intent intent = new Intent(MessageActivity.this,
                                MessageDetailActivity.class);
                        intent.putExtra("detail", messDetail);
                        MessageActivity.this.startActivity(intent);
                    }
                });
            }
            else
                holder.layout.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * 列表项视图缓存
     */
    public class ViewHolder
    {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public ImageView imageView;
        public LinearLayout layout;
    }

    /**
     * 列表选中事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {

    }

    @Override
    public void onRefresh()
    {
        // Resets paging and empties the data before reloading; setting the adapter again makes the
        // list show as empty at once.
        pageNum = 1;
        messageList.clear();
        listView.setAdapter(adapter);
        // Pull-to-load stays off until onLoaded sees whether page 1 was full.
        listView.setPullLoadEnable(false);
        loadMessages();
    }

    @Override
    public void onLoadMore()
    {
        // Uses pageNum as onLoaded left it, so a second pull made before a response arrives
        // requests the same page again.
        loadMessages();

    }

    @Override
    public void onLoaded()
    {
        stopLoading();
        // Page 1 gets a new adapter set on the list, which rebuilds it from the first row; later
        // pages only notify, so the current position is kept.
        if (pageNum == 1)
        {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }
        else
            adapter.notifyDataSetChanged();

        // 满一页（20条）时允许继续加载下一页
        if (messageArray != null && messageArray.length() == 20)
        {
            listView.setPullLoadEnable(true);
            // Advancing here, and only after a full page, makes the next onLoadMore ask for the
            // following page. For example, a first response of 20 rows moves pageNum to 2, while
            // 13 rows leave it at 1 and disable pulling.
            pageNum++;
        }
        else
            listView.setPullLoadEnable(false);

        listView.setmUpReflushing(false);
    }

    /**
     * 停止加载列表数据
     */
    private void stopLoading()
    {
        // Ends both the refresh and the load-more animations, then stamps the current time as the
        // last refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.formatDate(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 加载图片
     * @param path 图片路径
     * @param imageView 显示图片的视图
     */
    private void loadImage(String path, ImageView imageView)
    {
        // A new loader is created for each call; MessageImageCallback receives this activity and
        // the target view.
        new AsyncImageLoader().loadDrawable(path, new MessageImageCallback(
                this, imageView));
    }
}
