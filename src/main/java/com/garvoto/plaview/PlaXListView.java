/*
 * A multi-column list that adds a pull-down refresh header and a pull-up load-more footer.
 * dispatchTouchEvent reads finger movement and grows the header or footer. On release it either
 * starts a refresh or load through the XListViewListener, or it collapses the view. A Scroller
 * animates the visible heights back, and computeScroll applies each frame. onMeasure reuses its
 * cached size while the header or footer is showing. Scroll callbacks pass through this class to
 * the caller's listener. The last refresh time is stored with Rms under the listener's request
 * name.
 */
package com.garvoto.plaview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garvoto.plaview.lib.MultiColumnListView;
import com.garvoto.plaview.lib.internal.PlaAbsListView;
import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.XListView;
import com.garvoto.quickview.view.XListViewFooter;
import com.garvoto.quickview.view.XListViewHeader;
import com.garvoto.quickview.view.XListViewStyle;

/**
 * ListView support pull refresh & load more , fixed padding
 */
@SuppressLint("Instantiatable")
public class PlaXListView extends MultiColumnListView implements PlaAbsListView.OnScrollListener {

    /**
     * -1 means no previous raw Y is stored; the next touch event will seed it.
     */
    private float mLastY = -1; // save event y
    private float startY = -1; // save event y
    private Scroller mScroller; // used for scroll back
    private OnScrollListener mScrollListener; // user's scroll listener

    /**
     * Set by startLoadMore and cleared only by stopLoadMore, so a second load cannot start while
     * one is running.
     */
    private boolean mPullLoading;
    /**
     * Set when a pull is released past the header height, and cleared only by stopRefresh.
     */
    private boolean mPullRefreshing = false;
    // footer是否已添加
    private boolean mIsFooterReady = false;

    // the interface to trigger refresh and load more.
    private XListViewListener mListViewListener;

    // fix padding trick
    private XListViewHeader mHeaderView;
    // header view content, use it to calculate the Header's height. And hide it
    private RelativeLayout mHeaderViewContent;
    private TextView mHeaderTimeView;
    /**
     * Taken from the header content's height on its first layout; the footer threshold copies the
     * same value.
     */
    private int mHeaderViewHeight; // header view height
    private int mFooterViewHeight; // footer view height
    private XListViewFooter mFooterView;

    private int mTotalItemCount;

    // scroll back for Header or Footer
    private int mScrollBack;
    /**
     * mScrollBack holds one of these, so computeScroll knows whether the running Scroller
     * animation drives the header or the footer.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    /**
     * In milliseconds, passed to Scroller.startScroll for both the header and footer collapse.
     */
    private final static int SCROLL_DURATION = 400; // scroll back duration
    private final static int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this before it reaches the header, so a 90 px drag grows the
     * header by 50 px.
     */
    private final static float OFFSET_RADIO = 1.8f; // support iOS like pull

    /**
     * True while a pull-down gesture owns the header. Cleared on ACTION_DOWN, on a cancelled
     * release and by stopRefresh.
     */
    private boolean mbRefreshStarted = false;
    private boolean mbLoadStarted = false;

    /**
     * The last full measurement, reused by onMeasure while the header or footer is partly shown.
     */
    private int mnLastMeasureHeight = 0;
    private int mnLastMeasureWidth = 0;
    private int mnLastHeaderHeight = 0;
    /**
     * True when the last full measured height is at least the spec height. Pull-up load only runs
     * when this holds.
     */
    private boolean mbOutScreenHeight = false;

    /**
     * Cached by the computeVerticalScroll* overrides; the touch and scroll-state logic reads these
     * instead of recomputing them.
     */
    private int mnVExtern = 0;
    private int mnVRange = 0;
    private int mnVOffet = 0;
    /**
     * Lets a touch release skip the footer logic while the list is flinging.
     */
    private int mnLastScrollState = 0;

    /**
     * Rms file name is package name plus this suffix; the entry key is the request name plus
     * RMS_KEY.
     */
    private static final String RMS_NAME = "_XListView";
    private static final String RMS_KEY = "_date";
    // -- header view buttons
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;

