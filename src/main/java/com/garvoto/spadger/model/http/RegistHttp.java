/*
 * Sends mobile, password and captcha, each URL-encoded, to /api/student/register, and stores the
 * parsed UserInfoBase in mBase, the same reply type LoginHttp uses. The three setters must be
 * called before getHttpUrl, because the URL reads the fields when it is built.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.UserInfoBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistHttp extends BasicHttp {

	private static final String URL = "/api/student/register?";
	private String mobile;
	private String password;
	private String captcha;
	public UserInfoBase mBase = new UserInfoBase();

	public RegistHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	@Override
	public String getHttpUrl() {
		// Each value is encoded on its own, so a password "x y" is sent as "password=x+y", and the
		// joining "&" characters stay the only separators in the query.
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&mobile=" + encode(mobile) + "&password=" + encode(password)
				+ "&captcha=" + encode(captcha);
	}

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

	@Override
	public boolean isCookieMode() {
		return true;
	}

	/**
	 * Both cookie flags are true here, as in SaveTeacherHttp; LoginHttp sets only isGetCookieMode
	 * to true.
	 */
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
