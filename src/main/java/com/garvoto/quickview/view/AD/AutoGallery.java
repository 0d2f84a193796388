/*
 * A Gallery that steps through its items on a timer, can loop without end, and keeps a PointView
 * page indicator in step. In loop mode the adapter reports Integer.MAX_VALUE items, so raw
 * positions are huge, and setSelection, getSelectedPosition and the listener wrappers convert
 * between raw positions and list indices by modulo. A java.util.Timer posts TIMERANIMATION to
 * mHandler every mTime ms, and the handler moves one item forward on the view's thread. A touch
 * stops the timer and releasing it starts the timer again. The view registers itself as the
 * Gallery's select, click and long-click listener and forwards each event to the caller's listener
 * with the list index.
 */
package com.garvoto.quickview.view.AD;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.R;
import com.garvoto.quickview.listener.SlideListener;
import com.garvoto.quickview.view.PointView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现了自动播放、触屏停止自动播放 提供了是否支持循环的参数
 *
 */
public class AutoGallery extends Gallery implements AdapterView.OnItemSelectedListener,
											AdapterView.OnItemClickListener,	
											AdapterView.OnItemLongClickListener {
	/**
	 * Horizontal distance passed to onScroll before each timed step.
	 */
	private static final int SPACEING = 2;
	/**
	 * 定时动画所使用的消息标识
	 */
	private static final int TIMERANIMATION = 1;
	/**
	 * 画廊未被选中时透明度(0-1)
	 */
	private float mDivUnSelectedAlpha = 1;
	// -----------定时状态所用的参数-----------
	/**
	 * 定时状态：运行中
	 */
	private static final int TIMER_STATE_RUN = 0;
	/**
	 * 状态: 被停止 定时状态：被停止
	 */
	private static final int TIMER_STATE_CANCEL = 1;
	/**
	 * 定时器状态
	 */
	private int mTimerState = TIMER_STATE_RUN;

	
	/**
	 * Item width, height and reference width read from attributes; the adapter sizes items as
	 * screen width * mItemWidth / mItemRes and keeps the height-to-width ratio.
	 */
	private int mItemWidth;
	private int mItemHeight;
	private int mItemRes;
	private int mItemLoadingResID;
	private int mItemLayout;
	/**
	 * Auto-play interval read from the ag_time attribute; onRestart schedules the timer with it.
	 */
	private int mTime;
	/**
	 * 是否循环显示
	 */
	private boolean mIsLoop = true;
	/**
	 * 是否自动播放
	 */
	private boolean mIsAuto = true;
	/**
	 * 是否滑到边缘
	 */
	private boolean onChangeSelected = false;
	

	
	public int getItemWidth() {
		return mItemWidth;
	}

	public int getItemHeight() {
		return mItemHeight;
	}

	public int getItemRes() {
		return mItemRes;
	}
	public int getItemLoadingResID() {
		return mItemLoadingResID;
	}
	public int getItemLayout() {
		return mItemLayout;
	}
	/**
	 * Current timer and task; onRestart replaces both, and onDestroy cancels them and drops the
	 * timer.
	 */
	private Timer timer;
	private TimerTask task;


	/**
	 * Integer resources give the defaults and the styled attributes override them. onRestart
	 * starts auto-play here, before any adapter is set, and the handler copes with a missing
	 * adapter. The three super.set...Listener calls are needed because this class overrides the
	 * public setters to store the caller's listeners; without these calls no event would reach the
	 * wrappers below.
	 */
	public AutoGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		int itemWidth = res.getInteger(R.integer.ag_item_width_default);
		int itemHeight = res.getInteger(R.integer.ag_item_height_default);
		int itemRes = res.getInteger(R.integer.ag_item_res_default);
		int defaultTime  = res.getInteger(R.integer.ag_time_default);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoGallery, defStyle, 0);
		mItemWidth = a.getInt(R.styleable.AutoGallery_ag_item_width, itemWidth);
		mItemHeight = a.getInt(R.styleable.AutoGallery_ag_item_height, itemHeight);
		mItemRes = a.getInt(R.styleable.AutoGallery_ag_item_res, itemRes);
		mTime = a.getInt(R.styleable.AutoGallery_ag_time, defaultTime);
		mItemLoadingResID = a.getResourceId(R.styleable.AutoGallery_ag_item_loading_bg, R.drawable.view_no_photo);
		mItemLayout = a.getResourceId(R.styleable.AutoGallery_ag_item_layout, R.layout.view_autogallery_item);
		mDivUnSelectedAlpha = a.getFloat(R.styleable.AutoGallery_unselectedalpha, 1);
		mIsLoop = a.getBoolean(R.styleable.AutoGallery_ag_loop, true);
		mIsAuto = a.getBoolean(R.styleable.AutoGallery_ag_auto, true);
		setUnselectedAlpha(mDivUnSelectedAlpha);
		onRestart();
		a.recycle();
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
		super.setOnItemLongClickListener(this);
	}
	public AutoGallery(Context context) {
		this(context, null);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivAutoGallery);
	}

	// ------------------引导点处理开始------------------
	/**
	 * 引导点视图的绑定
	 */
	private PointView mPointView;

	/**
	 * 将屏幕里的PointView绑定
	 * 
	 * @param mActivity
	 */
	public void initPointView(Activity mActivity) {
		initPointView(mActivity, null);
	}
	/**
	 * 将屏幕里的PointView绑定
	 * 
	 * @param mActivity
	 */
	public void initPointView(Activity mActivity, int mGravity) {
		initPointView(mActivity, null, mGravity);
	}

	/**
	 * 将view里的PointView绑定
	 * 
	 * @param mActivity
	 */
	public void initPointView(Activity mActivity, View mView) {
		initPointView(mActivity, mView, -1);
	}
	/**
	 * 将view里的PointView绑定
	 * 
	 * @param mActivity
	 */
	public void initPointView(Activity mActivity, View mView, int mGravity) {
		// A given view is searched first, otherwise the whole activity; if neither holds
		// R.id.pointview, mPointView stays null and indicator updates are skipped.
		if (mView != null) {
			mPointView = (PointView) mView.findViewById(R.id.pointview);
		} else {
			mPointView = (PointView) mActivity.findViewById(R.id.pointview);
		}
		if (mPointView != null) {
			// The page count is set here only if an adapter exists; otherwise setAdapter sets it,
			// so the two calls can come in either order.
			AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
			if (mAdapter != null) {
				mPointView.setTotalPage(mAdapter.getListCount());
				mPointView.requestLayout();
			}
			// -1 keeps the PointView's own gravity.
			if(mGravity != -1){
				mPointView.setGravity(mGravity);
			}
		}
	}

	/**
	 * Any adapter passed must be an AutoGalleryAdapter, or the cast throws ClassCastException.
	 * Loop mode is pushed into the adapter before super.setAdapter so the Gallery reads the right
	 * getCount, and setSelection(0) then places the first item in the middle of the loop range.
	 */
	@Override
	public void setAdapter(SpinnerAdapter mAdapter) {
		AutoGalleryAdapter mTemp = (AutoGalleryAdapter) mAdapter;
		if (mTemp != null) {
			mTemp.setLoop(mIsLoop);
			if (mPointView != null) {
				mPointView.setTotalPage(mTemp.getListCount());
				mPointView.requestLayout();
			}
		}
		super.setAdapter(mAdapter);
		setSelection(0);
	}

	/**
	 * 循环时从中间位置开始选中
	 */
	@Override
	public void setSelection(int mSelection) {
		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if ((mAdapter != null) && mAdapter.isLoop() && (mAdapter.getListCount() > 0)) {
			// Rounds 1073741823 down to a multiple of the list count, so the raw index maps back
			// to mSelection and there is room to scroll either way. With 4 items: 1073741823 / 4 =
			// 268435455, times 4 = 1073741820, plus 0 gives 1073741820, and 1073741820 % 4 = 0.
			super.setSelection(1073741823 / mAdapter.getListCount()* mAdapter.getListCount() + mSelection);
		} else {
			super.setSelection(mSelection);
		}
	}

	/**
	 * Maps the Gallery's raw position to a list index; with 4 items in loop mode, raw 1073741821
	 * gives 1073741821 % 4 = 1. Without loop, or with no items, the raw position is returned.
	 */
	public int getSelectedPosition() {
		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if (mAdapter != null) {
			boolean mIsLoop = mAdapter.isLoop();
			int mIndex = super.getSelectedItemPosition();
			if (mIsLoop && (mAdapter.getListCount() > 0)) {
				return mIndex % mAdapter.getListCount();
			}
		}
		return super.getSelectedItemPosition();
	}

	/**
	 * 滑动事件的接口
	 */
	private SlideListener mSlideListener;

	/**
	 * 设置滑动事件的接口
	 * 
	 * @param SlideListener
	 */
	public void setSlideListener(SlideListener SlideListener) {
		this.mSlideListener = SlideListener;
	}

	// --------------------Slide end--------------------

	// --------------------Listener start--------------------
	/**
	 * 选中某个的监听
	 */
	private OnItemSelectedListener mListener;

	/**
	 * 设定Item选择监听
	 * 
	 * @param OnItemSelectedListener
	 */
	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.mListener = onItemSelectedListener;
	}

	/**
	 * 点击某个的监听
	 */
	private OnItemClickListener mChickListener;

	/**
	 * 设定Item点击监听
	 * 
	 * @param OnItemClickListener
	 */
	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.mChickListener = onItemClickListener;
	}

	private AdapterView.OnItemLongClickListener mLongClickListener;
	
	
	/**
	 * 设置长按点击listener
	 * @param listener
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mLongClickListener = listener;
	}
	
	
	// --------------------Listener end--------------------

	// --------------------Scroll Keydowm start--------------------
	private boolean isScrollingLeft(MotionEvent e1,
			MotionEvent e2) {
		// True when the finger moved right, which brings the previous item into view.
		float endX = e2.getX();
		float startX = e1.getX();
		return endX > startX;
	}

	/**
	 * Returns true without calling super. onChangeSelected is set only in loop mode, and only when
	 * the index read after onKeyDown is at the last item going right or at the first item going
	 * left; onItemSelected then uses the flag to call onMoveSelect.
	 */
	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// A fling moves exactly one item, as a DPAD left or right key does, instead of scrolling
		// freely.
		int keyCode = isScrollingLeft(e1,e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		if (mSlideListener != null) {
			mSlideListener.onFlingAction(keyCode);
		}
		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if ((mAdapter != null) && mAdapter.isLoop()) {
			int mIndex = getSelectedPosition();
			int mCount = mAdapter.getListCount();
			if ((mIndex == mCount - 1) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				onChangeSelected = true;
			} else if (mIndex == 0 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
				onChangeSelected = true;
			} else {
				onChangeSelected = false;
			}
		} else {
			onChangeSelected = false;
		}
		return true;
	}

	// --------------------Scroll Keydowm end--------------------

	// --------------------Auto / Touch start--------------------
	/**
	 * 定时切换到下一项
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMERANIMATION:
				// Raw Gallery position, which in loop mode is far larger than the list count.
				int position = getSelectedItemPosition();
				// With no adapter, mCount stays 1, so the modulo below never divides by zero; an
				// empty list (0) skips the step.
				int mCount = 1;
				AutoGalleryAdapter mTemp = (AutoGalleryAdapter) getAdapter();
				if (mTemp != null) {
					mCount = mTemp.getListCount();
				}
				if (mCount != 0) {
					int mIndex = position % mCount;
					if (mSlideListener != null) {
						// On the last list item the listener is told the selection wraps to 0;
						// otherwise it gets a right move.
						if (mIndex >= (mCount - 1)) {
							mSlideListener.onMoveSelect(0);
						} else {
							mSlideListener.onMoveAction(KeyEvent.KEYCODE_DPAD_RIGHT);
						}
					}
					// The view jumps back only at the last raw position. Without loop and with 3
					// items, position 2 equals getCount() - 1, and the two-argument setSelection,
					// which is not overridden here, goes straight to raw 0 with animation. At any
					// other position a small onScroll nudge plus a DPAD right key animates one
					// item forward.
					if (position >= (getCount()) -1) {
						setSelection(0,true);
					} else {
						onScroll(null, null, SPACEING, 0);
						onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
					MyLog.d(AutoGallery.class, "run AutoGallery");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 重启，从开始自动播放
	 */
	public void onRestart() {
		mTimerState = TIMER_STATE_RUN;
		if (mIsAuto) {
			// Each call replaces any running Timer, so just one timer runs. mTime is both the
			// first delay and the period in milliseconds.
			if (timer != null) {
				task.cancel();
				timer.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(TIMERANIMATION);
				}
			};
			// 每隔timer毫秒执行一次timer的方法
			timer.schedule(task, mTime, mTime);
		}
	}

	/**
	 * 停止由定时器控制的自动播放动画 可以通过调用onRestart()来重新启动自动播放.
	 */
	public void onDestroy() {
		// Setting the state to cancelled lets a later touch release call onRestart; dropping the
		// timer makes onRestart build a fresh one.
		mTimerState = TIMER_STATE_CANCEL;
		if (mIsAuto && task != null && timer != null) {
			task.cancel();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 暂停自动播放
	 */
	public void onPause() {
		onDestroy();
	}

	/**
	 * 恢复
	 */
	public void onResume() {
		onRestart();
	}

	/**
	 * 脱离窗口时停止自动播放
	 */
	protected void onDetachedFromWindow() {
		// An exception from the super call is caught and printed, so the timer below is still
		// cancelled.
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		onDestroy();
	}

	/**
	 * Unlike onPause, this also clears mIsAuto, so onResume, onRestart and touch releases start no
	 * timer until onStart sets it again.
	 */
	public void onStop() {
		onDestroy();
		mIsAuto = false;
	}

	/**
	 * 重启，从开始自动播放
	 */
	public void onStart() {
		mIsAuto = true;
		onRestart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch down the listener receives the current list index.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (mSlideListener != null)) {
			mSlideListener.onMoveSelect(getSelectedPosition());
		}
		// A touch pauses auto-play, and lifting or cancelling the touch restarts it; mTimerState
		// keeps either branch from running twice in a row. The event always goes on to super, so
		// dragging still scrolls.
		if (((event.getAction() == MotionEvent.ACTION_DOWN) || (event
				.getAction() == MotionEvent.ACTION_MOVE))
				&& (mTimerState == TIMER_STATE_RUN)) {
			onDestroy();
		}else if(((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) && (mTimerState == TIMER_STATE_CANCEL)){
			onRestart();
		}
		return super.onTouchEvent(event);
	}

	// --------------------Auto / Touch end--------------------
	/**
	 * Item选择监听的实现
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The wrappers forward the list index from getSelectedPosition in place of the raw arg2,
		// so callers never see loop positions.
		if (mListener != null)
			mListener.onItemSelected(arg0, arg1, getSelectedPosition(), arg3);
		// Reports the wrap-around flagged by onFling, then moves the page indicator.
		if ((onChangeSelected) && (mSlideListener != null)) {
			mSlideListener.onMoveSelect(getSelectedPosition());
		}
		if (mPointView != null) {
			mPointView.setCurrentPage(getSelectedPosition());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		if (mListener != null)
			mListener.onNothingSelected(arg0);
	}

	/**
	 * Item点击监听的实现
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reports the selected item's index rather than arg2, the clicked position.
		if (mChickListener != null)
			mChickListener.onItemClick(arg0, arg1, getSelectedPosition(), arg3);
	}

	/**
	 * Item长按监听的实现
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returns false when no listener is set, so the long press is not consumed.
		return (mLongClickListener != null) ? mLongClickListener
				.onItemLongClick(arg0, arg1, getSelectedPosition(), arg3)
				: false;
	}

	public int getPointViewWidth(){
		// Returns 0 when no PointView is bound; the adapter treats 0 as no width limit for titles.
		return mPointView != null ? mPointView.layoutWidth : 0;
	}
}
