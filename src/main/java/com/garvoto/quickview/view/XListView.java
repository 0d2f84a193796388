/*
 * Adds pull-down refresh and pull-up load-more to a ListView by resizing a header and a footer
 * view as the user drags. dispatchTouchEvent tracks each gesture. A downward drag at the top grows
 * the header, and releasing it past the header's laid-out height starts a refresh and calls the
 * listener's onRefresh. The footer is shown once enough items exist and the list fills the screen,
 * and load-more starts on release at the last row or when scrolling settles there. The host must
 * call stopRefresh, stopLoadMore or stop to clear the busy flags, after which a Scroller animates
 * the views back in computeScroll.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickview.R;
import com.garvoto.quickview.listener.XListViewDispatchTouchEventListener;
import com.garvoto.quickview.listener.XListViewListener;

import java.lang.reflect.Method;

/**
 * 
 * 带有刷新和加载更多的List
 * 
 */

public class XListView extends android.widget.ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is in progress; it is reset to -1 on every release.
	 */
	private float mLastY = -1; // save event y
	private AbsListView.OnScrollListener mScrollListener; // user's scroll
															// listener

	// the interface to trigger refresh and load more.
	private XListViewListener mListViewListener;

	// -- header view
	private XListViewHeader mHeaderView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private RelativeLayout mHeaderViewContent;
	// header 的刷新时间
	private android.widget.TextView mHeaderTimeView;
	private int mHeaderViewHeight; // header view's height
	/**
	 * Drag distance is divided by this before being added to the header, so a 90px finger move
	 * grows the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // damping of the pull distance
	/**
	 * The storage file name is the package name plus this suffix, and the key is the listener's
	 * request name plus RMS_KEY, so each request name keeps its own last-refresh time.
	 */
	private static final String RMS_NAME = "_XListView";
	private static final String RMS_KEY = "_date";

	private boolean mPullRefreshing; // is refreashing.

	private XListViewFooter mFooterView;

	// -- footer view
	private int mFooterViewHeight; // footer view's height
	private boolean mIsFooterReady = false;

	// 按下时的位置
	private float startY = -1;

	/**
	 * Set once a gesture starts pulling the header. Cleared on each ACTION_DOWN and when a refresh
	 * ends.
	 */
	private boolean mbRefreshStarted = false;
	private boolean mbLoadStarted = false;

	/**
	 * Size from the last ordinary measure pass, reused by onMeasure while the header or footer is
	 * showing.
	 */
	private int mnLastMeasureHeight = 0;
	private int mnLastMeasureWidth = 0;
	private int mnLastHeaderHeight = 0;

	/**
	 * True when the last ordinary measured height is at least the available height, meaning the
	 * list fills its space; footer logic requires this.
	 */
	private boolean mbOutScreenHeight = false;
	/**
	 * Cached scrollbar metrics: an offset of 0 counts as being at the top, and offset plus extent
	 * reaching the range counts as being at the bottom.
	 */
	private int mnVExtern = 0;
	private int mnVRange = 0;
	private int mnVOffet = 0;

	/**
	 * On release, a load is skipped while the last reported state is a fling.
	 */
	private int mnLastScrollState = 0;

	private XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener = null;

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private static final int SCROLL_DURATION = 400; // scroll back duration
	private Scroller mScroller; // used for scroll back
	/**
	 * Tells computeScroll whether the running Scroller animation belongs to the header or the
	 * footer.
	 */
	private int mScrollBack;

	private boolean mEnablePullRefresh = true;

	private boolean mPullLoading; // is loading more?
	private boolean mEnablePullLoad = true; // do load more when pull up?

	/**
	 * Minimum number of real items, excluding the header and footer, before load-more is allowed.
	 */
	protected int mPageNum = 10; // 每页的个数

	/**
	 * When true, the list is not disabled while the header is ready or refreshing.
	 */
	private boolean mTouch;

	private XListViewStyle mStyle = new XListViewStyle();

	/**
	 * mStyle is filled from attributes before initWithContext because the header and footer are
	 * built from it. Missing attributes fall back to the defaults given here.
	 */
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.XListView, defStyle, R.style.DivXListView);

		mEnablePullRefresh = a.getBoolean(R.styleable.XListView_xlv_refresh,
				true);
		mEnablePullLoad = a.getBoolean(R.styleable.XListView_xlv_load, true);

		mStyle.mContext = getContext();
		mStyle.mFooterBg = a.getColor(R.styleable.XListView_xlv_footer_bg,
				 -1);
		mStyle.mFooterFontSize = a.getDimensionPixelSize(
		R.styleable.XListView_xlv_footer_font_size, 16);
		mStyle.mFooterFontColor = a.getColor(
				R.styleable.XListView_xlv_footer_font_color, 0xff6e6e6e);

		mStyle.mHeaderBg = a.getColor(R.styleable.XListView_xlv_header_bg,
				 -1);
		mStyle.mHeaderFontSize = a.getDimensionPixelSize(
		R.styleable.XListView_xlv_header_font_size, 16);
		mStyle.mHeaderFontColor = a.getColor(
				R.styleable.XListView_xlv_header_font_color, 0xff6e6e6e);

		mPageNum = a.getInt(R.styleable.XListView_xlv_page_num, 10);

		mTouch = a.getBoolean(R.styleable.XListView_xlv_touch, false);

		// 设置 header 和 footer 的布局文件
		mStyle.mHeaderLayout = a.getResourceId(
				R.styleable.XListView_xlv_header_layout,
				R.layout.view_xlistview_header);
		mStyle.mFooterLayout = a.getResourceId(
				R.styleable.XListView_xlv_footer_layout,
				R.layout.view_xlistview_footer);

		initWithContext(context);
		
		divView();

		a.recycle();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	/**
	 * Uses reflection to call setOverScrollMode with mode 2 on API 9 and above; any failure is
	 * printed and ignored.
	 */
	public void divView() {
		if (Build.VERSION.SDK_INT >= 9) {
			//  9版本--》2
			try {
				Method setOverscrollModeMethod = View.class.getMethod(
						"setOverScrollMode", int.class);
				setOverscrollModeMethod.setAccessible(true);
				// View.OVER_SCROLL_NEVER
				setOverscrollModeMethod.invoke(this, 2);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * save date
	 */
	private void saveDate() {
		// Stores the current time under the listener's request name; it does nothing without a
		// listener or with an empty name.
		if (mListViewListener != null) {
			String mKey = mListViewListener.getRequestName();
			if (mKey != null && mKey.length() > 0) {
				Rms rms = new Rms(this.getContext(), this.getContext()
						.getPackageName() + RMS_NAME);
				rms.saveLong(mListViewListener.getRequestName() + RMS_KEY,
						System.currentTimeMillis());
			}
		}
	}

	/***
	 * 读取date字符串
	 */
	private String readDate() {
		// Returns the stored time formatted by MyTime, or "" when there is no listener, no request
		// name or no stored value above 0.
		if (mListViewListener == null) {
			return "";
		}

		String mKey = mListViewListener.getRequestName();
		if (mKey != null && mKey.length() > 0) {
			Rms rms = new Rms(this.getContext(), this.getContext()
					.getPackageName() + RMS_NAME);
			long time = rms.readLong(
					mListViewListener.getRequestName() + RMS_KEY, 0);
			if (time > 0) {
				return MyTime.formatFullTime(time);
			}
		}
		return "";
	}

	private void initWithContext(Context context) {
		// Steps run in this order: scroller, scroll proxy, header, footer, then the enable
		// setters. The setters touch the header and footer views, so they must come last.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(mStyle);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (android.widget.TextView) mHeaderView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView, null, false);

		// init footer view
		mFooterView = new XListViewFooter(mStyle);

		mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});

		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The footer's ready threshold reuses the header content height, so both
						// views share one threshold, recorded once on the first layout.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						mFooterViewHeight = mHeaderViewHeight;

						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});

		setPullLoadEnable(mEnablePullLoad);
		setPullRefreshEnable(mEnablePullRefresh);
	}

	public boolean CheckLoad() {
		// 是否够条数可以刷新
		ListAdapter adapter = getAdapter();
		if (adapter != null && mEnablePullLoad) {
			// getAdapter returns the wrapped adapter whose count includes header and footer rows.
			// For example, a count of 13 with 1 header and 1 footer gives 11 real items, which
			// passes when mPageNum is 10.
			int nRealCnt = adapter.getCount() - this.getHeaderViewsCount()
					- this.getFooterViewsCount();
			if (nRealCnt >= mPageNum) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		// The footer is added only once and before super.setAdapter, so the wrapped adapter
		// includes it.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);// 在setAdapter()设置
		}

		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's space, so its measured height still works
		// as the pull threshold.
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;

		// Disabling only stops further loads; the footer's current state is left unchanged.
		if (mEnablePullLoad) {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * stop refresh or load more
	 */
	public void stop() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Acts only while refreshing. Because mPullRefreshing is cleared first, resetHeaderHeight
		// animates the header down to 0, and the time shown is the one saved when the refresh
		// began.
		if (mPullRefreshing) {
			if (!mTouch)
				this.setEnabled(true);
			mPullRefreshing = false;
			mbRefreshStarted = false;
			resetHeaderHeight();

			// 设置更新时间
			setRefreshTime(readDate());
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Clearing mPullLoading before resetFooterHeight makes the footer animate to 0 instead of
		// holding its full height.
		if (mPullLoading == true) {
			mPullLoading = false;
			mbLoadStarted = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			resetFooterHeight();
		}
	}

	public void setRefreshTime(String time) {
		// Null or empty text is ignored, so the previous time stays visible.
		if (mHeaderTimeView != null && time != null && time.length() > 0)
			mHeaderTimeView.setText(time);
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {

		// The new height is also cached in mnLastHeaderHeight, which onMeasure adds to the list's
		// height during a pull.
		mnLastHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
		mHeaderView.setVisiableHeight(mnLastHeaderHeight);

		if (mEnablePullRefresh && !mPullRefreshing) {
			// 未处于刷新状态
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1); // ready
				// 设置不能滑动
				if (!mTouch)
					setEnabled(false);
			} else {
				mHeaderView.setState(0); // normal
			}
		}
	}

	/**
	 * 是否显示刷新头
	 */
	public boolean isHeaderShow() {
		return mbRefreshStarted;
	}

	/**
	 * 是否显示刷新尾
	 */
	public boolean isFooterShow() {
		return mbLoadStarted;
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header is shown exactly. do nothing.
		if (mPullRefreshing && height == mHeaderViewHeight) {
			return;
		}
		// For example, while refreshing with 150 visible and a 100 header, this scrolls from 150
		// by -50 over 400ms. When not refreshing, it scrolls to 0.
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getVisiableHeight() + (int) delta;
		mFooterView.setVisiableHeight(height);

		// The ready/normal state changes only when a load is allowed and none is running.
		if (CheckLoad() && !mPullLoading) {
			// 未处于刷新状态，更新箭头
			if (height >= mFooterViewHeight) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
	}

	private void resetFooterHeight() {
		int height = mFooterView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// loading and footer is shown exactly. do nothing.
		if (mPullLoading && height == mFooterViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss footer.
		// is loading, just scroll back to show all the footer.
		if (mPullLoading) {
			finalHeight = mFooterViewHeight;
		}
		mScrollBack = SCROLLBACK_FOOTER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void startLoadMore() {
		// The mPullLoading guard ensures onLoadMore fires once until stopLoadMore is called.
		if (!mPullLoading) {
			mbLoadStarted = true;
			mPullLoading = true;
			mFooterView.setState(XListViewFooter.STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	protected int computeVerticalScrollExtent() {
		// These overrides cache each metric every time the framework or onMeasure asks for it.
		mnVExtern = super.computeVerticalScrollExtent();
		return mnVExtern;
	}

	@Override
	protected int computeVerticalScrollRange() {
		mnVRange = super.computeVerticalScrollRange();
		return mnVRange;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		mnVOffet = super.computeVerticalScrollOffset();
		return mnVOffet;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int nHeight = MeasureSpec.getSize(heightMeasureSpec);

		// This is the ordinary measure path, used only when nothing is pulled out. It refreshes
		// the cached size.
		if (!mbRefreshStarted && !mbLoadStarted
				&& mHeaderView.getVisiableHeight() <= 0
				&& mFooterView.getVisiableHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			mnLastMeasureWidth = getMeasuredWidth();
			mnLastMeasureHeight = getMeasuredHeight();
		} else {
			// During a pull, the cached width and height are reused and the header's height is
			// added, capped at the available size. For example, 800 + 120 with an available 900
			// stays at 920 → 900.
			int nSetHeight = mnLastMeasureHeight;
			if (mbRefreshStarted || mHeaderView.getVisiableHeight() > 0) {
				nSetHeight += mnLastHeaderHeight;
				if (nHeight < nSetHeight) {
					nSetHeight = nHeight;
				}
			}
			setMeasuredDimension(mnLastMeasureWidth, nSetHeight);
		}

		// Compares the last ordinary height, not the pulled one, against the available height.
		mbOutScreenHeight = (mnLastMeasureHeight >= nHeight) ? true : false;

		// Refreshes the cached scroll metrics after each measure.
		computeVerticalScrollExtent();
		computeVerticalScrollRange();
		computeVerticalScrollOffset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 严格 判断 ACTION_DOWN() 先触发，然后再 ACTION_MOVE()
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		float Y = ev.getY();
		// The list handles the event first, and its result is returned unchanged; the pull logic
		// only adds to it.
		boolean bResult = super.dispatchTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (xListViewDispatchTouchEventListener != null)
				xListViewDispatchTouchEventListener.action_down(ev.getRawY());
			mLastY = ev.getRawY();
			mbLoadStarted = false;
			mbRefreshStarted = false;
			startY = Y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (xListViewDispatchTouchEventListener != null)
				xListViewDispatchTouchEventListener.action_move(ev.getRawY());
			final float deltaY = ev.getRawY() - mLastY; // 滑动距离

			mLastY = ev.getRawY();

			// The header pulls when refresh is enabled, a pull is under way or the list is at its
			// very top, no refresh is running, and the header is already visible or the finger
			// moves down. && binds before ||, so the top check is the first-position-and-offset
			// pair.
			if (mEnablePullRefresh
					&& (mbRefreshStarted || this.getFirstVisiblePosition() == 0
							&& mnVOffet == 0)
					&& !mPullRefreshing
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0 ? true
							: false)) {
				// 条件满足启动刷新头
				mbRefreshStarted = true;
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (CheckLoad() && !mPullLoading && mbOutScreenHeight
					&& !mbRefreshStarted) {

				// 条件满足显示尾部
				mFooterView.setVisiableHeight(mFooterViewHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
		// Every action other than DOWN and MOVE, such as CANCEL, ends the gesture here.
		default:
			if (xListViewDispatchTouchEventListener != null)
				xListViewDispatchTouchEventListener.action_up(ev.getRawY());

			mLastY = -1;
			if (mbRefreshStarted) {
				if (!mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(2); // refreshing
					resetHeaderHeight();
					if (mListViewListener != null) {
						saveDate();
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					mbRefreshStarted = false;
					resetHeaderHeight();
					if (!mTouch)
						setEnabled(true);
				}
			} else if (mFooterView.getVisiableHeight() > 0 && !mPullLoading) {
				// During a fling nothing happens here; onScrollStateChanged handles the footer
				// when scrolling settles.
				if (mnLastScrollState != OnScrollListener.SCROLL_STATE_FLING) {
					if (isLastPosition()) {
						startLoadMore();
					} else {
						resetFooterHeight();
					}
				}
			}
			break;
		}
		return bResult;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current y to the chosen view's height. postInvalidate
		// keeps frames coming until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mnLastHeaderHeight = mScroller.getCurrY();
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setVisiableHeight(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// This object stays the real listener so it can watch scroll state; the caller's listener
		// only receives forwarded calls.
		super.setOnScrollListener(this);
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The state is cached for the release check in dispatchTouchEvent.
		mnLastScrollState = scrollState;

		if (CheckLoad()) {
			// Auto-load needs the scrollbar at the bottom, for example offset 900 + extent 600 ≥
			// range 1500, the list filling the screen, no header pull, and an idle or touch-scroll
			// state.
			if (!mPullLoading && !mbRefreshStarted
					&& mnVOffet + mnVExtern >= mnVRange && mbOutScreenHeight
					&& isLastPosition()
					&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {

				mFooterView.setVisiableHeight(mFooterViewHeight);
				startLoadMore();
			}
		}
		// When scrolling stops without a load running, a revealed footer animates closed.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mPullLoading) {
			resetFooterHeight();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	private boolean isLastPosition() {
		// An adapter must be set. The count includes the header and footer rows, so this is true
		// once the final row, the footer, is laid out as visible.
		return getLastVisiblePosition() >= getAdapter().getCount() - 1 ? true
				: false;
	}

	/**
	 * 设置事件监听
	 * 
	 * @param l
	 */

	public void setXListViewListener(XListViewListener l) {
		mListViewListener = l;
		// The first time a request name is used, the current time is stored so the header has a
		// time to show.
		if (this.readDate() == null || this.readDate().length() <= 0) {
			this.saveDate();
		}
		setRefreshTime(this.readDate());
	}

	public XListViewDispatchTouchEventListener getxListViewDispatchTouchEventListener() {
		return xListViewDispatchTouchEventListener;
	}

	public void setxListViewDispatchTouchEventListener(
			XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener) {
		this.xListViewDispatchTouchEventListener = xListViewDispatchTouchEventListener;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called on each header drag step and on each frame of the header or footer scroll-back
		 * animation.
		 */
		public void onXScrolling(View view);
	}

}
