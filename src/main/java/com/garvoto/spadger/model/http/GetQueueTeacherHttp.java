/*
 * Requests the /api/queue/teacherNumber path with isPostMode false and no query parameters, and
 * keeps the single parsed QueueInfoBase in the public mBase field.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.QueueInfoBase;

public class GetQueueTeacherHttp extends BasicHttp {

	private static final String URL = "/api/queue/teacherNumber?";
	/**
	 * Starts as an empty instance so readers get a non-null object before any reply; getGson
	 * replaces it rather than filling it in.
	 */
	public QueueInfoBase mBase = new QueueInfoBase();

	public GetQueueTeacherHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "api.example" + URL;
	}

	@Override
	public boolean isPostMode() {
		return false;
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
		mBase = (QueueInfoBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<QueueInfoBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
