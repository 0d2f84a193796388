/*
 * Fetches the starred-teacher list from a fixed URL that takes no parameters and collects parsed
 * entries into the public mBase list of TeacherListBase, the same shape TeacherListHttp fills.
 * getTypeToken names ArrayList of TeacherListBase, the type getGson casts to. isPostMode returns
 * false here, while the other request classes shown return true.
 */
package com.garvoto.spadger.model.http.base;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.BasicHttp;

import java.util.ArrayList;

public class FavorTeacherListHttp extends BasicHttp {

	private static final String TAG = "FavorTeacherListHttp";
	private static final String URL = "/api/starred/list?";

	public ArrayList<TeacherListBase> mBase = new ArrayList<TeacherListBase>();

	private String course;
	private int grade;
	
	public FavorTeacherListHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}
	
	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "service.example" + URL;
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
		// An mCp of 1 or less clears mBase before appending, so a fresh load replaces earlier
		// entries.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<TeacherListBase> mBaseTemp = (ArrayList<TeacherListBase>) mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<TeacherListBase>>() {} ;
	}

	@Override
	public String getDataTab() {
		return null;
	}

}
