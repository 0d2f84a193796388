/*
 * Sends feedback text and a qq value to /api/feedback/add as encoded query parameters. getGson
 * does nothing and getTypeToken returns null, so the request keeps no parsed reply.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostSuggestHttp extends BasicHttp {

	private static final String URL = "/api/feedback/add?";
	private String content;
	private String qq;

	public PostSuggestHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	@Override
	public String getHttpUrl() {
		// An empty qq is sent as "&qq=" while a null one becomes "&qq=null", since encode passes
		// the value through String.valueOf.
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&content=" + encode(content) + "&qq=" + encode(qq);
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

	@Override
	public boolean isGetCookieMode() {
		return false;
	}

	/**
	 * Empty, since there is no type token to parse with; no field in this class holds reply data.
	 */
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
