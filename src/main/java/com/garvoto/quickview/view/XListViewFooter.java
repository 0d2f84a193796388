/*
 * Builds the footer row shown below the list. It wraps an inflated layout in a container whose
 * height starts at 0, and XListView reveals or hides the row by setting that height. setState
 * swaps the hint text and shows the divider only while loading. Colors and font size from
 * XListViewStyle are applied to the optional content and hint views when the layout has them.
 */
package com.garvoto.quickview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvoto.quickview.R;

public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mProgressBar;
	private android.widget.TextView mHintTextView;
	private LinearLayout mContainer;
	/**
	 * Starts as NORMAL, and setState ignores a repeat, so the first NORMAL call leaves the
	 * layout's own hint text.
	 */
	private int mState = STATE_NORMAL;
	private View mDivView;

	public XListViewFooter(XListViewStyle mXListView) {
		super(mXListView.getContext());
		initView(mXListView);
	}

	private void initView(XListViewStyle mXListView) {
		// 初始情况，设置上拉加载view高度为0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(mXListView.getContext())
				.inflate(mXListView.mFooterLayout, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		RelativeLayout v = (RelativeLayout) mContainer
				.findViewById(R.id.xlistview_footer_content);
		if (v != null) {
			v.setBackgroundColor(mXListView.mFooterBg);
		}
		// Each optional view is null-checked before use, so a custom footer layout may omit it.
		mDivView = this.findViewById(R.id.xlistview_footer_div);
		mHintTextView = (android.widget.TextView) findViewById(R.id.xlistview_footer_hint_textview);

		if (mHintTextView != null) {
			mHintTextView.setTextColor(mXListView.mFooterFontColor);
			mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mXListView.mFooterFontSize);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
	}

	public void setState(int state) {
		// A repeated state returns early, so the text and divider are only touched on a real
		// change.
		if (state == mState)
			return;

		if (mDivView != null) {
			if (state == STATE_LOADING) {
				mDivView.setVisibility(View.VISIBLE);
			} else {
				mDivView.setVisibility(View.INVISIBLE);
			}
		}
		if (mHintTextView != null) {
			switch (state) {
			case STATE_NORMAL:
				mHintTextView
						.setText(R.string.xlistview_footer_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mHintTextView
							.setText(R.string.xlistview_footer_hint_ready);
				}
				break;
			case STATE_LOADING:
				mHintTextView
						.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
			}
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights, such as from a drag delta, are clamped to 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		if (mContainer != null)
			mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reports the laid-out height, so it can lag a setVisiableHeight call until the next
		// layout pass.
		return (mContainer != null) ? mContainer.getHeight() : 0;
	}

}
