/*
 * Singleton that starts the SDK, logs a user in and out, and registers the intent used for
 * incoming calls. initSDK stores the context and init listener, then either starts SDK
 * initialization or, if that is already done, reports success at once. initParams builds login
 * parameters from the user ID and manifest meta-data and logs in, and the result arrives in
 * onConnectState. logout leads to onLogout, which drops the parameters, and unInstall
 * uninitializes the SDK. Context and listeners live in shared fields, so initSDK must run before
 * initParams or setPendingIntent.
 */
package org.valratro.rlytx.control;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import org.valratro.baseutil.GetMetaData;
import org.valratro.baseutil.LogUtil;
import org.valratro.rlytx.listener.RLYTXSDKInitListener;
import org.valratro.rlytx.listener.RLYTXSDKLoginListener;

/**
 * Description: 本类的作用是用来实现SDK初始化，参数配置,PendingIntent设置，连接状态和连接错误处理，登出等相关控制
 * 
 */
public class RLYTXLoginControl implements ECDevice.InitListener,ECDevice.OnECDeviceConnectListener,ECDevice.OnLogoutListener {

	private RLYTXSDKInitListener mInitListener;
	private RLYTXSDKLoginListener loginListener;
	/**
	 * Set only by initSDK; initParams and both setPendingIntent methods read it.
	 */
	private Context mContext;
	private ECInitParams params;
	private static final String TAG = "RLYTXLoginControl";

	private RLYTXLoginControl() {
	};

	private static class RLYTXLoginHolder {
		private static final RLYTXLoginControl instance = new RLYTXLoginControl();
	}

	protected static RLYTXLoginControl getInstanceOfRLYTXLoginControl() {
		return RLYTXLoginHolder.instance;
	}

	/**
	 * SDK初始化，若SDK已初始化则直接回调onInitialized()
	 * 
	 * @param mContext
	 * @param mListener
	 */
	protected void initSDK(Context mContext, RLYTXSDKInitListener mListener) {
		// mListener must be non-null: onError and onInitialized call it without a check.
		this.mInitListener = mListener;
		this.mContext = mContext;
		// *****初始化SDK******
		// 1.调用初始化方法，传递上下文信息和初始化监听器
		// 2.调用onError或onInitialized方法通知
		
		if (!ECDevice.isInitialized()) {
			ECDevice.initial(mContext, this);
		} else {
			onInitialized();
		}
	}

	/**
	 * 分析ECSDK初始化时，发生的各类错误
	 * 
	 * @param mError
	 */
	@Override
	public void onError(Exception mError) {
		LogUtil.e(TAG, "RLYTX 初始化失败" + mError);
		this.mInitListener.onInitFailed(mError + "");
		// SDK初始化异常
	}

	/**
	 * * SDK启动完成后，将会回调onInitialized()方法， * 在onInitialized()方法中表明SDK已经启动完成，此时你应 *
	 * 该注册ECDeviceConnectListener监听器来监听会话连接状态
	 */
	@Override
	public void onInitialized() {
		
		LogUtil.d(TAG, "RLYTX 初始化成功");;

		this.mInitListener.onInitSuccess();
	}
	
	
	/**
	 * 设置SDK普通来电通知（Notification），用于在SDK进程被推向后台或者进程被销毁后来电界面无法启动的补救事项，
	 * 或者用于接收SDK内部发出的一些异常消息提示。
	 * @param context 不能为空
	 */
	protected void setPendingIntent(Activity context) {
		if (context == null) {
			 LogUtil.e(TAG, "未设置来电界面");
			 return;
		}
		// Explicit intent to the given activity's class, built on the stored context;
		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a matching earlier
		// PendingIntent.
		Intent intent = new Intent(mContext, context.getClass());
		intent.putExtra("IS_FROM_CALL", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
		intent, PendingIntent.FLAG_UPDATE_CURRENT);
		ECDevice.setPendingIntent(pendingIntent);
	}

