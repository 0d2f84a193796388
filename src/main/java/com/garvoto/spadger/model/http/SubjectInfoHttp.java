/*
 * Reads the list at /api/tutor/relmap with isPostMode false and no parameters, and keeps the
 * parsed list of SubjectInfoBase in mBase.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.SubjectInfoBase;

import java.util.ArrayList;

public class SubjectInfoHttp extends BasicHttp {

	private static final String URL = "/api/tutor/relmap?";
	public ArrayList<SubjectInfoBase> mBase = new ArrayList<SubjectInfoBase>();

	public SubjectInfoHttp(Context mContext, HttpEnd mHttpEnd) {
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
		// Unlike the mCp-driven lists, each reply replaces mBase with the new list object instead
		// of appending. The old list is emptied first, so any caller still holding it sees it
		// become empty. The null check covers a previous reply that set mBase to null.
		if (mBase != null) {
			mBase.clear();
		}
		mBase = (ArrayList<SubjectInfoBase>) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<SubjectInfoBase>>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
