/*
 * A ListView that scrolls itself down by SCROLLY pixels on each timer tick. A Timer task posts
 * ROLL to mHandler, which calls smoothScrollBy only while the timer state is RUN and mActionDown
 * is false. The view registers itself as its own scroll, item-click and touch listener, and
 * overrides the public setters so that callers' listeners are stored and forwarded. Touch goes
 * through a GestureDetector: a press pauses rolling, and a tap, a long press, an item click or
 * going idle after a fling resumes it. When scrolling goes idle with the last item fully visible,
 * the list jumps back to position 0, so the roll loops.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动滚动列表
 */
public class RollListView extends android.widget.ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener
{

	/* 是否停止 */
	private static final int TIMER_STATE_CANCEL = 1;
	private static final int TIMER_STATE_RUN = 0;

	/* 滚动间隔 */
	private int mDuration = 50;
	/**
	 * Pauses rolling without stopping the timer. onDown and stopRoll set it; taps, long presses,
	 * item clicks, resetRoll and idle after a fling clear it.
	 */
	private boolean mActionDown;

	/* 滚动消息标识与滚动步长 */
	private static final int ROLL = 1;
	private static final int SCROLLY = 2;
	/* 事件监听 */
	private View.OnTouchListener mTouchListener;
	private GestureDetector mGestureDetector;
	/**
	 * Set only when the current gesture ends in a fling, so only then does SCROLL_STATE_IDLE clear
	 * mActionDown.
	 */
	private boolean mIsFling;
	private OnScrollListener mListener;
	private AdapterView.OnItemClickListener mClickListener;

	/* 定时器信息 */
	private int mTimerState = TIMER_STATE_RUN;
	private TimerTask task;
	private Timer timer;
	/**
	 * The Timer thread only posts ROLL; the scrolling runs on the thread that built the view.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case ROLL:
					if(mTimerState == TIMER_STATE_RUN
							&& !mActionDown)
					{
						// Moves the list down 2 px with no animation time; at the default 50 ms
						// that is about 40 px per second.
						RollListView.this.smoothScrollBy(SCROLLY, 0);
					}
					break;
			}
		}
	};

	/* 初始化 */
	public RollListView(Context context)
	{
		this(context, null);
	}
	public RollListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.listViewStyle);
	}
	public RollListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.RollList, defStyle, R.style.DivRollList);
		mDuration = typedArray.getInt(R.styleable.RollList_roll_list_duration,
				50);
		typedArray.recycle();

		mGestureDetector = new GestureDetector(this);
		// The super setters are used because this class's setters only store outside listeners.
		super.setOnScrollListener(this);
		super.setOnItemClickListener(this);
		super.setOnTouchListener(this);
		// The timer starts in the constructor, so rolling begins with no further call.
		onRestart();
	}

	/* 变更更新时间 */
	public void setDuration(int mDuration)
	{
		// The old timer is cancelled first because onRestart here schedules a new one without
		// cancelling.
		onDestroy();
		this.mDuration = mDuration;
		onRestart();
	}
	public int getDuration()
	{
		return mDuration;
	}

	/* 自定义事件 */
	@Override
	public void setOnTouchListener(View.OnTouchListener mListener)
	{
		// Called from onTouch before the gesture detector; its return value is ignored.
		mTouchListener = mListener;
	}
	@Override
	public void setOnScrollListener(OnScrollListener mListener)
	{
		this.mListener = mListener;
	}
	@Override
	public void setOnItemClickListener(OnItemClickListener mListener)
	{
		mClickListener = mListener;
	}

	/* 停止滚动 */
	public void stopRoll()
	{
		// stopRoll and resetRoll only toggle the pause flag; the timer keeps ticking.
		mActionDown = true;
	}
	/* 重新启动 */
	public void resetRoll()
	{
		mActionDown = false;
	}

	/* 初始化定时器 */
	public void onRestart()
	{
		// Does not cancel an existing timer. Callers either cancel first or call it only when the
		// state is CANCEL.
		mTimerState = TIMER_STATE_RUN;
		timer = new Timer();
		task = new TimerTask()
		{
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(ROLL);
			}
		};
		timer.schedule(task, this.mDuration, this.mDuration);
	}

	/* 关闭定时器 */
	public void onDestroy()
	{
		mTimerState = TIMER_STATE_CANCEL;
		if (task != null)
		{
			task.cancel();
		}
		if (timer != null)
		{
			timer.cancel();
		}
		timer = null;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The first attach after the constructor finds RUN and schedules nothing; a reattach after
		// detach finds CANCEL and restarts.
		if(mTimerState == TIMER_STATE_CANCEL)
		{
			onRestart();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		onDestroy();
		// Drops ROLL messages already queued, so no scroll runs after detach.
		mHandler.removeMessages(ROLL);
		super.onDetachedFromWindow();
	}

	/* 事件转发与滚动控制 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (mListener != null)
		{
			mListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mClickListener != null)
		{
			mClickListener.onItemClick(parent, view, position, id);
		}
		// An item click resumes rolling, restarting the timer if it was cancelled.
		mActionDown = false;
		if(mTimerState == TIMER_STATE_CANCEL)
		{
			onRestart();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (mTouchListener != null)
		{
			mTouchListener.onTouch(v, event);
		}
		// Every boolean callback below returns false, so this result is usually false and
		// ListView's own touch handling still scrolls and clicks.
		return mGestureDetector.onTouchEvent(event);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (mListener != null)
		{
			mListener.onScrollStateChanged(view, scrollState);
		}
		switch (scrollState)
		{
			case OnScrollListener.SCROLL_STATE_IDLE:
				/* 最后一项完全可见时回到顶部 */
				int lastVisiblePosition = view.getLastVisiblePosition();
				// The child index is the position minus the first visible position, since only
				// visible rows are children. The row counts as fully visible when its visible rect
				// is as tall as the row, e.g. a 120 px row with rect top 900 and bottom 1020.
				if (lastVisiblePosition == view.getCount() - 1)
				{
					Rect rect = new Rect();
					View last_child = view.getChildAt(lastVisiblePosition
							- view.getFirstVisiblePosition());
					boolean visible = last_child != null
							&& last_child.getGlobalVisibleRect(rect);
					if (visible
							&& last_child.getHeight() == rect.bottom - rect.top)
					{
						setSelection(0);
					}
				}
				// Only a fling clears the pause here; a slow drag leaves mActionDown set until a
				// click or resetRoll.
				if(mIsFling)
				{
					MyLog.d(RollListView.class,
							"scrollState:" + scrollState);
					mActionDown = false;
					if(mTimerState == TIMER_STATE_CANCEL)
					{
						onRestart();
					}
				}
				break;
		}
	}
	@Override
	public boolean onDown(MotionEvent e)
	{
		MyLog.d(RollListView.class, "MotionEvent.ACTION_DOWN");
		// A new gesture pauses rolling and clears the fling flag from the last gesture.
		mActionDown = true;
		mIsFling = false;
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY)
	{
		MyLog.d(RollListView.class, "onFling +velocityY:" + velocityY);
		mIsFling = true;
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e)
	{
		mActionDown = false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY)
	{
		MyLog.d(RollListView.class, "onScroll +distanceY:" + distanceY);
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e)
	{

	}
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		MyLog.d(RollListView.class, "MotionEvent.ACTION_UP");
		// A tap resumes rolling; a drag fires no tap and so does not.
		mActionDown = false;
		return false;
	}
}
