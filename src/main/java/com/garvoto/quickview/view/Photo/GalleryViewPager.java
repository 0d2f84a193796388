/*
 * A photo-gallery ViewPager that can show a finite list as an endless loop and shows a page
 * indicator (dots, "n/total" text or a toast) chosen by style. A tap closes the hosting Activity
 * and a long press saves the image to the album. Looping works by mapping positions through the
 * adapter's list count in getCurrentItem and setCurrentItem. Touches reach the pager only when the
 * externally set mCurrentView allows paging or reports the edge the swipe leaves. initGuideView
 * must supply the Activity before the indicators, finishing and saving work.
 */
package com.garvoto.quickview.view.Photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.quickbase.System.ImageFormat;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyPhoto;
import com.garvoto.quickview.R;
import com.garvoto.quickview.view.DivViewPager;
import com.garvoto.quickview.view.Photo.Touch.TouchImageView;
import com.garvoto.quickview.view.PointView;

public class GalleryViewPager extends DivViewPager implements View.OnClickListener,View.OnLongClickListener{
	/**
	 * Finger position at the latest ACTION_DOWN; each move or release difference is measured from
	 * it.
	 */
	private PointF		last;
	private TextView	mTextView;
	private PointView	mPageView;
	private Context		mContext;
	private Activity	mActivity;
	private BasePagerAdapter mAdapter;
	
	
	/**
	 * Must be assigned by outside code before any touch arrives; both touch methods read its
	 * paging and edge flags.
	 */
	public TouchImageView mCurrentView;
	/**
	 * Total shown by the text and toast indicators; it stays 1 until initGuideView sets it.
	 */
	public int mCount = 1;
	public boolean mIsShowTextView = false;
	public boolean mIsShowToast = false;
	public boolean mIsShowPointView = false;
	public boolean mIsChiclkFinish = true;
	/**
	 * Not changed in this class; while true, a long press on an image saves it.
	 */
	public boolean mIsLongChiclkSave = true;

