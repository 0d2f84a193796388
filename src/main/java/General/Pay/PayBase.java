/*
 * Holds what one payment needs: the activity, the order, the listener, the gateway configs, the
 * resolved PayStyle and the list of payment items to show. The constructor builds that list by
 * matching each entry of the style's pay_div array against the parallel pay_div_name,
 * pay_div_packname, pay_div_icon and pay_div_exit_icon arrays. It picks each icon by whether the
 * matching app is installed. getPayList later prunes the list, and the close methods remove single
 * items by key.
 */
package General.Pay;

import General.Pay.Alipay.AlixPayConfig;
import General.Pay.View.PayItemBase;
import General.Pay.WeiXin.WeiXinConfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.garvoto.pay.R;

import java.util.ArrayList;

/**基础类
 *
 */
public class PayBase{
	public Activity mContext;
	public OrderBase mOrderBase = new OrderBase();
	public WeiXinConfig mWeiXinConfig;
	public AlixPayConfig mAlixPayConfig;
	public PayCallBackListener mListener = null;
	public int mPayStyleId;
	public PayStyle mPayStyle;
	/**
	 * Kept in the order of the style's pay_div array, and changed in place by getPayList and
	 * closeSeverClass.
	 */
	private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
	
	public PayBase(Activity context, PayCallBackListener listener, OrderBase orderBase){
		this(context, R.style.DivPay, listener, orderBase);
	}
	
	public PayBase(Activity context, int payStyleId, OrderBase orderBase){
		this(context, payStyleId, null, orderBase);
	}
	
	public PayBase(Activity context, OrderBase orderBase){
		this(context, R.style.DivPay, null, orderBase);
	}
	
	public PayBase(Activity context, int payStyleId, PayCallBackListener listener, OrderBase orderBase){
		mContext = context;
		mListener = listener;
		mOrderBase = orderBase;
		mPayStyleId = payStyleId;
		mPayStyle = new PayStyle(context, payStyleId);
		
		TypedArray mDiv = context.getResources().obtainTypedArray(mPayStyle.mDivPay);
		TypedArray mName = context.getResources().obtainTypedArray(R.array.pay_div_name);
		String[] mPackName = context.getResources().getStringArray(R.array.pay_div_packname);
		TypedArray mIcon = context.getResources().obtainTypedArray(R.array.pay_div_icon);
		TypedArray mIconExit = context.getResources().obtainTypedArray(R.array.pay_div_exit_icon);
		final boolean mRemove = mPayStyle.mIsDivRemoveExit;
		boolean add;
		// Example: if pay_div lists alipay and alipay is at index 1 of pay_div_name, then index 1
		// of the package, icon and exit-icon arrays is used for that item.
		for(int i = 0 ; i < mDiv.length() ; i++){
			add = true;
			int mItemKey = mDiv.getResourceId(i, -1);
			final String mItemName = context.getString(mItemKey);  
			if(mItemKey != -1){
				for(int j = 0 ; j < mName.length() ; j++){
					int mKey = mName.getResourceId(j, -1);
					// The package array is read by the same index j, so the name, package and two
					// icon arrays must keep the same order and length.
					final String mPackNameItem = mPackName[j];
					if(mItemKey == mKey){
						//找打对应资源池中的item项
						PayItemBase base = new PayItemBase();
						base.mIcon = mIcon.getResourceId(j, -1);
						boolean isExit = isAppExit(context, mPackNameItem);
						if(!isExit){
							base.mIcon = mIconExit.getResourceId(j, -1);
						}
						base.mName = mItemName;
						base.mKey = mItemKey;
						base.mClass = PayInit.getShareClass(base.mKey);
						// If the app is missing and the style asks for removal, the item is
						// dropped; otherwise it is kept, with the exit icon when the app is
						// missing. In both cases add is cleared so the fallback below is skipped.
						if(!isExit && mRemove){
							//不是客户端并且 不显示
							add = false;
						}else{
							add = false;
							mBase.add(base);
						}
						break;
					}
				}
				// A key that is not listed in pay_div_name still gets an item, with only its name
				// and key set.
				if(add){
					PayItemBase base = new PayItemBase();
					base.mName = mItemName;
					base.mKey = mItemKey;
					mBase.add(base);
				}
			}
		}
	}
	
	public void setListener(PayCallBackListener listener){
		mListener = listener;
	}
	
	public ArrayList<PayItemBase> getPayList(){
		int x;
		// Walks backwards so each removal leaves the indexes still to visit unchanged. Items with
		// no handler class are dropped, and an icon of -1 is replaced by the style's default.
		for(x = mBase.size() - 1 ; x >= 0 ; x--){
			PayItemBase mPayItemBase = mBase.get(x);
			if(mPayItemBase.mClass == null){
				//没有类对应
				mBase.remove(x);
			}else{
				//判断是否存在数据
				if(mPayItemBase.mIcon == -1){
					//不存在图标，显示默认图标
					mBase.get(x).mIcon = mPayStyle.mDivIconDefault;
				}
			}
		}
		
		return mBase;
	}
	
	/**关闭对应的支付项
	 * @param mKey 枚举值
	 */
	public void closeSeverClass(int mKey){
		int x;
		// Scans from the end, so only the last item with that key is removed.
		for(x = mBase.size() - 1 ; x >= 0 ; x--){
			PayItemBase mPayItemBase = mBase.get(x);
			if(mPayItemBase.mKey == mKey){
				mBase.remove(x);
				break;
			}
		}
	}
	
	/**判断包是否存在
	 * @param context
	 * @param packName 包名
	 * @return 存在true  不存在false
	 */
	public boolean isAppExit(Context context, String packName){
		boolean result = true;
		//开始判断是否已经安装，是否已经安装客户端
		PackageManager pm;
		// The phone package counts as present without asking the package manager.
		if(!packName.equals("com.android.phone")){
			pm = context.getPackageManager();
			try{
				pm.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
				//包名不存在
				result = false;
			}
		}

		return result;
	}
	
	public void closeSms(){closeSeverClass(R.string.pay_div_sms);}
	public void closeWeiXin(){closeSeverClass(R.string.pay_div_weixin);}
	public void closeAlipay(){closeSeverClass(R.string.pay_div_alipay);}
	public void closeYinLian(){closeSeverClass(R.string.pay_div_yinlian);}
	
	public void setAlixPayConfig(AlixPayConfig config){mAlixPayConfig = config;}
	public void setWeiXinConfig(WeiXinConfig config){mWeiXinConfig = config;}
}
