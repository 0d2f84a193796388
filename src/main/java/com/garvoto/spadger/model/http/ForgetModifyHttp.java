/*
 * Resets a password by posting mobile, new password and captcha as query parameters with the
 * cookie attached. Only the reply code and desc matter, since no type token is given.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

/**
 * 忘记修改密码
 * */
public class ForgetModifyHttp extends BasicHttp {
	private static final String URL = "/api/student/resetPassword?";
	private String mobile;
	private String password;
	private String captcha;
	public ForgetModifyHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		
		
	}
	/**
	 * All three setters must run before the URL is built.
	 */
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
		
		// Each value goes through Uri.encode so characters such as & or spaces cannot break the
		// query.
		return mContext.getString(R.string.http)+"qa.service.example"+URL+"&mobile="+Uri.encode(mobile)+"&password="+Uri.encode(password)+"&captcha="+Uri.encode(captcha);
	}
	@Override
	public boolean isPostMode() {
		return true;
	}
	@Override
	public boolean isCookieMode() {
		return true;
	}
	@Override
	public boolean isGetCookieMode() {
		return false;
	}
	@Override
	public void getGson(Object mObject) {
		
	}
	@Override
	public TypeToken getTypeToken() {
		return null;
	}
	@Override
	public String getDataTab() {
		return null;
	}

}
