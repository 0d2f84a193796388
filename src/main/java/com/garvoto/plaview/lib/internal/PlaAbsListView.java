/*
 * layoutItems is the one placement pass, run by onLayout and by scrollContent after each drag step
 * or fling frame. Positions map to attached children in mActive and measured heights in mHeights,
 * and detached views wait in mScrap by view type until obtainView offers them to the adapter.
 * Touches go from dispatchTouchEvent, which feeds the velocity tracker, through
 * onInterceptTouchEvent and onTouchEvent to scrollContent; a fast release starts mFlingStep.
 */
package com.garvoto.plaview.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Scrolling list of adapter items in columns: each item goes into the column whose bottom is
 * highest, and an item for which isFullWidth is true spans all columns below the lowest one. Only
 * the items over the visible area are attached; the views of the others are reused by view type.
 * Item heights stay known until the data changes, so scrolling places the items again without
 * the adapter. A drag scrolls, a released drag flings, a tap clicks the item under it. Scroll
 * state changes and scrolls go to the OnScrollListener. The vertical scroll extent, offset and
 * range are in pixels: offset 0 at the top, offset + extent == range at the bottom.
 */
public abstract class PlaAbsListView extends PlaAdapterView<ListAdapter> {

	/**
	 * onScroll reports the first attached position, the number of attached items and the adapter's
	 * count after each layout and each scroll that moved.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PlaAbsListView view, int scrollState);

		void onScroll(PlaAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** Child layout params that remember the adapter view type, for reuse. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Set by obtainView from getItemViewType; a negative type keeps the view out of mScrap.
		 */
		int viewType;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private ListAdapter mAdapter;
	private OnScrollListener mOnScrollListener;
	private Drawable mSelector;
	private final Rect mSelectorRect = new Rect();

	private int mColumnCount = 1;
	private int mColumnPaddingLeft;
	private int mColumnPaddingRight;

	/** Pixels of content above the top of the list. */
	private int mScrollY;
	/**
	 * Lowest column bottom from the last layout; the full height only when mAllPlaced is true.
	 */
	private int mContentHeight;
	private boolean mAllPlaced;
	private boolean mDataChanged;
	/**
	 * Measured height per adapter position, -1 until measured; rebuilt when the data changes or
	 * the item count differs.
	 */
	private int[] mHeights = new int[0];
	/**
	 * Keys stay ascending, so keyAt(0) is the first attached position and the last key the last
	 * one.
	 */
	private final SparseArray<View> mActive = new SparseArray<View>();
	private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();

	/**
	 * Either notification drops cached heights and attached children on the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			handleDataChanged();
		}

		@Override
		public void onInvalidated() {
			handleDataChanged();
		}
	};

	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private VelocityTracker mVelocityTracker;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private View mPressed;
	private final Scroller mFling;
	private int mFlingLastY;

	/**
	 * Scrolls each animation frame by how far the scroller moved since the last; a down that
	 * catches the fling changes mScrollState, so a queued step returns.
	 */
	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			if (mScrollState != OnScrollListener.SCROLL_STATE_FLING) {
				return;
			}
			boolean more = mFling.computeScrollOffset();
			int y = mFling.getCurrY();
			int dy = y - mFlingLastY;
			mFlingLastY = y;
			// A still frame keeps going; the fling ends when the scroller finishes or
			// scrollContent cannot move.
			if (more && (dy == 0 || scrollContent(dy))) {
				postOnAnimation(this);
			} else {
				mFling.forceFinished(true);
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public PlaAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		mMinFling = conf.getScaledMinimumFlingVelocity();
		mMaxFling = conf.getScaledMaximumFlingVelocity();
		mFling = new Scroller(context);
		setClickable(true);
		setWillNotDraw(false);
	}

	/** Sets how many columns the items are laid out in, and each column's side padding. */
	protected void setColumnLayout(int columns, int paddingLeft, int paddingRight) {
		// At least 1, since layoutItems divides the width by it.
		mColumnCount = Math.max(1, columns);
		mColumnPaddingLeft = paddingLeft;
		mColumnPaddingRight = paddingRight;
		requestLayout();
	}

	/** True for an item that spans all columns. */
	protected boolean isFullWidth(int position) {
		return false;
	}

	/** Rows before the items of the adapter given to setAdapter. */
	protected int getHeaderViewsCount() {
		return 0;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Views of the old adapter go to scrap and are then dropped with it, so the new adapter
		// never gets them back.
		while (mActive.size() > 0) {
			recycle(mActive.keyAt(0));
		}
		mScrap.clear();
		mScrollY = 0;
		handleDataChanged();
	}

