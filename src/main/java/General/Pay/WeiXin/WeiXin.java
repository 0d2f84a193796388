/*
 * Connects a WeiXinPay run to the result code that later arrives as a local broadcast. doPay picks
 * a config, registers one receiver for an action built from the app package name, and starts a new
 * WeiXinPay. The static sendPayAction broadcasts a code, and the receiver posts it to the handler.
 * The handler reports it on the most recent WeiXinPay and then unregisters the receiver through
 * onDestroy, so each registration delivers one result.
 */
package General.Pay.WeiXin;

import General.Pay.PayBase;
import General.Pay.PayUM;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class WeiXin extends PayUM {

	/**
	 * Joined to the package name on both the receiving and sending side, for example
	 * "<package>_weixin_action_pay", so only broadcasts built the same way match.
	 */
	public static final String ACTION_PAY = "weixin_action_pay";
	/**
	 * Extra key for the result code, which travels as a String and is parsed to an int by the
	 * handler.
	 */
	public static final String KEY_CODE_NAME = "weixin_key_code_name";
	private Activity mContext;
	private PayBase mPayBase;
	/**
	 * Null whenever no receiver is registered; onDestroy resets it so the next doPay registers
	 * again.
	 */
	private WXReceiver mWXReceiver;

	public WeiXin() {
		super();
	}

	public WeiXin(Activity context) {
		super(context);
	}

	private WeiXinConfig mWeiXinConfig;
	private WeiXinPay mWeiXinPay;

	@Override
	public void doPay(PayBase payBase) {
		mPayBase = payBase;
		mContext = payBase.mContext;
		// A config on payBase takes precedence; otherwise one built by an earlier call is reused,
		// even if this payBase has a different style id.
		if (payBase.mWeiXinConfig != null)
			mWeiXinConfig = payBase.mWeiXinConfig;
		else if (mWeiXinConfig == null) {
			mWeiXinConfig = new WeiXinConfig(mContext, payBase.mPayStyleId);
		}

		// Registering only while null keeps a repeated doPay from adding a second receiver, which
		// would deliver each broadcast twice.
		if (mWXReceiver == null) {
			mWXReceiver = new WXReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(mContext.getPackageName() + "_" + ACTION_PAY);
			LocalBroadcastManager.getInstance(mContext).registerReceiver(
					mWXReceiver, intentFilter);
		}

		// Each call builds its own WeiXinPay, so the result reaches this call's listener and order.
		mWeiXinPay = new WeiXinPay(mContext, mWeiXinConfig,
				payBase.mListener, payBase.mOrderBase);
		mWeiXinPay.run();
	}

	public class WXReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							context.getPackageName() + "_" + ACTION_PAY)) {

				Bundle bundle = intent.getExtras();

				// A matching broadcast without extras is ignored and leaves the receiver
				// registered.
				if (bundle != null) {
					String mCode = intent.getExtras().getString(KEY_CODE_NAME);
					// The code goes through the handler so it is processed on the looper of the
					// thread that created this object.
					Message msg = mHandler.obtainMessage();
					msg.obj = mCode;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				String mCode = (String) msg.obj;
				// Example: "0" calls obtainComplete, "-2" calls obtainCancel, and "-1" calls
				// obtainError("-1").
				if (mWeiXinPay != null)
					switch (Integer.parseInt(mCode)) {
					case 0:
						mWeiXinPay.obtainComplete();
						break;
					case -2:
						mWeiXinPay.obtainCancel();
						break;
					default:
						mWeiXinPay.obtainError(mCode);
						break;
					}
				// Runs after any non-null code, even when no WeiXinPay exists, so later broadcasts
				// are not received until doPay registers again.
				onDestroy();
			}
		};
	};

	@Override
	public void onDestroy() {
		// The null check makes a second call do nothing.
		if (mWXReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mWXReceiver);
			mWXReceiver = null;
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The code must be an integer string, since the handler parses it with Integer.parseInt.
	 */
	public static void sendPayAction(Context context, String code) {
		Intent intent = new Intent(context.getPackageName() + "_" + ACTION_PAY);
		intent.putExtra(KEY_CODE_NAME, code);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
