/*
 * Lists red packets and opens one once its countdown has run out. Each onResume posts request 80.
 * Its reply rebuilds redList and the adapter, and the first successful load starts a one-second
 * Timer whose ListRefreshTask messages the handler to decrement every row's countdown. Tapping a
 * row whose "second" is zero or less records its batchId and posts request 81 behind a loading
 * overlay. onSuccess routes both replies by request code through the inherited resultMap. A
 * successful 81 reply opens RedpacketsDetail unless redTransStat is "W"; failed replies show the
 * no-data view or a custom toast.
 */
package com.brideria.red_packets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.adapter.RedPacketListAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.utils.ScreenMetrics;
import com.brideria.view.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包领取
 */
public class RedpacketsList extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private ImageView backButton, toastIcon, enableImage;

    private TextView historyButton;

    /**
     * Custom toast built once in showToast and then reused; only its icon changes between calls.
     */
    private Toast toast2;

    private RelativeLayout noDataLayout, loadingLayout;

    private ListView listView;

    RedPacketListAdapter adapter;

    /**
     * One map per row; "second" holds the countdown as a decimal string that ListCountdownHandler
     * rewrites.
     */
    List<Map<String, String>> redList;

    /**
     * These choose the toast icon: TOAST_NO_WIFI gets the no-wifi image, and any other value gets
     * the prompt frame.
     */
    private static final int TOAST_NO_WIFI = 1, TOAST_PROMPT = 2;

    private GifView loadingView;

    // 发起活动方名称
    private String issuerName;

    // 红包批次id
    private String batchId;

    // 本次打包活动开始的日期
    private String expBeginDate;

    // 本次打包活动开始的时间
    private String expBeginTime;

    /**
     * Set after the first successful list load so the same TimerTask is never scheduled twice,
     * which Timer rejects with IllegalStateException.
     */
    private boolean timerStarted;

    /**
     * Runs from the first list load until onDestroy, including while the activity is paused.
     */
    private Timer timer = new Timer();

    private TimerTask refreshTask;

    // 每秒递减列表中的倒计时
    Handler handler = new ListCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ScreenMetrics.updateMetrics(this);

        initViews();

        refreshTask = new ListRefreshTask(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is reloaded on every return to the foreground, including coming back from
        // RedpacketsDetail.
        requestRedList();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (timer != null)
        {
            // Stopping both the Timer thread and the task ends the ticks; nothing else in this
            // class stops them.
            timer.cancel();
            refreshTask.cancel();
        }
    }

    private void initViews()
    {
        setContentView(R.layout.redpackets_list);
        backButton = (ImageView) findViewById(R.id.back);
        loadingView = (GifView) findViewById(R.id.loading);
        historyButton = (TextView) findViewById(R.id.redpackets_list_history);
        noDataLayout = (RelativeLayout) findViewById(R.id.redpackets_nodata);
        listView = (ListView) findViewById(R.id.redpackets_listView);
        loadingLayout = (RelativeLayout) findViewById(R.id.redpackets_loading);
        enableImage = (ImageView) findViewById(R.id.redpacks_enable);
        // Alpha 150 of 255 makes the overlay's background partly see-through.
        enableImage.getBackground().setAlpha(150);

        backButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        enableImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                cancelToast();
                finish();
                break;

            case R.id.redpackets_list_history:
                Intent intent = new Intent(this, MyRedpackets.class);
                // CLEAR_TOP reuses an existing MyRedpackets in the task and drops the activities
                // above it.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            // Tapping the overlay only hides it; the getRed request keeps running, and its reply
            // is still handled.
            case R.id.redpacks_enable:
                hideLoading();
                break;
        }
    }

    private AlphaAnimation createAlphaAnimation(float start, float end,
            long duration)
    {
        AlphaAnimation alpha = new AlphaAnimation(start, end);
        alpha.setDuration(duration);
        return alpha;
    }

    private void hideLoading()
    {
        loadingLayout.setVisibility(View.GONE);
    }

    private void cancelToast()
    {
        if (toast2 != null)
        {
            toast2.cancel();
        }
    }

    private void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        // The overlay fades from 0.1 to 0.5 and the GIF from 0.5 to 1.0, each over 100 ms.
        enableImage.setAnimation(createAlphaAnimation(0.1f, 0.5f, 100));
        loadingView.setAnimation(createAlphaAnimation(0.5f, 1.0f, 100));
        loadingView.setMovieResource(R.drawable.redpackets_loading);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Date, time and issuer are recorded on every tap, but batchId only when the countdown has
        // ended.
        expBeginDate = redList.get(position).get("expBeginDate");
        expBeginTime = redList.get(position).get("expBeginTime");
        issuerName = redList.get(position).get("issuerName");
        // Example: "3" gives false, so the prompt toast shows and nothing is requested; "0" or
        // "-2" gives true. A non-numeric value makes Long.valueOf throw.
        if (handleNetworkState(Long
                .valueOf(redList.get(position).get("second")) <= 0))
        {
            batchId = redList.get(position).get("batchId");
            requestRedDetail();
        }
    }

    /**
     * Returns its argument unchanged, showing the prompt toast first when it is false.
     */
    private boolean handleNetworkState(boolean enable)
    {
        if (!enable)
        {
            showToast(TOAST_PROMPT);
            return false;
        } else
        {
            return true;
        }
    }

    private void requestRedList()
    {
        // Each row is a key and value pair. The check value is the uppercase MD5 of merId, usrMp
        // and signKey joined with no separator.
        String[][] requestParack = new String[3][2];
        requestParack[0][0] = "merId";
        requestParack[0][1] = ServerConfig.productId;
        requestParack[1][0] = "usrMp";
        requestParack[1][1] = UserSession.getInstance().getUserMobile();
        requestParack[2][0] = "chkValue";
        requestParack[2][1] = md5(
                requestParack[0][1] + requestParack[1][1] + ServerConfig.signKey)
                .toUpperCase();

        String jsonText = buildJsonParams(requestParack);
        showProgress("正在加载，请稍候", false);
        // Request code 80 is what onSuccess uses to route the reply to handleRedListResult.
        sendRequest("queryRedList", ServerConfig.transEntryUrl, jsonText,
                "post", null, 80, 20 * 1000);
    }

    private void requestRedDetail()
    {
        // This request uses the loading overlay instead of the progress dialog; handleRedResult or
        // resetRequestState hides it.
        showLoading();

        String[][] requestParack = new String[5][2];

        requestParack[0][0] = "merId";
        requestParack[0][1] = ServerConfig.productId;
        requestParack[1][0] = "usrMp";
        requestParack[1][1] = UserSession.getInstance().getUserMobile();
        requestParack[2][0] = "batchId";
        requestParack[2][1] = batchId;
        requestParack[3][0] = "pictureSize";
        // Screen width from ScreenMetrics, sent as a decimal string.
        requestParack[3][1] = ScreenMetrics.getInstance().screenWidth + "";
        requestParack[4][0] = "chkValue";
        // The check value covers merId, usrMp, batchId, pictureSize and signKey in exactly that
        // order.
        requestParack[4][1] = md5(requestParack[0][1] + requestParack[1][1]
                + requestParack[2][1] + requestParack[3][1] + ServerConfig.signKey)
                .toUpperCase();

        String jsonText = buildJsonParams(requestParack);
        sendRequest("getRed", ServerConfig.transEntryUrl, jsonText, "post",
                null, 81, 20 * 1000);
    }


    @Override
    public void onSuccess(HashMap<String, String> result, int reqCode)
    {
        super.onSuccess(result, reqCode);
        // Both result handlers read this inherited field rather than taking the map as a
        // parameter.
        this.resultMap = result;

        PaykeeLogger.log(result.toString());

        // Codes other than 80 and 81 are ignored.
        switch (reqCode)
        {
            case 80:
                handleRedListResult();
                break;

            case 81:
                handleRedResult();
                break;

            default:
                break;
        }
    }

    @Override
    protected void resetRequestState()
    {
        super.resetRequestState();
        // Also hides the loading overlay whenever the base class resets request state.
        hideLoading();
    }

    private void handleRedResult()
    {
        hideLoading();
        // Only transStat "S" goes further; any other value, including a missing one, shows the
        // no-wifi toast.
        if ("S".equals(resultMap.get("transStat")))
        {
            // redTransStat "W" shows the prompt toast and stays on this screen; any other value
            // opens the detail screen.
            if ("W".equals(resultMap.get("redTransStat")))
            {
                showToast(TOAST_PROMPT);
            } else
            {
                Intent intent = new Intent(this, RedpacketsDetail.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("redTransStat",
                        resultMap.get("redTransStat"));
                intent.putExtra("redTransAmt",
                        resultMap.get("redTransAmt"));
                intent.putExtra("openNum", resultMap.get("openNum"));
                intent.putExtra("imageUrl", resultMap.get("imageUrl"));
                intent.putExtra("clickImageUrl", resultMap.get("clickImageUrl"));
                // batchId and issuerName come from the last tapped row, not from this reply.
                intent.putExtra("batchId", batchId);
                intent.putExtra("issuerName", issuerName);
                startActivityForResult(intent, 1);
            }
        } else
        {
            showToast(TOAST_NO_WIFI);
        }
    }

    private void handleRedListResult()
    {
        dismissProgress();
        if ("S".equals(resultMap.get("transStat")))
        {
            try
            {
                // A missing redList becomes the text "null", which JSONArray rejects, so the catch
                // below shows the no-data view.
                JSONArray array = new JSONArray(String.valueOf(resultMap.get("redList")));
                // A fresh list replaces the old one on each load. Missing fields are stored as
                // empty strings, a missing countdown as 0 (open).
                redList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.optJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("batchId", object.optString("batchId", ""));
                    map.put("issuerName", object.optString("issuerName", ""));
                    map.put("expBeginDate", object.optString("expBeginDate", ""));
                    map.put("expBeginTime", object.optString("expBeginTime", ""));
                    map.put("wishContent", object.optString("wishContent", ""));
                    map.put("second", object.optString("second", "0"));
                    redList.add(map);
                }
                // An empty list shows the no-data view, a later full one the list again; the adapter is set either way.
                if (redList.size() == 0)
                {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else
                {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                // The adapter is built over this new list, so the countdown handler's edits to
                // redList appear on its next notifyDataSetChanged.
                adapter = new RedPacketListAdapter(this, redList);
                listView.setAdapter(adapter);

                // Starts ticking one second after the first successful load, then every second.
                if (!timerStarted)
                {
                    timer.schedule(refreshTask, 1000, 1000);
                }
                timerStarted = true;
            } catch (JSONException e)
            {
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                PaykeeLogger.logError(e);
            }
        } else
        {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showToast(int toastStatus)
    {
        // The toast view and icon are inflated only on the first call.
        if (toast2 == null)
        {
            View toastView = LayoutInflater.from(this).inflate(
                    R.layout.redpackets_toast, null);
            toastIcon = (ImageView) toastView.findViewById(R.id.toast);
            toast2 = new Toast(this);
            toast2.setDuration(Toast.LENGTH_SHORT);
            toast2.setView(toastView);
            toast2.setGravity(Gravity.CENTER, 0, 0);
        }
        if (toastStatus == TOAST_NO_WIFI)
        {
            toastIcon.setBackgroundResource(R.drawable.redpackets_nowifi);
        } else
        {
            toastIcon.setBackgroundResource(R.drawable.redpackets_promptingframe);
        }
        toast2.show();
    }


}
