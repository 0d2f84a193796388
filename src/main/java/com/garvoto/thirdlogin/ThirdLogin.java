package com.garvoto.thirdlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Base for each platform login; Third forwards Activity lifecycle calls to the active instance.
 */
public abstract class ThirdLogin {
	/**
	 * 上下文Context
	 */
	public Activity mActivity;

	/**
	 * 回调
	 */
	public ThirdListener mThirdListener;
	/**
	 * Stored for subclasses; the shown code never reads it.
	 */
	private int mStyleId;

	/**
	 * 第三方登录
	 * 
	 * @param mContext
	 *            上下文Context
	 */
	public ThirdLogin(Activity mContext) {
		// With no style given, DivThirdLogin is used, the same default as Third.
		this(mContext, R.style.DivThirdLogin);
	}

	/**
	 * 第三方登录
	 * 
	 * @param mContext
	 *            上下文Context
	 * @param mStyleId
	 *            样式Id
	 */
	public ThirdLogin(Activity mContext, int mStyleId) {
		this(mContext, null, mStyleId);
	}

	/**
	 * 第三方登录
	 * 
	 * @param mContext
	 *            上下文Context
	 * @param mThirdListener
	 *            回调接口
	 */
	public ThirdLogin(Activity mContext, ThirdListener mThirdListener) {
		this(mContext, mThirdListener, R.style.DivThirdLogin);
	}

	/**
	 * 第三方登录
	 * 
	 * @param mContext
	 *            上下文Context
	 * @param mThirdListener
	 *            回调接口
	 * @param mStyleId
	 *            第三方风格样式ID
	 */
	public ThirdLogin(Activity mContext, ThirdListener mThirdListener, int mStyleId) {
		super();
		this.mActivity = mContext;
		this.mThirdListener = mThirdListener;
		this.mStyleId = mStyleId;
	}

	/**
	 * 登录
	 */
	abstract public void login();

	/**
	 * 登出 会做一些清除工作
	 */
	abstract public void logout();

	/************************************** 第三方回调函数 ****************************************/

	/**
	 * 各个第三方需要回调
	 */
	abstract public void onPause();

	/**
	 * 各个第三方需要回调
	 */
	abstract public void onResume();

	/**
	 * 各个第三方需要回调
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            data
	 */
	abstract public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 各个第三方需要回调
	 */
	abstract public void onDestroy();

}
