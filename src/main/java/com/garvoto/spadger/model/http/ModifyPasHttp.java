/*
 * Sends the old and new password, URL-encoded, as query parameters to /api/student/changePassword.
 * No reply body is kept: getGson ignores its argument and getTypeToken returns null.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyPasHttp extends BasicHttp {

	private static final String URL = "/api/student/changePassword?";
	private String oldPas;
	private String newPas;

	public ModifyPasHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setOldPas(String oldPas) {
		this.oldPas = oldPas;
	}

	public void setNewPas(String newPas) {
		this.newPas = newPas;
	}

	@Override
	public String getHttpUrl() {
		// Both values pass through encode, so "p w" is sent as "p+w"; a password that was never
		// set goes out as "null".
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&oldPassword=" + encode(oldPas) + "&newPassword="
				+ encode(newPas);
	}

	/**
	 * Applies UTF-8 form encoding to String.valueOf(value), falling back to the raw text only if
	 * the charset is refused.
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
