/*
 * Shared base for a provider's login data: it holds the ThirdBase being filled and reports the
 * outcome to a ThirdListener. The obtain methods only post a message to mHandler. Its
 * handleMessage then calls onSucess, onError or onCancel on the Handler's thread, so the obtain
 * methods can be called from a worker thread. Subclasses set the token and id through
 * updateThirdBase(String, String), fetch profile data in updateUserInfo and pass it to
 * updateThirdBase(Object). Flags record cancellation and whether profile data should be fetched.
 */
package com.garvoto.thirdlogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 保存第三方数据的类
 * 
 */
public abstract class ThirdData {
	/**
	 * 上下文
	 */
	public Context mContext;

	/**
	 * 是否取消
	 */
	private boolean mIsCaneled;

	/**
	 * 保存信息
	 */
	public ThirdBase mThirdBase;
	private int mStyleId;

	/**
	 * 获取用户资料dialog
	 */
	private ProgressDialog mDialog;
	/**
	 * True from construction; unGetUserInfo turns it off and isGetUserInfo reports it.
	 */
	private boolean mGetUserInfo;

	/**
	 * 回调
	 */
	private ThirdListener mThirdListener;

	/**
	 * handle 事件
	 */
	private static final int ON_COMPLETE = 0, ON_ERROR = 1, ON_CANCEL = 2;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs this object. That thread needs a looper, and it is where the listener callbacks
	 * run.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_COMPLETE:
				if (mThirdListener != null) {
					mThirdListener.onSucess((ThirdBase) msg.obj);
				}
				break;
			case ON_ERROR:
				String mErrorMsg = (String) msg.obj;
				if (mThirdListener != null) {
					mThirdListener.onError(mErrorMsg);
				}
				break;
			case ON_CANCEL:
				if (mThirdListener != null) {
					mThirdListener.onCancel();
				}
				break;
			}
		};

	};

	/**
	 * ThirdData
	 * 
	 * @param mContext
	 *            上下文
	 * @param mThirdListener
	 *            登录回调
	 * @param mThirdType
	 *            第三方类型
	 */
	public ThirdData(Context mContext, ThirdListener mThirdListener,
			String mThirdType, int mStyleId) {
		super();
		this.mGetUserInfo = true; // 默认为需要获取用户资料
		this.mThirdBase = new ThirdBase();
		this.mContext = mContext;
		this.mThirdListener = mThirdListener;
		this.mThirdBase.mThirdType = mThirdType;
		this.mStyleId = mStyleId;
	}

	/**
	 * ThirdData
	 * 
	 * @param mContext
	 *            上下文
	 * @param mStyleId
	 *            每个QQ，新浪的样式Id
	 */
	public ThirdData(Context mContext, int mStyleId) {
		// With no listener the posted messages are still handled but nothing is notified, and the
		// type is Normal.
		this(mContext, null, ThirdType.Normal.name(), mStyleId);
	}

	/**
	 * 打开登录等待Dialog
	 */
	public void showDialog() {
		// Created only once; further calls while mDialog is set do nothing.
		if (mDialog == null) {
			mDialog = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.thirdlogin_msg));
		}
	}

	/**
	 * 取消等待Dialog
	 */
	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 使用当前mThirdBase，发送完成回调
	 */
	public void obtainComplete() {
		obtainComplete(mThirdBase);
	}

	/**
	 * 使用mThirdBase，发送完成回调
	 * 
	 * @param mThirdBase
	 *            第三方数据
	 */
	public void obtainComplete(ThirdBase mThirdBase) {
		Message mMsg = mHandler.obtainMessage();
		mMsg.what = ON_COMPLETE;
		mMsg.obj = mThirdBase;
		mHandler.sendMessage(mMsg);
	}

	/**
	 * 发送错误回调
	 */
	public void obtainError() {
		Message mMsg = mHandler.obtainMessage();
		mMsg.what = ON_ERROR;
		// Default failure text; the overload below instead formats the given error into the
		// thirdlogin_fail string.
		mMsg.obj = mContext.getString(R.string.thirdlogin_fail_default);
		mHandler.sendMessage(mMsg);
	}

	/**
	 * 发送错误回调
	 * 
	 * @param error
	 *            错误信息
	 */
	public void obtainError(String error) {
		Message mMsg = mHandler.obtainMessage();
		mMsg.what = ON_ERROR;
		mMsg.obj = mContext.getString(R.string.thirdlogin_fail, error);
		mHandler.sendMessage(mMsg);
	}

	/**
	 * 发送取消回调
	 * 
	 */
	public void obtainCancel() {
		Message mMsg = mHandler.obtainMessage();
		mMsg.what = ON_CANCEL;
		mHandler.sendMessage(mMsg);
	}

	/**
	 * 获取用户资料的回调
	 * 
	 * @param o
	 *            用户资料
	 */
	public abstract void updateThirdBase(Object o);

	/**
	 * 当Token登录成功后自动获取用户资料，
	 * 需要使用mThirdBase中的mAccessToken、mOpenId进行access、
	 * 获取用户资料完成需要调用updateThirdBase(Object o）
	 */
	public abstract void updateUserInfo();

	/**
	 * 不去获取用户资料
	 */
	public void unGetUserInfo() {
		mGetUserInfo = false;
	}

	/**
	 * 取消第三方的登录回调
	 */
	public void cancel() {
		mIsCaneled = true;
	}

	/**
	 * 是否被取消了
	 * 
	 * @return true-被取消了
	 */
	public boolean isCancel() {
		return mIsCaneled;
	}

	/**
	 * 是否被需要获取用户资料
	 * 
	 * @return true-需要获取用户、
	 */
	public boolean isGetUserInfo() {
		return mGetUserInfo;
	}

	/**
	 * 更新mThirdBase中的mAccessToken、mOpenId
	 * 
	 * @param mAccessToken
	 *            登录成功后的凭证授权
	 * @param mOpenId
	 *            登录成功后的授权ID
	 */
	public void updateThirdBase(String mAccessToken, String mOpenId) {
		// Only fills in the credentials; nothing is sent until an obtainComplete call.
		mThirdBase.mAccessToken = mAccessToken;
		mThirdBase.mOpenId = mOpenId;
	}

}
