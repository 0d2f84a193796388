package com.garvoto.photograph;

import android.app.Activity;

/**
 * 执行拍照的监听器
 */

public interface OnPhotoGraphListener {

	/**
	 * 获取到拍照的路径后执行某些方法
	 * @param path
	 * @param requestCode
	 */
	public void toStart(Activity mContext, String path, int requestCode,int mStyleId);
}
