/*
 * Fetches one teacher record from /api/tutor/teacher using uid as the uid parameter, and replaces
 * mBase with the parsed TeaherBase.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.TeaherBase;

public class TeacherInfoHttp extends BasicHttp {

	private static final String URL = "/api/tutor/teacher?";
	private int uid;
	public TeaherBase mBase = new TeaherBase();

	public TeacherInfoHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);

	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public String getHttpUrl() {
		// A uid of 42 yields "...teacher?&uid=42"; call setUid first, or the request goes out with
		// uid 0.
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&uid=" + uid;
	}

	@Override
	public void getGson(Object mObject) {
		// The whole object is swapped, so fields from an earlier reply are not merged with the new
		// one.
		mBase = (TeaherBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<TeaherBase>() {
		};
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
	public String getDataTab() {
		return null;
	}
}
