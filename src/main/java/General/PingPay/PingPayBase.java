/*
 * Builds the chooser's item list from resources. The constructor walks the keys in the style's
 * mDivPay array and matches each against pingpay_div_name. The match gives an index into the
 * parallel packname, icon and exit-icon arrays, and PingPayInit supplies the handler class.
 * getPayList later drops items without a class and fills in missing icons. The close methods
 * remove one item by key.
 */
package General.PingPay;

import General.PingPay.View.PingPayItemBase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.garvoto.pingpay.R;

import java.util.ArrayList;

public class PingPayBase {

	public PingOrderBase mOrderBase = new PingOrderBase();
	public PingPayCallBackListener mListener = null;
	private ArrayList<PingPayItemBase> mBase = new ArrayList<PingPayItemBase>();
	public int mPayStyleId;
	public PingPayStyle mPayStyle;
	public Activity mContext;

	public PingPayBase(Activity context, PingOrderBase base) {
		this(context, R.style.DivPingPay, base);
	}

	public PingPayBase(Activity context, int styleId, PingOrderBase base) {
		this(context, styleId, null, base);
	}

	public PingPayBase(Activity context, PingPayCallBackListener mListener,
			PingOrderBase base) {
		this(context, R.style.DivPingPay, mListener, base);
	}

	public PingPayBase(Activity context, int styleId,
			PingPayCallBackListener mListener, PingOrderBase base) {
		mContext = context;
		this.mListener = mListener;
		this.mOrderBase = base;

		mPayStyleId = styleId;
		mPayStyle = new PingPayStyle(context, styleId);

		TypedArray mDiv = context.getResources().obtainTypedArray(
				mPayStyle.mDivPay);

		TypedArray mName = context.getResources().obtainTypedArray(
				R.array.pingpay_div_name);

		String[] mPackName = context.getResources().getStringArray(
				R.array.pingpay_div_packname);

		TypedArray mIcon = context.getResources().obtainTypedArray(
				R.array.pingpay_div_icon);

		TypedArray mIconExit = context.getResources().obtainTypedArray(
				R.array.pingpay_div_exit_icon);

		boolean isRemove = mPayStyle.mIsDivRemoveExit;

		// Item order follows mDivPay; pingpay_div_name only supplies lookup data.
		for (int i = 0; i < mDiv.length(); i++) {
			int itemKey = mDiv.getResourceId(i, -1);
			String divName = context.getString(itemKey);
			boolean isRemoveBase = true;
			// Entries that are not resources (-1) are skipped.
			if (itemKey != -1) {
				for (int f = 0; f < mName.length(); f++) {
					int mKey = mName.getResourceId(f, -1);
					String packName = mPackName[f];
					if (itemKey != mKey) {
						continue;
					}
					PingPayItemBase divBase = new PingPayItemBase();
					divBase.mIcon = mIcon.getResourceId(f, -1);
					// The exit icon is used when the package is not installed, for example when no
					// app matches packName.
					boolean isExit = isAppExit(context, packName);

					if (!isExit) {
						divBase.mIcon = mIconExit.getResourceId(f, -1);
					}

					divBase.mName = divName;
					divBase.mKey = itemKey;
					divBase.mClass = PingPayInit.getShareClass(divBase.mKey);
					isRemoveBase = false;

					// The empty branch skips the item only when its app is missing and
					// mIsDivRemoveExit is true; a missing app alone keeps it with the exit icon.
					if (!isExit && isRemove)
						;
					else
						mBase.add(divBase);

					break;
				}
				// A key absent from pingpay_div_name is kept without icon or class, so getPayList
				// later removes it.
				if (isRemoveBase) {
					PingPayItemBase divBase = new PingPayItemBase();
					divBase.mName = divName;
					divBase.mKey = itemKey;
					mBase.add(divBase);
				}
			}
		}
	}

	public void setListener(PingPayCallBackListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Walking backwards keeps indices of unvisited items stable while removing. The internal list
	 * itself is returned and changed in place.
	 */
	public ArrayList<PingPayItemBase> getPayList() {
		for (int x = mBase.size() - 1; x >= 0; x--) {
			PingPayItemBase base = mBase.get(x);
			if (base.mClass == null)
				mBase.remove(x);
			else if (base.mIcon == -1) {
				// mIcon is -1 when the icon array has no resource at that index.
				mBase.get(x).mIcon = mPayStyle.mDivIconDefault;
			}
		}

		return mBase;
	}

	/**
	 * Removes only the last item with that key; a key not in the list changes nothing.
	 */
	public void closeSeverClass(int key) {
		for (int x = mBase.size() - 1; x >= 0; x--) {
			PingPayItemBase base = mBase.get(x);
			if (base.mKey == key) {
				mBase.remove(x);
				break;
			}
		}
	}

	/**
	 * Returns true for "com.android.phone" without a lookup; otherwise returns true only if the
	 * package manager knows the package.
	 */
	public boolean isAppExit(Context context, String pagName) {
		boolean flag = true;
		if (!pagName.equals("com.android.phone")) {
			try {
				context.getPackageManager()
						.getPackageInfo(pagName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	public void closeSms() {
		closeSeverClass(R.string.pingpay_div_sms);
	}

	public void closeWeiXin() {
		closeSeverClass(R.string.pingpay_div_weixin);
	}

	public void closeAlipay() {
		closeSeverClass(R.string.pingpay_div_alipay);
	}

	public void closeYinLian() {
		closeSeverClass(R.string.pingpay_div_yinlian);
	}
}
