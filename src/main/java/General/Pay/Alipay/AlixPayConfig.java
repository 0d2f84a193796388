/*
 * Holds the Alipay merchant partner ID, seller account, key pair and callback URL, all read from
 * styled attributes in a style resource.
 */
package General.Pay.Alipay;

import android.content.Context;
import android.content.res.TypedArray;

import com.garvoto.pay.R;
import com.garvoto.quickbase.System.MyLog;

public class AlixPayConfig {

    /**
     * MSP SDK 插件名称
     */
    public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";

    public String mPartner = "";             //合作商户ID
    public String mSeller = "";               //支付宝账户
    public String mRsaPrivate = "";      //商户私钥
    public String mRsaAlipayPublic = "";      //支付宝公钥
    public String mAlipayCallback = "";    //支付宝回调URL

    public Context mContext;

    /**
     * Each field is read from the Pay styleable attributes resolved against the style resource
     * payStyleId. TypedArray.getString returns null for an attribute the style does not define,
     * which replaces the empty default.
     */
    public AlixPayConfig(Context context, int payStyleId) {
        mContext = context;
        TypedArray attrs = mContext.obtainStyledAttributes(null, R.styleable.Pay,
                R.style.DivPay, payStyleId);
        mPartner = attrs.getString(R.styleable.Pay_alipay_partner);
        mSeller = attrs.getString(R.styleable.Pay_alipay_seller);
        mRsaPrivate = attrs.getString(R.styleable.Pay_alipay_rsa_private);
        mRsaAlipayPublic = attrs.getString(R.styleable.Pay_alipay_rsa_alipay_public);
        mAlipayCallback = attrs.getString(R.styleable.Pay_alipay_callback);

        MyLog.d(AlixPayConfig.class, mRsaAlipayPublic);

        // The TypedArray is returned to the system after all reads and must not be used after this
        // point.
        attrs.recycle();
    }

}