    // 分页请求(每页的数量)
    protected int mPageNum = 10;

    /**
     * When true, pulls never toggle the list's enabled state.
     */
    private boolean mTouch = false;

    /**
     * @param context
     */
    public PlaXListView(Context context) {
        // Delegates with no attributes, so every value falls back to its default.
        this(context, null);
    }

    public PlaXListView(Context context, AttributeSet attrs) {
        // Uses the library's default style as the defStyle argument.
        this(context, attrs, R.style.DivXListView);
    }

    private XListViewStyle mStyle = null;

    /**
     * @param context
     * @param attrs
     */
    public PlaXListView(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // 初始化自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.XListView, R.style.DivXListView, defStyle);
        // Both pull features default to enabled when the attribute is absent.
        mEnablePullRefresh = a.getBoolean(R.styleable.XListView_xlv_refresh,
                true);
        mEnablePullLoad = a.getBoolean(R.styleable.XListView_xlv_load,
                true);
        // The style must be complete before initWithContext, because the header and footer are
        // built from it.
        mStyle = new XListViewStyle();
        mStyle.mContext = getContext();
        mStyle.mFooterBg = a.getColor(R.styleable.XListView_xlv_footer_bg,
                Color.WHITE);
        mStyle.mFooterFontSize = a.getDimensionPixelSize(
                R.styleable.XListView_xlv_footer_font_size, 16);
        mStyle.mFooterFontColor = a.getColor(
                R.styleable.XListView_xlv_footer_font_color, 0xFF6E6E6E);

        mStyle.mHeaderBg = a.getColor(R.styleable.XListView_xlv_header_bg,
                Color.WHITE);
        mStyle.mHeaderFontSize = a.getDimensionPixelSize(
                R.styleable.XListView_xlv_header_font_size, 16);
        mStyle.mHeaderFontColor = a.getColor(
                R.styleable.XListView_xlv_header_font_color, 0xFF6E6E6E);
        // Minimum count of data rows before load-more is offered; see CheckLoad.
        mPageNum = a.getInt(R.styleable.XListView_xlv_page_num, 10);
        mTouch = a.getBoolean(R.styleable.XListView_xlv_touch, false);
        // 释放自定义属性
        a.recycle();

        // Creates the header and footer; setPullLoadEnable and setPullRefreshEnable inside it
        // depend on those views.
        initWithContext(context);

        // 默认选择器透明
        Drawable drawable = context.getResources().getDrawable(android.R.color.transparent);
        // A transparent selector, so pressed rows show no highlight.
        setSelector(drawable);

    }

