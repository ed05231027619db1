/*
 * Serves as the service menu with three fee tiles and a back button. The direct-pay tile opens
 * PaymentActivity. The parking and property tiles both open PropertyListActivity and differ only
 * in the feeType extra they pass. ButlerBindAddressActivity returns here with
 * FLAG_ACTIVITY_CLEAR_TOP after a successful binding.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 物业服务
 *
 */
public class ButlerServiceActivity extends BaseActivity implements View.OnClickListener{
	//Images
	private ImageView backButton;

	//layouts
    private RelativeLayout payFeeLayout; //直接缴费
    private RelativeLayout propertyFeesLayout; //缴物业费
    private RelativeLayout parkingFeesLayout; //缴停车费
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    
    
    
    private void initViews(){
    	setContentView(R.layout.activity_butler_service);
        
        //find
        backButton = (ImageView)findViewById(R.id.back);
        // The three layouts are found by id, and each routes its clicks to the single onClick
        // below.
        payFeeLayout = (RelativeLayout)findViewById(R.id.service_pay_fee);
        parkingFeesLayout = (RelativeLayout)findViewById(R.id.service_parking_fees);
        propertyFeesLayout = (RelativeLayout)findViewById(R.id.service_property_fees);
        
        //listeners
        backButton.setOnClickListener(this);
        payFeeLayout.setOnClickListener(this);
        parkingFeesLayout.setOnClickListener(this);
        propertyFeesLayout.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.service_pay_fee:
			startActivity(new Intent(this,PaymentActivity.class));
			break;
		case R.id.service_parking_fees:
			Intent intent = new Intent(this,PropertyListActivity.class);
			// Parking fees pass feeType "02" and property fees "01"; PropertyListActivity is the
			// same screen in both cases, so this extra is all that separates them.
			intent.putExtra("feeType", "02");
			startActivity(intent);
			break;
		case R.id.service_property_fees:
			Intent intent1 = new Intent(this,PropertyListActivity.class);
			intent1.putExtra("feeType", "01");
			startActivity(intent1);
			break;
			
		default:
			break;
		}
	}

	

}
