package com.garvoto.umengpush.Listener;

import android.content.Context;

/**
 * Callbacks supplying the push context, tag and alias values, and receiving the device token after
 * registering or unregistering.
 */
public interface UPushActListener {

	Context getPushContext();

	/**
	 * 一键分享的标签
	 */
	String getTabName();

	/**
	 * 友盟推送 别名
	 */
	String getAliasName();

	/**
	 * 推送别名Type
	 */
	String getAliasPackageName();

	/**
	 * 注册成功后的回调，并返回DeviceToken
	 * 
	 * @param deviceToken
	 */
	void onRegCallback(String deviceToken);

	/**
	 * 取消后的回调，并返回DeviceToken
	 * 
	 * @param deviceToken
	 */
	void onUnRegCallback(String deviceToken);
}
