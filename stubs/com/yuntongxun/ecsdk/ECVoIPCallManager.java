/*
 * Stand-in for the Yuntongxun SDK's VoIP call interface (implemented by core.voip.VoIPCallController).
 */
package com.yuntongxun.ecsdk;

public interface ECVoIPCallManager {
    enum CallType {
        VOICE, VIDEO
    }

    enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    class VoIPCall {
        public String callId;
        public ECCallState callState;
        public CallType callType;
    }

    interface OnVoIPListener {
        void onDtmfReceived(String callId, char dtmf);

        void onCallEvents(VoIPCall voipCall);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);

        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    interface OnMakeCallBackListener {
        void onMakeCallback(ECError error, String callId, String detail);
    }

    void setOnVoIPCallListener(OnVoIPListener listener);

    String makeCall(CallType callType, String called);

    void releaseCall(String callId);

    void acceptCall(String callId);

    void rejectCall(String callId, int reason);
}
