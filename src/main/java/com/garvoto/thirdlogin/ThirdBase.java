/*
 * Plain holder for one login result, filled by providers and by Third.getThirdBase; mSex defaults
 * to SEX_GIRL.
 */
package com.garvoto.thirdlogin;

public class ThirdBase {
	/**
	 * 第三方类型
	 */
	public String mThirdType;

	/**
	 * 第三方授权码
	 */
	public String mAccessToken;

	/**
	 * 第三方ID
	 */
	public String mOpenId;

	/**
	 * 第三方名称
	 */
	public String mNickName;

	/**
	 * 第三方头像路径
	 */
	public String mIconUrl;

	/**
	 * 第三方用户性别
	 */
	public int mSex = SEX_GIRL;

	/**
	 * 性别男
	 */
	public static final int SEX_BOY = 1;
	/**
	 * 性别女
	 */
	public static final int SEX_GIRL = 2;

}
