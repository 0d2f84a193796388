/*
 * Requests the /api/card/coupons path and gathers each reply into the public mBase list. The reply
 * is parsed as a list of CardlistBase, the same element type the card-record request uses.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.CardlistBase;

import java.util.ArrayList;

public class GetCouponListHttp extends BasicHttp {

	private static final String URL = "/api/card/coupons?";
	public ArrayList<CardlistBase> mBase = new ArrayList<CardlistBase>();

	public GetCouponListHttp(Context mContext, HttpEnd mHttpEnd) {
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
		// Only mCp values of 1 or below empty the list first; any later reply is added after what
		// is already held, so the list grows across calls.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<CardlistBase> mBaseTemp = (ArrayList<CardlistBase>) mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		// The anonymous subclass keeps the full generic type ArrayList<CardlistBase> at runtime,
		// which a plain class literal would lose to erasure.
		return new TypeToken<ArrayList<CardlistBase>>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
