/*
 * Contract for a payment implementation: start a payment with doPay and receive the host
 * activity's lifecycle and result calls.
 */
package General.PingPay;

import android.content.Intent;

public interface PingPayListener {

	/**
	 * 
	 * @param payBase
	 *            ，默认底层layout关联到mPayUI.initView(parentView);
	 * @param parentId
	 *            ,PopupWindow显示所在的父ID（一般为布局ID），parentId<=0为dialog显示
	 * 
	 */
	void doPay(PingPayBase payBase, int parentId);

	void onDestroy();

	void onResume();

	void onPause();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
