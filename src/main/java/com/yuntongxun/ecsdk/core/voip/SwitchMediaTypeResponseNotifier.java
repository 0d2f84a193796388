/*
 * Runnable that delivers the answer to a media-type switch to the VoIP listener through the
 * dispatcher's owner, rebuilding the CallType from its stored name.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 通知切换媒体类型应答
 */
final class SwitchMediaTypeResponseNotifier implements Runnable {
	final VoIPCallbackDispatcher dispatcher;
	private final String callTypeName;
	private final String callId;
	
	/**
	 * Takes callId first and then the CallType name, the same order as the request notifier.
	 */
	SwitchMediaTypeResponseNotifier(VoIPCallbackDispatcher dispatcher, String callId, String callType) {
		this.dispatcher = dispatcher;
		this.callId = callId;
		this.callTypeName = callType;
	}
    @Override
    public final void run() {
        // A null name gives a null type, and an unknown name makes CallType.valueOf throw
        // IllegalArgumentException.
        dispatcher.owner.voipListener.onSwitchCallMediaTypeResponse(callId, callTypeName != null ? ECVoIPCallManager.CallType.valueOf(callTypeName) : null);
        Logger.d(VoIPCallController.TAG, "notify ui success");
    }
}
