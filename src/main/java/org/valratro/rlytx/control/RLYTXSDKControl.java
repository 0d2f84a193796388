/*
 * Singleton facade with no state of its own that forwards each request to one of three other
 * singletons. Init, login parameters, the incoming-call screen, logout and uninstall go to the
 * login control. Dialling, answering, refusing and releasing calls go to the call control. Sound
 * and speaker settings go to the audio control. The holder class creates the instance on the first
 * call to getInstanceOfRLYTXSDKControl.
 */
package org.valratro.rlytx.control;

import android.app.Activity;
import android.content.Context;

import org.valratro.rlytx.listener.RLYTXCallStateListener;
import org.valratro.rlytx.listener.RLYTXSDKInitListener;
import org.valratro.rlytx.listener.RLYTXSDKLoginListener;

public class RLYTXSDKControl {
	private RLYTXSDKControl() {

	}

	/**
	 * The JVM initializes this nested class only when it is first touched, so the instance is
	 * built lazily and exactly once.
	 */
	private static class RLYTXSDKControlHolder {
		private static final RLYTXSDKControl instance = new RLYTXSDKControl();
	}

	public static RLYTXSDKControl getInstanceOfRLYTXSDKControl() {
		return RLYTXSDKControlHolder.instance;
	}

	public void initSDK(Context mContext, RLYTXSDKInitListener mListener) {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().initSDK(mContext,
				mListener);
	}

	public void initSDKParams(String uid, RLYTXSDKLoginListener mListener) {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().initParams(uid,
				mListener);
	}

	public void setIncommingActivity(Activity activity) {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().setPendingIntent(
				activity);
	}

	public void setIncommingActivity(String flag) {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().setPendingIntent(
				flag);
	}

	public void logOutSDK() {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().logout();
	}

	public void unInstallSDK() {
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().unInstall();
	}

	/**
	 * Hands the contact ID and the listener to the call control and returns the string the call
	 * control produces.
	 */
	public String callContact(String contactID,
			RLYTXCallStateListener mListener) {
		return RLYTXCallControl.getInstanceOfRLYTXCallControl().callContact(
				contactID, mListener);
	}

	public String getCallID() {
		return RLYTXCallControl.getInstanceOfRLYTXCallControl()
				.getCurrentCallId();
	}

	public void acceptCall(String callID) {
		RLYTXCallControl.getInstanceOfRLYTXCallControl().acceptCall(callID);
	}

	public void refuseCall(String callID) {
		RLYTXCallControl.getInstanceOfRLYTXCallControl().refuseCall(callID);
	}

	/**
	 * A null callID skips the call release, but logout runs in every case, so ending a call always
	 * also logs out.
	 */
	public void releaseCall(String callID) {
		if (callID != null) {
			RLYTXCallControl.getInstanceOfRLYTXCallControl().releaseCall(
					callID);
		}
		RLYTXLoginControl.getInstanceOfRLYTXLoginControl().logout();
	}

	/**
	 * Turns on the incoming, outgoing and disconnect sounds together.
	 */
	public void setDefAudio() {
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setIncommingSound(
				true);
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setOutgoingSound(
				true);
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl()
				.setDisconnectSound(true);
	}

	public void setMute(boolean mute) {
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setMute(mute);
	}

	/**
	 * Sets the defaults used during a call: loudspeaker on, microphone unmuted and audio mode
	 * enabled.
	 */
	public void setDefCallAudio() {
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setLoudSpeaker(true);
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setMute(false);
		RLYTXAudioControl.getInstanceOfRLYTXAudioControl().setAudioMode(true);
	}

	public void setVOIPUserInfo(String nickname, String phoneNum) {
		RLYTXCallControl.getInstanceOfRLYTXCallControl().setVoIPUserInfo(
				nickname, phoneNum);
	}
}
