/*
 * Runnable holding one received DTMF tone string and its key, delivered to the VoIP listener
 * through the dispatcher's owner when run.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 通知DTMF码
 */
final class DtmfNotifier implements Runnable {
    final VoIPCallbackDispatcher dispatcher;
    private final String tone;
    private final char toneKey;
    
    DtmfNotifier(VoIPCallbackDispatcher dispatcher, String tone, char key) {
        this.dispatcher = dispatcher;
        this.tone = tone;
        this.toneKey = key;
    }
    @Override
    public final void run() {
        // Both values pass through unchanged; nothing is validated here.
        dispatcher.owner.voipListener.onDtmfReceived(tone, toneKey);
        Logger.d(VoIPCallController.TAG, "notify ui success");
    }
}
