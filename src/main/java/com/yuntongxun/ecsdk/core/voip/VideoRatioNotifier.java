/*
 * Runnable that forwards one VideoRatio value to the VoIP listener, reached through the
 * dispatcher's owner, and logs afterwards.
 */
package com.yuntongxun.ecsdk.core.voip;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 通知视频比例变化
 */
final class VideoRatioNotifier implements Runnable {
	final VoIPCallbackDispatcher dispatcher;
	private final VideoRatio videoRatio;
	
    VideoRatioNotifier(VoIPCallbackDispatcher dispatcher, VideoRatio videoRatio) {
    	this.dispatcher = dispatcher;
    	this.videoRatio = videoRatio;
    }
    @Override
    public final void run() {
        // The ratio is passed exactly as stored, and a null value is not filtered here.
        dispatcher.owner.voipListener.onVideoRatioChanged(videoRatio);
        Logger.d(VoIPCallController.TAG, "notify ui success");
    }
}
