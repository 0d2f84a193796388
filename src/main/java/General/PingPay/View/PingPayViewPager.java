/*
 * Builds the paged payment panel inside the dialog's view. The pay list is cut into pages of
 * columns × rows items, each with its own inflated grid and PingPayGridView, shown by a ViewPager
 * with a dot indicator. The cancel button, title and background take their look from PingPayStyle.
 * A polled Runnable later sets the pager's height from the first grid's measured height.
 * onPayChick starts a payment directly by key, and the onDo methods forward lifecycle and results
 * either to that payment or to the current page's grid.
 */
package General.PingPay.View;

import General.PingPay.PingPayBase;
import General.PingPay.PingPayUI;
import General.PingPay.PingPayUM;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.pingpay.R;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.view.PointView;

import java.util.ArrayList;

/**
 * 分享关系Sson中间大大的View
 * 
 * 
 */
public class PingPayViewPager implements View.OnClickListener {

	/**
	 * 基本界面的上下文
	 */
	private Activity mContext;

	/**
	 * 分享Dialog
	 */
	private PingPayUI mShareUI;

	/**
	 * 取消按按
	 */
	private Button mCancel;

	/**
	 * 页面的标题
	 */
	private TextView mTitle;

	/**
	 * 所有的分享View
	 */
	private ViewPager viewPager;

	private RelativeLayout mLL;

	private PayPageAdapter mPayPageAdapter;

	/**
	 * 底部的点点移动
	 */
	private PointView mPointView;

	/**
	 * 分享界面的View
	 */
	private View mView;

	/**
	 * 页面的View
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();

	/**
	 * 每一个页面的分享View
	 */
	private ArrayList<PingPayGridView> mShareGridView = new ArrayList<PingPayGridView>();

	/**
	 * 所有的分享关系列表
	 */
	private ArrayList<PingPayItemBase> mBase = new ArrayList<PingPayItemBase>();

	/**
	 * 每一个View有多少个
	 */
	private int mPagerNum = 0;

	/**
	 * 基本的界面
	 */
	private PingPayBase mPayBase;

	/**
	 * 构造方法，填写上下文
	 */
	public PingPayViewPager(PingPayUI mShareUI, Activity mContext, View mView, PingPayBase mPayBase) {
		this.mContext = mContext;
		this.mView = mView;
		this.mShareUI = mShareUI;
		this.mPayBase = mPayBase;
		// 基本填充数据
		this.mBase = mPayBase.getPayList();
		// 初始化分享数量
		init();
	}

	public Activity getContext() {
		return mContext;
	}

	public PingPayUI getShareUI() {
		return mShareUI;
	}

	public PingPayBase getPayBase() {
		return mPayBase;
	}

	/**
	 * 初始化分享数量
	 */
	public void init() {
		// Items per page: 4 columns × 2 rows gives 8. It must be positive, because
		// notifyDataSetChanged divides by it.
		mPagerNum = mPayBase.mPayStyle.mDivNumColumns * mPayBase.mPayStyle.mDivPageRows;
	}

