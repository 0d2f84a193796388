/*
 * Loads purchasable card items with a cookie-bearing POST, accumulating pages in mBase. It calls
 * the same endpoint as CardListHttp but sends no grade parameter.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.BuyCardBase;

import java.util.ArrayList;

/**
 * 购买开通卡列表
 * */
public class GetBuyCardListHttp extends BasicHttp {
	public ArrayList<BuyCardBase> mBase = new ArrayList<BuyCardBase>();
	private static final String URL = "/api/card/items?";
	public GetBuyCardListHttp(Context ctx, HttpEnd httpEnd) {
		super(ctx, httpEnd);
		
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http)+"qa.service.example"+URL;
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
		// Only the first page clears; page 2 and beyond append to what is already held.
		if(mCp<=1){
			mBase.clear();
		}
		ArrayList<BuyCardBase> mBaseTemp = (ArrayList<BuyCardBase>)mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		// A parameterized list type with no tab makes the base parser read data as an array.
		return new TypeToken<ArrayList<BuyCardBase>>() {};
	}
	@Override
	public String getDataTab() {
		return null;
	}

}
