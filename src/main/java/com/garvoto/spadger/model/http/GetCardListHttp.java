/*
 * Builds a request for the /api/card/loadRecords path from the R.string.http resource, a fixed
 * host and the path. Each parsed reply, a list of CardlistBase, is gathered into the public mBase
 * list, which callers read once the request ends.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.CardlistBase;

import java.util.ArrayList;

public class GetCardListHttp extends BasicHttp {

	private static final String URL = "/api/card/loadRecords?";
	public ArrayList<CardlistBase> mBase = new ArrayList<CardlistBase>();

	public GetCardListHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "api.example" + URL;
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
		// When mCp is 1 or less the list starts over; higher values append. For example, replies
		// of 10 and 8 items at mCp 1 and then 2 leave 18 entries.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<CardlistBase> mBaseTemp = (ArrayList<CardlistBase>) mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<CardlistBase>>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
