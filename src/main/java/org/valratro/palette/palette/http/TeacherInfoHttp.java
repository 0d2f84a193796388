/*
 * Fetches a teacher record by uid with a cookie-enabled POST and stores the parsed TeaherBase in
 * mBase.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;
import org.valratro.palette.palette.http.base.TeaherBase;

public class TeacherInfoHttp extends BasicHttp {
	
	private final static String URL = "/api/tutor/teacher?";
	/**
	 * Defaults to 0 when setUid is not called.
	 */
	private int uid;


    public TeacherInfoHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

	public void setUid(int uid){
		this.uid = uid;
	}

	/**
	 * Holds a default instance until a good response replaces it; errors leave the last value in
	 * place.
	 */
	public TeaherBase mBase = new TeaherBase();

	@Override
	public void getGson(Object mObject) {
		mBase = (TeaherBase)mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		// A plain class, so data is read as an object and total, if present, updates mAp.
		return new TypeToken<TeaherBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "answers.example" + URL + "&uid=" + uid;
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
}