	/**
	 * 生成UI
	 */
	public void notifyDataSetChanged() {
		// 填充页面
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Ceiling division: 10 items at 8 per page gives 1 + 1 = 2 pages, 16 items give exactly 2,
		// and 0 items give no pages.
		int length = mBase.size() / mPagerNum + ((mBase.size() % mPagerNum) > 0 ? 1 : 0);
		for (int index = 0; index < length; index++) {
			ArrayList<PingPayItemBase> mItemBase = new ArrayList<PingPayItemBase>();
			// Page index takes items from index*mPagerNum up to the next page start or the list
			// end, so in the 10-item example page 1 gets items 8 and 9. Pages are appended to
			// mPageViews and mShareGridView, not replaced.
			for (int x = index * mPagerNum; x < mBase.size() && x < mPagerNum * index + mPagerNum; x++) {
				mItemBase.add(mBase.get(x));
			}
			View item = inflater.inflate(R.layout.pingpay_div_gridview, null);
			mPageViews.add(item);
			PingPayGridView mItemShareGridView = new PingPayGridView(this, item, mItemBase);
			mItemShareGridView.notifyDataSetChanged();
			mShareGridView.add(mItemShareGridView);
		}

		mCancel = (Button) mView.findViewById(R.id.pingpay_cancel);
		if (mCancel != null) {
			mCancel.setTextAppearance(mContext, mPayBase.mPayStyle.mDivExitStyle);
			// Reads the background from the exit style, using Widget_Button_PingPayDiv as the
			// default style. A result of -1 means none was found, and the button keeps its own
			// background.
			TypedArray btn = mContext.obtainStyledAttributes(null, R.styleable.PingPayButton,
					R.style.Widget_Button_PingPayDiv,mPayBase.mPayStyle.mDivExitStyle);
			int resId = btn.getResourceId(R.styleable.PingPayButton_android_background, -1);
			if (resId != -1)
			{
				mCancel.setBackgroundResource(resId);
			}
			mCancel.setOnClickListener(this);
			boolean isShow = mPayBase.mPayStyle.mIsDivShowExitBtn;
			if (!isShow) {
				mCancel.setVisibility(View.GONE);
			}
		}

		mTitle = (TextView) mView.findViewById(R.id.pingpay_title);

		// The title is only ever hidden here, never made visible.
		boolean isShow = mPayBase.mPayStyle.mIsDivShowTitle;
		if (mTitle != null && !isShow) {
			mTitle.setVisibility(View.GONE);
		}

		mLL = (RelativeLayout) mView.findViewById(R.id.pingpay_ll);
		if (mLL != null) {
			mLL.setBackgroundColor(mPayBase.mPayStyle.mDivThumb);
		}

		mPointView = (PointView) mView.findViewById(R.id.pingpay_point);
		if (mPointView != null) {
			mPointView.setTotalPage(mPageViews.size());
			mPointView.setCurrentPage(0);
			// With one page or none the dot indicator is hidden.
			if (mPageViews.size() <= 1) {
				mPointView.setVisibility(View.GONE);
			}
		}

		viewPager = (ViewPager) mView.findViewById(R.id.pingpay_view);
		if (mPayPageAdapter == null)
			mPayPageAdapter = new PayPageAdapter();
		viewPager.setAdapter(mPayPageAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		/**
		 * 设置VIEW的高度
		 */
		if (TopHandler == null) {
			TopHandler = new Handler(mContext.getMainLooper());
			TopHandler.postDelayed(mToastThread, 10l);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCancel) {
			mShareUI.dismiss();
		}
	}

	/**
	 * Keeps the dot indicator in step with swipes.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (mPointView != null) {
				mPointView.setCurrentPage(arg0);
			}
		}
	}

	/**
	 * 辅助类
	 */
	class PayPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages are built once and kept in mPageViews; the adapter only attaches and detaches
		 * them, returning the view itself as the key, which is why isViewFromObject compares
		 * identity.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mPageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mPageViews.get(arg1));
			return mPageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 设置View的高度和宽度
	 */
	private Runnable mToastThread = new Runnable() {
		/** {@inheritDoc} */
		@Override
		public void run() {
			if (TopHandler != null && mShareGridView != null && mShareGridView.size() > 0) {
				int iHeight = mShareGridView.get(0).getHeight();
				// Keeps polling until layout gives a positive height, while the panel is shown; with
				// no pages, or a panel built hidden (initDivXml), the poll stops at once.
				if (iHeight <= 0 && mShareUI.isShowing()) {
					TopHandler.postDelayed(mToastThread, 10l);
				} else {
					// Every page shares the first grid's height at full width. If the panel is no
					// longer showing, the current height is applied even when it is zero or less.
					LinearLayout.LayoutParams width_fill = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, iHeight);
					viewPager.setLayoutParams(width_fill);
				}
			}
		}
	};

	/**
	 * 顶部TOP阿
	 */
	private Handler TopHandler;

	/**
	 * 销毁
	 */
	public void onDoDestroy() {
		// A payment started through onPayChick takes the call. Otherwise it goes to the grid of
		// the page now shown, which passes it to the payment that page's click created, if any.
		// This mItem is separate from each grid's own mItem.
		if (mItem != null) {
			mItem.onDestroy();
		} else {
			int mIndex = viewPager.getCurrentItem();
			PingPayGridView mShare = mShareGridView.get(mIndex);
			if (mShare != null)
				mShare.onDoDestroy();
		}
	}

	/**
	 * 暂停
	 */
	public void onDoPause() {
		// Same routing as onDoDestroy: the direct payment first, otherwise the current page's
		// grid.
		if (mItem != null) {
			mItem.onPause();
		} else {
			int mIndex = viewPager.getCurrentItem();
			PingPayGridView mShare = mShareGridView.get(mIndex);
			if (mShare != null)
				mShare.onDoPause();
		}
	}

	/**
	 * 恢复
	 */
	public void onDoResume() {
		// Same routing as onDoDestroy, for resume.
		if (mItem != null) {
			mItem.onResume();
		} else {
			int mIndex = viewPager.getCurrentItem();
			PingPayGridView mShare = mShareGridView.get(mIndex);
			if (mShare != null)
				mShare.onDoResume();
		}
	}

	/**
	 * 做的事情
	 */
	public void onDoResult(int requestCode, int resultCode, Intent data) {
		// Activity results follow the same routing, so a payment's onActivityResult runs only
		// through one of these two paths.
		if (mItem != null) {
			mItem.onActivityResult(requestCode, resultCode, data);
		} else {
			int mIndex = viewPager.getCurrentItem();
			PingPayGridView mShare = mShareGridView.get(mIndex);
			if (mShare != null)
				mShare.onDoResult(requestCode, resultCode, data);
		}
	}

	// 当前选择的是哪一个
	private PingPayUM mItem;

	/**
	 * 点击的事件
	 */
	public void onPayChick(int mKey) {
		// Searches for the first item whose key matches and stops there; an unknown key does
		// nothing. Unlike a grid click, this does not dismiss the dialog.
		for (int index = 0; index < mBase.size(); index++) {
			PingPayItemBase mItemBase = mBase.get(index);
			if (mItemBase.mKey == mKey) {
				// 支付
				Class mClass = mItemBase.mClass;
				try {
					if (mClass != null) {
						// Replaces any payment held from an earlier call, so later lifecycle and
						// result calls go only to the newest one.
						mItem = (PingPayUM) mClass.newInstance();
						mItem.setActivity(mContext);
						// 这里执行支付
						mItem.doPay(mPayBase, mItemBase.mKey);
					} else {
						MyLog.show(mContext, R.string.pingpay_div_msg_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.show(mContext, R.string.pingpay_div_msg_error);
				}
				break;
			}
		}
	}
}
