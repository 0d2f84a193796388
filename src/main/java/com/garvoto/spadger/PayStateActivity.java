/*
 * Shows whether a payment succeeded or failed, based on two intent extras written by start.
 * Success shows the price and hides the repay button; failure does the reverse. Both the header's
 * right button and repay lead to the VIP center and close this screen.
 */
package com.garvoto.spadger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.umengupdate.update.Annotation.ViewInject;

public class PayStateActivity extends BaseActivity implements View.OnClickListener{

	
	@ViewInject(id=R.id.pay_state_bg)
	private ImageView bg;
	
	@ViewInject(id=R.id.pay_state_text)
	private TextView payText;
	
	@ViewInject(id=R.id.pay_state_price)
	private TextView payprice;
	
	@ViewInject(id=R.id.pay_state_repay,click="onClick")
	private Button repay;
	
	private boolean state = false;
	private float price;
	/**
	 * Adds NEW_TASK so a non-activity context can launch it, and CLEAR_TOP so an existing instance
	 * on the stack is reused rather than duplicated.
	 */
	public static void start(Context mContext,boolean state,float price){
		Intent intent = new Intent();
		intent.setClass(mContext, PayStateActivity.class);
		intent.putExtra("mypay_state", state);
		intent.putExtra("mypay_price", price);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// A missing extra reads as a failed payment with price 0.
		state = getIntent().getBooleanExtra("mypay_state", false);
		price = getIntent().getFloatExtra("mypay_price",0f);
		if(state){
			bg.setImageResource(R.drawable.zhifuchenggong);
			payText.setText(R.string.pay_success);
			payprice.setVisibility(View.VISIBLE);
			// Float concatenation prints a decimal, so 30f is shown as "30.0元".
			payprice.setText(price+"元");
			repay.setVisibility(View.GONE);
		}else{
			bg.setImageResource(R.drawable.zhifushibai);
			payText.setText(R.string.pay_failed);
			payprice.setVisibility(View.GONE);
			repay.setVisibility(View.VISIBLE);
		}
		setHeaderColor();
	}
	
	
	@Override
	public void onHeaderRightClicked() {
		super.onHeaderRightClicked();
		// Leaves for the VIP center and closes, so back does not return to this result screen.
		startActivity(new Intent(mContext,VipCenterActivity.class));
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repay takes the same route as the header button.
		case R.id.pay_state_repay:
			startActivity(new Intent(mContext,VipCenterActivity.class));
			finish();
			break;
		}
		
	}
}
