/*
 * Requests the /api/answer/map path without parameters and keeps the parsed GradeInfoBase in the
 * public mBase field.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.GradeInfoBase;

public class GradeInfoHttp extends BasicHttp {

	private static final String URL = "/api/answer/map?";
	public GradeInfoBase mBase = new GradeInfoBase();

	public GradeInfoHttp(Context mContext, HttpEnd mHttpEnd) {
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

	/**
	 * This is the only request in this package with both isCookieMode and isGetCookieMode false;
	 * LoginHttp is the only other one with isCookieMode false.
	 */
	@Override
	public boolean isCookieMode() {
		return false;
	}

	@Override
	public boolean isGetCookieMode() {
		return false;
	}

	@Override
	public void getGson(Object mObject) {
		mBase = (GradeInfoBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		// The TypeToken names GradeInfoBase, which is what lets getGson cast the parsed object to
		// that type.
		return new TypeToken<GradeInfoBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
