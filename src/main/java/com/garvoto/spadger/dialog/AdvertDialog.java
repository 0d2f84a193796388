/*
 * Shows an advert dialog as a full-screen, bottom-anchored window over a caller-supplied
 * background bitmap, then fills a swipeable pager with images fetched from the server. showAdvert
 * builds the window and starts the request. The success callback copies image and link addresses
 * into parallel lists and hands them to initViewPager, which builds one indicator dot and one page
 * per advert. Page changes come back through onPageSelected to recolour the dots. A single shared
 * instance holds the views, lists and loader, so each show overwrites the fields left by the
 * previous one.
 */
package com.garvoto.spadger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.adapter.MyPageAdapter;
import com.garvoto.spadger.model.http.GetAdvertHttp;
import com.garvoto.spadger.model.http.base.AdvertBase;

import java.util.ArrayList;
import java.util.List;

public class AdvertDialog implements ViewPager.OnPageChangeListener{
	/**广告列表*/
	private ArrayList<AdvertBase> adList = new ArrayList<AdvertBase>();
	/**广告图片URL数据*/
	private List<String> adUrls = new ArrayList<String>();
	/**图片链接*/
	private List<String> imgUrls = new ArrayList<String>();
	/** 显示数据的ImageView **/
	private List<ImageView> mImageViews = new ArrayList<ImageView>();	
	/**
	 * Created on the first image load and then kept, so it stays bound to the context of the show
	 * during which it was first needed.
	 */
	private AsyncImageLoader asyncImageLoader;
	/** 圆点指示器 **/
	private ImageView[] tips;
	/** 显示指示器的LinearLayout**/
	private LinearLayout group;
	private Context ctx;
	/** ViewPager **/
	ViewPager viewPager;
	private GetAdvertHttp mGetAdvertHttp;
	/**
	 * Index of the page last selected, written by setImageBackground.
	 */
	private int position;
	private AlertDialog mDialog;
	
	/**
	 * Private so that the only instance is the one in AdvertDialogHolder, created when that holder
	 * class is first loaded.
	 */
	private AdvertDialog() {
		super();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setImageBackground(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	protected static AdvertDialog newInstance() {
		return AdvertDialogHolder.instance;
	}
	
	public void showAdvert(final Context ctx,Bitmap bmp,final OnDialogListener listener){
		this.ctx = ctx;
		final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Fullscreen_white_trans).create();
		mDialog = dialog;
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_dilog_style_white_trans);
		// The layout is set on the window only after show(), because an AlertDialog installs its
		// own content while showing and would replace a view set earlier.
		window.setContentView(R.layout.dialog_advert);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ImageView close = (ImageView)window.findViewById(R.id.ad_close);
        group = (LinearLayout)window.findViewById(R.id.viewGroup);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        ImageView bg = (ImageView)window.findViewById(R.id.advert_bg);
        bg.setImageBitmap(bmp);
        viewPager = (ViewPager) window.findViewById(R.id.viewPager);     
        // The request object is built once and reused. Its callbacks read the dialog and context
        // from fields, so a success or error acts on the latest show.
        if(mGetAdvertHttp ==null){
        	mGetAdvertHttp = new GetAdvertHttp(ctx, new HttpEnd() {
    			
    			@Override
    			public void doSucess(Message msg) {
    				// An empty result closes the dialog of the latest show without building any
    				// pages.
    				if(mGetAdvertHttp.mBase.size()==0){
    					MyLog.show(AdvertDialog.this.ctx, "没有数据");
    					mDialog.dismiss();
    					return;
    				}
    				adUrls.clear();
    	 			imgUrls.clear();
    				// Both lists are filled by the same index, so page i shows the imageUrl of
    				// advert i and carries that advert's url as its link.
    				for (int i = 0; i < mGetAdvertHttp.mBase.size(); i++) {
    					adUrls.add(mGetAdvertHttp.mBase.get(i).imageUrl);
    					imgUrls.add(mGetAdvertHttp.mBase.get(i).url);
    				}
    				initViewPager(adUrls,imgUrls); 
    			}
    			
    			@Override
    			public void doError(String mErrorMsg) {
    				MyLog.show(AdvertDialog.this.ctx, "获取广告出错");
    			}
    		});
        }
		mGetAdvertHttp.connectionHttp(true);
	}
	
	/**
	 * 初始化viewPager
	 * @param adUrls 
	 * @param imgUrls
	 */
	private void initViewPager(List<String> adUrls,List<String> imgUrls){
		// There is one indicator dot per advert, and dot 0 starts blue because the pager opens on
		// page 0; for example, three adverts give blue, gray, gray.
		tips = new ImageView[adUrls.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(ctx);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.circle_blue);
			} else {
				tips[i].setBackgroundResource(R.drawable.circle_gray);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}
		// The page list is cleared because the instance is shared; without this, pages from an
		// earlier show would stay in front of the new ones.
		mImageViews.clear();
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(ctx);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews.add(imageView);// 把imageview放到集合中
			initImageView(imageView,adUrls.get(i));
		}
		// The adapter takes the page views and the link list in the same order, so index i of each
		// belongs to the same advert.
		viewPager.setAdapter(new MyPageAdapter(ctx,mImageViews,imgUrls));
		// 给ViewPager设置监听事件
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void initImageView(ImageView imageView ,String url){
		if(asyncImageLoader==null){
			asyncImageLoader = new AsyncImageLoader(ctx, R.drawable.morentouxiang);
		}
		asyncImageLoader.load(url, imageView);
	}
	
	/**
	 * Recolours every dot. For selectItems 2 with three dots, dots 0 and 1 turn gray, dot 2 turns
	 * blue and position becomes 2. An index past the last dot leaves all dots gray and position
	 * unchanged.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				position = i;
				tips[i].setBackgroundResource(R.drawable.circle_blue);
			} else {
				tips[i].setBackgroundResource(R.drawable.circle_gray);
			}
		}
	}
	/**
	 * Holder Class
	 */
	private static class AdvertDialogHolder {
		private final static AdvertDialog instance = new AdvertDialog();
	}
}
