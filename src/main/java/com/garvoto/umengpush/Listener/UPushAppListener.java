package com.garvoto.umengpush.Listener;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * @Description:
 * - 必要的接口
 * @TODO:
 * - getPushContext 推送的容器(必填)
 */
public interface UPushAppListener {
	/**
	 * Context the push setup runs in; every implementation must return one.
	 */
	Context getPushContext();

	/**
	 * 自定义Notification，返回null则使用默认的样式推送
	 * 
	 * @param msg
	 */
	public Notification doNotification(final Context context, UMessage msg);

	/**
	 * 处理点击后自定义后的数据回调
	 * 
	 * @param msg
	 */
	public void chickNotification(Context context, UMessage msg);
}
