package com.garvoto.quickhttp.Inter;

/**
 * Loading-indicator hooks. HttpProcess uses getLoading() being non-null to decide whether a retry
 * shows loading.
 */
public interface HttpProcessListener {
	/**
	 * 获得加载
	 */
	public abstract Object getLoading();

	/**
	 * 释放
	 */
	public abstract void dismiss();

	/**
	 * 显示
	 * 
	 * @param isLoading
	 *            isLoading
	 */
	public abstract void show(boolean isLoading);
}
