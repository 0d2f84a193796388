/*
 * Requests the /api/answer/uploadToken path, with isPostMode false and isCookieMode true, and
 * stores the one parsed GetUploadTokenBase in the public mBase field for the caller to read.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.GetUploadTokenBase;

public class GetUploadTokenHttp extends BasicHttp {

	private static final String URL = "/api/answer/uploadToken?";
	/**
	 * Holds a fresh empty GetUploadTokenBase until a reply arrives; each reply swaps in a new
	 * object, so a reference taken earlier keeps the old values.
	 */
	public GetUploadTokenBase mBase = new GetUploadTokenBase();

	public GetUploadTokenHttp(Context mContext, HttpEnd mHttpEnd) {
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
		mBase = (GetUploadTokenBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<GetUploadTokenBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
