package com.garvoto.umengpush.Listener;

/**
 * @Description: 如果需要自定义推送的处理 调用 getPushType() 得到设置网页上的推送设置，告诉后台的Name值
 * pushCustom 进行回调处理
 */
public interface UPushListener {
	/**
	 * 自定义推送的处理
	 */
	String[] getPushType();

	/**
	 * 处理自定义的数据
	 */
	void pushCustom(String key, String value);
}
