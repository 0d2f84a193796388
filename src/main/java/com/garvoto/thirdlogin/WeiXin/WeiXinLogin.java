/*
 * Starts the WeiXin login from an Activity and routes the returned authorization code to
 * WeiXinListener. login reports a stored ThirdBase with a non-empty openid straight to the
 * listener, otherwise it asks IWXAPI for a code. The code comes back through sendLoginAction,
 * which broadcasts it inside the app package together with sToken; WXReceiver checks the token and
 * posts the code to mHandler, which calls mListener.run. The receiver is registered in the
 * constructor and unregistered in onDestroy, so onDestroy has to be called when the Activity ends.
 */
package com.garvoto.thirdlogin.WeiXin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garvoto.thirdlogin.R;
import com.garvoto.thirdlogin.Third;
import com.garvoto.thirdlogin.ThirdBase;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdLogin;
import com.garvoto.thirdlogin.ThirdType;

public class WeiXinLogin extends ThirdLogin {
	public static final String ACTION_LOGIN = "weixin_action_login";
	public static final String KEY_CODE_NAME = "weixin_key_code_name";
	private static final String KEY_TOKEN_NAME = "weixin_key_token_name";
	/**
	 * Random for each class load, so only broadcasts built by sendLoginAction in the same process
	 * carry a matching value.
	 */
	private static final String sToken = UUID.randomUUID().toString();
	
	private String mWeiXinAppID = "";
	private WeiXinListener mListener;
	private WXReceiver mWXReceiver;
	/**
	 * Bound to the Looper of the thread that constructs WeiXinLogin; messages with a null obj are
	 * dropped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				String mCode = (String) msg.obj;
				mListener.run(mCode);
			}
		}
	};
	private IWXAPI api;

	public WeiXinLogin(Activity activity, ThirdListener listener, int resid) {
		super(activity, listener, resid);

		final TypedArray typeArray = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, resid);
		mWeiXinAppID = typeArray.getString(R.styleable.ThirdLogin_third_weixin_appid);
		typeArray.recycle();
		// Uses the same app id attribute that WeiXinListener reads for its token requests.
		api = WXAPIFactory.createWXAPI(activity, mWeiXinAppID);
		
		mWXReceiver = new WXReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The package-name prefix matches the action built by sendLoginAction and checked in
		// WXReceiver.
		intentFilter.addAction(activity.getPackageName() + "_" + ACTION_LOGIN);
		activity.registerReceiver(mWXReceiver, intentFilter);
		
		mListener = new WeiXinListener(activity, listener, resid);
	}

	@Override
	public void onDestroy() {
		if (mWXReceiver != null) {
			mActivity.unregisterReceiver(mWXReceiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void login() {
		final ThirdBase thirdBase = Third.getThirdBase(mActivity, ThirdType.WeiXin.name());
		// A non-empty stored openid counts as logged in and skips every network request.
		if (thirdBase.mOpenId != null && thirdBase.mOpenId.length() > 0) {
			if (mThirdListener != null) {
				mThirdListener.onSucess(thirdBase);
			}
		}
		else {
			mListener.requestCode(api);
		}
	}

	@Override
	public void logout() {
		
	}
	
	public class WXReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals(context.getPackageName() + "_" + ACTION_LOGIN)) {
					Bundle bundle  = intent.getExtras();
					// Intents without extras or with a different token are ignored.
					if (bundle != null && sToken.equals(bundle.getString(KEY_TOKEN_NAME))) {
						String code = intent.getExtras().getString(KEY_CODE_NAME);
						Message msg = mHandler.obtainMessage();
						msg.obj = code;
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}
	
	public static void sendLoginAction(Context context, String mCode) {
		final Intent intent = new Intent(context.getPackageName() + "_" + ACTION_LOGIN);
		// setPackage limits delivery to receivers in this app's package.
		intent.setPackage(context.getPackageName());
		intent.putExtra(KEY_CODE_NAME, mCode);
		intent.putExtra(KEY_TOKEN_NAME, sToken);
		context.sendBroadcast(intent);
	}
}
