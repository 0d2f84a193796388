/*
 * Loads the advert list with a GET that neither sends nor stores cookies, keeping pages in mBase.
 * The list is read straight from the data array because no tab is named.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.AdvertBase;

import java.util.ArrayList;

/**
 * 广告
 * */
public class GetAdvertHttp extends BasicHttp {
	public ArrayList<AdvertBase> mBase = new ArrayList<AdvertBase>();
	private static final String URL = "/api/advert/list?";
	public GetAdvertHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		
	}

	@Override
	public String getHttpUrl() {
		// No query parameters are added here beyond the base address and path.
		return mContext.getString(R.string.http)+"qa.service.example"+URL;
	}
	@Override
	public boolean isPostMode() {
		return false;
	}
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
		// mCp at 1 or below clears earlier results; later pages extend them.
		if(mCp<=1){
			mBase.clear();
		}
		ArrayList<AdvertBase> mBaseTemp = (ArrayList<AdvertBase>)mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<AdvertBase>>() {};
	}
	@Override
	public String getDataTab() {
		return null;
	}

}
