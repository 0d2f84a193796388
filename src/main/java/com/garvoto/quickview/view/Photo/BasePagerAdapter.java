/*
 * Supplies GalleryViewPager's pages. Each position maps to an entry of mResources by modulo, so
 * with loop on and a non-empty list getCount reports Integer.MAX_VALUE and the entries repeat.
 * instantiateItem builds a new UrlTouchImageView for each page and gives it the shared click
 * listeners. setPrimaryItem records the settled position for getCurrentUrl and hands that page's
 * inner image view to the pager as its current view.
 */
package com.garvoto.quickview.view.Photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garvoto.quickview.view.Photo.Touch.UrlTouchImageView;

import java.util.List;

/**
 * Pages of GalleryViewPager: one zoomable image per URL or local path. With loop the pages repeat
 * without end. The page shown becomes the pager's current view.
 */
public class BasePagerAdapter extends PagerAdapter {

	protected final Context mContext;
	protected final List<String> mResources;
	private final boolean mLoop;
	/**
	 * Last position passed to setPrimaryItem, read modulo the list size: position 7 with 3
	 * resources gives entry 1.
	 */
	private int mCurrentPosition;
	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;

	public BasePagerAdapter(Context context, List<String> resources, boolean loop) {
		mContext = context;
		mResources = resources;
		mLoop = loop;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mOnLongClickListener = listener;
	}

	public boolean isLoop() {
		return mLoop;
	}

	public int getListCount() {
		return mResources.size();
	}

	public String getCurrentUrl() {
		return mResources.isEmpty() ? null : mResources.get(mCurrentPosition % mResources.size());
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even with loop on, so the pager never asks for a page and the
		// modulo in instantiateItem never divides by zero.
		return mLoop && !mResources.isEmpty() ? Integer.MAX_VALUE : mResources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView view = new UrlTouchImageView(mContext);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The listeners are read when a page is created, so setting them later reaches only pages
		// built afterwards.
		view.setOnClickListener(mOnClickListener);
		view.setOnLongClickListener(mOnLongClickListener);
		view.setUrl(mResources.get(position % mResources.size()));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentPosition = position;
		((GalleryViewPager) container).mCurrentView = object == null ? null
				: ((UrlTouchImageView) object).getImageView();
	}
}
