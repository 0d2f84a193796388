/*
 * Sends a student profile update whose query string holds only the fields the caller set through
 * the setters before getHttpUrl runs. No response data is kept: getGson ignores its argument and
 * getTypeToken returns null.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

public class UpdateUserInfoHttp extends BasicHttp {

	private static final String URL = "/api/student/update?";
	
	private String nickname;
	private String photo;
	private String birthday;
	/**
	 * Starts at -1 so an unset sex can be told apart from a real 0; UserInfoBase codes sex as 0
	 * and 1.
	 */
	private int sex = -1;
	/**
	 * Left at 0, grade is omitted from the URL, so 0 can never be sent as a real grade.
	 */
	private int grade;
	private String city;
	public String school;

	public UpdateUserInfoHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Appends only fields that were set: null strings, sex -1 and grade 0 are skipped. The texts
	 * are URL-encoded.
	 */
	@Override
	public String getHttpUrl() {
		// The base URL already ends in a question mark, so each part starts with an ampersand;
		// setting only nickname Ann and sex 1 yields update?&nickname=Ann&sex=1.
		String httpUrl = mContext.getString(R.string.http) + "service.example" + URL;
		if (nickname != null) {
			httpUrl += "&nickname=" + Uri.encode(nickname);
		}
		if (photo != null) {
			httpUrl += "&photo=" + Uri.encode(photo);
		}
		if (birthday != null) {
			httpUrl += "&birthday=" + Uri.encode(birthday);
		}
		if (sex != -1) {
			httpUrl += "&sex=" + sex;
		}
		if (grade != 0) {
			httpUrl += "&grade=" + grade;
		}
		if (city != null) {
			httpUrl += "&city=" + Uri.encode(city);
		}
		if (school != null) {
			httpUrl += "&school=" + Uri.encode(school);
		}
		return httpUrl;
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
	}

	@Override
	public TypeToken getTypeToken() {
		return null;
	}

	@Override
	public String getDataTab() {
		return null;
	}

}
