package com.garvoto.thirdlogin;

/**
 * Third stores name() as the record key prefix, so renaming a constant orphans saved data.
 */
public enum ThirdType {
	/**
	 * 通用登录：如果Activity被销毁后，可以处理
	 */
	Normal,
	/**
	 * 第三方_新浪
	 */
	Sina,
	/**
	 * 第三方_QQ
	 */
	QQ,

	/**
	 * 第三方_微信
	 */
	WeiXin,
	/**
	 * 第三方_Whonow
	 */
	WhoNow,

	/**
	 * 第三方_FaceBook
	 */
	FaceBook,

	/**
	 * 第三方_Twitter
	 */
	Twitter,

	/**
	 * 第三方_AliPay
	 */
	AliPay
}