    /**
     * Stores the current time in milliseconds. It does nothing without a listener or when the
     * request name is null or empty.
     */
    private void saveDate() {
        if (mListViewListener != null) {
            // 获取唯一标识
            String mKey = mListViewListener.getRequestName();
            if (mKey != null && mKey.length() > 0) {
                Rms rms = new Rms(getContext(), getContext().getPackageName()
                        + RMS_NAME);
                rms.saveLong(mListViewListener.getRequestName() + RMS_KEY,
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns the stored time formatted by MyTime, or "" when there is no listener, no request
     * name, or no entry (readLong defaults to 0).
     */
    private String readDate() {
        String str = "";
        if (mListViewListener == null) {
            return str;
        }
        // 获取唯一标识
        String mKey = mListViewListener.getRequestName();
        if (mKey != null && mKey.length() > 0) {
            Rms rms = new Rms(getContext(), getContext().getPackageName() + RMS_NAME);
            long mTime = rms.readLong(mListViewListener.getRequestName() + RMS_KEY, 0);
            // 根据时间戳,计算日期
            if (mTime > 0) {
                str = MyTime.formatFullTime(mTime);
            }
        }
        return str;
    }

    private void initWithContext(Context context) {
        // The decelerate interpolator makes header and footer collapses slow down as they finish.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        mHeaderView = new XListViewHeader(mStyle);
        mHeaderViewContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.xlistview_header_content);
        mHeaderTimeView = (TextView) mHeaderView
                .findViewById(R.id.xlistview_header_time);
        // Added before any adapter is set and marked non-selectable, so the header row cannot be
        // clicked.
        addHeaderView(mHeaderView, null, false);

        // init footer view
        mFooterView = new XListViewFooter(mStyle);

        // one-shot layout listener, removes itself on first layout
        mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // A one-shot listener that unregisters itself on the first global layout.
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The header content's laid-out height becomes the pull threshold. The
                        // footer uses the same value as its full height.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        mFooterViewHeight = mHeaderViewHeight;
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

        // Applies the attribute values now that mHeaderViewContent and mFooterView exist.
        setPullLoadEnable(mEnablePullLoad);
        setPullRefreshEnable(mEnablePullRefresh);

    }

    // 检测是否需要加尾部(数据条数不少于每页数量时才可加载下一页)
    public boolean CheckLoad() {
        // Counts only data rows. For example, 12 adapter rows with 1 header and 1 footer give 10,
        // which passes when mPageNum is 10; 9 data rows would fail.
        ListAdapter adapter = getAdapter();
        return adapter != null
                && mEnablePullLoad
                && adapter.getCount() - getHeaderViewsCount()
                - getFooterViewsCount() >= mPageNum;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first setAdapter, so later adapters do not add
        // duplicate footers.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 设置刷新可用设置
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content in layout, so its height stays measurable for the pull
        // threshold.
        if (!mEnablePullRefresh) { // disable, hide the content
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置加载可用设置
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (mEnablePullLoad) {
            // Enabling resets the footer to its normal state (0). Disabling leaves the footer
            // state unchanged; CheckLoad then blocks loading.
            mFooterView.setState(0); // normal
        }
    }

    /**
     * stop refresh and load more, reset header and footer view.
     */
    public void stop() {
        stopRefresh();
        stopLoadMore();
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running.
        if (mPullRefreshing) {
            if (!mTouch) {
                this.setEnabled(true);
            }
            // Must be cleared before resetHeaderHeight; otherwise the header would animate to its
            // full height instead of to 0.
            mPullRefreshing = false;
            mbRefreshStarted = false;
            resetHeaderHeight();
            // Shows the time that saveDate stored when this refresh began.
            setRefreshTime(readDate());
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            // Cleared before resetFooterHeight so the footer collapses to 0 instead of holding its
            // full height.
            mPullLoading = false;
            mbLoadStarted = false;
            mFooterView.setState(0); // normal
            resetFooterHeight();
        }
    }

    /**
     * set last refresh time
     *
     * @param time
     */
    public void setRefreshTime(String time) {
        // Null or empty text is ignored, so the previous time stays on screen.
        if (mHeaderTimeView != null && time != null && time.length() > 0) {
            mHeaderTimeView.setText(time);
        }
    }

    private void invokeOnScrolling() {
        // Only listeners of the extended XListView type receive onXScrolling; plain scroll
        // listeners are skipped.
        if (mScrollListener instanceof XListView.OnXScrollListener) {
            XListView.OnXScrollListener l = (XListView.OnXScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is added to the current visible height, and the result is stored for
        // onMeasure. A negative delta shrinks the header.
        mnLastHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
        mHeaderView.setVisiableHeight(mnLastHeaderHeight);
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            // Past the full header height the header shows ready (1), and unless mTouch is set the
            // list is disabled during the pull; below it, normal (0).
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(1); // ready
                if (!mTouch) {
                    this.setEnabled(false);
                }
            } else {
                mHeaderView.setState(0); // normal
                if (!mTouch) {
                    this.setEnabled(true);
                }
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
     * Animates the header to 0, or to its full height while refreshing. For example, a 180 px
     * header with a 120 px threshold scrolls by -60 while refreshing, or by -180 otherwise.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0)
            return;
        // Already resting at full height during a refresh, so no animation is needed.
        if (mPullRefreshing && height == mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Same shape as updateHeaderHeight but with no damping; the state only changes when
        // loading is allowed and not already running.
        int height = mFooterView.getVisiableHeight() + (int) delta;
        mFooterView.setVisiableHeight(height);
        // At or above the footer height the footer shows ready (1); below it, normal (0).
        if (CheckLoad() && !mPullLoading) { // 未处于加载状态，更新状态
            if (height >= mFooterViewHeight) {
                mFooterView.setState(1); // ready
            } else {
                mFooterView.setState(0); // normal
            }
        }
    }

    private void resetFooterHeight() {
        // Mirrors resetHeaderHeight for the footer, using SCROLLBACK_FOOTER so computeScroll
        // drives the footer.
        int height = mFooterView.getVisiableHeight();
        if (height == 0)
            return; // not visible.
        // loading and footer already at its full height. do nothing.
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
        // The guard stops a repeat load when both the touch release and the scroll-state path
        // reach this point.
        if (!mPullLoading) {
            mbLoadStarted = true;
            mPullLoading = true;
            mFooterView.setState(2); // loading
            if (mListViewListener != null) {
                // Both flags are set before the callback, so a synchronous stopLoadMore inside
                // onLoadMore resets them correctly.
                mListViewListener.onLoadMore();
            }
        }
    }

    /**
     * 垂直范围
     */
    @Override
    protected int computeVerticalScrollExtent() {
        // Each override caches the value it returns for the pull and load checks.
        mnVExtern = super.computeVerticalScrollExtent();
        return mnVExtern;
    }

    /**
     * 总共 垂直范围
     */
    @Override
    protected int computeVerticalScrollRange() {
        mnVRange = super.computeVerticalScrollRange();
        return mnVRange;
    }

    /**
     * 当前滚动位置
     */
    @Override
    protected int computeVerticalScrollOffset() {
        mnVOffet = super.computeVerticalScrollOffset();
        return mnVOffet;
    }

    /**
     * 丢弃一些场景下无用的刷新
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the header or footer shows, the list reuses its cached width and height plus the
        // header height, capped at the spec. For example, 800 + 100 under a 1000 spec gives 900;
        // under an 850 spec, 850.
        int nheightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!mbRefreshStarted && !mbLoadStarted
                && mHeaderView.getVisiableHeight() <= 0
                && mFooterView.getVisiableHeight() <= 0) {
            // Only an idle list is measured normally, and only then is the cache refreshed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mnLastMeasureWidth = getMeasuredWidth();
            mnLastMeasureHeight = getMeasuredHeight();
        } else {
            int nHeight = mnLastMeasureHeight;
            if (mbRefreshStarted || mHeaderView.getVisiableHeight() > 0) {
                nHeight += mnLastHeaderHeight;
                if (nheightSize < nHeight) {
                    nHeight = nheightSize;
                }
            }
            setMeasuredDimension(mnLastMeasureWidth, nHeight);
        }
        // Compared against the cached full height, not the padded one.
        mbOutScreenHeight = mnLastMeasureHeight >= nheightSize;

        // Refreshes the cached scroll metrics after every measure.
        computeVerticalScrollExtent();
        computeVerticalScrollRange();
        computeVerticalScrollOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seeds the last Y on the first event after a reset.
        if (mLastY == -1) {
            mLastY = ev.getRawY(); // save event y
        }
        // Y坐标 相对于控件本身
        float currentY = ev.getY();

        // The base list handles the event first; the pull logic below only adjusts the header and
        // footer, and the base result is returned unchanged.
        boolean bExec = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears both started flags, so a previous pull cannot carry over.
                mLastY = ev.getRawY();
                mbLoadStarted = false;
                mbRefreshStarted = false;
                startY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y gives the per-move delta; mLastY then advances so each move is
                // counted once.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 系统默认不会拦截子控件的down,但是可能会拦截父控件的down,这里按照已下规则优先:
                // a:当前正处于刷新
                // b:通过环境判断可以进入刷新(无下拉的情况下)
                // c:通过环境判断,可以进入刷新且有下拉
                if (mEnablePullRefresh
                        && (mbRefreshStarted || (getFirstVisiblePosition() == 0 && mnVOffet == 0))
                        && !mPullRefreshing
                        && ((mHeaderView.getVisiableHeight() > 0) || (deltaY > 0))) {
                    // 下拉刷新
                    mbRefreshStarted = true;
                    // A pull is accepted when refresh is enabled and either a pull is already
                    // running or the list sits at its top with zero offset. No refresh may be
                    // running, and the header must already be open or the finger must move down.
                    // Once the header is open, upward moves shrink it.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (CheckLoad() && !mPullLoading && mbOutScreenHeight) {
                    if (!mbRefreshStarted) {
                        // When pull-up loading is possible and the content is taller than the
                        // view, the footer opens fully. Only the release or the scroll-state logic
                        // starts the load.
                        mFooterView.setVisiableHeight(mFooterViewHeight);
                    }
                }
                break;
            default:
                // Covers ACTION_UP, ACTION_CANCEL and every other action: the pull ends here.
                mLastY = -1; // reset
                if (mbRefreshStarted) {
                    // Released past the threshold starts a refresh. The date is saved before
                    // onRefresh, so the stored time marks when this refresh began.
                    if (!mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true; // 启动刷新
                        mHeaderView.setState(2); // refreshing
                        resetHeaderHeight();
                        if (mListViewListener != null) {
                            saveDate();
                            mListViewListener.onRefresh();
                        }
                    } else if (!mPullRefreshing) {
                        mbRefreshStarted = false;
                        resetHeaderHeight(); // 取消刷新
                    }
                } else {
                    // A shown, idle footer starts a load if the last row is visible; otherwise it
                    // collapses. During a fling this is skipped and left to onScrollStateChanged.
                    if ((mFooterView.getVisiableHeight() > 0 && !mPullLoading)// 显示Footer正处于偏移状态
                            && mnLastScrollState != OnScrollListener.SCROLL_STATE_FLING) {
                        if (isLastPosition()) {
                            // 执行加载更多
                            startLoadMore();
                        } else {
                            resetFooterHeight();
                        }
                    }
                }
                break;
        }
        return bExec;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame copies its current Y into the chosen view;
        // postInvalidate schedules the next frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                // The animated header height is tracked as well, so onMeasure pads by the current
                // value.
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
        super.setOnScrollListener(this);
        // The list itself stays registered with the base class from initWithContext. This override
        // keeps the caller's listener so events can be forwarded.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(PlaAbsListView view, int scrollState) {
        // Recorded so a touch release can tell whether a fling is in progress.
        mnLastScrollState = scrollState;

        // 滑动时触发
        if (CheckLoad() && !mPullLoading && !mbRefreshStarted
                && mnVOffet + mnVExtern >= mnVRange && mbOutScreenHeight) {
            // Flinging is excluded; a load starts once the list is idle or being dragged with the
            // last row visible.
            if (isLastPosition() && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
                mFooterView.setVisiableHeight(mFooterViewHeight);
                startLoadMore();
            }
        }
        // When scrolling stops without a load, any partly shown footer collapses.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mPullLoading) {
            resetFooterHeight();
        }
        // The caller's listener receives every state change after the internal handling.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(PlaAbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // send to user's listener
        if (mScrollListener != null) {
            // Scroll positions are passed through unchanged.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    private boolean isLastPosition() {
        // True when the last visible position reaches the adapter's last index. The adapter must
        // be set, because getAdapter() is not checked for null.
        return getLastVisiblePosition() >= getAdapter().getCount() - 1;
    }

    public void setXListViewListener(XListViewListener l) {
        mListViewListener = l;
        // 如日期标识为空,则记录当前时间
        if (readDate() == null || readDate().length() <= 0) {
            saveDate();
        }
        setRefreshTime(readDate());
    }

}
