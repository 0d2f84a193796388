/*
 * Runs the token and profile requests of the WeiXin login once an authorization code is known:
 * requestCode asks the installed app for a code through IWXAPI, and run(code) starts a chain of
 * AsyncTasks. GetAccessTokenTask exchanges the code, ReloadAccessTokenTask calls the refresh
 * endpoint with the returned refresh token and stores the token and openid in the inherited
 * mThirdBase, and GetUserInfoTask runs next only when isGetUserInfo() is true. Each task sets
 * mState from its background thread, parses the HTTP body into a result object carrying a
 * LocalRetCode, and the chain ends in obtainError or obtainComplete.
 */
package com.garvoto.thirdlogin.WeiXin;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.thirdlogin.R;
import com.garvoto.thirdlogin.ThirdData;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdType;

import org.json.JSONObject;

public class WeiXinListener extends ThirdData {
	/**
	 * Filled positionally by String.format with the app id, the app secret, then the authorization
	 * code passed to run.
	 */
	private static String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	/**
	 * Takes the app id and then the refresh token from the first exchange.
	 */
	private static String ACCESS_RELOAD_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s";
	/**
	 * Takes the access token and openid that ReloadAccessTokenTask stored in mThirdBase.
	 */
	private static String ACCESS_USERINFO_URL  = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
	
	/**
	 * Progress markers for mState; each task sets its value at the start of doInBackground, so
	 * mState changes on a worker thread.
	 */
	private static final int STATE_REQUEST_CODE = 0;
	private static final int STATE_GET_ACCESS_CODE = 1;
	private static final int STATE_RELOAD_ACCESS_CODE = 2;
	private static final int STATE_USERINFO = 3;
	
	public int mState = STATE_REQUEST_CODE;
	
	/**
	 * ERR_OTHER is the default of a fresh result, ERR_HTTP means a null or empty body, ERR_JSON
	 * covers an error reply, a missing required key or unparsable text, and only ERR_OK lets the
	 * chain go on.
	 */
	private static enum LocalRetCode {
		ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER,
	}

	private String mAppID = "";
	private String mAppSecret = "";
	private String mAppScope = "";
	
