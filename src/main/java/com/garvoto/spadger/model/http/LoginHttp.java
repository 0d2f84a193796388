/*
 * Sends a mobile and a password as URL-encoded query parameters to /api/student/login and keeps
 * the parsed UserInfoBase in mBase. setMobile and setPassword must run before getHttpUrl, because
 * the URL is assembled from the fields at call time.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.UserInfoBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginHttp extends BasicHttp {

	private static final String URL = "/api/student/login?";
	private String mobile;
	private String password;
	public UserInfoBase mBase = new UserInfoBase();

	public LoginHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getHttpUrl() {
		// The path already ends in "?", so the query begins "?&mobile=". With mobile "12 34" and
		// password "a&b", it ends "&mobile=12+34&password=a%26b".
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&mobile=" + encode(mobile) + "&password=" + encode(password);
	}

	/**
	 * String.valueOf turns a null value into the text "null", so an unset field is sent as that
	 * word. UTF-8 is always supported by the Java platform, so in practice the fallback that
	 * returns the raw text is not reached.
	 */
	public String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public boolean isPostMode() {
		return true;
	}

	/**
	 * Among these requests, only LoginHttp pairs isCookieMode false with isGetCookieMode true.
	 */
	@Override
	public boolean isCookieMode() {
		return false;
	}

	@Override
	public boolean isGetCookieMode() {
		return true;
	}

	@Override
	public void getGson(Object mObject) {
		mBase = (UserInfoBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<UserInfoBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
