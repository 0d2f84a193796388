/*
 * Loads card items for one grade level with a cookie-bearing POST, accumulating pages in mBase.
 * The payload is the data array itself, since no tab is named.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.CardBase;

import java.util.ArrayList;

/**
 * 卡列表
 * */
public class CardListHttp extends BasicHttp {
	private static final String URL = "/api/card/items?";
	public static final String GRADE_PRIMARY = "primary";
	public static final String GRADE_JUNIOR = "junior";
	public static final String GRADE_SENIOR = "senior";
	public ArrayList<CardBase> mBase = new ArrayList<CardBase>();
	/**
	 * Defaults to primary; the three GRADE_ constants are the values this class defines for it.
	 */
	public String grade = GRADE_PRIMARY;

	public CardListHttp(Context ctx, HttpEnd httpEnd) {
		super(ctx, httpEnd);
		
	}
	public void setGrade(String mGrade){
		grade = mGrade;
	}

	@Override
	public String getHttpUrl() {
		
		// Grade is appended unencoded, so it should be one of the plain constant strings.
		return mContext.getString(R.string.http)
				+ "qa.service.example"+URL+"grade="+grade;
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
		// Page 1 resets the list; later pages append.
		if(mCp<=1){
			mBase.clear();
		}
		ArrayList<CardBase> list = (ArrayList<CardBase>)mObject;
		mBase.addAll(list);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<CardBase>>() {};
	}

	@Override
	public String getDataTab() {
		return null;
	}

}
