/*
 * A list view built on SwipeMenuListView that adds pull-down refresh through a header view and
 * load-more through a footer view. dispatchTouchEvent drives the gestures: moves near the top grow
 * the header by the finger delta divided by OFFSET_RADIO, and release either starts a refresh
 * (calling onRefresh) or animates the header back through mScroller, which computeScroll applies
 * frame by frame. The footer is shown and startLoadMore calls onLoadMore when the last row is
 * reached, either on release or from onScrollStateChanged. The client must call stopRefresh,
 * stopLoadMore or stop to clear mPullRefreshing and mPullLoading, otherwise no new refresh or load
 * begins. The time of the last refresh is stored per listener request name through Rms and shown
 * in the header.
 */
package com.garvoto.quickview.view.Swipe;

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
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickview.R;
import com.garvoto.quickview.listener.XListViewDispatchTouchEventListener;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.XListViewFooter;
import com.garvoto.quickview.view.XListViewHeader;
import com.garvoto.quickview.view.XListViewStyle;

import java.lang.reflect.Method;

public class XSwipeMenuListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

	private float mLastY = -1; // save event y
	private float startY = -1;// save press event y
	private Scroller mScroller; // used for scroll back
	private OnScrollListener mScrollListener; // user's scroll listener
	// the interface to trigger refresh and load more.
	private XListViewListener mListViewListener;
	// -- header view
	private XListViewHeader mHeaderView;
	// header view content, use it to calculate the Header's height. And hide
	// it when disable pull refresh.
	private RelativeLayout mHeaderViewContent;
	/**
	 * Shows the formatted last refresh time from readDate. Empty strings are never written to it.
	 */
	private TextView mHeaderTimeView;
	/**
	 * Set from the header content height after the first layout. A release with the header pulled
	 * past it starts a refresh.
	 */
	private int mHeaderViewHeight; // header view's height
	private boolean mPullRefreshing = false; // is refreashing.
	// -- footer view
	private XListViewFooter mFooterView;
	/**
	 * Copied from the header height in the header's layout listener, not measured from the footer.
	 * It is the height the footer is shown at and collapses from.
	 */
	private int mFooterViewHeight;
	/**
	 * Ensures the footer is added only once, on the first setAdapter call.
	 */
	private boolean mIsFooterReady=false;
	/**
	 * True once a move in the current gesture has started pulling the header. Cleared on
	 * ACTION_DOWN, by stopRefresh, and by a release below the threshold.
	 */
	private boolean mbRefreshStarted=false;
	/**
	 * Set by startLoadMore and cleared on ACTION_DOWN and by stopLoadMore. Read by isFooterShow
	 * and onMeasure.
	 */
	private boolean mbLoadStarted=false;
	/**
	 * True when the last normally measured height reaches the height in the measure spec. Auto
	 * load-more requires it.
	 */
	private boolean mbOutScreenHeight;
	// last measured size of the list, reused while header/footer are pulled
	private int mnLastMeasureHeight=0;
	private int mnLastMeasureWidth=0;
	/**
	 * Header visible height last set by a pull or by the scroll-back animation. onMeasure adds it
	 * to the cached height.
	 */
	private int mnLastHeaderHeight=0;
	/**
	 * These three are cached by the computeVerticalScroll overrides. onScrollStateChanged treats
	 * offset + extent >= range as scrolled to the bottom.
	 */
	private int mnVExtern=0;
	private int mnVRange=0;
	private int mnVOffet=0;
	// last scroll state, reported by onScrollStateChanged.
	private int mnLastScrollState=0;
	/**
	 * Read from xlv_load in readStyle, default true. It is also checked by CheckLoad.
	 */
	private boolean mEnablePullLoad=true;
	private boolean mEnablePullRefresh=true;
	/**
	 * True from startLoadMore until stopLoadMore. While true, no further load starts and the
	 * footer is kept fully shown.
	 */
	private boolean mPullLoading;
	// minimum item count before load more is enabled.
	protected int mPageNum=10;
	/**
	 * Selects whether computeScroll applies the scroller's current Y to the header or to the
	 * footer.
	 */
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private final static int SCROLL_DURATION = 400; // scroll back duration
	// divides the finger movement when pulling the header
	private final static float OFFSET_RADIO = 1.8f;
	
	/**
	 * Rms store name is the package name plus this suffix. The key is the listener's request name
	 * plus RMS_KEY.
	 */
	private final static String RMS_NAME="_XListView";
	private final static String RMS_KEY="_date";
	
	private boolean mTouch=false;// when false, the list is disabled while the header is ready to refresh
	
	/**
	 * Optional hook that receives the raw Y of down, move and every other touch action.
	 */
	private XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener=null;
	
	/**
	 * Filled by readStyle before initWithContext builds the header and footer from it.
	 */
	private XListViewStyle mStyle=new XListViewStyle();

    public XSwipeMenuListView(Context context) {
        super(context);
        // readStyle must run before initWithContext, because the header and footer are built from
        // mStyle and the enable flags are applied to them there.
        readStyle(context, null, R.style.DivXSwipeListView);
        initWithContext(context);
        divView();
    }

    public XSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs, R.style.DivXSwipeListView);
        initWithContext(context);
        divView();
    }

    public XSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyle(context, attrs, defStyle);
        initWithContext(context);
        divView();
    }

	/**
	 * Copies the XListView attributes into the enable flags, mPageNum, mTouch and mStyle, falling
	 * back to the defaults given in each call.
	 */
	public void readStyle(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.XListView, R.style.DivXListView, defStyle);
		mEnablePullRefresh = attributes.getBoolean(
				R.styleable.XListView_xlv_refresh, true);
		mEnablePullLoad = attributes.getBoolean(
				R.styleable.XListView_xlv_load, true);
		mStyle.mContext=getContext();
		mStyle.mFooterBg=attributes.getColor(R.styleable.XListView_xlv_footer_bg, Color.WHITE);
		mStyle.mFooterFontSize=attributes.getDimensionPixelSize(R.styleable.XListView_xlv_footer_font_size, 16);
		mStyle.mFooterFontColor=attributes.getColor(R.styleable.XListView_xlv_footer_font_color, 0xFF6E6E6E);
		
		mStyle.mHeaderBg=attributes.getColor(R.styleable.XListView_xlv_header_bg, Color.WHITE);
		mStyle.mHeaderFontSize=attributes.getDimensionPixelSize(R.styleable.XListView_xlv_header_font_size, 16);
		mStyle.mHeaderFontColor=attributes.getColor(R.styleable.XListView_xlv_header_font_color, 0xFF6E6E6E);
		
		mPageNum=attributes.getInt(R.styleable.XListView_xlv_page_num, 10);
		// The default false means the list disables itself while the header is in the ready state.
		mTouch=attributes.getBoolean(R.styleable.XListView_xlv_touch, false);
		
		mStyle.mHeaderLayout=attributes.getResourceId(R.styleable.XListView_xlv_header_layout, R.layout.view_xlistview_header);
		mStyle.mFooterLayout=attributes.getResourceId(R.styleable.XListView_xlv_footer_layout, R.layout.view_xlistview_footer);
		// The TypedArray must be released after all values are read.
		attributes.recycle();
	}
	
	/**
	 * On API 9 and later, turns off over-scroll effects by calling setOverScrollMode through
	 * reflection. Any failure is printed and otherwise ignored.
	 */
	public void divView() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	try{
        		// android:overScrollMode="never"
        		Method method=View.class.getMethod("setOverScrollMode", Integer.TYPE);
        		method.setAccessible(true);
        		method.invoke(this, View.OVER_SCROLL_NEVER);
        	}catch(Throwable e){
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * Stores the current time only when a listener exists and its request name is non-empty.
	 * Otherwise nothing is kept.
	 */
	private void saveDate(){
		if(mListViewListener!=null){
			String mKey=mListViewListener.getRequestName();
			if(mKey!=null&&mKey.length()>0){
				Rms rms=new Rms(getContext(),getContext().getPackageName()+RMS_NAME);
				rms.saveLong(mListViewListener.getRequestName()+RMS_KEY,System.currentTimeMillis());
			}
		}
	}
	
	/**
	 * Returns "" when there is no listener, the request name is empty, or no time above 0 is
	 * stored. Otherwise it returns the stored time formatted by MyTime.
	 */
	private String readDate(){
		String mTime="";
		if(this.mListViewListener==null)return mTime;
		String mKey=mListViewListener.getRequestName();
		if(mKey!=null&&mKey.length()>0){
			Rms rms=new Rms(getContext(),getContext().getPackageName()+RMS_NAME);
			long mLongTime=rms.readLong(mListViewListener.getRequestName()+RMS_KEY, 0);
			if(mLongTime>0){
				mTime= MyTime.formatFullTime(mLongTime);
			}
		}
		return mTime;
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(mStyle);
		// The header is added as a non-selectable header view. The footer is added later, in
		// setAdapter.
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView,null,false);

		// init footer view
		mFooterView = new XListViewFooter(mStyle);

		// init header height
			mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
				// Reads the header content height after the first layout and reuses it as the
				// footer threshold. Until then both are 0, so any visible header counts as ready.
				mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								mHeaderViewHeight = mHeaderViewContent.getHeight();
								mFooterViewHeight = mHeaderViewHeight;
								getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						});
		
		// Applies the flags read by readStyle to the freshly built header and footer.
		setPullLoadEnable(mEnablePullLoad);
		setPullRefreshEnable(mEnablePullRefresh);
	}
	
	/**
	 * Load-more is allowed only with an adapter, with mEnablePullLoad set, and with the real row
	 * count at least mPageNum. Header and footer views are excluded from the count. For example, a
	 * wrapped count of 12 minus 1 header and 1 footer gives 10, which meets the default of 10.
	 */
	public boolean CheckLoad(){
		ListAdapter adapter=getAdapter();
		return adapter!=null&&mEnablePullLoad&&adapter.getCount()-getHeaderViewsCount()-getFooterViewsCount()>=mPageNum;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			// The footer is added before super.setAdapter so that it is part of the wrapped
			// adapter.
			mIsFooterReady = true;
			addFooterView(mFooterView,null,false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// Disabling hides the header content, and dispatchTouchEvent stops starting new pulls.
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
		// Disabling leaves the footer state unchanged. Only enabling resets it to normal.
		mEnablePullLoad = enable;
		if (mEnablePullLoad) {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	/**
	 * Each half does nothing unless its operation is active.
	 */
	public void stop(){
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			// Re-enables the list, which updateHeaderHeight may have disabled in the ready state.
			if(mTouch==false){
				setEnabled(true);
			}
			// Cleared before resetHeaderHeight so the header animates to 0 instead of back to its
			// full height.
			mPullRefreshing = false;
			mbRefreshStarted=false;
			resetHeaderHeight();
			// Shows the time saved when this refresh began.
			setRefreshTime(readDate());
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			// Cleared before resetFooterHeight so the footer collapses to 0.
			mPullLoading = false;
			mbLoadStarted=false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			resetFooterHeight();
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		// A null or empty time leaves the previous text in place.
		if(mHeaderTimeView!=null&&time != null&&time.length()>0){
			mHeaderTimeView.setText(time);
		}
	}
	
	private void invokeOnScrolling() {
		// Only listeners that implement OnXScrollListener get the per-frame call during pulls and
		// scroll-back.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

    private void updateHeaderHeight(float delta) {
		// The delta may be negative, which shrinks the header. For example, with mHeaderViewHeight
		// 60 and visible height 40, a delta of 25 gives 65, which is above 60, so the state
		// becomes READY.
		mnLastHeaderHeight=(int)delta + mHeaderView.getVisiableHeight();
        mHeaderView.setVisiableHeight(mnLastHeaderHeight);
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
				// The list stays disabled until stopRefresh re-enables it or the header drops back
				// below the threshold.
				if(mTouch==false){
					setEnabled(false);
				}
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
				if(mTouch==false){
					setEnabled(true);
				}
			}
		}
	}
	
	public boolean isHeaderShow(){
		return mbRefreshStarted;
	}
	
	public boolean isFooterShow(){
		return mbLoadStarted;
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// Example: while refreshing with 150 visible and a header height of 60, it scrolls from
		// 150 by -90 to 60. When not refreshing, it scrolls by -150 to 0.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header is shown exactly fully. do nothing.
		if (mPullRefreshing && height == mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing) {
			finalHeight = (int) mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getVisiableHeight() + (int) delta;
		mFooterView.setVisiableHeight(height);
		if (CheckLoad()&&!mPullLoading) {
			if (height >= mFooterViewHeight) {
				// 处于待刷新状态
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				// 处于日常状态
				mFooterView.setState(XListViewFooter.STATE_NORMAL);;
			}
		}
	}

	private void resetFooterHeight() {
		// Same scheme as resetHeaderHeight. While loading it settles at mFooterViewHeight,
		// otherwise at 0.
		int height = mFooterView.getVisiableHeight();
		if (height == 0)
			return; // not visible.
			// loading and footer is shown exactly fully. do nothing.
		if (mPullLoading && height == mFooterViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss footer.
		// is loading, just scroll back to show all the footer.
		if (mPullLoading) {
			finalHeight = (int) mFooterViewHeight;
		}
		mScrollBack = SCROLLBACK_FOOTER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void startLoadMore() {
		// The guard keeps repeated triggers during a load from firing onLoadMore again.
		if (mPullLoading==false) {
			mbLoadStarted=true;
			mPullLoading = true;
			mFooterView.setState(XListViewFooter.STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	/**
	 * cache the vertical scroll extent.
	 */
	@Override
	protected int computeVerticalScrollExtent() {
		// Cached so that onScrollStateChanged can test for the bottom. onMeasure calls all three
		// to refresh the caches.
		mnVExtern=super.computeVerticalScrollExtent();
		return mnVExtern;
	}

	/**
	 * cache the vertical scroll range.
	 */
	@Override
	protected int computeVerticalScrollRange() {
		mnVRange=super.computeVerticalScrollRange();
		return mnVRange;
	}
	
	/**
	 * cache the vertical scroll offset.
	 */
	@Override
	protected int computeVerticalScrollOffset() {
		mnVOffet=super.computeVerticalScrollOffset();
		return mnVOffet;
	}
	

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		// While the header or footer is pulled or shown, normal measuring is skipped. The last
		// width and height are reused, plus the header height, capped at the spec size. For
		// example, 800 + 120 against a spec of 850 gives 850.
		if(!(this.mbRefreshStarted||this.mbLoadStarted)&&mHeaderView.getVisiableHeight()<=0&&mFooterView.getVisiableHeight()<=0){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            this.mnLastMeasureWidth=this.getMeasuredWidth();
        	this.mnLastMeasureHeight=this.getMeasuredHeight();
		}else{
            int mht=this.mnLastMeasureHeight;
			if(this.mbRefreshStarted||mHeaderView.getVisiableHeight()>0){
				mht+=this.mnLastHeaderHeight;
				mht=(heightSize<mht)?heightSize:mht;
			}
			setMeasuredDimension(mnLastMeasureWidth,mht);
		}
		// For example, a last height of 800 against a spec of 850 gives false, which blocks auto
		// load-more.
		this.mbOutScreenHeight=mnLastMeasureHeight>=heightSize;
		computeVerticalScrollExtent();
		computeVerticalScrollRange();
		computeVerticalScrollOffset();
        
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// -1 marks the start of a gesture, so the first event has a delta of 0. It is reset to -1
		// on release.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		float curY=ev.getY();
		// Items and the swipe menu see the event first. The pull logic below runs afterwards, and
		// its result does not change the return value.
		boolean ret=super.dispatchTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(this.xListViewDispatchTouchEventListener!=null){
				this.xListViewDispatchTouchEventListener.action_down(ev.getRawY());
			}
			mLastY = ev.getRawY();
			// Resets the per-gesture flags at the start of a gesture.
			mbLoadStarted=false;
			mbRefreshStarted=false;
			startY=curY;
			break;
		case MotionEvent.ACTION_MOVE:
			if(this.xListViewDispatchTouchEventListener!=null){
				this.xListViewDispatchTouchEventListener.action_move(ev.getRawY());
			}
			// For example, raw Y going from 300 to 345 gives 45, which grows the header by 25.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull starts only at the very top (position 0 and cached offset 0) while moving
			// down or with the header already visible. Once started, later moves in the same
			// gesture keep feeding the header, even upward.
			if (mEnablePullRefresh && (mbRefreshStarted||(getFirstVisiblePosition() == 0 &&mnVOffet==0)) && (mPullRefreshing==false)&&(mHeaderView.getVisiableHeight()>0||deltaY>0)){
				mbRefreshStarted=true;
				// the first item is showing header.
				updateHeaderHeight(deltaY/OFFSET_RADIO);
				invokeOnScrolling();
			}else if(CheckLoad()&&mPullLoading==false&&mbOutScreenHeight&&mbRefreshStarted==false){
				mFooterView.setVisiableHeight((int) mFooterViewHeight);
			}
			break;
		// Any action other than down and move lands here, including up and cancel.
		default:
			if(this.xListViewDispatchTouchEventListener!=null){
				this.xListViewDispatchTouchEventListener.action_up(ev.getRawY());
			}
			mLastY = -1;
			if (mbRefreshStarted) {
				// Released past the threshold: start refreshing. resetHeaderHeight settles the
				// header at its full height, and the date is saved just before onRefresh.
				if (mPullRefreshing==false&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					resetHeaderHeight();
					if (mListViewListener != null) {
						saveDate();
						mListViewListener.onRefresh();
					}
				} else if(mPullRefreshing==false){
					mbRefreshStarted=false;
					// 不够高度或者正处于刷新状态还原
					resetHeaderHeight();
				}
			} else if (mFooterView.getVisiableHeight() > 0&&mPullLoading==false&&mnLastScrollState!=AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				// 底部也一样
				if (isLastPosition()) {
					startLoadMore();
				}else{
					resetFooterHeight();
				}
			}
			break;
		}
		return ret;
	}
	
	@Override
	public void computeScroll() {
		// Each frame applies the animated height. postInvalidate schedules the next frame until
		// the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				// Keeps onMeasure following the animated header height.
				mnLastHeaderHeight=mScroller.getCurrY();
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
		// This view stays the real scroll listener. The caller's listener is stored and receives
		// the forwarded calls below.
		super.setOnScrollListener(this);
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mnLastScrollState=scrollState;
		// Auto-load starts when scrolled to the bottom, the view fills its height, the last row is
		// visible, no header pull is running, and the state is touch-scroll or idle. The footer is
		// shown at full height first.
		if(CheckLoad()&&mPullLoading==false&&(this.mbRefreshStarted==false)&&mnVOffet + mnVExtern>=mnVRange&&mbOutScreenHeight&&isLastPosition()&&(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL||scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
			mFooterView.setVisiableHeight((int) mFooterViewHeight);
			startLoadMore();
		}else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&!mPullLoading) {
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
		// Requires an adapter to be set. The count includes header and footer views, so a visible
		// footer counts. For example, a count of 12 with last visible position 11 gives 12 >= 12,
		// which is true.
		return ((getLastVisiblePosition()+1)>=this.getAdapter().getCount());
	}

	public void setXListViewListener(XListViewListener l) {
		mListViewListener = l;
		if(mListViewListener!=null){
			// If no time is stored yet, the registration time is saved, so the header shows it
			// until the first refresh.
			if(readDate()==null||readDate().length()<=0){
				saveDate();
			}
		}
		setRefreshTime(readDate());
	}
	
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called during header pulls and scroll-back frames through invokeOnScrolling.
		 */
		public void onXScrolling(View view);
	}

	public XListViewDispatchTouchEventListener getxListViewDispatchTouchEventListener() {
		return xListViewDispatchTouchEventListener;
	}

	public void setxListViewDispatchTouchEventListener(XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener) {
		// Pass null to stop the raw-Y callbacks. dispatchTouchEvent checks for null before each
		// call.
		this.xListViewDispatchTouchEventListener = xListViewDispatchTouchEventListener;
	}


}
