/*
 * Hosts the membership screen's two tabs, a payment fragment and a package fragment, in one
 * container. It switches between them by hiding one and then showing or adding the other. The
 * payment fragment calls toPay with a channel state, an item id and a price; toPay builds a
 * PingPay order for the item and opens the chosen channel. PingPay reports back through the three
 * PingPayCallBackListener methods, which end the fragment's pending payment. On success or error
 * they also open PayStateActivity with the stored price. The activity's result and lifecycle
 * callbacks are forwarded to the PingPay instance.
 */
package com.garvoto.spadger;

import General.PingPay.PingOrderBase;
import General.PingPay.PingPay;
import General.PingPay.PingPayBase;
import General.PingPay.PingPayCallBackListener;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.fragment.VipCenterPackageFragment;
import com.garvoto.spadger.fragment.VipCenterPayFragment;
import com.garvoto.spadger.model.http.UseVipCardHttp;

/** 用户成为会员的地方 */
public class VipCenterActivity extends BaseActivity implements View.OnClickListener, PingPayCallBackListener,
		VipCenterPayFragment.MyPayListener {

	private static final String TAG = "VipCenterActivity";
	private static final String PAY_FRAGMENT_TAG = "vip_center_pay";
	private static final String PACKAGE_FRAGMENT_TAG = "vip_center_package";

	private XListView listview;// 可以滑动的listview
	private FragmentManager fm;

	private TextView btnPay;
	private TextView btnPackage;
	private Button buyCard;
	private VipCenterPayFragment mCenterPayFragment;
	private VipCenterPackageFragment mCenterPackageFragment;
	private UseVipCardHttp useVipCardHttp;

	/**
	 * Price of the payment in progress, kept from toPay for the result screen.
	 */
	private float price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vip_center);
		setHeaderColor();
		fm = getFragmentManager();
		btnPay = (TextView) this.findViewById(R.id.vip_center_pay);
		btnPay.setOnClickListener(this);
		btnPackage = (TextView) this.findViewById(R.id.vip_center_package);
		btnPackage.setOnClickListener(this);
		// Created before any tab is shown, so a payment can start as soon as the payment fragment
		// asks for one.
		mPay = new PingPay();
		// After recreation, the fragments already exist in the manager, so they are found by tag
		// instead of being added again. The payment fragment gets this activity as its listener
		// again.
		if (savedInstanceState != null) {
			mCenterPayFragment = (VipCenterPayFragment) fm.findFragmentByTag(PAY_FRAGMENT_TAG);
			mCenterPackageFragment = (VipCenterPackageFragment) fm.findFragmentByTag(PACKAGE_FRAGMENT_TAG);
			if (mCenterPayFragment != null) {
				mCenterPayFragment.setPayListener(this);
			}
		}
		// Always opens on the payment tab. After recreation this shows the restored fragment
		// instead of creating a new one.
		changeToPay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_center_pay:
			changeToPay();
			break;
		case R.id.vip_center_package:
			changeToPackage();
			break;
		default:
			break;
		}
	}

	private void changeToPay() {
		btnPay.setSelected(true);
		btnPackage.setSelected(false);
		// If the fragment exists, hide the other tab and show this one. The first time, create it,
		// wire the listener and add it with its tag so a later recreation can find it.
		if (mCenterPayFragment != null && mCenterPayFragment.isAdded()) {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (mCenterPackageFragment != null) {
				mTransaction.hide(mCenterPackageFragment);
			}
			mTransaction.show(mCenterPayFragment).commit();
		} else {
			FragmentTransaction mTransaction = fm.beginTransaction();
			mCenterPayFragment = new VipCenterPayFragment();
			mCenterPayFragment.setPayListener(this);
			if (mCenterPackageFragment != null) {
				mTransaction.hide(mCenterPackageFragment);
			}
			mTransaction.add(R.id.vip_center_fragment_layout, mCenterPayFragment, PAY_FRAGMENT_TAG).commit();
		}
	}

	private void changeToPackage() {
		btnPay.setSelected(false);
		btnPackage.setSelected(true);
		// Same pattern as changeToPay, except that the package fragment takes no pay listener.
		if (mCenterPackageFragment != null && mCenterPackageFragment.isAdded()) {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (mCenterPayFragment != null) {
				mTransaction.hide(mCenterPayFragment);
			}
			mTransaction.show(mCenterPackageFragment).commit();
		} else {
			FragmentTransaction mTransaction = fm.beginTransaction();
			mCenterPackageFragment = new VipCenterPackageFragment();
			if (mCenterPayFragment != null) {
				mTransaction.hide(mCenterPayFragment);
			}
			mTransaction.add(R.id.vip_center_fragment_layout, mCenterPackageFragment, PACKAGE_FRAGMENT_TAG).commit();
		}
	}

	private PingPay mPay;
	private PingPayBase mPayBase;

	/**
	 * Each call builds a fresh order carrying only the itemId and replaces mPayBase before a
	 * channel is picked.
	 */
	private void initPay(String itemId) {
		PingOrderBase mPingOrderBase = new PingOrderBase();
		mPingOrderBase.putParameter("itemId", itemId);
		mPayBase = new PingPayBase(this, R.style.MyDivPingPay, this, mPingOrderBase);
		mPay.initDivXml(mPayBase);
	}

	@Override
	public void onPingPaySucess(String mPayType, PingOrderBase mOrderBase) {
		if (mCenterPayFragment != null) {
			// Ends the fragment's payment on success, error and cancel so another payment can be
			// started.
			mCenterPayFragment.onPayEnd();
		}
		// Success opens the result screen with true and the stored price. Error does the same with
		// false, and cancel opens nothing.
		PayStateActivity.start(mContext, true, price);
	}

	@Override
	public void onPingPayError(String mError) {
		if (mCenterPayFragment != null) {
			mCenterPayFragment.onPayEnd();
		}
		PayStateActivity.start(mContext, false, price);
	}

	@Override
	public void onPingPayCancel() {
		if (mCenterPayFragment != null) {
			mCenterPayFragment.onPayEnd();
		}
	}

	@Override
	public void toPay(int state, String id, float price) {
		// The price is saved first because the callbacks read it later. States 6, 7 and 8 pick the
		// channel resource passed to onPayChick; any other state prepares the order but opens no
		// channel.
		this.price = price;
		initPay(id);
		switch (state) {
		case 6:
			mPay.onPayChick(R.string.pingpay_div_alipay);
			break;
		case 7:
			mPay.onPayChick(R.string.pingpay_div_weixin);
			break;
		case 8:
			mPay.onPayChick(R.string.pingpay_div_yinlian);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results, and the lifecycle events below, are forwarded to PingPay after the base call,
		// each behind a null check.
		if (mPay != null) {
			mPay.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPay != null) {
			mPay.onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPay != null) {
			mPay.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPay != null) {
			mPay.onResume();
		}
	}

}