	protected void setPendingIntent(String flag) {
		Intent intent = new Intent();
		intent.putExtra("IS_FROM_CALL", true);
		// Broadcast variant: the action is flag, so receivers registered for that action get the
		// intent with IS_FROM_CALL set.
		intent.setAction(flag);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
		intent, PendingIntent.FLAG_UPDATE_CURRENT);
		ECDevice.setPendingIntent(pendingIntent);
	}

	
	
	/**
	 * 初始化参数，并进行登陆
	 * 
	 * @param uid 登陆账号
	 * @param mListener
	 * 
	 * 1. 登陆模式使用ECInitParams.LoginMode.FORCE_LOGIN。
	 * 2. 认证方式使用ECInitParams.LoginAuthType.NORMAL_AUTH。
	 * 3. 登陆结果通过onConnectState回调。
	 * 
	 */
	protected void initParams(String uid, RLYTXSDKLoginListener mListener) {
		LogUtil.d(TAG, "初始化参数");
		this.loginListener = mListener;
		// Created once and reset before each use.
		if (params == null) {
			params = ECInitParams.createParams();
		}

		params.reset();

		params.setUserid(uid);
		// App key and token come from the manifest meta-data named RLYTX_APP_ID and
		// RLYTX_APP_TOKEN in this package.
		params.setAppKey(GetMetaData.getStringMetaDataFromApplication(
				mContext, mContext.getPackageName(),"RLYTX_APP_ID"));
		params.setToken(GetMetaData.getStringMetaDataFromApplication(
				mContext, mContext.getPackageName(),"RLYTX_APP_TOKEN"));
		params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		// 设置登陆状态（踢出其他手机）
		params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
		// 设置登陆SDK监听
		params.setOnDeviceConnectListener(this);

		// When validate fails, no login is attempted and mListener hears the failure
		// synchronously, instead of through onConnectState.
		if (params.validate()) {
			ECDevice.login(params);
			LogUtil.d(TAG, "初始化参数成功");
		} else {
			LogUtil.e(TAG, "注册参数错误");
			mListener.onLoginFailed("注册参数错误");
		}

	}

	/**
	 * 正在连接服务器
	 */
	@Override
	public void onConnect() {
		//onConnect表示正在连接服务器
		//当SDK连接服务器完成后，会回调下方 OnConnectState这个方法，系统会讲相应的连接结果传递上来
	}

	/**
	 * 获取当前的连接状态
	 * 
	 * @param state 当前的注册状态
	 * @param error 错误描述 当为CONNECT_SUCCESS的时候为空
	 * 
	 */
	@Override
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		// Only failure and success are handled; other states are ignored. The failure branch reads
		// error, so it relies on error being set for CONNECT_FAILED.
		if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
			LogUtil.e(TAG, "ERROR:" + error.errorMsg + "\n" + error.errorCode+ "\n" + error.describeContents());
			// Code 175004 is reported as 账号异地登陆; every other failure code gets 连接状态失败.
			if (error.errorCode == 175004) {
				LogUtil.d(TAG, "账号异地登陆");
				if (loginListener != null) {
					loginListener.onLoginFailed("账号异地登陆");
				}
			} else {
				LogUtil.e(TAG, "连接状态失败");
				if (loginListener != null) {
					loginListener.onLoginFailed("连接状态失败");
				}
			}
		} else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			// 此时已经连接上SDK服务器，可进行SDK的各属性设置，可进行通话等操作
			if (loginListener != null) {
				LogUtil.d(TAG, " 登陆成功");
				loginListener.onLoginSuccess();
			}else{
				LogUtil.e(TAG, "mListener为null");
			}
		}
	}

	@Override
	public void onDisconnect(ECError error) {
		// 连接断开时回调，此处不作处理
	}
	
	/**
	 * 主动注销登陆、会话，释放资源
	 */
	protected void logout() {
		ECDevice.logout(this);
	}

	@Override
	public void onLogout() {
		// 主动注销操作后的回调，清除登陆参数
		if (params !=null && params.getInitParams()!=null) {
			// Clearing the map and nulling params makes the next initParams create a new object.
			params.getInitParams().clear();
		}
		params =null;
		LogUtil.i(TAG, "SDK登出成功");
	}
	
	/**
	 * 释放SDK相关资源，只有当确定程序退出或不使用后或者切换帐号时调用此方法反初始化,调用后重新初始化必须重新调用初始化方法
	 */
	protected void unInstall() {
		ECDevice.unInitial();
	}

}
