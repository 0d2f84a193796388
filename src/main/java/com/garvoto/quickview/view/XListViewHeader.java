/*
 * Builds the pull-down header of a refreshable list and switches its look between three states:
 * normal, ready to release and refreshing. initView inflates the layout named by XListViewStyle,
 * colours it and prepares two 180 ms arrow rotations. setState swaps the arrow, progress bar and
 * hint text, and setVisiableHeight grows or shrinks the container as the list is pulled. The null
 * checks skip any child view that the layout lacks.
 */
package com.garvoto.quickview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.quickview.R;

public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private View mDivView;
	private TextView mHintTextView;
	/**
	 * Last applied state; setState compares against it to pick the arrow animation.
	 */
	private int mState = STATE_NORMAL;

	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	private final int ROTATE_ANIM_DURATION = 180;

	public XListViewHeader(XListViewStyle style) {
		super(style.getContext());
		initView(style);
	}

	private void initView(XListViewStyle style) {
		// 顶部滚动试图
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
		this.mContainer = (LinearLayout) LayoutInflater.from(style.getContext()).inflate(style.mHeaderLayout, null);
		// The container takes full width and height 0, so the header starts collapsed; bottom
		// gravity keeps its content pinned to the lower edge as the height grows.
		addView(this.mContainer, lp);
		setGravity(Gravity.BOTTOM);

		RelativeLayout headerContent = (RelativeLayout) this.mContainer.findViewById(R.id.xlistview_header_content);
		if (headerContent != null) {
			headerContent.setBackgroundColor(style.mHeaderBg);
		}

		TextView textView = (TextView) this.mContainer.findViewById(R.id.xlistview_header_time);
		if (textView != null) {
			textView.setTextColor(style.mHeaderFontColor);
		}
		textView = (TextView) this.mContainer.findViewById(R.id.xlistview_header_last_time);
		if (textView != null) {
			textView.setTextColor(style.mHeaderFontColor);
		}

		this.mArrowImageView = ((ImageView) findViewById(R.id.xlistview_header_arrow));
		this.mHintTextView = ((TextView) findViewById(R.id.xlistview_header_hint_textview));
		if (mHintTextView != null) {
			this.mHintTextView.setTextColor(style.mHeaderFontColor);
			// The font size is applied in pixels, not sp.
			this.mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.mHeaderFontSize);
		}
		this.mProgressBar = ((ProgressBar) findViewById(R.id.xlistview_header_progressbar));
		this.mDivView = findViewById(R.id.xlistview_header_div);

		// Both rotations pivot on the arrow's own centre and keep their end position, so the arrow
		// stays flipped until the opposite animation runs.
		this.mRotateUpAnim = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		this.mRotateUpAnim.setDuration(this.ROTATE_ANIM_DURATION);
		this.mRotateUpAnim.setFillAfter(true);
		this.mRotateDownAnim = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		this.mRotateDownAnim.setDuration(this.ROTATE_ANIM_DURATION);
		this.mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeating the current state returns early, so animations do not restart.
		if (state == this.mState)
			return;
		// Refreshing hides the arrow and shows the progress bar and divider; every other state
		// does the reverse.
		if (state == 2) {
			if (mArrowImageView != null) {
				this.mArrowImageView.clearAnimation();
				this.mArrowImageView.setVisibility(View.INVISIBLE);
			}
			if (mProgressBar != null) {
				this.mProgressBar.setVisibility(View.VISIBLE);
			}
			if (mDivView != null) {
				mDivView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mArrowImageView != null) {
				this.mArrowImageView.setVisibility(View.VISIBLE);
			}
			if (mProgressBar != null) {
				this.mProgressBar.setVisibility(View.INVISIBLE);
			}
			if (mDivView != null) {
				mDivView.setVisibility(View.INVISIBLE);
			}
		}
		switch (state) {
		case STATE_NORMAL:
			// Going back to normal rotates the arrow down only when coming from ready; coming from
			// refreshing, the arrow is just reset.
			if ((this.mState == 1) && (mArrowImageView != null)) {
				this.mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if ((this.mState == 2) && (this.mArrowImageView != null)) {
				this.mArrowImageView.clearAnimation();
			}
			if (this.mHintTextView != null)
				this.mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			// Ready flips the arrow up once, on entry from another state.
			if (this.mState != 1) {
				if (mArrowImageView != null) {
					this.mArrowImageView.clearAnimation();
					this.mArrowImageView.startAnimation(mRotateUpAnim);
				}
				if (mHintTextView != null) {
					this.mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
			}
			break;
		case STATE_REFRESHING: {
			if (this.mHintTextView != null)
				this.mHintTextView.setText(R.string.xlistview_header_hint_loading);
		}
			break;
		default:
			break;
		}
		this.mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so an upward pull cannot invert the header.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mContainer.getLayoutParams();
		lp.height = height;
		if (mContainer != null) {
			this.mContainer.setLayoutParams(lp);
		}
	}

	/**
	 * Returns the laid-out height, which can lag a just-set layout height until the next layout
	 * pass.
	 */
	public int getVisiableHeight() {
		return this.mContainer != null ? this.mContainer.getHeight() : 0;
	}

}
