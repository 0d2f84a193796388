/*
 * Supplies the cells of one page of payment choices to a grid. Each cell shows an item's icon,
 * tagged with its pay key, and optionally its name. The icon size is worked out once in the
 * constructor from screen width and the style's columns, spacing and icon percentage, then applied
 * to every newly inflated cell. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package General.PingPay.View;

import General.PingPay.PingPayStyle;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.pingpay.R;
import com.garvoto.quickbase.System.MyLog;

import java.util.ArrayList;

/**
 * 分享从GridView
 * 
 * 
 */
public class PingPayAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * 分享关系列表
	 */
	private ArrayList<PingPayItemBase> mBase = new ArrayList<PingPayItemBase>();

	private PingPayStyle mPayStyle;

	/**
	 * 基本界面
	 */
	private Activity mContext;

	/**
	 * 构造方法
	 */
	public PingPayAdapter(Activity context, ArrayList<PingPayItemBase> mBase, PingPayStyle mPayStyle) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mBase = mBase;
		this.mPayStyle = mPayStyle;

		/**
		 * 计算大小
		 */
		int splace = mPayStyle.mDivXSplace;
		int num = mPayStyle.mDivNumColumns;
		int size = mPayStyle.mDivIconSize;
		// On a 1080 px screen with 4 columns and 20 px spacing this gives (1080 - 5*20)/4 = 245,
		// and size 80 makes it 245*80/100 = 196. The icon is square because height copies the
		// width. Integer division truncates, and mDivNumColumns must be positive. Field
		// initializers run before this body, so the zero defaults declared below do not overwrite
		// these values.
		mWidth = (getScreenWidth(mContext) - (num + 1) * splace) / num;
		mWidth = mWidth * size / 100;
		mHeight = mWidth;

	}

	/**
	 * Item的大小
	 */
	private int mWidth = 0;

	/**
	 * Item的大小
	 */
	private int mHeight = 0;

	/**
	 * 数量
	 */
	public int getCount() {
		return mBase.size();
	}

	public Object getItem(int position) {
		return mBase.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绘制
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Size and centring are set only when a cell is inflated; recycled cells keep the
			// params they already have.
			convertView = mInflater.inflate(R.layout.pingpay_div_gridview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.pingpay_icon);
			holder.name = (TextView) convertView.findViewById(R.id.pingpay_name);

			// 中心
			LinearLayout.LayoutParams all_fill = new LinearLayout.LayoutParams(mWidth, mHeight);
			all_fill.gravity = Gravity.CENTER;
			holder.icon.setLayoutParams(all_fill);

			MyLog.d(PingPayAdapter.class, "mWidth:" + mWidth + " mHeight:" + mHeight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions outside the list return the cell unchanged.
		if (mBase != null && position < mBase.size()) {
			PingPayItemBase mMainBase = mBase.get(position);
			holder.icon.setImageResource(mMainBase.mIcon);
			// The icon's tag carries the item's pay key.
			holder.icon.setTag(mMainBase.mKey);
			holder.name.setText(mMainBase.mName);
			// The name is shown only when the style asks for item titles; otherwise it is removed
			// from layout with GONE.
			if (mPayStyle != null && mPayStyle.mIsDivShowItemTitle) {
				holder.name.setVisibility(View.VISIBLE);
			} else {
				holder.name.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 返回屏幕宽度
	 */
	public int getScreenWidth(Activity mContext) {
		// Returns the default display's full width in pixels, read through the activity's window
		// manager.
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 持久类
	 */
	public class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
