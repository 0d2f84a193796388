/*
 * Runnable that reports the outcome of a make-call request to the listener supplied at
 * construction, not the one reached through the dispatcher. When run, it turns the numeric reason
 * into an error object and then logs the serial number.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.platformtools.ErrorUtils;

/**
 * 通知呼叫回调
 */
final class MakeCallbackNotifier implements Runnable {
    final VoIPCallbackDispatcher dispatcher;
    private final ECVoIPCallManager.OnMakeCallBackListener listener;
    private final int reason;
    private final String callId;
    private final String detail;
    /**
     * Read only by the log message after delivery.
     */
    private final int serialNum;

    MakeCallbackNotifier(VoIPCallbackDispatcher dispatcher, ECVoIPCallManager.OnMakeCallBackListener listener, int reason, String callId, String detail, int serial) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.reason = reason;
        this.callId = callId;
        this.detail = detail;
        this.serialNum = serial;
    }

    @Override
    public final void run() {
        // ErrorUtils.buildError maps the reason code to the error object, which is sent along with
        // callId and detail.
        listener.onMakeCallback(ErrorUtils.buildError(reason), callId, detail);
        Logger.d(VoIPCallController.TAG, "notify UI success serialNum %d", serialNum);
    }
}
