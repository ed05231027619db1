/*
 * Shows the detail text passed in the "detail" intent extra, which MessageActivity rows supply,
 * with a back button wired to a MessageDetailBackListener built from this activity.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class MessageDetailActivity extends BaseActivity
{
    private ImageView backButton;// 返回键
    private TextView detailView;// 详细信息显示文本

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        backButton = (ImageView) findViewById(R.id.imageViewBack);
        detailView = (TextView) findViewById(R.id.messageTextViewDetail);
        backButton.setOnClickListener(new MessageDetailBackListener(this));
        
        // If the extra is absent, the view keeps its layout text; otherwise the detail is shown
        // after a run of leading spaces.
        String str = getIntent().getStringExtra("detail");
        if (str!=null)
            detailView.setText("         " + str);
    }

}
