/*
 * Binds one page's slice of payment items to that page's GridView and starts a payment when a cell
 * is clicked. The owning PingPayViewPager supplies the activity, style, pay data and dialog. A
 * click closes the dialog, builds the item's PingPayUM class by reflection, gives it the activity
 * and calls doPay. The new instance is kept in mItem, so the onDo lifecycle and result calls reach
 * it; before any click they do nothing.
 */
package General.PingPay.View;

import General.PingPay.PingPayStyle;
import General.PingPay.PingPayUM;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvoto.pingpay.R;
import com.garvoto.quickbase.System.MyLog;

import java.util.ArrayList;

/**
 * 分享View
 * 
 * 
 */
public class PingPayGridView implements AdapterView.OnItemClickListener {

	/**
	 * 支付方式列表
	 */
	private GridView mGridView;

	/**
	 * 基本ViewPager
	 */
	private PingPayViewPager mShareViewPager;

	/**
	 * 分享的View
	 */
	private View mView;

	/**
	 * 分享Adapter
	 */
	private PingPayAdapter mShareAdapter;

	/**
	 * 分享关系列表
	 */
	private ArrayList<PingPayItemBase> mBase = new ArrayList<PingPayItemBase>();

	/**
	 * 当前选择的是哪一个
	 */
	private PingPayUM mItem;

	/**
	 * 构造方法，还是需要界面和分享列表
	 */
	public PingPayGridView(PingPayViewPager mShareViewPager, View mView, ArrayList<PingPayItemBase> mBase) {
		this.mShareViewPager = mShareViewPager;
		this.mView = mView;
		this.mBase = mBase;
	}

	/**
	 * 高度
	 */
	public int getHeight() {
		// Returns 0 until the grid exists and has been laid out; the pager polls this value to
		// size itself.
		return (mGridView != null) ? mGridView.getHeight() : 0;
	}

	/**
	 * 生成UI
	 */
	protected void notifyDataSetChanged() {
		// Re-reads the grid and style spacing on each call, but creates the adapter only once and
		// reuses it.
		mGridView = (GridView) mView.findViewById(R.id.pingpay_gridview);
		if (mGridView != null) {
			PingPayStyle mStyle = mShareViewPager.getPayBase().mPayStyle;
			mGridView.setNumColumns(mStyle.mDivNumColumns);
			mGridView.setHorizontalSpacing(mStyle.mDivXSplace);
			mGridView.setVerticalSpacing(mStyle.mDivYSplace);
			if (mShareAdapter == null) {
				mShareAdapter = new PingPayAdapter(mShareViewPager.getContext(), mBase,
						mShareViewPager.getPayBase().mPayStyle);
			}
			mGridView.setAdapter(mShareAdapter);
			mGridView.setOnItemClickListener(this);
			mShareAdapter.notifyDataSetChanged();
		}
	}

	public void onDoDestroy() {
		if (mItem != null)
			mItem.onDestroy();
	}

	public void onDoPause() {
		if (mItem != null)
			mItem.onPause();
	}

	public void onDoResume() {
		if (mItem != null)
			mItem.onResume();
	}

	public void onDoResult(int requestCode, int resultCode, Intent data) {
		if (mItem != null)
			mItem.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null class, or any exception while building the payment or running doPay, shows the
	 * generic error message instead. The dialog is already closed by then.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 获取到点击的是那个
		PingPayItemBase mItemBase = (PingPayItemBase) arg0.getItemAtPosition(arg2);

		// 关闭分享界面
		mShareViewPager.getShareUI().dismiss();

		// 支付
		Class mClass = mItemBase.mClass;
		try {
			if (mClass != null) {
				// newInstance needs an accessible no-argument constructor, which Ping provides.
				mItem = (PingPayUM) mClass.newInstance();
				mItem.setActivity(mShareViewPager.getContext());
				// 这里执行支付
				mItem.doPay(mShareViewPager.getPayBase(), mItemBase.mKey);
			} else {
				MyLog.show(mShareViewPager.getContext(), R.string.pingpay_div_msg_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.show(mShareViewPager.getContext(), R.string.pingpay_div_msg_error);
		}
	}

}
