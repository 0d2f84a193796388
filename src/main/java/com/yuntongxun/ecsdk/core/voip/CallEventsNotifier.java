/*
 * Runnable that carries one call-events update and, when run, hands it to the VoIP listener
 * reached through the dispatcher's owner, then logs the delivery.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * 通知通话事件
 */
final class CallEventsNotifier implements Runnable {
    final VoIPCallbackDispatcher dispatcher;
    private final CallEvents callEvents;
    
    CallEventsNotifier(VoIPCallbackDispatcher dispatcher, CallEvents callEvents) {
        this.dispatcher = dispatcher;
        this.callEvents = callEvents;
    }
    @Override
    public final void run() {
        // A null callEvents is passed on as null instead of being converted.
        dispatcher.owner.voipListener.onCallEvents(callEvents != null ? callEvents.toCallEvents() : null);
        Logger.d(VoIPCallController.TAG, "notify ui success");
    }
}
