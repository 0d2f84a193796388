/*
 * Requests a mobile captcha by POST, signing the call with an MD5 of a fixed string, the current
 * time and the mobile number; it stores the reply cookie but sends none.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

import org.valratro.baseutil.UtilTools;

public class ForgetSendHttp extends BasicHttp {
	private static final String URL = "/api/student/sendMobileCaptcha?";
	private String mobile;

	public ForgetSendHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);

	}

	/**
	 * Set before the URL is built; the number is sent unencoded.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getHttpUrl() {
		// The same time value feeds both the hash and the time parameter, and each URL build takes
		// a fresh one.
		Long time = UtilTools.getCurrentTime();
		String temp = "YOUR_TICKET_SALT";
		String ticket = temp + time + mobile;
		String md5 = UtilTools.md5(ticket);

		return mContext.getString(R.string.http) + "qa.service.example" + URL
				+ "&mobile=" + mobile + "&ticket=" + md5 + "&time=" + time;
	}

	@Override
	public boolean isPostMode() {
		return true;
	}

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
