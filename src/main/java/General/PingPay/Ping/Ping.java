/*
 * Runs one payment through a chosen channel. doPay stores the order and channel key, builds a
 * PingHttp once, sets the channel string and order on it, and posts. When the response holds a
 * charge, the success callback opens the host app's WXPayEntryActivity for a result.
 * onActivityResult then turns the returned pay_result into a success, error or cancel call on the
 * listener. mPayBase and mKey are shared between doPay and the later result handling, so doPay
 * must run before a result arrives.
 */
package General.PingPay.Ping;

import General.PingPay.PingPayBase;
import General.PingPay.PingPayType;
import General.PingPay.PingPayUM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;

import com.baidu.wallet.core.utils.LogUtil;
import com.garvoto.pingpay.R;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.HttpEnd;

/**
 * Ping++上架
 * 
 * 
 */
public class Ping extends PingPayUM {

	/**
	 * 对应支付平台的唯一键
	 */
	private int mKey;

	// 支付的基本信息
	private PingPayBase mPayBase;

	// 进度条
	private ProgressDialog mProgress = null;

	/**
	 * Dismisses the dialog and clears the field; any exception from dismiss is printed and
	 * swallowed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Ping() {

	}

	public Ping(Activity mContext) {
		super(mContext);
	}

	/**
	 * Runs the base cleanup first, then dismisses any open dialog; unlike closeProgress it leaves
	 * the field set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mProgress != null) {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付的请求号
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Built on the first doPay and reused afterwards. Its callbacks read Ping.this.mPayBase, so
	 * later payments report to the newest listener, but they keep the PingPayStyle passed the
	 * first time.
	 */
	private PingHttp mPingHttp;

	/**
	 * Saves the order and key for getPayType and onActivityResult, then configures the shared
	 * request and sends it.
	 */
	@Override
	public void doPay(PingPayBase mPayBase, int mKey) {
		this.mPayBase = mPayBase;
		this.mKey = mKey;
		if (mPingHttp == null) {
			mPingHttp = new PingHttp(mContext, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// Empty data means parseData found no result object or failed, so nothing is
					// launched and the listener is not called.
					if (!MyTextUtils.isEmpty(mPingHttp.data)) {
						// 激活支付控件 Activity
						Intent intent = new Intent();
						String packageName = mContext.getPackageName();
						// The target is the host app's own package plus
						// ".wxapi.WXPayEntryActivity", so the host must declare that activity. The
						// charge JSON goes along under a fixed extra key.
						ComponentName componentName = new ComponentName(packageName,
								packageName + ".wxapi.WXPayEntryActivity");
						intent.setComponent(componentName);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", mPingHttp.data);
						// The result comes back to onActivityResult through the onDoResult
						// forwarding, matched by REQUEST_CODE_PAYMENT.
						mContext.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					}
				}

				@Override
				public void doError(String mErrorMsg) {
					// A request error is logged, shown to the user and passed to the listener when
					// one is set.
					LogUtil.d("PING_PAY_PING", mErrorMsg);
					MyLog.show(mContext, mErrorMsg);
					if (Ping.this.mPayBase.mListener != null)
						Ping.this.mPayBase.mListener.onPingPayError(mErrorMsg);
				}
			}, mPayBase.mPayStyle);
		}

		// Turns the clicked string-resource key into the channel string sent to the server. An
		// unknown key leaves the previous payType in place, which is empty on first use.
		if (mKey == R.string.pingpay_div_sms) {
			mPingHttp.setPayType(mContext.getString(R.string.pingpay_div_sms_key));
		} else if (mKey == R.string.pingpay_div_alipay) {
			mPingHttp.setPayType(mContext.getString(R.string.pingpay_div_alipay_key));
		} else if (mKey == R.string.pingpay_div_weixin) {
			mPingHttp.setPayType(mContext.getString(R.string.pingpay_div_weixin_key));
		} else if (mKey == R.string.pingpay_div_yinlian) {
			mPingHttp.setPayType(mContext.getString(R.string.pingpay_div_yinlian_key));
		}
		mPingHttp.setPingOrderBase(mPayBase.mOrderBase);
		mPingHttp.connectionHttp(true);
	}

	/**
	 * Names the channel for the success callback. The yinlian key reports upnp, and any key
	 * outside the four known ones falls back to alipay.
	 */
	public String getPayType() {
		return (mKey == R.string.pingpay_div_sms) ? PingPayType.sms.name()
				: ((mKey == R.string.pingpay_div_alipay) ? PingPayType.alipay.name()
						: ((mKey == R.string.pingpay_div_weixin) ? PingPayType.weixin.name()
								: ((mKey == R.string.pingpay_div_yinlian) ? PingPayType.upnp.name()
										: PingPayType.alipay.name())));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK with a listener is handled. The result is lower-cased before
			// matching, so "SUCCESS" counts as success, and a value outside the four listed ones
			// makes no call.
			if (resultCode == Activity.RESULT_OK) {
				if (mPayBase.mListener != null) {
					String result = data.getExtras().getString("pay_result");
					/**
					 * 处理返回值
					 * "success" - payment succeed
					 * "fail" - payment failed
					 * "cancel" - user canceld
					 * "invalid" - payment plugin not installed
					 */

					if (result.toLowerCase().equals("success")) {
						mPayBase.mListener.onPingPaySucess(getPayType(), mPayBase.mOrderBase);
					} else if (result.toLowerCase().equals("fail") || result.toLowerCase().equals("invalid")) {
						// For fail or invalid the two extras are joined as errorMsg:extraMsg, so
						// "timeout" and "retry" give "timeout:retry"; a missing extra appears as
						// "null".
						String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
						String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
						mPayBase.mListener.onPingPayError(errorMsg + ":" + extraMsg);
					} else if (result.toLowerCase().equals("cancel")) {
						mPayBase.mListener.onPingPayCancel();
					}
				}
			}
		}
	}
}
