/*
 * Plain holder for the current user's profile fields, all kept as strings.
 */
package com.garvoto.spadger.model.adapter.data;

public class UserInfoMy {
	public String imgUrl; // imgUrl
	public String username;
	public String sex;
	public String grade;
	public String phoneNum;
	public String date; // 时间
}
