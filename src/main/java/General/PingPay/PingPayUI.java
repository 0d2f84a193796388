/*
 * Hosts the chooser content in one of two containers: a full-size PopupWindow anchored at a parent
 * view when parentId is above 0, or a DivDialog otherwise. initView must run before show, because
 * it creates the container and finds the pingpay_anim view that show animates. dismiss and
 * isShowing work on whichever container exists.
 */
package General.PingPay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvoto.animation.Anim;
import com.garvoto.pingpay.R;
import com.garvoto.quickview.view.DivDialog;

public class PingPayUI {

	private Activity mContext;
	private PopupWindow mWindow;
	private DivDialog mDivDialog;
	private int mParentId;// 显示所在的父视图ID
	private boolean mIsAnim;
	private View mShareAnim;
	private PingPayStyle mShareStyle;

	public PingPayUI(Activity context, int parentId, boolean isAnim,
			PingPayStyle shareStyle) {
		this.mContext = context;
		this.mParentId = parentId;
		this.mIsAnim = isAnim;
		this.mShareStyle = shareStyle;
	}

	public boolean isDialog() {
		return mDivDialog != null;
	}

	public void initView(View parentView) {
		// Only one of mWindow and mDivDialog is ever created, chosen by parentId.
		if (mParentId > 0) {
			mWindow = new PopupWindow(parentView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			mDivDialog = new DivDialog(mContext);
			mDivDialog.setContentView(parentView);
			mDivDialog.setFullParams(mContext);
		}
		mShareAnim = parentView.findViewById(R.id.pingpay_anim);

		// Skips the background when the id is 0 or less.
		if (mShareStyle.mDivBg > 0)
			mShareAnim.setBackgroundResource(mShareStyle.mDivBg);
	}

	public void show() {
		if (mParentId > 0 && mWindow != null) {
			if (mIsAnim)
				Anim.setAnimBottomToTop(mContext, mShareAnim);

			// A focusable popup receives key events, which the back-key listener set up in PingPay
			// needs; outside touches do not dismiss it.
			mWindow.setFocusable(true);// 获取焦点
			mWindow.setTouchable(true);
			mWindow.setOutsideTouchable(false);
			// Looks up the anchor view by mParentId; with MATCH_PARENT size, the popup at offset
			// 0,0 covers the window.
			mWindow.showAtLocation((View) mContext.findViewById(mParentId),
					Gravity.TOP, 0, 0);
		} else if (mDivDialog != null) {
			if (mIsAnim)
				Anim.setAnimBottomToTop(mContext, mShareAnim);

			mDivDialog.show();
		}
	}

	public void dismiss() {
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		} else if (mDivDialog != null && mDivDialog.isShowing()) {
			mDivDialog.dismiss();
		}
	}

	public boolean isShowing() {
		// Checks the popup first, then the dialog; reports false when neither exists.
		return mWindow != null ? mWindow.isShowing() : mDivDialog != null ? mDivDialog
				.isShowing() : false;
	}
}
