/*
 * Stand-in for the Yuntongxun SDK's call settings: keeps the switches (they need no login), answers
 * the current call; the caller display info is shown nowhere here.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.voip.VoIPCallController;

public class ECVoIPSetupManager {
    public enum AudioType {
        AUDIO_AGC, AUDIO_EC, AUDIO_NS
    }

    public enum AudioMode {
        EC_Conference
    }

    private boolean mLoudSpeaker;
    private boolean mMute;
    private boolean mIncomingSound;
    private boolean mOutgoingSound;
    private boolean mDisconnectSound;
    private final boolean[] mAudioConfig = new boolean[AudioType.values().length];

    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
    }

    public String getCurrentCall() {
        VoIPCallController controller = (VoIPCallController) ECDevice.getECVoIPCallManager();
        return controller == null ? null : controller.getCurrentCall();
    }

    public void enableLoudSpeaker(boolean on) {
        mLoudSpeaker = on;
    }

    public boolean getLoudSpeakerStatus() {
        return mLoudSpeaker;
    }

    public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        return callId != null && callId.equals(getCurrentCall()) ? new CallStatisticsInfo() : null;
    }

    public void setMute(boolean on) {
        mMute = on;
    }

    public boolean getMuteStatus() {
        return mMute;
    }

    public void setIncomingSoundEnabled(boolean on) {
        mIncomingSound = on;
    }

    public boolean isIncomingSoundEnabled() {
        return mIncomingSound;
    }

    public void setOutgoingSoundEnabled(boolean on) {
        mOutgoingSound = on;
    }

    public boolean isOutgoingSoundEnabled() {
        return mOutgoingSound;
    }

    public void setDisconnectSoundEnabled(boolean on) {
        mDisconnectSound = on;
    }

    public boolean isDisconnectSoundEnabled() {
        return mDisconnectSound;
    }

    public void setAudioConfigEnabled(AudioType type, boolean on, AudioMode mode) {
        mAudioConfig[type.ordinal()] = on;
    }

    public boolean getAudioConfig(AudioType type) {
        return mAudioConfig[type.ordinal()];
    }
}
