package com.garvoto.thirdlogin.Sina.Data;

import org.json.JSONObject;

/**
 * The Weibo user fields the login keeps, read from users/show.
 */
public class User {
	public String screen_name;
	public String profile_image_url;
	/** "m" male, "f" female, "n" unknown */
	public String gender;

	/**
	 * Missing fields become empty strings. Text that is not a JSON object is logged and gives
	 * null.
	 */
	public static User parse(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			User user = new User();
			user.screen_name = jsonObject.optString("screen_name", "");
			user.profile_image_url = jsonObject.optString("profile_image_url", "");
			user.gender = jsonObject.optString("gender", "");
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception.
		return null;
	}
}
