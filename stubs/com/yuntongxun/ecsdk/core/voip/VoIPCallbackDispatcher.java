/*
 * Stand-in for the Yuntongxun SDK's VoIP callback dispatcher: posts the committed notifiers to the
 * main thread for its owner's listener.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class VoIPCallbackDispatcher {
    final VoIPCallController owner;

    VoIPCallbackDispatcher(VoIPCallController owner) {
        this.owner = owner;
    }

    void notifyCallEvents(String callId, ECVoIPCallManager.ECCallState state, ECVoIPCallManager.CallType type) {
        if (owner.voipListener != null) {
            new Handler(Looper.getMainLooper()).post(new CallEventsNotifier(this, new CallEvents(callId, state, type)));
        }
    }
}
