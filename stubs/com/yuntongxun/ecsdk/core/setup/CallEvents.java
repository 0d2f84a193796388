/*
 * Stand-in for the Yuntongxun SDK's call event record, turned into the listener's VoIPCall.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class CallEvents {
    private final String mCallId;
    private final ECVoIPCallManager.ECCallState mState;
    private final ECVoIPCallManager.CallType mType;

    public CallEvents(String callId, ECVoIPCallManager.ECCallState state, ECVoIPCallManager.CallType type) {
        mCallId = callId;
        mState = state;
        mType = type;
    }

    public ECVoIPCallManager.VoIPCall toCallEvents() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = mCallId;
        call.callState = mState;
        call.callType = mType;
        return call;
    }
}
