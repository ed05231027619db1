/*
 * Contact-support screen. It shows the service phone number from the user session, and tapping the
 * call row opens the dialer with that number filled in. The back icon closes the screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.user.UserSession;

/**
 * 联系客服
 */
public class ActivityServiceOnline extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceonline);
		initViews();
	}
		private void initViews() {
			ImageView counter = (ImageView) findViewById(R.id.image);
			counter.setScaleType(ImageView.ScaleType.FIT_CENTER);
			counter.setAdjustViewBounds(true);
			
			ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
			imageViewBack.setOnClickListener(this);
			
			LinearLayout call = (LinearLayout) findViewById(R.id.imageView_call);
			call.setOnClickListener(this);
			
			TextView phoneCall = (TextView) findViewById(R.id.tv_servicephone);
			// The number is read from the session each time it is needed, both for this label and
			// for the dial intent in onClick.
			phoneCall.setText(UserSession.getInstance().getServicePhone());
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			break;

		case R.id.imageView_call:
			Intent phoneCall = new Intent();  
            phoneCall.setAction(Intent.ACTION_DIAL);  
            // ACTION_DIAL only opens the dialer with the tel: URI filled in. The user still places
            // the call, so no call permission is needed.
            phoneCall.setData(Uri.parse("tel:"+UserSession.getInstance().getServicePhone()));    
            startActivity(phoneCall);  // 打开拨号界面
			break;
		default:
			break;
		}
		
	}
}
