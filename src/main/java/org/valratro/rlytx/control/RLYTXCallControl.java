/*
 * Singleton that places outgoing voice calls and receives the SDK's call events for them.
 * callContact stores the caller's RLYTXCallStateListener in a shared field and registers this
 * object as the SDK's VoIP listener, so onCallEvents can translate each call state into one
 * listener method. A later callContact replaces the stored listener, so only the most recent
 * caller hears events. The accept, reject, release and caller-info methods act directly on the SDK
 * by call ID and do not touch the listener.
 */
package org.valratro.rlytx.control;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

import org.valratro.baseutil.LogUtil;
import org.valratro.rlytx.listener.RLYTXCallStateListener;

/**
 * Description:  本类的作用是用来实现点对点呼叫相关的控制，包括发起语音呼叫、接听、拒接、挂断、设置回显信息、获取当前通话的会话ID等功能
 * 
 */
public class RLYTXCallControl implements ECVoIPCallManager.OnVoIPListener{
	/**
	 * Set only by callContact; it stays null until then, and onCallEvents skips callbacks while it
	 * is null.
	 */
	private RLYTXCallStateListener callStateListener;
	private static final String TAG="RLYTXCallControl";
	
	private RLYTXCallControl(){};
	
	private static class RLYTXCallControlHolder{
		private static final RLYTXCallControl instance = new RLYTXCallControl();
	}
	
	protected static RLYTXCallControl getInstanceOfRLYTXCallControl(){
		return RLYTXCallControlHolder.instance;
	}
	
	/**
	 * 呼叫好友，进行语音对话
	 * 
	 * @param contactID	被呼叫者ID
	 * @param mListener
	 * @return callID
	 */
	protected String callContact(String contactID,
			RLYTXCallStateListener mListener) {
		LogUtil.d(TAG, "callContact---------------contactID=" + contactID);
		callStateListener = mListener;
		ECVoIPCallManager callInterface = ECDevice.getECVoIPCallManager();
		// Without a call manager nothing is registered and no call is made, so the method returns
		// null.
		if (callInterface!=null) {
			callInterface.setOnVoIPCallListener(this);
		}
		String mCurrentCallId = null;
		if (contactID!=null && callInterface!=null) {
			mCurrentCallId = callInterface.makeCall(ECVoIPCallManager.CallType.VOICE, contactID);
		}
		// A null contactID also ends here with null returned, the same as an SDK failure.
		if (mCurrentCallId==null) {
			LogUtil.e(TAG, "呼叫失败");
		}
		//发起呼叫的瞬间，很多事情要做，看onCallEvents 语言视频事件回调监听器回调状态即可
		//也可以由该方法的返回值如果是null表示呼叫失败
		return mCurrentCallId;
	}
	
	@Override
	public void onDtmfReceived(String paramString, char paramChar) {
	}

	@Override
	public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
		if (voipCall == null) {
			LogUtil.e(TAG, "handle call event error , voipCall null");
			return;
		}
		ECVoIPCallManager.ECCallState callState = voipCall.callState;
		// PROCEEDING, ALERTING, ANSWERED, FAILED and RELEASED map to requestServer, waitResponse,
		// responseCall, callFailed and releaseCall; every other state is only logged.
		switch (callState) {
		case ECCALL_PROCEEDING: {
			LogUtil.d(TAG, "正在连接服务器处理呼叫请求");
			if (null != callStateListener) {
				callStateListener.requestServer();
			}
		}
			break;
			
		case ECCALL_ALERTING:
			LogUtil.d(TAG, "呼叫到达对方客户端，对方正在振铃");
			if (null != callStateListener) {
				callStateListener.waitResponse();
			}
			break;
		case ECCALL_ANSWERED:
			LogUtil.d(TAG, "对方接听本次呼叫");
			if (callStateListener != null) {
				callStateListener.responseCall();
			}
			break;
		case ECCALL_FAILED:
			LogUtil.e(TAG, "本次呼叫失败，根据失败原因播放提示音");
			if (null != callStateListener) {
				// Passes the state's string form, not a failure reason, since only callState is
				// read from voipCall.
				callStateListener.callFailed(callState.toString());
			}
			break;
		case ECCALL_RELEASED:
			LogUtil.d(TAG, "通话释放[完成一次呼叫]");
			if (null != callStateListener) {
				callStateListener.releaseCall();
			}
			break;
		default:
			LogUtil.e(TAG, "handle call event error , callState "
					+ callState);
			break;
		}
	}

	@Override
	public void onSwitchCallMediaTypeRequest(String paramString,
			ECVoIPCallManager.CallType paramCallType) {
		/**
		 * 视频通话过程中，一方请求切换会话为视频时会收到该回调。
		 */
	}

	@Override
	public void onSwitchCallMediaTypeResponse(String paramString,
			ECVoIPCallManager.CallType paramCallType) {
	}

	@Override
	public void onVideoRatioChanged(VideoRatio paramVideoRatio) {
	}
	
	/**
	 * 挂断或取消呼叫
	 * @param callID 挂断呼叫的callID
	 */
	protected void exitCall(String callID) {
		//拒绝接听，或者主动挂断电话
		ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
		// Makes the same SDK call as releaseCall(String) below.
		callManager.releaseCall(callID);
	}

	/**
	 * 接听呼叫
	 * @param callID 接听呼叫的callID
	 */
	protected void acceptCall(String callID){
		ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
		callManager.acceptCall(callID);
	}
	
	/**
	 * 拒绝接听来电
	 * @param callID 接听呼叫的callID
	 */
	protected void refuseCall(String callID){
		ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
		callManager.rejectCall(callID, 3);
	}
	
	/**
	 *	设置回显名称和回显号码
	 * @param nickname
	 * @param phoneNum
	 */
	protected void setVoIPUserInfo(String nickname,String phoneNum) {
		VoIPCallUserInfo mUserInfo = new VoIPCallUserInfo();
		mUserInfo.setNickName(nickname);
		mUserInfo.setPhoneNumber(phoneNum);
		// Hands both values to the setup manager in one VoIPCallUserInfo.
		ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(mUserInfo);
	}
	
	/**
	 * 获取当前会话ID
	 */
	protected String getCurrentCallId() {
		ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
		// Reads the current call from the setup manager rather than keeping the ID returned by
		// callContact.
		return setupManager.getCurrentCall();
	} 
	
	/**
	 * 释放当前会话 挂断当前通话
	 */
	protected void releaseCall(String releaseID) {
		ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
		callManager.releaseCall(releaseID);
	} 
	
}
