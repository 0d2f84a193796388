/*
 * Builds the payment chooser and forwards calls to its pager. makePopupWindow checks the style and
 * item list, inflates pingpay_div and hosts it in a PingPayUI. It then fills a PingPayViewPager
 * with the items and wires the back key to close the chooser and report a cancel. The lifecycle
 * and onPay methods pass through to mPayViewPager, so they do nothing until one build has
 * succeeded. initDivXml builds without showing.
 */
package General.PingPay;

import General.PingPay.View.PingPayViewPager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.pingplusplus.android.PingppLog;
import com.garvoto.pingpay.R;
import com.garvoto.quickbase.System.MyLog;

public class PingPay {

	public PingPayViewPager mPayViewPager;

	public PingPay() {
		// PingppLog.DEBUG is static, so this turns on debug logging for the whole process.
		PingppLog.DEBUG = true;
	}

	/**
	 * Builds the pager without showing it, so a caller can start an item directly through
	 * onPayAlipay or onPayChick; parentId -1 selects dialog mode.
	 */
	public void initDivXml(PingPayBase payBase) {
		makePopupWindow(payBase, -1, false);
	}

	public void pay(PingPayBase payBase) {
		makePopupWindow(payBase, -1, true);
	}

	/**
	 * A parentId above 0 anchors a popup at that view; 0 or less uses a dialog.
	 */
	public void pay(PingPayBase payBase, int parentId) {
		makePopupWindow(payBase, parentId, true);
	}

	private void makePopupWindow(PingPayBase payBase, int parentId) {
		makePopupWindow(payBase, parentId, true);
	}

	private void makePopupWindow(final PingPayBase payBase,
			final int parentId, boolean isShow) {
		final Activity context = payBase.mContext;

		// getPayList also prunes items that have no handler class, so this check tests the pruned
		// list; zero rows, zero columns or no items only shows a message.
		if (payBase == null || payBase.mPayStyle.mDivNumColumns <= 0
				|| payBase.mPayStyle.mDivPageRows <= 0
				|| payBase.getPayList().size() <= 0) {
			MyLog.show(context, R.string.pingpay_div_msg_null);
			return;
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pingpay_div, null);
		boolean isAnim = payBase.mPayStyle.mIsAnim;
		final PingPayUI mPayUI = new PingPayUI(context, parentId, isAnim,
				payBase.mPayStyle);
		mPayUI.initView(contentView);

		View mItemView = contentView.findViewById(R.id.pingpay_view);
		if (!(mItemView instanceof ViewPager)) {
			MyLog.show(context, R.string.pingpay_div_msg_null);
			return;
		}

		mPayViewPager = new PingPayViewPager(mPayUI, context, contentView,
				payBase);
		mPayViewPager.notifyDataSetChanged();
		// Copied into a final local so the anonymous key listener can read it.
		final boolean mKeyCodeBack = payBase.mPayStyle.mIsKeyCodeBack;
		contentView.setFocusableInTouchMode(true); // 可触摸
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 监听手机返回键按下
				if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPayUI.dismiss();
					if (payBase != null && payBase.mListener != null)
						payBase.mListener.onPingPayCancel();
				}
				// Returning false lets the back key continue to the host's own handling after the
				// cancel is reported.
				return false;
			}
		});
		if (isShow)
			mPayUI.show();
	}

	public void onDestroy() {
		if (mPayViewPager != null)
			mPayViewPager.onDoDestroy();
	}

	public void onPause() {
		if (mPayViewPager != null)
			mPayViewPager.onDoPause();
	}

	public void onResume() {
		if (mPayViewPager != null)
			mPayViewPager.onDoResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPayViewPager != null)
			mPayViewPager.onDoResult(requestCode, resultCode, data);
	}

	/**
	 * The string resource id serves as the item key, the same keys used in PingPayInit.FORMAT.
	 */
	public void onPayAlipay() {
		if (mPayViewPager != null)
			mPayViewPager.onPayChick(R.string.pingpay_div_alipay);
	}

	public void onPayWeiXin() {
		if (mPayViewPager != null)
			mPayViewPager.onPayChick(R.string.pingpay_div_weixin);
	}

	public void onPayUpnp() {
		if (mPayViewPager != null)
			mPayViewPager.onPayChick(R.string.pingpay_div_yinlian);
	}

	public void onPayChick(int key) {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(key);
		}
	}
}
