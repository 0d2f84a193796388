/*
 * Shows the coupons screen. onCreate configures the header from the back icon, logo and
 * coupons-title resources, and pressing the header's left button closes the screen.
 */
package com.garvoto.spadger;

import android.os.Bundle;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.view.HeaderView;

/**
 * 我的优惠券List
 */
public class TestCouponsActivity extends BaseActivity {
	private HeaderView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_coupons);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true,
				R.drawable.logo2x, R.string.my_coupons_title, false, 0, 0);
		setHeaderColor();
	}

	@Override
	public void onHeaderLeftClicked() {
		finish();
	}

}
