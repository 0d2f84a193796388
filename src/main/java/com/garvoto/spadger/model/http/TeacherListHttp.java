/*
 * Builds the teacher-list request URL from optional course and grade filters, which the setters
 * must fill before the URL is read, and collects parsed teachers into the public mBase list.
 * getGson casts its argument to the ArrayList of TeacherListBase that getTypeToken names, so the
 * two must change together.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.TeacherListBase;

import java.util.ArrayList;

import org.valratro.baseutil.LogUtil;

public class TeacherListHttp extends BasicHttp {

	private static final String TAG = "TeacherListHttp";
	private static final String URL = "/api/tutor/teachers?";

	public ArrayList<TeacherListBase> mBase = new ArrayList<TeacherListBase>();

	private String course;
	private int grade;
	
	public TeacherListHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setCourse(String course) {
		this.course = course;
	}
	
	public void setGrade(int grade) {
		this.grade = grade;
	}

	@Override
	public String getHttpUrl() {
		LogUtil.i(TAG, mContext.getString(R.string.http) + "service.example" + URL + "&course=" + course + "&grade=" + grade);
		// There are four shapes: a null or empty course drops course, and grade 0 drops grade. For
		// course math and grade 3 the tail is teachers?course=math&grade=3, and with neither set
		// it ends at the bare question mark.
		if (course == null || course.length() == 0) {
			if (grade == 0) {
				return mContext.getString(R.string.http) + "service.example" + URL;
			} else {
				return mContext.getString(R.string.http) + "service.example" + URL + "grade=" + grade;
			}
		} else {
			if (grade == 0) {
				return mContext.getString(R.string.http) + "service.example" + URL + "course=" + course;
			} else {
				return mContext.getString(R.string.http) + "service.example" + URL + "course=" + course + "&grade=" + grade;
			}
		}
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
		// An mCp of 1 or less clears mBase first, so a fresh load replaces the list; larger values
		// append to what earlier calls collected.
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
