/*
 * A ListView that adds pull-down-to-refresh and pull-up or scroll-to-bottom load-more, plus
 * optional blurred strips painted over its top and bottom edges. The constructor reads styled
 * attributes into fields and into the shared mStyle object, then initWithContext builds the
 * spacer, header and footer views from them. dispatchTouchEvent tracks finger movement to grow the
 * header. On release it either starts a refresh through the registered XListViewListener or
 * animates the header back with the Scroller, which computeScroll advances frame by frame.
 * onScrollStateChanged starts load-more at the list bottom, and the client ends either state with
 * stopRefresh, stopLoadMore or stop. draw renders the list into offscreen bitmaps that init sizes,
 * blurs them and paints them over the strips; detaching frees them.
 */
package com.garvoto.spadger.baseview;

import General.View.Blur.Blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class XListBlurView extends ListView implements OnScrollListener {

    /**
     * Finger movement is divided by this before it is added to the header height, so a 90px drag
     * grows the header by 50px (90 / 1.8).
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    // feature.

    private static final String TAG = "XListView";

    /**
     * Name suffix of the Rms store holding refresh times; the full name is the package name
     * followed by this suffix, so every instance shares one store.
     */
    private static final String RMS_NAME = "_XListView";

    /**
     * Appended to the listener's request name to form the key, so request name "news" stores its
     * time under "news_date".
     */
    private static final String RMS_KEY = "_date";

    /**
     * In milliseconds, passed to Scroller.startScroll by resetHeaderHeight and resetFooterHeight.
     */
    private static final int SCROLL_DURATION = 400; // scroll back duration

    /**
     * Values for mScrollBack, which tells computeScroll whether the running Scroller animation
     * drives the header or the footer.
     */
    private static final int SCROLLBACK_HEADER = 0;

    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked and is
     * restored on every release.
     */
    private float mLastY = -1; // save event y

    private float startY = -1; // save event y

    /**
     * True from a release past the header threshold until stopRefresh; while set, no new pull can
     * grow the header or start another refresh.
     */
    private boolean mPullRefreshing = false;

    /**
     * True from startLoadMore until stopLoadMore; blocks repeated onLoadMore calls and keeps the
     * footer from collapsing.
     */
    private boolean mPullLoading;

    private Scroller mScroller; // used for scroll back

    private int mScrollBack;

    private int height;

    private XListViewFooter mFooterView; // add at the end of the listview

    /**
     * Threshold the visible header must exceed to trigger a refresh, and the height it rests at
     * while refreshing; read once from the header content on its first layout.
     */
    private int mHeaderViewHeight; // header view content, use it to calculate

    // the Header's height. And hide it when disable pull refresh.

    private RelativeLayout mHeaderViewContent;

    private View headerDis;

    private TextView mHeaderTimeView;

    /**
     * Load-more threshold and resting footer height; copied from mHeaderViewHeight in the header's
     * layout callback, not measured from the footer.
     */
    private int mFooterViewHeight;

    /**
     * Ensures the load-more footer is added only once, on the first setAdapter call.
     */
    private boolean mIsFooterReady = false;

    /**
     * Set while a pull-down is being tracked; cleared on ACTION_DOWN, on a release below the
     * threshold and in stopRefresh. While set, onMeasure reuses cached sizes and the footer paths
     * stay off.
     */
    private boolean mbRefreshStarted = false;

    /**
     * Set by startLoadMore and cleared on ACTION_DOWN or stopLoadMore; makes onMeasure reuse the
     * cached size.
     */
    private boolean mbLoadStarted = false;

    /**
     * Size from the last ordinary measure pass, taken while no header or footer was showing;
     * reused while pulling so the list does not remeasure every frame.
     */
    private int mnLastMeasureHeight = 0;

    private int mnLastMeasureWidth = 0;

    /**
     * Latest header visible height, written by updateHeaderHeight and computeScroll, added to the
     * cached height in onMeasure.
     */
    private int mnLastHeaderHeight = 0;

    /**
     * True when the list's plain measured height reaches the available height; auto load-more and
     * the forced footer during moves need it.
     */
    private boolean mbOutScreenHeight = false;

    /**
     * Cached results of the overridden scroll computations. onMeasure refreshes them;
     * dispatchTouchEvent treats an offset of 0 as being at the very top, and onScrollStateChanged
     * uses all three to detect the bottom.
     */
    private int mnVExtern = 0;

    private int mnVRange = 0;

    private int mnVOffet = 0;

    /**
     * Last state passed to onScrollStateChanged; a release during a fling skips the footer
     * handling.
     */
    private int mnLastScrollState = 0;

    private XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener = null;

    private boolean mEnablePullRefresh = true;

    private boolean mEnablePullLoad =true;

    /**
     * Minimum count of data rows, header and footer views excluded, before load-more is offered;
     * read from xlv_page_num with 10 as default.
     */
    protected int mPageNum = 10;

    /**
     * When true, the view is never disabled while the header is pulled past its threshold, and the
     * re-enable calls are skipped too.
     */
    private boolean mTouch = false;

    /**
     * Style settings filled by the constructor and handed to both XListViewHeader and
     * XListViewFooter, so it must be complete before initWithContext runs.
     */
    private XListViewStyle mStyle = new XListViewStyle();

    public XListBlurView(Context context) {
        this(context, null);
    }

    public XListBlurView(Context context, AttributeSet attrs) {

        // Uses the platform listViewStyle attribute as the default style, so plain inflation gets
        // normal ListView styling.
        this(context, attrs, android.R.attr.listViewStyle);

    }

    @SuppressLint("NewApi")
    public void divView() {



        // setOverScrollMode first appeared in API level 9, so older platforms skip the reflective
        // call.
        if (Build.VERSION.SDK_INT >= 9) {


            try {

                Method m = View.class.getMethod("setOverScrollMode",int.class);

                /**
                 * 通过查看源码得知 View.OVER_SCROLL_ALWAYS = 0; OVER_SCROLL_IF_CONTENT_SCROLLS =
                 * 1; OVER_SCROLL_NEVER = 2; 我们在这里需要使用反射的方法得到 setOverScrollMode
                 * 方法,因为 View.OVER_SCROLL_NEVER 的值为2
                 * 因此我们这里使用反射方法传递参数
                 *
                 */

                m.setAccessible(true); //允许访问

                // Failures from lookup or invocation are caught below and printed, so construction
                // continues with the default over-scroll behaviour.
                m.invoke(this, 2); // 去除阴影

            } catch (Throwable t) {

                t.printStackTrace();

            }

        }

    }

    /**
     * Records the current time as the last refresh for this listener's request name. Nothing is
     * written without a listener or when the request name is null or empty.
     */
    private void saveDate() {
        if (mListViewListener != null) {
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
     * Returns the formatted last refresh time for the listener's request name, or an empty string
     * when there is no listener, the name is empty, or no positive time is stored (a missing key
     * reads as 0).
     */
    private String readDate() {

        if (mListViewListener == null) {
            return "";
        }

        String mKey = mListViewListener.getRequestName();

        if (mKey == null || mKey.length() <= 0) {

            return "";

        }

        Rms rms = new Rms(getContext(), getContext().getPackageName()
                + RMS_NAME);

        long mTime = rms.readLong(mListViewListener.getRequestName() + RMS_KEY,
                0);

        if (mTime > 0) {

            return MyTime.formatFullTime(mTime);

        } else {

            return "";

        }

    }

    /**
     * Builds the child views in a fixed order: scroller, self as scroll listener, blur spacers,
     * the refresh header, then the footer and its layout hook. The header blur spacer is added
     * before the refresh header, so it sits above it. The footer spacer is added here, while the
     * load-more footer is added later in setAdapter and so follows it.
     */
    private void initWithContext(Context context) {

        mScroller = new Scroller(context, new DecelerateInterpolator());

        // XListView need the scroll event, and it will dispatch the event to

        // user's listener (as a proxy).

        super.setOnScrollListener(this);

        if (enableBlur){
        }
        // A plain, non-selectable spacer as tall as the bottom blur strip lets the last rows
        // scroll clear of the blurred area; the top spacer below does the same for the first rows.
        if (blur_bottom_height > 0) {
            footerBlur = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, blur_bottom_height);
            footerBlur.setLayoutParams(params);
            addFooterView(footerBlur, null, false);
        }
        if (blur_top_height > 0) {
            headerBlur = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, blur_top_height);
            headerBlur.setLayoutParams(params);
            addHeaderView(headerBlur, null, false);
        }
        // Renders the list on a hardware layer, the same layer type setup requests.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // init header view

        mHeaderView = new XListViewHeader(mStyle);

        mHeaderViewContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.xlistview_header_content);

        mHeaderTimeView = (TextView) mHeaderView
                .findViewById(R.id.xlistview_header_time);

        addHeaderView(mHeaderView, null, false);

        // init footer view

        mFooterView = new XListViewFooter(mStyle);

        // The footer's layout hook only unregisters itself; both height thresholds are set from
        // the header's hook below.
        mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });

        // init header height

        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // Runs on the header's first layout, then removes itself, so both
                        // thresholds are measured once. Until then they are 0, and any positive
                        // pull exceeds the threshold.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();

                        mFooterViewHeight = mHeaderViewHeight;

                        getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }

                });

        // Called only after the header and footer exist, since both setters touch those views and
        // would fail on null before.
        setPullLoadEnable(mEnablePullLoad);

        setPullRefreshEnable(mEnablePullRefresh);

    }

    /**
     * Resizes headerDis to the given pixel height when it exists; otherwise the call does nothing.
     */
    public void setHeaderDisHeight(int height) {
        if (headerDis != null) {
            headerDis
                    .setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, height));
            invalidate();
        }
    }

    /**
     * Load-more is allowed only when enabled and there are enough data rows. getAdapter returns
     * the wrapping adapter whose count includes header and footer views, so they are subtracted:
     * count 13 with 2 headers and 1 footer leaves 10 rows, which passes the default of 10, while
     * 12 leaves 9 and fails.
     */
    public boolean CheckLoad() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            return mEnablePullLoad
                    && adapter.getCount() - getHeaderViewsCount()
                    - getFooterViewsCount() >= mPageNum;
        }

        return false;

    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // Adding the footer before super.setAdapter lets the list wrap the adapter together with
        // this footer.
        if (mIsFooterReady == false) {

            mIsFooterReady = true;

            addFooterView(mFooterView, null, false);

        }

        super.setAdapter(adapter);

    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */

    public void setPullRefreshEnable(boolean enable) {

        // INVISIBLE hides the header content but keeps its space; the pull handling checks
        // mEnablePullRefresh separately.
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

        // Enabling resets the footer to state 0; disabling leaves the footer state unchanged and
        // only stops CheckLoad from passing.
        mEnablePullLoad = enable;

        if (mEnablePullLoad) {

            mFooterView.setState(0);

        }

    }

    /**
     * stop refresh, reset header view.
     */

    public void stop(){
        // Ends both refresh and load-more; each half does nothing if its state is not active.
        LogUtil.d(TAG, "stop-----------------");
        stopRefresh();
        stopLoadMore();
    }

    /**
     * mPullRefreshing is cleared before resetHeaderHeight, so the header animates to 0 rather than
     * holding at full height. The view is re-enabled unless mTouch, undoing the disable in
     * updateHeaderHeight, and the label is refreshed with the stored time.
     */
    public void stopRefresh() {

        if (mPullRefreshing == true) {
            if (!mTouch) {
                setEnabled(true);
            }
            mPullRefreshing = false;
            mbRefreshStarted = false;
            resetHeaderHeight();
            setRefreshTime(readDate());


        }

    }

    /**
     * stop load more, reset footer view.
     */

    public void stopLoadMore() {

        // Clearing mPullLoading first makes resetFooterHeight scroll the footer to 0 instead of
        // keeping it at full height.
        if (mPullLoading == true) {

            mPullLoading = false;

            mbLoadStarted = false;

            mFooterView.setState(0);

            resetFooterHeight();

        }

    }

    /**
     * set last refresh time
     */

    public void setRefreshTime(String time) {

        // Null or empty text is ignored, so the label keeps its previous value; readDate returns
        // an empty string when nothing is stored.
        if (mHeaderTimeView != null && time != null && time.length() > 0) {
            mHeaderTimeView.setText(time);
        }
    }

    /**
     * Only a user listener implementing OnXScrollListener is told about header growth and
     * scroll-back frames; a plain OnScrollListener gets nothing here.
     */
    private void invokeOnScrolling() {

        if (mScrollListener instanceof OnXScrollListener) {

            OnXScrollListener l = (OnXScrollListener) mScrollListener;

            l.onXScrolling(this);

        }

    }

    /**
     * Adds the scaled delta to the header's current visible height and records the result for
     * onMeasure. Unless refreshing, the header gets state 1 past the threshold and state 0
     * otherwise: with visible 40, threshold 60 and delta 25, the height becomes 65 and state 1 is
     * set. Past the threshold the view is also disabled unless mTouch.
     */
    private void updateHeaderHeight(float delta) {

        mnLastHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();

        mHeaderView.setVisiableHeight(mnLastHeaderHeight);

        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头

            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {

                mHeaderView.setState(1);

                if (!mTouch) {
                    setEnabled( false);
                }

            } else {

                mHeaderView.setState(0);

            }

        }

    }

    /**
     * Reports the pull/refresh gesture flag, not whether the header is actually visible.
     */
    public boolean isHeaderShow() {
        return mbRefreshStarted;
    }

    public boolean isFooterShow() {
        return mbLoadStarted;
    }


    /**
     * Animates the header from its current height to 0, or to the full threshold height while
     * refreshing. With height 120, threshold 60 and refreshing, startScroll(0, 120, 0, -60) moves
     * it to 60 over 400ms. It returns early when the header is already hidden or already rests at
     * full height during a refresh.
     */
    private void resetHeaderHeight() {

        int height = mHeaderView.getVisiableHeight();

        if (height == 0) // not visible.

            return;

        // refreshing and header is already shown fully. do nothing.

        if (mPullRefreshing && height == mHeaderViewHeight) {

            return;

        }

        int finalHeight = 0; // default: scroll back to dismiss header.

        // is refreshing, just scroll back to show all the header.

        if (mPullRefreshing) {

            finalHeight = mHeaderViewHeight;

        }

        // Set before starting the Scroller so computeScroll applies the animated Y to the header
        // and not the footer.
        mScrollBack = SCROLLBACK_HEADER;

        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);

        // trigger computeScroll

        invalidate();

    }

    /**
     * Grows the footer by delta and, when load-more is allowed and idle, sets state 1 at or above
     * the threshold and state 0 below it. The test is >= here but > for the header.
     */
    private void updateFooterHeight(float delta) {

        int height = mFooterView.getVisiableHeight() + (int) delta;

        mFooterView.setVisiableHeight(height);

        if (CheckLoad() && !mPullLoading) { // 未处于执行状态，更新箭头

            if (height >= mFooterViewHeight) {

                mFooterView.setState(1);

            } else {

                mFooterView.setState(0);

            }

        }

    }

    /**
     * Mirror of resetHeaderHeight for the footer: animates it to 0, or to mFooterViewHeight while
     * loading, and skips the animation when it is already hidden or already at rest.
     */
    private void resetFooterHeight() {

        int height = mFooterView.getVisiableHeight();

        if (height == 0) // not visible.

            return;

        // loading and footer is already shown fully. do nothing.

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

    /**
     * Guarded by mPullLoading, so repeated triggers call onLoadMore once per load. Without a
     * listener the view still stays in the loading state until stopLoadMore.
     */
    private void startLoadMore() {
        LogUtil.d(TAG, "loadmore------------");
        if (mPullLoading == false) {

            mbLoadStarted = true;

            mPullLoading = true;

            mFooterView.setState(2);

            if (mListViewListener != null) {

                mListViewListener.onLoadMore();

            }

        }

    }

    /**
     * The three scroll computations are overridden only to cache their results; onMeasure calls
     * all three after every pass.
     */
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
     * When nothing is pulled or loading, a normal measure runs and its size is cached. Otherwise
     * the cached width is reused and the cached height grows by the header height, capped at the
     * available height: cached 300 plus header 80 gives 380 with 500 available, but 350 with 350
     * available. The footer height is never added.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        /*
         * 1.Header和Footer没有显示 2. 测量上次需要记录部分高度，并同时算上Header高度 3.
		 * 需要在整个ListView测量高度不超过屏幕高度 4.
		 * 需要判断子组件的高度，是否能够使ListView的内容超过屏幕高度，根据这个来进行处理ListView的Header和Footer的显示高度
		 */

        if (!mbRefreshStarted && !mbLoadStarted
                && mHeaderView.getVisiableHeight() <= 0
                && mFooterView.getVisiableHeight() <= 0) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            mnLastMeasureWidth = getMeasuredWidth();

            mnLastMeasureHeight = getMeasuredHeight();

        } else {

            int measureHeight = mnLastMeasureHeight;

            if (mbRefreshStarted || mHeaderView.getVisiableHeight() > 0) {

                measureHeight += mnLastHeaderHeight;

                if (heightSize < measureHeight) {

                    measureHeight = heightSize;

                }

            }

            setMeasuredDimension(mnLastMeasureWidth, measureHeight);

        }

        // Compares the cached plain height, not the adjusted one, so a cached 500 with 500
        // available counts as filling the screen.
        if (mnLastMeasureHeight >= heightSize) {

            mbOutScreenHeight = true;

        } else {

            mbOutScreenHeight = false;

        }

        computeVerticalScrollExtent();

        computeVerticalScrollRange();

        computeVerticalScrollOffset();



    }

    /**
     * Lets super handle the event first and returns its result unchanged, then layers the pull
     * logic on top, so normal list scrolling and clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Seeds the last Y if a gesture arrives without a recorded start, so the first move yields
        // a delta of 0 rather than a jump from -1.
        if (mLastY == -1) {

            mLastY = ev.getRawY();

        }

        float currentY = ev.getY();

        boolean flag = super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {

            // A new touch clears both started flags, so onMeasure and the footer logic start from
            // the plain state.
            case MotionEvent.ACTION_DOWN:

                if (xListViewDispatchTouchEventListener != null) {

                    xListViewDispatchTouchEventListener
                            .action_down(ev.getRawY());

                }

                mLastY = ev.getRawY();

                mbLoadStarted = false;

                mbRefreshStarted = false;

                startY = currentY;

                break;

            case MotionEvent.ACTION_MOVE:

                if (xListViewDispatchTouchEventListener != null) {

                    xListViewDispatchTouchEventListener
                            .action_move(ev.getRawY());

                }

                // Deltas use raw screen Y; a downward drag gives a positive value.
                final float deltaY = ev.getRawY() - mLastY;

                mLastY = ev.getRawY();
                // The header follows the finger when refresh is enabled and not running, and
                // either a pull is already in progress or the list is at its very top (first
                // position and scroll offset 0). A new pull also needs the header partly shown or
                // a downward move. Once started, upward moves shrink the header through negative
                // deltas.
                if (mEnablePullRefresh
                        && (mbRefreshStarted || getFirstVisiblePosition() == 0 && mnVOffet == 0)
                        && !mPullRefreshing
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {

                    // first item is showing, header has shown or pull down.

                    mbRefreshStarted = true;

                    updateHeaderHeight(deltaY / OFFSET_RADIO);

                    invokeOnScrolling();

                } else if (CheckLoad()) {
                    // During a move with load-more allowed and idle, a list that fills the screen
                    // and is not being pulled shows the footer at full height at once; loading
                    // itself starts on release.
                    if (!mPullLoading) {
                        if (mbOutScreenHeight && !mbRefreshStarted) {

                            mFooterView.setVisiableHeight(mFooterViewHeight);



                        }
                    }
                }
                break;

            // Any action other than down and move, including up, cancel and multi-touch pointer
            // actions, ends the gesture here.
            default:

                if (xListViewDispatchTouchEventListener != null) {

                    xListViewDispatchTouchEventListener
                            .action_up(ev.getRawY());

                }

                mLastY = -1; // reset

                if (mbRefreshStarted) {

                    // Released past the threshold: the refresh state and header state 2 are set,
                    // the header animates to its resting height, and the time is saved before
                    // onRefresh so the label shown by stopRefresh is this refresh's time.
                    if (!mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {

                        mPullRefreshing = true;
                        mHeaderView.setState(2);
                        resetHeaderHeight();

                        if (mListViewListener != null) {

                            saveDate();
                            LogUtil.d(TAG, "onRefresh----------------------");
                            mListViewListener.onRefresh();

                        }

                    } else {

                        // Released short of the threshold: the header collapses and the view is
                        // re-enabled. If a refresh is already running, the header is left as it
                        // is.
                        if (!mPullRefreshing) {

                            mbRefreshStarted = false;
                            resetHeaderHeight();



                            if (!mTouch) {
                                setEnabled(true);
                            }

                        }


                    }

                } else {

                    // The footer is handled only when visible, idle and not released mid-fling. If
                    // the last position is on screen loading starts; otherwise the footer
                    // collapses.
                    if (mFooterView.getVisiableHeight() > 0 && !mPullLoading) {

                        if (mnLastScrollState != OnScrollListener.SCROLL_STATE_FLING) {

                            if (isLastPosition()) {

                                startLoadMore();

                            } else {

                                resetFooterHeight();

                            }

                        }

                    }

                }

                break;

        }

        return flag;

    }

    /**
     * Each frame applies the Scroller's current Y to whichever view mScrollBack names, recording
     * the header value for onMeasure. postInvalidate requests the next frame until
     * computeScrollOffset reports the animation finished.
     */
    @Override
    public void computeScroll() {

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

    /**
     * The view stays registered with super as its own scroll listener and only stores the caller's
     * listener for forwarding, so the load-more detection keeps receiving events.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {

        super.setOnScrollListener(this);

        mScrollListener = l;

    }

    /**
     * Starts load-more automatically when enough rows exist, nothing is pulled or loading, the
     * list fills the screen and is scrolled to the bottom: offset 700 plus extent 300 meets range
     * 1000. It fires only on idle or touch-scroll, not on fling. On idle the footer is collapsed
     * unless loading, then the user listener and draw listener are told.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        mnLastScrollState = scrollState;

        if (CheckLoad() && !mPullLoading && !mbRefreshStarted) {

            if (mnVOffet + mnVExtern >= mnVRange && mbOutScreenHeight) {

                if (isLastPosition()) {
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                            ||scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    ) {
                        mFooterView.setVisiableHeight(mFooterViewHeight);
                        startLoadMore();
                    }
                }

            }

        }

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!mPullLoading) {
                resetFooterHeight();
            }

        }

        if (mScrollListener != null) {

            mScrollListener.onScrollStateChanged(view, scrollState);

        }

        if (scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL&&xlistViewDrawListener != null) {
            xlistViewDrawListener.draw();
        }

    }

    /**
     * Forwards every scroll callback and then asks the draw listener to redraw, so anything
     * following the list content can update each frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (mScrollListener != null) {

            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        }

        if (xlistViewDrawListener != null) {
            xlistViewDrawListener.draw();
        }


    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */

    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on each header move while dragging and on each scroll-back animation frame, in
         * addition to the normal scroll callbacks.
         */
        public void onXScrolling(View view);
    }

    /**
     * Compares against the wrapped adapter's count, which includes header and footer views, so
     * this is true only once the final footer row is on screen.
     */
    private boolean isLastPosition() {
        return getLastVisiblePosition() >= getAdapter().getCount() - 1;
    }


    private XListViewHeader mHeaderView;

    private View footerBlur;

    /**
     * The caller's listener; receives all scroll callbacks that this view forwards.
     */
    private OnScrollListener mScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.

    private XListViewListener mListViewListener;

    /**
     * If no time is stored yet, saves the current time so the label has something to show, then
     * displays it. readDate never returns null, so only the empty check matters.
     */
    public void setXListViewListener(XListViewListener l) {

        mListViewListener = l;

        if (readDate() == null || readDate().length() <= 0) {
            saveDate();
        }


        setRefreshTime(readDate());

    }

    /**
     * 获取 MotionEvent.ACTION_DOWN
     *
     * @return XListViewDispatchTouchEventListener
     */
    public XListViewDispatchTouchEventListener getxListViewDispatchTouchEventListener() {
        return xListViewDispatchTouchEventListener;
    }

    /**
     * 设置 MotionEvent.ACTION_DOWN
     *
     * @param xListViewDispatchTouchEventListener Event
     */
    public void setxListViewDispatchTouchEventListener(
            XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener) {
        this.xListViewDispatchTouchEventListener = xListViewDispatchTouchEventListener;
    }

    /**
     * Called on every onScroll and when a touch scroll begins.
     */
    private OnXlistViewDrawListener xlistViewDrawListener;

    public void setOnXlistDrawListener(OnXlistViewDrawListener xlistViewDrawListener) {
        this.xlistViewDrawListener = xlistViewDrawListener;
    }

    /**
     * Blur helper created by init or setBlur_top_height and destroyed on detach.
     */
    private Blur mBlur;

    /**
     * Middle region between the two strips; the real canvas is clipped to it when drawing the
     * list.
     */
    private Rect mRect;

    /**
     * Screen areas of the top and bottom strips; the blurred bitmaps are stretched into them.
     */
    private Rect mRectBlurForTop;

    private Rect mRectBlurForBottom;

    /**
     * Offscreen bitmaps, one per strip, as wide as the strip and as tall as its height. The list
     * is drawn into them each frame before blurring.
     */
    private Bitmap mCanvasBitmapforTop;

    private Bitmap mCanvasBitmapforBottom;

    private Canvas mCanvasforTop;

    private Canvas mCanvasforBottom;

    /**
     * Shared paint for the blurred bitmaps and the separator lines; its colour is set back to
     * opaque black after each line.
     */
    private Paint paint;

    /**
     * Strip heights in pixels from attributes; 0 disables that strip, its spacer and its bitmap.
     */
    private int blur_bottom_height = 0;

    private int blur_top_height = 0;

    private View headerBlur;

    /**
     * When false, draw falls through to plain drawing and init allocates nothing.
     */
    private boolean enableBlur = true;

    /**
     * The attributes must all be read before initWithContext, which builds the header, footer and
     * blur spacer views from them.
     */
    public XListBlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes come from the XListBlurView set, falling back to the DivXListBlurView style
        // resource when neither the layout nor the theme supplies them.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.XListBlurView, defStyle, R.style.DivXListBlurView);

        mEnablePullRefresh = a.getBoolean(R.styleable.XListBlurView_xlv_refresh, true);

        mEnablePullLoad = a.getBoolean(R.styleable.XListBlurView_xlv_load, true);

        mStyle.mContext = getContext();

        mStyle.mFooterBg = a.getColor(R.styleable.XListBlurView_xlv_footer_bg, 0xffffffff);

        // The default of 16 is taken as raw pixels, since getDimensionPixelSize returns a default
        // unconverted; the same holds for the header font size.
        mStyle.mFooterFontSize = a.getDimensionPixelSize(R.styleable.XListBlurView_xlv_footer_font_size, 16);

        mStyle.mFooterFontColor = a.getColor(R.styleable.XListBlurView_xlv_footer_font_color, 0xff6e6e6e);


        mStyle.mHeaderBg = a.getColor(R.styleable.XListBlurView_xlv_header_bg, 0xffffffff);

        mStyle.mHeaderFontSize = a.getDimensionPixelSize(R.styleable.XListBlurView_xlv_header_font_size, 16);

        mStyle.mHeaderFontColor = a.getColor(R.styleable.XListBlurView_xlv_header_font_color, 0xff6e6e6e);

        mPageNum = a.getInt(R.styleable.XListBlurView_xlv_page_num, 10);

        // Read before initWithContext so the pull logic sees the final value from the first
        // gesture.
        mTouch = a.getBoolean(R.styleable.XListBlurView_xlv_touch, false);

        mStyle.mHeaderLayout = a.getResourceId(R.styleable.XListBlurView_xlv_header_layout, R.layout.view_xlistview_header);

        mStyle.mFooterLayout = a.getResourceId(R.styleable.XListBlurView_xlv_footer_layout, R.layout.view_xlistview_footer);

        blur_bottom_height = a.getDimensionPixelSize(R.styleable.XListBlurView_xlv_blur_bottom_height, 0);

        blur_top_height = a.getDimensionPixelSize(R.styleable.XListBlurView_xlv_blur_top_height, 0);

        enableBlur = a.getBoolean(R.styleable.XListBlurView_xlv_blur_enable, true);


        // initWithContext must follow the attribute reads, and the TypedArray is recycled only
        // after every read, since it cannot be used once recycled.
        initWithContext(context);
        divView();
        a.recycle();

    }

    /**
     * Reads blur settings from the BlurView attribute set, with defStyle as the default style
     * resource, then adds plain spacer views and a hardware layer the same way initWithContext
     * does.
     */
    private void setup(Context ctx, AttributeSet attrs, int defStyle) {
        TypedArray a = ctx.obtainStyledAttributes(attrs,
                app.general.lib.r.R.styleable.BlurView, 0, defStyle);
        blur_bottom_height = a.getDimensionPixelSize(app.general.lib.r.R.styleable.BlurView_blur_bottom_height, 0);

        blur_top_height = a.getDimensionPixelSize(app.general.lib.r.R.styleable.BlurView_blur_top_height, 0);

        enableBlur = a.getBoolean(app.general.lib.r.R.styleable.BlurView_blur_enable, true);
        a.recycle();

        if (enableBlur) {

        }

        if (blur_bottom_height > 0) {
            View footer = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, blur_bottom_height);
            footer.setLayoutParams(params);
            addFooterView(footer, null, false);
        }
        if (blur_top_height > 0) {
            View header = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, blur_top_height);
            header.setLayoutParams(params);
            addHeaderView(header, null, false);
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }



    /**
     * With blur on, the list is drawn three times: into the bottom bitmap, into the top bitmap,
     * and into the real canvas clipped to the middle region. Each bitmap is then blurred and
     * stretched into its strip with a thin separator line, and cleared for the next frame. This
     * depends on init having created the rects, bitmaps and blur helper.
     */
    @Override
    public void draw(Canvas canvas) {
        if (enableBlur) {

            Rect rect = mRect;
            Paint p = paint;
            Rect blurbottom = this.mRectBlurForBottom;
            Bitmap canvasBitmapbottom = this.mCanvasBitmapforBottom;
            Canvas tempCanvasbottom = this.mCanvasforBottom;

            if (blur_bottom_height > 0) {

                tempCanvasbottom.save();
                // Shifts the list up by the strip's top so that row lands on bitmap row 0: with
                // height 1000 and a bottom strip of 100, list row 900 becomes bitmap row 0.
                tempCanvasbottom.translate(0, -blurbottom.top);
                super.draw(tempCanvasbottom);

                tempCanvasbottom.restore();
            }

            Rect blurtop = this.mRectBlurForTop;
            Bitmap canvasBitmaptop = this.mCanvasBitmapforTop;
            Canvas tempCanvastop = this.mCanvasforTop;

            if (blur_top_height > 0) {

                tempCanvastop.save();
                // No shift is needed for the top strip, since it starts at row 0 and the bitmap
                // keeps only its first blur_top_height rows.
                super.draw(tempCanvastop);

                tempCanvastop.restore();
            }

            canvas.save();
            canvas.clipRect(rect);
            super.draw(canvas);

            canvas.restore();



            if (blur_bottom_height > 0) {
                Bitmap mBitmap = mBlur.blur(canvasBitmapbottom, true);

                canvas.drawBitmap(mBitmap, null, blurbottom, p);

                // Draws a line along the strip's edge in the given colour, then resets the paint
                // colour for the next use.
                p.setColor(0x18888888);
                canvas.drawLine(blurbottom.left, blurbottom.top,
                        blurbottom.right, blurbottom.top, p);
                p.setColor(0xff000000);
                // Clears the offscreen bitmap to transparent so the next frame does not draw over
                // stale content.
                tempCanvasbottom.drawColor(0, PorterDuff.Mode.CLEAR);
            }

            if (blur_top_height > 0) {

                Bitmap mBitmap = mBlur.blur(canvasBitmaptop, true);
                canvas.drawBitmap(mBitmap, null, blurtop, p);
                p.setColor(0x18888888);
                canvas.drawLine(blurtop.left, blurtop.bottom, blurtop.right,
                        blurtop.bottom, p);
                p.setColor(0xff000000);

                tempCanvastop.drawColor(0, PorterDuff.Mode.CLEAR);

            }


        } else {
            super.draw(canvas);
        }

    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();



    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds the rects and bitmaps only when the size actually changed, since their sizes
        // depend on width and height.
        if (w != oldw || h != oldh) {
            init();
        }

    }

    /**
     * Lays out the three regions from the current size and reallocates the strip bitmaps. With
     * width 720, height 1200, top 100 and bottom 150, the top strip spans rows 0 to 100, the
     * bottom strip 1050 to 1200 and the middle 100 to 1050. Old bitmaps are recycled before new
     * ones are made, and the blur helper is created only once.
     */
    private void init() {
        if (enableBlur) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            if (mRectBlurForTop == null) {
                mRectBlurForTop = new Rect();
            }
            mRectBlurForTop.left = 0;
            mRectBlurForTop.right = getWidth();
            mRectBlurForTop.top = 0;
            mRectBlurForTop.bottom = blur_top_height;

            if (mRectBlurForBottom == null) {
                mRectBlurForBottom = new Rect();
            }
            mRectBlurForBottom.left = 0;
            mRectBlurForBottom.right = getWidth();
            mRectBlurForBottom.bottom = getHeight();
            mRectBlurForBottom.top = mRectBlurForBottom.bottom
                    - blur_bottom_height;

            if (mRect == null) {
                mRect = new Rect();
            }
            mRect.left = 0;
            mRect.right = getWidth();
            mRect.bottom = mRectBlurForBottom.top;
            mRect.top = mRectBlurForTop.bottom;


            recycle(false);
            if (blur_bottom_height > 0) {
                mCanvasBitmapforBottom = Bitmap.createBitmap(
                        mRectBlurForBottom.right - mRectBlurForBottom.left,
                        blur_bottom_height, Bitmap.Config.ARGB_8888);
                mCanvasforBottom = new Canvas(mCanvasBitmapforBottom);
            }

            if (blur_top_height > 0) {
                mCanvasBitmapforTop = Bitmap.createBitmap(
                        mRectBlurForTop.right - mRectBlurForTop.left,
                        blur_top_height, Bitmap.Config.ARGB_8888);
                mCanvasforTop = new Canvas(mCanvasBitmapforTop);
            }



            if (mBlur == null) {
                mBlur = new Blur(this.getContext());
            }

        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that already has a size gets fresh bitmaps on attach, after onDetachedFromWindow
        // recycled them; an unsized view waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees both bitmaps and destroys the blur helper, so init must run again before a blurred
        // draw.
        recycle(true);

    }

    /**
     * Recycles the strip bitmaps that are still live; with all false the blur helper is kept for
     * reuse, and with true it is destroyed and cleared.
     */
    private void recycle(boolean all) {
        if (mCanvasBitmapforBottom != null
                && !mCanvasBitmapforBottom.isRecycled()) {
            mCanvasBitmapforBottom.recycle();
        }

        if (mCanvasBitmapforTop != null
                && !mCanvasBitmapforTop.isRecycled()) {
            mCanvasBitmapforTop.recycle();
        }

        if (all) {
            if (mBlur != null) {
                mBlur.Destroy();
                mBlur = null;
            }
        }

    }

    /**
     * Changes the top strip at runtime: resizes the spacer, rebuilds all three rects and
     * reallocates the bitmaps, whether or not blur is enabled. The top strip and its bitmap use
     * the given width, and the bottom strip and middle use the view's width: passing 720 and 120
     * gives a 720x120 top bitmap.
     */
    public void setBlur_top_height(int blur_top_height, int blur_top_width) {
        this.blur_top_height = blur_top_height;
        if (headerBlur != null) {
            headerBlur.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, blur_top_height));
            invalidate();
        }
        this.mRectBlurForTop = null;
        if (mRectBlurForTop == null) {
            mRectBlurForTop = new Rect();
        }
        mRectBlurForTop.left = 0;
        mRectBlurForTop.right = blur_top_width;

        mRectBlurForTop.top = 0;
        mRectBlurForTop.bottom = blur_top_height;

        this.mRectBlurForBottom = null;
        if (mRectBlurForBottom == null) {
            mRectBlurForBottom = new Rect();
        }
        mRectBlurForBottom.left = 0;
        mRectBlurForBottom.right = getWidth();
        mRectBlurForBottom.bottom = getHeight();
        mRectBlurForBottom.top = mRectBlurForBottom.bottom
                - blur_bottom_height;

        this.mRect = null;
        if (mRect == null) {
            mRect = new Rect();
        }
        mRect.left = 0;
        mRect.right = getWidth();
        mRect.bottom = mRectBlurForBottom.top;
        mRect.top = mRectBlurForTop.bottom;

        recycle(false);
        if (blur_bottom_height > 0) {
            mCanvasBitmapforBottom = Bitmap.createBitmap(
                    mRectBlurForBottom.right - mRectBlurForBottom.left,
                    blur_bottom_height, Bitmap.Config.ARGB_8888);
            mCanvasforBottom = new Canvas(mCanvasBitmapforBottom);
        }

        if (blur_top_height > 0) {

            LogUtil.d(TAG, "--mCanvasBitmapforTop----" + (mRectBlurForTop.right
                    - mRectBlurForTop.left));
            mCanvasBitmapforTop = Bitmap.createBitmap(
                    mRectBlurForTop.right - mRectBlurForTop.left,
                    blur_top_height, Bitmap.Config.ARGB_8888);
            mCanvasforTop = new Canvas(mCanvasBitmapforTop);
        }

        if (mBlur == null) {
            mBlur = new Blur(this.getContext());
        }

    }

}
