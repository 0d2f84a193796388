/*
 * Demo screen for PingPay. One PingPay instance is created in onCreate and reused. Each button
 * press builds a fresh order with amount "1", wraps it in a PingPayBase with the MyDivPingPay
 * style, and pays into the R.id.ll container. Outcomes come back through the
 * PingPayCallBackListener methods, which show a message. Activity results and lifecycle events are
 * forwarded to the PingPay instance.
 */
package com.garvoto.pingpay;

import General.PingPay.PingOrderBase;
import General.PingPay.PingPay;
import General.PingPay.PingPayBase;
import General.PingPay.PingPayCallBackListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.garvoto.quickbase.System.MyLog;

/**
 * ping++支付使用的demo
 */

public class PingDemoActivity extends Activity implements OnClickListener,
		PingPayCallBackListener {
	private PingPayBase mPayBase;// 支付基本内容
	private PingPay mPay;// 支付实体

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_pingpay);
		Button pingpayButton = (Button) findViewById(R.id.pingpayButton);
		pingpayButton.setOnClickListener(this);
		mPay = new PingPay();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pingpayButton) {
			PingOrderBase mPingOrderBase = new PingOrderBase();
			mPingOrderBase.putParameter("amount", "1");
			// The activity is passed twice, once before the style and once after it, alongside the
			// new order.
			mPayBase = new PingPayBase(this, R.style.MyDivPingPay, this,
					mPingOrderBase);
			mPay.pay(mPayBase, R.id.ll);

		}
	}

	@Override
	public void onPingPaySucess(String channel, PingOrderBase orderBase) {
		MyLog.show(this, channel + ":sucess");
	}

	@Override
	public void onPingPayError(String error) {
		MyLog.show(this, error);
	}

	@Override
	public void onPingPayCancel() {
		MyLog.show(this, "Cancel");
	}

	/**
	 * Forwarding lets PingPay handle the result of any screen it launched, and the null checks
	 * cover calls made before onCreate has created it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPay != null)
			mPay.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPay != null)
			mPay.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPay != null)
			mPay.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPay != null)
			mPay.onResume();
	}

}