	public GalleryViewPager(Context context) {
		super(context);
		init(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	
	@Override
    public void setAdapter(PagerAdapter adapter) {
		// An adapter that is not a BasePagerAdapter throws ClassCastException. Click and
		// long-click listeners are wired only if mIsChiclkFinish is true at this moment.
		mAdapter = (BasePagerAdapter) adapter;
		if(mAdapter != null && mIsChiclkFinish){
			mAdapter.setOnClickListener(this);
			mAdapter.setOnLongClickListener(this);
		}
        super.setAdapter(adapter);
    }
	@Override
	public int getCurrentItem() {
		BasePagerAdapter mAdapter = (BasePagerAdapter) getAdapter();
		if (mAdapter != null) {
			boolean mIsLoop = mAdapter.isLoop();
			int mIndex = super.getCurrentItem();
			if(mIsLoop) {
				// Loop positions grow far beyond the list, so the modulo maps them back into
				// 0..count-1.
				mIndex = mIndex % mAdapter.getListCount();
				return mIndex;
			}
		}
		return super.getCurrentItem();
	}
	
	@Override
	public void setCurrentItem(int item) {
		BasePagerAdapter mAdapter = (BasePagerAdapter) getAdapter();
		// The base is the largest multiple of the list count not above 1073741823, so the modulo
		// gives back item. For a count of 5: 214748364*5 = 1073741820, item 2 becomes 1073741822,
		// and 1073741822 % 5 = 2. Starting far from zero leaves room to swipe both ways; a count
		// of zero throws ArithmeticException.
		if(mAdapter != null && mAdapter.isLoop())
			super.setCurrentItem(1073741823 / mAdapter.getListCount() * mAdapter.getListCount() + item );
		else 
			super.setCurrentItem(item);
	}
	
	public void init(Context context) {  
		this.mContext = context;
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Only the first enabled indicator updates: dots, then text, then toast. Text is
				// 1-based, e.g. item 0 of 5 shows "1/5".
				if(mPageView != null && mIsShowPointView)
					mPageView.setCurrentPage(getCurrentItem());
				else if (mTextView != null && mIsShowTextView)
					mTextView.setText((getCurrentItem() + 1) + "/" + mCount);
				else if (mIsShowToast) 
					MyLog.show(mContext, (getCurrentItem() + 1) + "/" + mCount);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void initGuideView(Activity acitivvty, int count) {
		initGuideView(acitivvty, count, R.style.DivPhotoView);
	}

	/**
	 * 初始化文字显示或点点线
	 * 
	 * @param acitivvty  所在的Activity
	 * @param count  所有图片个数
	 * @param style  样式资源ID
	 */
	public void initGuideView(Activity acitivvty, int count,int style) {  
		this.mActivity = acitivvty;
		this.mCount = count;
		Resources res = acitivvty.getResources();
		// Values come from the given style over the DivPhotoView default, and each flag falls back
		// to its bool resource.
		TypedArray ta = acitivvty.obtainStyledAttributes(null, R.styleable.Photo, R.style.DivPhotoView,style);
		// 读取显示和点击设置
		mIsShowTextView = ta.getBoolean( R.styleable.Photo_textview_show,  res.getBoolean(R.bool.photo_textview_show));
		mIsShowToast =  ta.getBoolean(  R.styleable.Photo_toast_show, res.getBoolean(R.bool.photo_toast_show));
		mIsShowPointView = ta.getBoolean( R.styleable.Photo_pointview_show, res.getBoolean(R.bool.photo_point_show) );
		mIsChiclkFinish = ta.getBoolean(  R.styleable.Photo_chiclk_finish, res.getBoolean(R.bool.photo_chiclk_finish));
		ta.recycle();
		BasePagerAdapter mAdapter = (BasePagerAdapter) getAdapter();
		// Only the click listener is wired here, covering an adapter set before the style enabled
		// finishing.
		if(mAdapter != null && mIsChiclkFinish)
				mAdapter.setOnClickListener(this);
		// Indicator views are looked up in the Activity's layout. A disabled one that exists is
		// hidden, and a missing one is ignored.
		mPageView = (PointView) acitivvty.findViewById(R.id.pageView);
		if (mIsShowPointView && mPageView != null) {
			mPageView.setTotalPage(count);
			mPageView.setCurrentPage(getCurrentItem());
		} else if (mPageView != null)
			mPageView.setVisibility(View.GONE);

		mTextView = (TextView) acitivvty.findViewById(R.id.textView);
		if (mIsShowTextView && mTextView != null)
			mTextView.setText((getCurrentItem() + 1) + "/" + count);
		 else if (mTextView != null)
			mTextView.setVisibility(View.GONE);
		if (mIsShowToast) 
			MyLog.show(mContext, (getCurrentItem() + 1) + "/" + count);
	}

	
	
	
	
	
	private float[] handleMotionEvent(MotionEvent ev ){
		
		// DOWN stores the start point and returns null; MOVE and UP return {dx, dy} from it. E.g.
		// down at x=100, move to x=60 gives dx = -40, a leftward swipe; other actions return null.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            last =new PointF(ev.getX( 0), ev.getY( 0));
            return null;
         case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
        {
            
            PointF curr = new PointF(ev.getX( 0), ev.getY( 0));
            float[] difference = {curr.x - last.x, curr.y - last.y};
            return difference;
           }
		}
		return null;
	}
	
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        boolean returnValue = false;
	        // A release always reaches the pager first, whatever the gating below decides, and a
	        // branch may forward it a second time.
	        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ){
	            super.onTouchEvent(ev);
	        }
	        float[] difference = handleMotionEvent(ev );
	        // The pager gets the event if the image allows paging, or it sits at its right edge
	        // and the finger moves left, or at its left edge and the finger moves right, or the
	        // action has no difference (such as DOWN) at either edge; otherwise false is returned.
	        if (mCurrentView.pagerCanScroll())
	            returnValue = super.onTouchEvent( ev);
	        else if (difference != null && mCurrentView.onRightSide && difference[ 0 ] < 0){
	            returnValue = super.onTouchEvent( ev);
	        }
	        else if (difference != null && mCurrentView.onLeftSide && difference[ 0 ] > 0){
	            returnValue = super.onTouchEvent( ev);
	        }
	        else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
	            returnValue = super.onTouchEvent( ev);
	        return returnValue;
	    }
	    
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    	  boolean returnValue = false;
	        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ){
	            super.onInterceptTouchEvent(ev);
	        }
	        // Same gating as onTouchEvent, so the pager intercepts only gestures it may also
	        // handle.
	        float[] difference = handleMotionEvent(ev );
	        if (mCurrentView.pagerCanScroll())
	            returnValue = super.onInterceptTouchEvent( ev);
	        else if (difference != null && mCurrentView.onRightSide && difference[ 0 ] < 0)
	            returnValue = super.onInterceptTouchEvent( ev);
	        else if (difference != null && mCurrentView.onLeftSide && difference[ 0 ] > 0)
	            returnValue = super.onInterceptTouchEvent( ev);
	        else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
	            returnValue = super.onInterceptTouchEvent( ev);
	        return returnValue;
	    }

		@Override
		public void onClick(View arg0) {
			MyLog.d(GalleryViewPager.class, "dddddd");
			// Does nothing until initGuideView has supplied the Activity.
			if(mIsChiclkFinish && mActivity != null)
				mActivity.finish();
			
		}

		@Override
		public boolean onLongClick(View view) {
			if(!(view instanceof ImageView))
	        	return false;
			// Saves the pressed view's bitmap with the adapter's current URL, and a non-empty
			// returned path counts as success. True is returned even when saving is off, so the
			// press is consumed.
			BasePagerAdapter mAdapter = (BasePagerAdapter) getAdapter();
			if(mIsLongChiclkSave && mActivity != null && mAdapter != null){
				String mPath = MyPhoto.addBitmapToAlbum(mActivity, 
						ImageFormat.getBitmapForObject(mActivity, view),mAdapter.getCurrentUrl());
				if(mPath != null && mPath.length() > 0)
					MyLog.show(mActivity, R.string.photo_save_sucess);
				else 
					MyLog.show(mActivity, R.string.photo_save_error);
			}
			return true;
		}
}
