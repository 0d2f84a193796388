/*
 * Runnable that delivers a request to switch a call's media type to the VoIP listener through the
 * dispatcher's owner, converting the stored type name back into a CallType.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 通知切换媒体类型请求
 */
final class SwitchMediaTypeRequestNotifier implements Runnable {
	final VoIPCallbackDispatcher dispatcher;
	private final String callTypeName;
	private final String callId;
	
	/**
	 * Argument order is callId and then the CallType name, the reverse of the field declarations.
	 */
	SwitchMediaTypeRequestNotifier(VoIPCallbackDispatcher dispatcher, String callId, String callType) {
		this.dispatcher = dispatcher;
		this.callId = callId;
		this.callTypeName = callType;
	}
    @Override
    public final void run() {
        // CallType.valueOf throws IllegalArgumentException if the name matches no constant
        // exactly; a null name is sent as a null type.
        dispatcher.owner.voipListener.onSwitchCallMediaTypeRequest(callId, callTypeName != null ? ECVoIPCallManager.CallType.valueOf(callTypeName) : null);
        Logger.d(VoIPCallController.TAG, "notify ui success");
    }
}