	public WeiXinListener(Context context, ThirdListener listener, int resid) {
		super(context, listener, ThirdType.WeiXin.name(), resid);
		// Reads app id, secret and scope from the style given by resid, with DivThirdLogin as
		// default; getString yields null for an unset attribute, replacing the empty defaults. The
		// array is recycled right after reading.
		final TypedArray typeArray = context.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, resid);
		mAppID = typeArray.getString(R.styleable.ThirdLogin_third_weixin_appid);
		mAppSecret = typeArray.getString(R.styleable.ThirdLogin_third_weixin_secret);
		mAppScope = typeArray.getString(R.styleable.ThirdLogin_third_weixin_scope);
		typeArray.recycle();
	}
	
	public void requestCode(IWXAPI api) {
		// Without the app installed no request is sent and obtainError is called at once.
		if (!api.isWXAppInstalled()) {
			obtainError();
		}
		else {
			mState = STATE_REQUEST_CODE;
			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = mAppScope;
			req.state = "none";
			// sendReq only hands the request to the installed app; the code arrives later as the
			// argument to run, so the returned boolean is only logged.
			boolean mEnd = api.sendReq(req);
			MyLog.d(WeiXinListener.class, "mEnd:" + mEnd);
		}
	}
	
	/**
	 * WeiXinLogin calls this from its Handler with the code delivered by broadcast.
	 */
	public void run(String mCode) {
		final GetAccessTokenTask getPrepayId = new GetAccessTokenTask(mCode);
		getPrepayId.execute();
	}
	
	@Override
	public void updateUserInfo() {
		// Relies on the token and openid that ReloadAccessTokenTask stored just before calling
		// this.
		final GetUserInfoTask getPrepayId = new GetUserInfoTask(mThirdBase.mAccessToken, mThirdBase.mOpenId);
		getPrepayId.execute();
	}
	
	@Override
	public void updateThirdBase(Object obj) {
		// Expects the GetUserInfoResult from GetUserInfoTask; any other type throws
		// ClassCastException. Only nickname, head image URL and sex are copied, the other parsed
		// fields stay in the result.
		final GetUserInfoResult user = (GetUserInfoResult)obj;
		if (user != null) {
			mThirdBase.mNickName = user.mNickName;
			mThirdBase.mIconUrl = user.mHeadImgUrl;
			mThirdBase.mSex = user.mSex;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// get userinfo msg from wei xin
	private class GetUserInfoTask extends AsyncTask<Void, Void, GetUserInfoResult> {
		private String accessToken;
		private String mOpenId;
		
		public GetUserInfoTask(String accessToken, String mOpenId) {
			super();
			this.accessToken = accessToken;
			this.mOpenId = mOpenId;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog shown here is dismissed in onPostExecute whatever the outcome.
			showDialog();
		}
		
		@Override
		protected void onPostExecute(GetUserInfoResult result) {
			dismissDialog();
			// A failed profile request still ends in obtainComplete, not obtainError; the stored
			// token and openid remain and only the profile fields are left unchanged.
			if (result.localRetCode == LocalRetCode.ERR_OK) {
				updateThirdBase(result);
			}
			obtainComplete();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected GetUserInfoResult doInBackground(Void... params) {
			mState = STATE_USERINFO;
			final GetUserInfoResult result = new GetUserInfoResult();
			final String url = String.format(ACCESS_USERINFO_URL, accessToken, mOpenId);
			final byte[] buf = Util.httpGet(url);
			// A null or empty body from Util.httpGet becomes ERR_HTTP without parsing; otherwise
			// the bytes are decoded with the platform default charset.
			if (buf == null || buf.length == 0) {
				result.localRetCode = LocalRetCode.ERR_HTTP;
			}
			else {
				final String content = new String(buf);
				result.parseFrom(content);
			}
			return result;
		}
	}
	
	/**
	 * Fields keep their empty or zero defaults when a key is absent from the reply.
	 */
	public static class GetUserInfoResult {
		public LocalRetCode localRetCode = LocalRetCode.ERR_OTHER;
		public String mAccessToken = "";
		public String mOpenId = "";
		
		public int errCode;
		public String errMsg;
		
		public int mSubscribe;
		public String mNickName = "";
		public int mSex = 0;
		public String mCity = "";
		public String mCountry = "";
		public String mProvince = "";
		public String mLanguage = "";
		public String mHeadImgUrl = "";
		public long mSubscribeTime = 0L;
		public String mGroupId = "";
		
		public GetUserInfoResult() {
			super();
		}

		public void parseFrom(String content) {
			if (content != null && content.length() > 0) {
				try {
					final JSONObject json = new JSONObject(content);
					// Only the presence of openid decides success; every other key is optional.
					// Example: {"openid":"x","sex":1} gives ERR_OK, mSex 1, and mNickName stays
					// empty.
					if (json.has("openid")) {
						mOpenId = json.getString("openid");
						
						if (json.has("subscribe")) {
							mSubscribe = json.getInt("subscribe");
						}
						
						if (json.has("nickname")) {
							mNickName = json.getString("nickname");
						}
						
						if (json.has("sex")) {
							mSex = json.getInt("sex");
						}
						
						if (json.has("city")) {
							mCity = json.getString("city");
						}
						
						if (json.has("country")) {
							mCountry = json.getString("country");
						}
						
						if (json.has("province")) {
							mProvince = json.getString("province");
						}
						
						if (json.has("language")) {
							mLanguage = json.getString("language");
						}
						
						if (json.has("headimgurl")) {
							mHeadImgUrl = json.getString("headimgurl");
						}
						
						if (json.has("subscribetime")) {
							mSubscribeTime = json.getLong("subscribetime");
						}
						
						if (json.has("groupid")) {
							mGroupId = json.getString("groupid");
						}
						
						localRetCode = LocalRetCode.ERR_OK;
					}
					else {
						localRetCode = LocalRetCode.ERR_JSON;
						// A reply with neither openid nor errcode makes getInt throw, and the
						// catch below also turns that into ERR_JSON, leaving errCode 0.
						errCode = json.getInt("errcode");
						errMsg = json.getString("errmsg");
					}
				}
				catch (Exception e) {
					localRetCode = LocalRetCode.ERR_JSON;
				}
			}
			else {
				localRetCode = LocalRetCode.ERR_JSON;
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////
	// get accesstoken, then reload it with the refresh token
	private class GetAccessTokenTask extends AsyncTask<Void, Void, GetAccessTokenResult> {
		private String mCode = "";
		
		public GetAccessTokenTask(String mCode) {
			super();
			this.mCode = mCode;
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}
		
		@Override
		protected void onPostExecute(GetAccessTokenResult result) {
			// On success the dialog stays up and the refresh task starts; its onPreExecute calls
			// showDialog again.
			if (result.localRetCode == LocalRetCode.ERR_OK) {
				final ReloadAccessTokenTask getPrepayId = new ReloadAccessTokenTask(result.mRefreshToken);
				getPrepayId.execute();
			}
			else {
				dismissDialog();
				obtainError();
			}
		}
		
		@Override
		protected GetAccessTokenResult doInBackground(Void... params) {
			mState = STATE_GET_ACCESS_CODE;
			final GetAccessTokenResult result = new GetAccessTokenResult();
			final String url = String.format(ACCESS_TOKEN_URL, mAppID, mAppSecret, mCode);
			final byte[] buf = Util.httpGet(url);
			if (buf == null || buf.length == 0) {
				result.localRetCode = LocalRetCode.ERR_HTTP;
			}
			else {
				final String content = new String(buf);
				result.parseFrom(content);
			}

			return result;
		}
	}
	
	/**
	 * Second step of the exchange; the token and openid of the first step are dropped, only its
	 * refresh token is passed here, and the values this task returns are the ones stored.
	 */
	private class ReloadAccessTokenTask extends AsyncTask<Void, Void, GetAccessTokenResult> {
		private String mRefreshToken;
		
		public ReloadAccessTokenTask(String mRefreshToken) {
			super();
			this.mRefreshToken = mRefreshToken;
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}
		
		@Override
		protected void onPostExecute(GetAccessTokenResult result) {
			if (result.localRetCode == LocalRetCode.ERR_OK) {
				updateThirdBase(result.accessToken, result.mOpenId);
				// isGetUserInfo decides whether a third request runs; otherwise obtainComplete
				// ends the chain right after the tokens are stored.
				if (isGetUserInfo()) {
					updateUserInfo();
				}
				else {
					obtainComplete();
				}
			}
			else {
				dismissDialog();
				obtainError();
			}
		}
		
		@Override
		protected GetAccessTokenResult doInBackground(Void... params) {
			mState = STATE_RELOAD_ACCESS_CODE;
			final GetAccessTokenResult result = new GetAccessTokenResult();
			final String url = String.format(ACCESS_RELOAD_TOKEN_URL, mAppID, mRefreshToken);
			final byte[] buf = Util.httpGet(url);
			if (buf == null || buf.length == 0) {
				result.localRetCode = LocalRetCode.ERR_HTTP;
			}
			else {
				final String content = new String(buf);
				result.parseFrom(content);
			}
			
			return result;
		}
	}

	/**
	 * Holds the parsed reply of both the code exchange and the refresh call.
	 */
	public static class GetAccessTokenResult {
		public LocalRetCode localRetCode = LocalRetCode.ERR_OTHER;
		public String accessToken;
		public int expiresIn;
		public String mRefreshToken;
		public String mOpenId;
		public String mScope;
		
		public int errCode;
		public String errMsg;
		
		public GetAccessTokenResult() {
			super();
		}

		public void parseFrom(String content) {
			if (content != null && content.length() > 0) {
				try {
					final JSONObject json = new JSONObject(content);
					// access_token decides success, but expires_in is read with getInt and must be
					// present too: {"access_token":"a"} alone throws and ends as ERR_JSON although
					// accessToken was already assigned.
					if (json.has("access_token")) {
						accessToken = json.getString("access_token");
						
						if (json.has("refresh_token")) {
							mRefreshToken = json.getString("refresh_token");
						}
						
						if (json.has("scope")) {
							mScope = json.getString("scope");
						}
						
						if (json.has("openid")) {
							mOpenId = json.getString("openid");
						}
						
						expiresIn = json.getInt("expires_in");
						localRetCode = LocalRetCode.ERR_OK;
					}
					else {
						errCode = json.getInt("errcode");
						errMsg = json.getString("errmsg");
						localRetCode = LocalRetCode.ERR_JSON;
					}
				}
				catch (Exception e) {
					localRetCode = LocalRetCode.ERR_JSON;
				}
			}
			else {
				localRetCode = LocalRetCode.ERR_JSON;
			}
		}
	}
}
