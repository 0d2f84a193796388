/*
 * Runs a Taobao login through the Alibaba SDK and hands the outcome back to the activity that
 * started it. start launches it for a result; onCreate initialises the SDK asynchronously and
 * calls login only on success, which opens the SDK login screen. Each outcome is packed into an
 * AliPayBase whose mState is 0 on success, 1 on init or login failure and 2 when Back is pressed.
 * The result goes back with REQUEST_RESULT_CODE as its result code, and the activity then
 * finishes.
 */
package com.garvoto.taobao;

import General.ThirdLogin.AliPay.AliPayBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

/**
 * 第三方平台--淘宝登录
 * 
 */
public class TaoBaoActivity extends Activity {
	/**
	 * Used both as the request code in start and as the result code in every setResult call, so
	 * callers see 66 in both places.
	 */
	public static final int REQUEST_RESULT_CODE = 66;

	public static void start(Activity mActivity) {
		Intent intent = new Intent();
		intent.setClass(mActivity, TaoBaoActivity.class);
		mActivity.startActivityForResult(intent, REQUEST_RESULT_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlibabaSDK.asyncInit(this, new InitResultCallback() {

			@Override
			public void onSuccess() {
				login();
			}

			@Override
			public void onFailure(int code, String msg) {
				AliPayBase mBase = new AliPayBase();
				mBase.mState = 1;
				mBase.mError = msg;
				setResult(REQUEST_RESULT_CODE, mBase.getIntent());
				finish();

			}
		});
	}

	public void login() {
		LoginService mService = AlibabaSDK.getService(LoginService.class);
		if (mService == null) {
			AliPayBase mBase = new AliPayBase();
			mBase.mState = 1;
			mBase.mError = "LoginService error";
			setResult(REQUEST_RESULT_CODE, mBase.getIntent());
			finish();
		} else {
			mService.showLogin(this, new LoginCallback() {

				@Override
				public void onSuccess(Session session) {
					AliPayBase mBase = new AliPayBase();
					mBase.mState = 0;
					// A successful result carries the nick, the avatar URL, the user id, and the
					// authorization code stored in mAccessToken.
					mBase.mNickName = session.getUser().nick;
					mBase.mIconUrl = session.getUser().avatarUrl;
					mBase.mOpenId = session.getUserId();
					mBase.mAccessToken = session.getAuthorizationCode();
					setResult(REQUEST_RESULT_CODE, mBase.getIntent());
					finish();
				}

				@Override
				public void onFailure(int code, String msg) {
					AliPayBase mBase = new AliPayBase();
					mBase.mState = 1;
					mBase.mError = msg;
					setResult(REQUEST_RESULT_CODE, mBase.getIntent());
					finish();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the results of screens the SDK launched, so its login callbacks can fire.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AliPayBase mBase = new AliPayBase();
			// Only the result is set here; super handles Back and finishes the activity, so the
			// caller receives state 2.
			mBase.mState = 2;
			setResult(REQUEST_RESULT_CODE, mBase.getIntent());
		}
		return super.onKeyDown(keyCode, event);
	}
}
