/*
 * Shows the user's coupons and redeems a code. onCreate makes CouponsAdapter the list's pull
 * listener and loads the list. getCouponList and onClick each build their request object once and
 * reuse it afterwards. A successful exchange clears the field and reloads the list.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.CouponsAdapter;
import com.garvoto.spadger.model.http.ExchangeHttp;
import com.garvoto.spadger.model.http.GetCouponListHttp;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.view.HeaderView;

/**
 * 我的优惠券：列表和兑换码
 */
public class CouponsNewActivity extends BaseActivity implements OnAdapterListener, View.OnClickListener {
	private XListView listView;
	private TextView nullData;
	private EditText code;
	private HeaderView headerView;
	private CouponsAdapter adapter;
	private GetCouponListHttp couponListHttp;
	private ExchangeHttp exchangeHttp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, R.string.my_coupons_title, false, 0, 0);
		setHeaderColor();
		listView = (XListView) findViewById(R.id.coupons_listview);
		nullData = (TextView) findViewById(R.id.null_data);
		nullData.setVisibility(View.GONE);
		code = (EditText) findViewById(R.id.coupons_code);
		findViewById(R.id.coupons_exchange).setOnClickListener(this);
		adapter = new CouponsAdapter(this, listView);
		listView.setXListViewListener(adapter);
		getCouponList();
	}

	private void getCouponList() {
		// Created once and reused, so the callback's couponListHttp is the same object that gets
		// handed to the adapter on success.
		if (couponListHttp == null) {
			couponListHttp = new GetCouponListHttp(this, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					adapter.setArraylist(couponListHttp);
				}

				@Override
				public void doError(String mErrorMsg) {
					// Only the error path calls stop here; on success the request object goes to
					// the adapter instead.
					listView.stop();
					MyLog.show(CouponsNewActivity.this, mErrorMsg);
				}
			});
		}
		// initPage runs before every load, so a reload after an exchange starts again from the
		// first page.
		couponListHttp.initPage();
		couponListHttp.connectionHttp(true);
	}

	@Override
	public void onClick(View v) {
		String number = code.getText().toString();
		// An empty code gets a prompt and no request is sent. The text is not trimmed, so a code
		// of only spaces is still sent.
		if (number.length() == 0) {
			MyLog.show(this, R.string.input_coupon_code);
			return;
		}
		if (exchangeHttp == null) {
			exchangeHttp = new ExchangeHttp(this, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					MyLog.show(CouponsNewActivity.this, R.string.coupon_exchanged);
					code.setText("");
					getCouponList();
				}

				@Override
				public void doError(String mErrorMsg) {
					MyLog.show(CouponsNewActivity.this, mErrorMsg);
				}
			});
		}
		// The number is set on every click before sending, because the single request object is
		// reused.
		exchangeHttp.setCardNumber(number);
		exchangeHttp.connectionHttp(true);
	}

	@Override
	public void onNoData() {
		listView.setEmptyView(nullData);
	}
}
