/*
 * Supplies the gallery's item views from a list of AutoGalleryBase entries, reading item size,
 * layout and loading image from the AutoGallery it is built with. In loop mode getCount reports
 * Integer.MAX_VALUE and getView folds each position onto the list by modulo, which gives an
 * endless strip. Each item shows either a drawable resource or an image loaded asynchronously from
 * its URL, plus an optional title.
 */
package com.garvoto.quickview.view.AD;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLayout;
import com.garvoto.quickview.R;
import com.garvoto.quickview.view.ImageView;

import java.util.ArrayList;

/**
 * 实现Adapter接口 支持Bitmap加载 支持Icon加载 支持Android资源加载
 *
 */
public class AutoGalleryAdapter extends BaseAdapter {
	protected boolean mIsLoop = true;
	private Activity mContext;
	private AutoGallery mAutoGallery;
	public ArrayList<AutoGalleryBase> mAdBase = new ArrayList<AutoGalleryBase>();
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader = null;

	class ViewHolder {
		ImageView icon;
		TextView title;
	}

	private int mHeight;
	private int mWidth;

	/**
	 * Icon size scales with screen width. With a 1080 px screen, item width 640, res 640 and
	 * height 320, mWidth = 1080 * 640 / 640 = 1080 and mHeight = 1080 * 320 / 640 = 540. A
	 * non-positive item width leaves both at 0.
	 */
	public AutoGalleryAdapter(Activity mContext, AutoGallery mAutoGallery,
			ArrayList<AutoGalleryBase> mAdBase) {
		super();
		this.mAutoGallery = mAutoGallery;
		this.mContext = mContext;
		this.mAdBase = mAdBase;
		mInflater = LayoutInflater.from(mContext);
		asyncImageLoader = new AsyncImageLoader(mContext, mAutoGallery.getItemLoadingResID());
		if (mAutoGallery.getItemWidth() > 0) {
			mWidth = MyLayout.getScreenWidth(mContext)
					* mAutoGallery.getItemWidth() / mAutoGallery.getItemRes();
			mHeight = mWidth * mAutoGallery.getItemHeight()
					/ mAutoGallery.getItemWidth();
		}
	}

	/**
	 * 是否循环
	 * @param isLoop
	 */
	public void setLoop(boolean isLoop) {
		// Looping is forced off for zero or one item, since there is nothing to cycle through.
		mIsLoop = isLoop;
		if ((mAdBase != null) && mAdBase.size() <= 1) {
			mIsLoop = false;
		}
	}
	/**
	 * 获取是否循环标志
	 * @return
	 */
	public boolean isLoop() {
		return mIsLoop;
	}

	public int getIconWidth() {
		return mWidth;
	}

	public int getIconHeight() {
		return mHeight;
	}
	
	public LayoutInflater getLayoutInflater(){
		return mInflater;
	}
	
	public AsyncImageLoader getAsyncImageLoader(){
		return asyncImageLoader;
	}

	/**
	 * 获取异步加载图片。
	 * @param icon
	 * @param imageUrl
	 */
	public void loadIcon(ImageView icon, String imageUrl) {
		asyncImageLoader.load(imageUrl, icon);
	}

	@Override
	public int getCount() {
		// An empty list reports 0 in either mode, so getView never takes a modulo by zero.
		return (isLoop() && mAdBase.size() > 0) ? Integer.MAX_VALUE : mAdBase.size();
	}

	public int getListCount() {
		return mAdBase.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mViewHolder;
		String imgUrl;
		if (view == null) {
			// Views are reused through the ViewHolder tag, so every field below is set again on
			// each call, including clearing the left drawable.
			view = mInflater.inflate(mAutoGallery.getItemLayout(), null);
			mViewHolder = new ViewHolder();

			mViewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
			mViewHolder.title = (TextView) view.findViewById(R.id.item_title);
			mViewHolder.icon.setClipSize(mWidth, mHeight);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}
		int mPosition = position % mAdBase.size();
		if ((mPosition >= 0) && (mPosition < mAdBase.size())) {
			// A positive mIconID takes precedence; otherwise the image comes from mUrl through the
			// async loader.
			if (mAdBase.get(mPosition).mIconID > 0) {
				mViewHolder.icon.setImageResource(mAdBase.get(mPosition).mIconID);
			} else {
				imgUrl = mAdBase.get(mPosition).mUrl;
				loadIcon(mViewHolder.icon,imgUrl);
			}
			if (mViewHolder.title != null){
				// Caps the title at screen width minus the PointView width so the text does not
				// run under the indicator dots.
				if(mAutoGallery.getPointViewWidth() != 0){
					DisplayMetrics dm = new DisplayMetrics();
					mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);   
			
					
					int mWidth = dm.widthPixels - mAutoGallery.getPointViewWidth();
					mViewHolder.title.setMaxWidth(mWidth);
				}
				if(mAdBase.get(mPosition).mDrawableLeft != -1){
					Drawable drawable = mContext.getResources().getDrawable(mAdBase.get(mPosition).mDrawableLeft);
					// setCompoundDrawables draws with the drawable's own bounds, so the bounds are
					// set to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mViewHolder.title.setCompoundDrawables(drawable, null, null,null);
				} else {
					mViewHolder.title.setCompoundDrawables(null, null, null, null);
				}
				mViewHolder.title.setText(mAdBase.get(mPosition).mTitle);
			}
		}
		return view;
	}
}