	/** Places all items again, asking the adapter for the visible ones. */
	protected void handleDataChanged() {
		mDataChanged = true;
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setSelector(Drawable selector) {
		mSelector = selector;
		invalidate();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mActive.size() == 0 ? 0 : mActive.keyAt(0);
	}

	@Override
	public int getLastVisiblePosition() {
		return mActive.size() == 0 ? -1 : mActive.keyAt(mActive.size() - 1);
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return visibleHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return mScrollY;
	}

	@Override
	protected int computeVerticalScrollRange() {
		// Until every item is placed the range reaches a pixel past the visible bottom: scroll
		// 500, visible 800, placed 1200 gives 1301.
		int seen = Math.max(mContentHeight, visibleHeight());
		return mAllPlaced ? seen : Math.max(seen, mScrollY + visibleHeight() + 1);
	}

	private int visibleHeight() {
		return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
		invokeOnScroll();
	}

	/**
	 * Places the items from the first one down to the bottom of the visible area, attaches those
	 * over it and lays them out, and detaches the rest.
	 */
	private void layoutItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Old positions may now mean other data, so all attached children are recycled and every
		// height is unknown.
		if (mDataChanged || mHeights.length != count) {
			mDataChanged = false;
			while (mActive.size() > 0) {
				recycle(mActive.keyAt(0));
			}
			mHeights = new int[count];
			Arrays.fill(mHeights, -1);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Integer division: 1000 pixels in 3 columns gives 333 each, 1 pixel unused at the right.
		int columnWidth = width / mColumnCount;
		int viewBottom = mScrollY + visibleHeight();
		int[] bottoms = new int[mColumnCount];
		int placed = 0;
		for (int p = 0; p < count; p++) {
			boolean full = isFullWidth(p);
			int column = 0;
			// A regular item takes the lowest bottom, leftmost on ties, a full-width one the
			// highest: bottoms {300, 120, 120} put a regular item in column 1 at 120, a full-width
			// one at 300.
			for (int c = 1; c < mColumnCount; c++) {
				if (full ? bottoms[c] > bottoms[column] : bottoms[c] < bottoms[column]) {
					column = c;
				}
			}
			int top = bottoms[column];
			// Bottoms only grow and no later item can start above this top, so none after it can
			// be visible; item 0 is placed even in a zero-height view.
			if (top >= viewBottom && p > 0) {
				break;
			}
			int left = getPaddingLeft() + (full ? 0 : column * columnWidth + mColumnPaddingLeft);
			int childWidth = full ? width : columnWidth - mColumnPaddingLeft - mColumnPaddingRight;
			View child = mActive.get(p);
			boolean attached = child != null;
			// Attached children are measured again each pass; a detached item goes to the adapter
			// only while its height is unknown.
			if (attached || mHeights[p] < 0) {
				if (!attached) {
					child = obtainView(p);
				}
				measureItem(child, childWidth);
				mHeights[p] = child.getMeasuredHeight();
			}
			int height = mHeights[p];
			// Overlap test: with scroll 400, an item from 300 to 400 is still attached.
			if (top < viewBottom && top + height >= mScrollY) {
				if (!attached) {
					// Null when the height came from mHeights, so the view is fetched and measured
					// only now.
					if (child == null) {
						child = obtainView(p);
						measureItem(child, childWidth);
					}
					addViewInLayout(child, -1, child.getLayoutParams(), true);
					mActive.put(p, child);
				}
				int y = getPaddingTop() + top - mScrollY;
				child.layout(left, y, left + childWidth, y + height);
			} else if (attached) {
				recycle(p);
			} else if (child != null) {
				// A view measured only for its height was never attached, so it goes straight to
				// scrap.
				scrap(child);
			}
			if (full) {
				Arrays.fill(bottoms, top + height);
			} else {
				bottoms[column] = top + height;
			}
			placed = p + 1;
		}
		// Items past where the loop stopped are detached from the end, keys being ascending.
		while (mActive.size() > 0 && mActive.keyAt(mActive.size() - 1) >= placed) {
			recycle(mActive.keyAt(mActive.size() - 1));
		}
		mAllPlaced = placed == count;
		mContentHeight = 0;
		for (int bottom : bottoms) {
			mContentHeight = Math.max(mContentHeight, bottom);
		}
		// Only a full placement gives the true height, so only then is overscroll pulled back and
		// the pass rerun: content 1500, visible 800, scroll 900 reruns at 700.
		int maxScroll = Math.max(0, mContentHeight - visibleHeight());
		if (mAllPlaced && mScrollY > maxScroll) {
			mScrollY = maxScroll;
			layoutItems();
		}
	}

	private View obtainView(int position) {
		// Offers the last scrapped view of the type; one the adapter did not reuse goes back to
		// the list.
		int type = mAdapter.getItemViewType(position);
		ArrayList<View> views = type >= 0 ? mScrap.get(type) : null;
		View convert = views != null && !views.isEmpty() ? views.remove(views.size() - 1) : null;
		View child = mAdapter.getView(position, convert, this);
		if (convert != null && child != convert) {
			views.add(convert);
		}
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
				: lp == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new LayoutParams(lp);
		params.viewType = type;
		child.setLayoutParams(params);
		return child;
	}

	private void measureItem(View child, int width) {
		// Exact width; exact height only for a fixed size, else unspecified, so MATCH_PARENT and
		// WRAP_CONTENT let the child choose.
		int height = child.getLayoutParams().height;
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	private void recycle(int position) {
		View child = mActive.get(position);
		mActive.remove(position);
		removeViewInLayout(child);
		// A detached child must not stay pressed or keep the selector over its old place.
		if (child == mPressed) {
			setPressedChild(null);
		}
		scrap(child);
	}

	private void scrap(View child) {
		int type = ((LayoutParams) child.getLayoutParams()).viewType;
		if (type < 0) {
			return;
		}
		ArrayList<View> views = mScrap.get(type);
		if (views == null) {
			views = new ArrayList<View>();
			mScrap.put(type, views);
		}
		views.add(child);
	}

	/** Scrolls the content up by dy pixels (down when negative); false when it could not move. */
	private boolean scrollContent(int dy) {
		// Only the top is clamped here, the bottom in layoutItems: from 10, dy -30 gives 0 and
		// true; a second call gives false.
		int old = mScrollY;
		mScrollY = Math.max(0, mScrollY + dy);
		layoutItems();
		if (mScrollY == old) {
			return false;
		}
		invalidate();
		invokeOnScroll();
		return true;
	}

	private void invokeOnScroll() {
		// Subclasses that keep the scroll metrics see them as a drawn scroll bar would.
		computeVerticalScrollExtent();
		computeVerticalScrollRange();
		computeVerticalScrollOffset();
		if (mOnScrollListener != null) {
			// visibleItemCount counts attached children, including items only partly on screen.
			mOnScrollListener.onScroll(this, getFirstVisiblePosition(), mActive.size(),
					mAdapter == null ? 0 : mAdapter.getCount());
		}
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	private void setPressedChild(View child) {
		if (mPressed != null) {
			mPressed.setPressed(false);
		}
		mPressed = child;
		if (child != null) {
			child.setPressed(true);
			mSelectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		} else {
			mSelectorRect.setEmpty();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mSelector != null && !mSelectorRect.isEmpty()) {
			mSelector.setBounds(mSelectorRect);
			mSelector.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Tracking here sees every event before interception decides, so a drag taken from a child
		// keeps its full velocity.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// A down during a fling stops it and keeps the touch from the children; the
			// TOUCH_SCROLL state makes onTouchEvent carry on as a drag without pressing.
			mDragging = mScrollState == OnScrollListener.SCROLL_STATE_FLING;
			if (mDragging) {
				mFling.forceFinished(true);
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			return mDragging;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the list takes the gesture from the child.
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				startDrag(ev.getY());
			}
			return mDragging;
		default:
			return false;
		}
	}

	private void startDrag(float y) {
		mDragging = true;
		mLastY = y;
		setPressedChild(null);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!isEnabled()) {
			// A disabled list keeps the touch but does not scroll or click.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				endTouch();
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			if (!mDragging) {
				setPressedChild(childAt(ev.getX(), ev.getY()));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				startDrag(ev.getY());
			}
			if (mDragging) {
				// Finger up gives a positive step; mLastY moves by whole steps, carrying the
				// fraction: from 100 to 96.6 the step is 3 and mLastY becomes 97.
				int step = (int) (mLastY - ev.getY());
				mLastY -= step;
				scrollContent(step);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				// Pixels per second, capped, negated so a finger moving up flings the content up
				// like a drag.
				int velocity = (int) -mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFling) {
					mFlingLastY = 0;
					// The scroller runs unbounded from 0; mFlingStep turns it into deltas and
					// scrollContent applies the limits.
					mFling.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postOnAnimation(mFlingStep);
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else if (mPressed != null) {
				// A touch that never became a drag clicks the item pressed on the down.
				clickItem(mPressed);
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		setPressedChild(null);
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private View childAt(float x, float y) {
		for (int i = 0; i < mActive.size(); i++) {
			View child = mActive.valueAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	private void clickItem(View child) {
		// The click gets the position minus the header count; isEnabled and getItemId use the
		// adapter position.
		int position = mActive.keyAt(mActive.indexOfValue(child));
		if (mAdapter.isEnabled(position)) {
			performItemClick(child, position - getHeaderViewsCount(), mAdapter.getItemId(position));
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
