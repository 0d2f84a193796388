/*
 * Reads the WeiXin app and merchant credentials and the callback from a style's Pay attributes
 * into public strings, with DivPay supplying the defaults.
 */
package General.Pay.WeiXin;

import android.content.Context;
import android.content.res.TypedArray;

import com.garvoto.pay.R;

public class WeiXinConfig {

	// appid
	public String mAppID = "";
	// appsecret
	public String mAppSecret = "";
	// appkey
	public String mAppKey = "";
	// 商户号密钥
	public String mPartnerKey = "";
	// 商户号
	public String mPartnerId = "";

	public String mAppCallback = "";

	/**
	 * TypedArray.getString returns null for an attribute that neither style sets, so these fields
	 * can end up null rather than "".
	 */
	public WeiXinConfig(Context context, int styleId) {
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.Pay,
				R.style.DivPay, styleId);

		mAppID = a.getString(R.styleable.Pay_pay_weixin_appid);
		mAppSecret = a.getString(R.styleable.Pay_pay_weixin_secret);
		mAppKey = a.getString(R.styleable.Pay_pay_weixin_appkey);
		mPartnerKey = a.getString(R.styleable.Pay_pay_weixin_partnerkey);
		mPartnerId = a.getString(R.styleable.Pay_pay_weixin_partnerid);
		mAppCallback = a.getString(R.styleable.Pay_pay_weixin_callback);
		
		// Must come after every read, because a recycled TypedArray cannot be used again.
		a.recycle();
	}
}
