/*
 * Builds and shows the payment chooser. makePopupWindow checks the PayBase's style and item list,
 * inflates pay_div, wraps it in a PayUI (dialog or popup window), fills a PayViewPager and hooks
 * the back key. The pager is kept so the lifecycle, activity-result and payment shortcut methods
 * can forward to it. Each of them does nothing until initDivXml or pay has built it.
 */
package General.Pay;

import General.Pay.View.PayViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.garvoto.pay.R;
import com.garvoto.quickbase.System.MyLog;

/**
 * 支付弹出DIV布局框
 * 
 */
public class Pay {
	/**
	 * Replaced on each successful build; a build that stops early leaves the earlier pager in
	 * place.
	 */
	public PayViewPager mPayViewPager;
	
	/**
	 * 初始化DIV弹出框，不做任何处理
	 * 
	 * @param mPayBase
	 *            基础支付实体类
	 */
	public void initDivXml(PayBase mPayBase) {
		// A layoutId of -1 makes PayUI use a dialog, and false builds everything without showing
		// it.
		makePopupWindow(mPayBase, -1, false);
	}
	
	/**
	 * pay div弹出支付框
	 * 
	 * @param mPayBase
	 *            基础支付实体类
	 */
	public void pay(PayBase mPayBase) {
		makePopupWindow(mPayBase, -1, true);
	}

	/**
	 * pay div以layoutId为定位弹出支付框
	 * 
	 * @param mPayBase
	 *            基础支付实体类
	 * @param layoutId
	 *            根节点layout的id
	 */
	public void pay(PayBase mPayBase, int layoutId) {
		// A positive layoutId makes PayUI anchor a full-screen popup window at the top of that
		// view in the activity.
		makePopupWindow(mPayBase, layoutId);
	}

	private void makePopupWindow(PayBase mPayBase, int layoutId) {
		makePopupWindow(mPayBase, layoutId, true);
	}
	
	/**
	 * 弹出div布局
	 * 
	 * @param mPayBase
	 *            基础支付类
	 * @param layoutId
	 *            父布局layout的id(是以id为定位，弹出dialog[-1]，还是popupwindow[layoutId])
	 */
	private void makePopupWindow(final PayBase mPayBase, final int layoutId, boolean mShow) {
		final Activity mContext = mPayBase.mContext;
		// Zero or negative columns or rows, or an item list left empty after getPayList prunes it,
		// stop here with a message before anything is inflated.
		if (mPayBase == null || mPayBase.mPayStyle.mDivNumColumns <= 0 || mPayBase.mPayStyle.mDivPageRows <= 0 || mPayBase.getPayList().size() <= 0) {
			MyLog.show(mContext, R.string.pay_div_msg_null);
			return;
		}

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pay_div, null);
		
		//最外层布局
		final boolean mIsAnim = mPayBase.mPayStyle.mIsAnim;
		final PayUI mPayUI = new PayUI(mContext, layoutId, mIsAnim, mPayBase.mPayStyle);
		mPayUI.initView(contentView);
		
		View mItemView = contentView.findViewById(R.id.pay_view);
		// PayViewPager needs pay_view to be a ViewPager; any other view ends the build without
		// showing anything.
		if (!(mItemView instanceof ViewPager)) {
			MyLog.show(mContext, R.string.pay_div_msg_null);
			return;
		}

		mPayViewPager = new PayViewPager(mPayUI, mContext, contentView, mPayBase);
		mPayViewPager.notifyDataSetChanged();
		
		//返回键监听
		final boolean mKeyCodeBack = mPayBase.mPayStyle.mIsKeyCodeBack;
		// The content view must be able to take focus in touch mode for its key listener to
		// receive the back key.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a back key-down, and only when the style allows it, closes the UI and
				// reports onPayCancel. Returning false lets the event keep travelling.
				if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					mPayUI.dismiss();

					if (mPayBase != null && mPayBase.mListener != null) {
						mPayBase.mListener.onPayCancel();
					}
				}

				return false;
			}
		});
		
		if(mShow){
			mPayUI.show();
		}
	}

	public void onDestroy() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoDestroy();
		}
	}

	public void onPause() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoPause();
		}
	}

	public void onResume() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoResume();
		}
	}

	/**
	 * 将Activity结果转交给支付页面处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPayViewPager != null) {
			mPayViewPager.onDoResult(requestCode, resultCode, data);
		}
	}

	public void onPayAlipay() {
		if (mPayViewPager != null) {
			// Each shortcut passes the item's string resource id, the same key that PayBase stores
			// in each item.
			mPayViewPager.onPayChick(R.string.pay_div_alipay);
		}
	}

	public void onPayWeiXin() {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(R.string.pay_div_weixin);
		}
	}

	public void onPayUpnp() {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(R.string.pay_div_yinlian);
		}
	}

	public void onPayChick(int mKey) {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(mKey);
		}
	}
}
