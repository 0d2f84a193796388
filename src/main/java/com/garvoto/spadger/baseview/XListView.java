/*
 * Extends ListView with a pull-down header that triggers a refresh and a footer that triggers
 * loading more rows. dispatchTouchEvent drives both. At the top of the list, downward drags grow
 * the header, and releasing it past its content height calls onRefresh. In a list that fills its
 * parent, reaching the last item shows the footer and calls onLoadMore. A Scroller animates the
 * header or footer back through computeScroll, while onMeasure keeps the last normal size as long
 * as either is showing. No new refresh or load starts until the caller calls stopRefresh,
 * stopLoadMore or stop.
 */
package com.garvoto.spadger.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickview.listener.XListViewDispatchTouchEventListener;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.listener.OnXlistViewDrawListener;

import java.lang.reflect.Method;

import org.valratro.baseutil.LogUtil;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	private final static String TAG = "XListView";
	/**
	 * The finger's movement is divided by this before it is added to the header; a 90 px drag adds
	 * 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f; // support iOS like pull
													// feature.
	private static final String RMS_NAME = "_XListView";
	private static final String RMS_KEY = "_date";
	private XListViewHeader mHeaderView;// refresh list header
	private XListViewFooter mFooterView;// load list footer
	private TextView mHeaderTimeView;
	private RelativeLayout mHeaderViewContent;
	/**
	 * Both are set together on the header's first layout, from the height of the header content;
	 * until then they are 0. The header height is also the pull threshold for starting a refresh.
	 */
	private int mHeaderViewHeight; // header view content height
	private int mFooterViewHeight; // footer view content height
	/**
	 * A value of -1 means no gesture has been seen since the last release; the next event then
	 * takes its starting value from its own raw y.
	 */
	private float mLastY = -1; // save event y
	private float startY = -1;
	private Scroller mScroller; // used for scroll back
	private OnScrollListener mScrollListener; // user's scroll listener
	private XListViewListener mListViewListener; // user's listener
	private boolean mPullRefreshing = false; // is refreashing.
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Set when a drag starts growing the header. Until the next press or stopRefresh, it keeps
	 * move events going to the header even after the list has left its top.
	 */
	private boolean mbRefreshStarted = false;

	/**
	 * Set by startLoadMore and cleared on each press and by stopLoadMore. While it is set,
	 * onMeasure keeps the earlier size.
	 */
	private boolean mbLoadStarted = false;

	/**
	 * Width and height from the last normal measure, reused while the header or footer is showing
	 * so the rows are not measured again.
	 */
	private int mnLastMeasureHeight = 0;

	private int mnLastMeasureWidth = 0;

	/**
	 * Header height last set by a drag or a scroller frame; onMeasure adds it to the stored
	 * height.
	 */
	private int mnLastHeaderHeight = 0;

	/**
	 * True when the list's normal measured height reaches the height its parent offers. Load-more
	 * only starts when this is true.
	 */
	private boolean mbOutScreenHeight = false;

	private OnXlistViewDrawListener xlistViewDrawListener;

	/**
	 * Scroll extent, range and offset, saved each time the framework or onMeasure computes them.
	 * Offset + extent >= range means the list is scrolled to the bottom; offset 0 with item 0
	 * visible counts as the top.
	 */
	private int mnVExtern = 0;

	private int mnVRange = 0;

	private int mnVOffet = 0;

	/**
	 * On release, the footer does not start a load while this state is SCROLL_STATE_FLING.
	 */
	private int mnLastScrollState = 0;

	// XListViewDispatchTouchEventListener
	private XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener = null;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	/**
	 * Minimum number of data rows before load-more is offered. With 10, a 9-row list never shows
	 * the footer.
	 */
	protected int mPageNum = 10;

	// for mScroller, scroll back from header or footer.
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private final static int SCROLL_DURATION = 400; // scroll back duration
	private int height;

	private View headerDis;
	/**
	 * When false, the list is disabled while the header is pulled past its threshold. It is
	 * enabled again on a release that cancels the pull or in stopRefresh.
	 */
	private boolean mTouch = false;
	private XListViewStyle mStyle = new XListViewStyle();

	@Override
	protected int computeVerticalScrollExtent() {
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

	/**
	 * On the normal path, the size is measured and stored. While a pull or load is active, or the
	 * header or footer has any visible height, the stored size is reused instead.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (!mbRefreshStarted && !mbLoadStarted && mHeaderView.getVisiableHeight() <= 0 && mFooterView.getVisiableHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			mnLastMeasureWidth = getMeasuredWidth();

			mnLastMeasureHeight = getMeasuredHeight();
		} else {

			// Example: with a stored height of 800 and a header at 120, the height is 920, capped
			// to the spec size; a spec of 900 gives 900.
			int measureHeight = mnLastMeasureHeight;

			if (mbRefreshStarted || mHeaderView.getVisiableHeight() > 0) {

				measureHeight += mnLastHeaderHeight;
				if (heightSize < measureHeight) {
					measureHeight = heightSize;
				}
			}

			setMeasuredDimension(mnLastMeasureWidth, measureHeight);
		}

		// This runs on both paths, so the stored height is always compared with the current spec
		// size.
		mbOutScreenHeight = mnLastMeasureHeight >= heightSize ? true : false;

		// Refreshes the saved scroll values that the top and bottom checks in dispatchTouchEvent
		// and onScrollStateChanged read.
		computeVerticalScrollExtent();
		computeVerticalScrollRange();
		computeVerticalScrollOffset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		float currentY = ev.getY();
		// The event reaches the rows first, and the pull logic below runs on it afterwards.
		boolean flag = super.dispatchTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_down(ev.getRawY());
			}
			mLastY = ev.getRawY();

			// Each new press clears both pull flags, so a new gesture starts with the normal
			// measuring.
			mbLoadStarted = false;

			mbRefreshStarted = false;

			startY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:

			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_move(ev.getRawY());
			}

			// deltaY is positive when the finger moves down. With mLastY reset on release, the
			// first move of a gesture measures from the press position.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();

			// The header grows only if pull-to-refresh is enabled and no refresh is running, and
			// only if the list is at its top or this pull has already started. Upward moves are
			// accepted only while part of the header is showing, which lets the user shrink it
			// again.
			if (mEnablePullRefresh && (mbRefreshStarted || (getFirstVisiblePosition() == 0 && mnVOffet == 0)) && !mPullRefreshing && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {

				mbRefreshStarted = true;

				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else {
				// The footer is shown at full height at once, not stretched with the finger, when
				// load-more applies and no load or header pull is active.
				if (CheckLoad() && !mPullLoading && mbOutScreenHeight && !mbRefreshStarted) {
					mFooterView.setVisiableHeight(mFooterViewHeight);
				}
			}
			break;
		// Every action other than down and move, including up and cancel, ends the gesture here.
		default:
			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_up(ev.getRawY());
			}
			mLastY = -1; // reset

			if (mbRefreshStarted) {

				// Releasing past the threshold starts the refresh. resetHeaderHeight then settles
				// the header at its full content height, because mPullRefreshing is already true.
				// The time is saved and onRefresh is called only when a listener is set.
				if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(2);
					resetHeaderHeight();
					if (mListViewListener != null) {
						saveDate();// 记录刷新时间
						LogUtil.d(TAG, "onRefresh----------------------");
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					mbRefreshStarted = false;
					resetHeaderHeight();

					if (!mTouch) {
						setEnabled(true);
					}
				}
			} else {
				// 判断是否滑动到底部
				if (mFooterView.getVisiableHeight() > 0 && !mPullLoading && mnLastScrollState != SCROLL_STATE_FLING) {
					// At the last item the load starts; otherwise the footer is scrolled away.
					if (isLastPosition()) {
						startLoadMore();
					} else {
						resetFooterHeight();
					}
				}

			}
			break;
		}
		return flag;
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// mStyle must be filled before initWithContext builds the header and footer from it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XListView, defStyle, R.style.DivXListView);

		mEnablePullRefresh = a.getBoolean(R.styleable.XListView_xlv_refresh, true);
		mEnablePullLoad = a.getBoolean(R.styleable.XListView_xlv_load, true);

		mStyle.mContext = getContext();

		mStyle.mFooterBg = a.getColor(R.styleable.XListView_xlv_footer_bg, Color.WHITE);
		// The fallback sizes are raw pixels, because getDimensionPixelSize returns its default
		// unconverted.
		mStyle.mFooterFontSize = a.getDimensionPixelSize(R.styleable.XListView_xlv_footer_font_size, 16);
		mStyle.mFooterFontColor = a.getColor(R.styleable.XListView_xlv_footer_font_color, 0xFF6E6E6E);
		mStyle.mHeaderBg = a.getColor(R.styleable.XListView_xlv_header_bg, Color.WHITE);
		mStyle.mHeaderFontSize = a.getDimensionPixelSize(R.styleable.XListView_xlv_header_font_size, 16);
		mStyle.mHeaderFontColor = a.getColor(R.styleable.XListView_xlv_header_font_color, 0xFF6E6E6E);

		mPageNum = a.getInt(R.styleable.XListView_xlv_page_num, 10);
		mTouch = a.getBoolean(R.styleable.XListView_xlv_touch, false);
		mStyle.mHeaderLayout = a.getResourceId(R.styleable.XListView_xlv_header_layout, R.layout.view_xlistview_header);
		mStyle.mFooterLayout = a.getResourceId(R.styleable.XListView_xlv_footer_layout, R.layout.view_xlistview_footer);

		initWithContext(context);
		divView();
		a.recycle();

	}

	public void divView() {
		// The mode is set to 2, View.OVER_SCROLL_NEVER, through reflection. Any failure is printed
		// and otherwise ignored.
		if (Build.VERSION.SDK_INT >= 9) {
			try {
				Method m = View.class.getMethod("setOverScrollMode", int.class);
				m.setAccessible(true);
				m.invoke(this, 2);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Saves nothing unless a listener with a non-empty request name is set.
	 */
	private void saveDate() {
		if (mListViewListener == null) {
			return;
		}
		String mKey = mListViewListener.getRequestName();
		if (mKey == null || mKey.length() <= 0) {
			return;
		}
		Rms rms = new Rms(getContext(), getContext().getPackageName() + RMS_NAME);
		rms.saveLong(mListViewListener.getRequestName() + RMS_KEY, System.currentTimeMillis());
	}

	/**
	 * Returns an empty string when there is no listener, no request name, or no stored time;
	 * otherwise it returns the stored time formatted by MyTime.
	 */
	private String readDate() {
		if (mListViewListener == null) {
			return "";
		}
		String mKey = mListViewListener.getRequestName();
		if (mKey == null || mKey.length() <= 0) {
			return "";
		}
		Rms rms = new Rms(getContext(), getContext().getPackageName() + RMS_NAME);
		long mTime = rms.readLong(mListViewListener.getRequestName() + RMS_KEY, 0);
		if (mTime > 0) {
			return MyTime.formatFullTime(mTime);
		}
		return "";
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// A spacer above the pull header. The height field is not assigned in this class, so the
		// spacer starts 0 px tall until setHeaderDisHeight is called.
		headerDis = new View(context);
		headerDis.setBackgroundColor(Color.WHITE);
		headerDis.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
		addHeaderView(headerDis);

		// init header view
		mHeaderView = new XListViewHeader(mStyle);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Null data and false make the header row not selectable.
		addHeaderView(mHeaderView, null, false);
		// init footer view
		mFooterView = new XListViewFooter(mStyle);
		mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Runs once, after the first layout, when the header content has a real height.
			@Override
			public void onGlobalLayout() {
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				mFooterViewHeight = mHeaderViewHeight;
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// These calls come last because they touch the header content and the footer, which exist
		// only from here on.
		setPullLoadEnable(mEnablePullLoad);
		setPullRefreshEnable(mEnablePullRefresh);
	}

	// 设置头部容器高度
	public void setHeaderDisHeight(int height) {
		if (headerDis != null) {
			headerDis.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
			invalidate();
		}
	}

	/**
	 * Counts only data rows. The count from getAdapter includes the header and footer views, which
	 * are subtracted here.
	 */
	public boolean CheckLoad() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return false;
		}
		return mEnablePullLoad && (adapter.getCount() - this.getHeaderViewsCount() - this.getFooterViewsCount() >= mPageNum);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		// The footer must already be added at this point, so it becomes part of the adapter that
		// ListView builds.
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// Disabling hides only the header content. The header row stays in the list.
		mEnablePullRefresh = enable;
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
		// Disabling only clears the flag; CheckLoad then keeps the footer from showing or starting
		// a load.
		mEnablePullLoad = enable;
		if (mEnablePullLoad) {
			mFooterView.setState(0);
		}
	}

	public void stop() {
		LogUtil.d(TAG, "stop-----------------");
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * mPullRefreshing is cleared before resetHeaderHeight so that the header scrolls back to 0
	 * rather than to its full height. The header time is then updated from the stored refresh
	 * time.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			if (!mTouch) {
				setEnabled(true);
			}
			mPullRefreshing = false;
			mbRefreshStarted = false;
			resetHeaderHeight();
			setRefreshTime(readDate());
		}
	}

	public void stopLoadMore() {
		// Same ordering as stopRefresh, so the footer scrolls back to 0.
		if (mPullLoading) {
			mPullLoading = false;
			mbLoadStarted = false;
			mFooterView.setState(0);
			resetFooterHeight();
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		if (mHeaderTimeView != null && time != null && time.length() > 0) {
			mHeaderTimeView.setText(time);
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Example: with 40 px visible and a delta of 50, the header becomes 90 px. With a
		// threshold of 80, it switches to state 1; at or below the threshold it shows state 0.
		// State 2 is set only when a refresh starts.
		mnLastHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
		mHeaderView.setVisiableHeight(mnLastHeaderHeight);
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
				if (!mTouch) {
					setEnabled(false);
				}
			} else {
				mHeaderView.setState(0);
			}
		}
	}

	public boolean isHeaderShow() {
		return mbRefreshStarted;
	}

	public boolean isFooterShow() {
		return mbLoadStarted;
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// Example: while refreshing with 150 px visible and a threshold of 80, the scroller runs
		// from 150 by -70 over 400 ms and settles at 80. When no refresh is running, it runs down
		// to 0.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0 || (mPullRefreshing && height == mHeaderViewHeight)) { // 不可见或刷新中的状态不做处理
			return;
		}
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
		if (CheckLoad()) {

			if (!mPullLoading) { // 未处于刷新状态，更新箭头
				if (height >= mFooterViewHeight) {
					mFooterView.setState(1);
				} else {
					mFooterView.setState(0);
				}
			}
		}
	}

	private void resetFooterHeight() {
		int height = mFooterView.getVisiableHeight();
		// Mirrors resetHeaderHeight, using the footer height and mPullLoading.
		if (height == 0 || (mPullLoading && height == mFooterViewHeight)) { // 不可见或刷新中的状态不做处理

			return;
		}

		// normal state.
		int finalHeight = 0; // default: scroll back to dismiss footer.
		// is refreshing, just scroll back to show all the footer.
		if (mPullLoading) {
			finalHeight = mFooterViewHeight;
		}
		mScrollBack = SCROLLBACK_FOOTER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void startLoadMore() {
		LogUtil.d(TAG, "loadmore------------");
		// The mPullLoading guard means onLoadMore is called at most once until stopLoadMore clears
		// it.
		if (mPullLoading) {
			return;
		}

		mbLoadStarted = true;

		mPullLoading = true;
		mFooterView.setState(2);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}

	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current y to whichever view resetHeaderHeight or
		// resetFooterHeight chose. It then posts another invalidate, so frames continue until the
		// scroller finishes. mnLastHeaderHeight follows the header so that onMeasure sees it
		// shrink.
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
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the user's listener. The list's own listener stays this class, set in
		// initWithContext, and it forwards every event.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		mnLastScrollState = scrollState;
		// if selected the last position scrollState == 1|0
		if (CheckLoad() && !mPullLoading && !mbRefreshStarted && mnVOffet + mnVExtern >= mnVRange) {
			if (mbOutScreenHeight && isLastPosition() && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
				mFooterView.setVisiableHeight(mFooterViewHeight);
				startLoadMore();
			}
		}
		if (scrollState == SCROLL_STATE_IDLE) {
			if (!mPullLoading) {
				resetFooterHeight();
			}
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// State 1 is SCROLL_STATE_TOUCH_SCROLL.
		if (scrollState == 1) {
			if (xlistViewDrawListener != null) {
				xlistViewDrawListener.draw();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (xlistViewDrawListener != null) {
			xlistViewDrawListener.draw();
		}
	}

	private boolean isLastPosition() {
		// Both sides count header and footer rows, so the footer row must be visible for this to
		// be true.
		return getLastVisiblePosition() >= getAdapter().getCount() - 1;
	}

	public void setXListViewListener(XListViewListener l) {
		mListViewListener = l;
		// If no time has been stored for this request name yet, the current time is saved, so the
		// header shows a time from the first attachment.
		if (readDate() == null || readDate().length() <= 0) {
			saveDate();
		}
		setRefreshTime(readDate());
	}

	/**
	 * you can listen ListView.OnScrollListener or this one.
	 * it will invoke onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	public XListViewDispatchTouchEventListener getxListViewDispatchTouchEventListener() {
		return xListViewDispatchTouchEventListener;
	}

	public void setxListViewDispatchTouchEventListener(XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener) {
		this.xListViewDispatchTouchEventListener = xListViewDispatchTouchEventListener;
	}

	public void setOnXlistDrawListener(OnXlistViewDrawListener xlistViewDrawListener) {
		this.xlistViewDrawListener = xlistViewDrawListener;
	}

}
