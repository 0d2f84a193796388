/*
 * Builds a signed pay request from the config and the order and hands it to the WeChat app; each
 * obtain method relays one outcome to the listener, and a send that cannot happen is reported as
 * error -1.
 */
package General.Pay.WeiXin;

import General.Pay.OrderBase;
import General.Pay.PayCallBackListener;
import General.Pay.PayType;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Random;

/**
 * Sends the order to WeChat as a pay request; WeChat's answer comes back through
 * WeiXin.sendPayAction and lands in obtainComplete, obtainCancel or obtainError.
 */
public class WeiXinPay {

	private Activity mContext;
	private WeiXinConfig mConfig;
	private PayCallBackListener mListener;
	private OrderBase mOrderBase;

	public WeiXinPay(Activity context, WeiXinConfig config, PayCallBackListener listener, OrderBase orderBase) {
		mContext = context;
		mConfig = config;
		mListener = listener;
		mOrderBase = orderBase;
	}

	public void run() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mConfig.mAppID);
		PayReq req = new PayReq();
		req.appId = mConfig.mAppID;
		req.partnerId = mConfig.mPartnerId;
		// the merchant's order number, registered with WeChat as the prepay id
		req.prepayId = mOrderBase.order_sn;
		// Random nonce as unsigned hex, and the time in whole seconds.
		req.nonceStr = Integer.toHexString(new Random().nextInt());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// The sign is the MD5 of the fields in alphabetical key order followed by the partner key,
		// as uppercase hex.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + mConfig.mPartnerKey);
		// When the app is missing, sendReq is not tried.
		if (!api.isWXAppInstalled() || !api.sendReq(req)) {
			obtainError("-1");
		}
	}

	/**
	 * Two uppercase hex digits per byte, so a digest byte of 10 gives 0A and the result has 32
	 * characters.
	 */
	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The listener is optional; with none set, outcomes are dropped.
	 */
	public void obtainComplete() {
		if (mListener != null)
			mListener.onPaySucess(PayType.weixin.name(), mOrderBase);
	}

	public void obtainCancel() {
		if (mListener != null)
			mListener.onPayCancel();
	}

	public void obtainError(String code) {
		if (mListener != null)
			mListener.onPayError(code);
	}
}
