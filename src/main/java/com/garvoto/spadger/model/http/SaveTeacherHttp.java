/*
 * Sends a tid to /api/starred/add and keeps no reply, since getGson is empty and getTypeToken
 * returns null.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

public class SaveTeacherHttp extends BasicHttp {

	private static final String URL = "/api/starred/add?";
	private String tid;

	public SaveTeacherHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	@Override
	public String getHttpUrl() {
		// tid is appended without the encode step the other requests use, so it goes into the URL
		// exactly as given; a null tid yields "&tid=null".
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&tid=" + tid;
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
