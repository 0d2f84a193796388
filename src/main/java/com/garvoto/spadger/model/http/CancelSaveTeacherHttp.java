/*
 * Sends a cookie-bearing POST to the starred/remove endpoint with the given tid; with no type
 * token, only the reply's code and desc matter.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

public class CancelSaveTeacherHttp extends BasicHttp {
	private static final String URL = "/api/starred/remove?";
	private String tid;
	public CancelSaveTeacherHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		
	}
	/**
	 * Call before the request runs; an unset tid is appended as the text null.
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}
	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http)+"qa.service.example"+URL+"&tid="+tid;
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
		// Null skips deserialization, so success is judged from the code field alone.
		return null;
	}
	@Override
	public String getDataTab() {
		return null;
	}

}
