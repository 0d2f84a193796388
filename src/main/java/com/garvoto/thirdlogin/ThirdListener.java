package com.garvoto.thirdlogin;

/**
 * Third 第三方 回调 如果需要 Activity 也需要
 * 
 */
public interface ThirdListener {
	/**
	 * 成功回调
	 * 
	 * @param mThirdBase
	 *            第三方数据
	 */
	public abstract void onSucess(ThirdBase mThirdBase);

	/**
	 * 错误回调
	 * 
	 * @param error
	 *            失败提示信息
	 */
	public abstract void onError(String error);

	/**
	 * 取消回调
	 */
	public abstract void onCancel();
}
