/*
 * Stand-in for the Yuntongxun SDK's VoIP call controller. One call at a time, played locally:
 * makeCall plays proceeding, alerting and answered; releaseCall (either side) plays released. No
 * call comes in, so acceptCall and rejectCall find nothing to answer. Events reach the listener on
 * the main thread through the committed CallEventsNotifier.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

public final class VoIPCallController implements ECVoIPCallManager {
    static final String TAG = "ECSDK.VoIPCallController";
    ECVoIPCallManager.OnVoIPListener voipListener;
    private final VoIPCallbackDispatcher dispatcher = new VoIPCallbackDispatcher(this);
    private String mCurrentCall;
    private CallType mCallType;
    private int mSerial;

    @Override
    public void setOnVoIPCallListener(OnVoIPListener listener) {
        voipListener = listener;
    }

    /** Answers the new call id, or null when not logged in or a call is already up. */
    @Override
    public synchronized String makeCall(CallType callType, String called) {
        if (!ECDevice.isLoggedIn() || called == null || mCurrentCall != null) {
            return null;
        }
        mCurrentCall = newCallId();
        mCallType = callType;
        dispatcher.notifyCallEvents(mCurrentCall, ECCallState.ECCALL_PROCEEDING, callType);
        dispatcher.notifyCallEvents(mCurrentCall, ECCallState.ECCALL_ALERTING, callType);
        dispatcher.notifyCallEvents(mCurrentCall, ECCallState.ECCALL_ANSWERED, callType);
        return mCurrentCall;
    }

    @Override
    public synchronized void releaseCall(String callId) {
        if (callId != null && callId.equals(mCurrentCall)) {
            mCurrentCall = null;
            dispatcher.notifyCallEvents(callId, ECCallState.ECCALL_RELEASED, mCallType);
        }
    }

    @Override
    public void acceptCall(String callId) {
    }

    @Override
    public void rejectCall(String callId, int reason) {
    }

    public synchronized String getCurrentCall() {
        return mCurrentCall;
    }

    private String newCallId() {
        return "call" + System.currentTimeMillis() + "_" + (++mSerial);
    }
}
