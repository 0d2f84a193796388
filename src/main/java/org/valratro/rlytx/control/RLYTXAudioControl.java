/*
 * Thin wrapper over the SDK's VoIP setup manager for speaker, mute, incoming/outgoing/disconnect
 * tones and echo-cancellation conference mode, plus per-call statistics. It holds no state of its
 * own: every getter reads from ECDevice.getECVoIPSetupManager(), and every setter first compares
 * the wanted value with its getter and calls the SDK only when they differ. The single instance is
 * reached through the package-level getInstanceOfRLYTXAudioControl.
 */
package org.valratro.rlytx.control;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

/**
 * Description: 本类的作用是用来实现音频相关的控制，包括扬声器、静音、各类提示音、音频会议模式的设置以及通话统计信息的获取等功能
 *
 */
public class RLYTXAudioControl {
	
	private RLYTXAudioControl(){};
	
	/**
	 * Holder idiom: the instance is created on the first call to getInstanceOfRLYTXAudioControl,
	 * and JVM class initialization makes that creation happen once.
	 */
	private static class AudioControl{
		protected static final RLYTXAudioControl instance  = new RLYTXAudioControl();
	}
	
	protected static RLYTXAudioControl getInstanceOfRLYTXAudioControl(){
		return AudioControl.instance;
	}
	
	/**
	 * 设置当前的为扬声器或者听筒正常模式
	 * 
	 * @param on true表示开启 false表示关闭
	 */
	protected void setLoudSpeaker(boolean on) {
		// Returns without touching the SDK when the speaker state already equals on, so repeated
		// calls cost only a status read.
		if (on) {
			if (getLoudSpeaker()) {
				return ;
			}
		}else{
			if (!getLoudSpeaker()) {
				return ;
			}
		}
		ECDevice.getECVoIPSetupManager().enableLoudSpeaker(on);
	}
 
	/**
	 * 获取当前的扬声器模式 
	 * 
	 * @return true为使用扬声器模式 false为使用听筒模式
	 */
	protected boolean getLoudSpeaker() {
		return ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
	}
	
	/**
	 * 获得点对点音视频的相关的统计数据
	 * 
	 * @param callID 会话id
	 * @param isVideo 是否为视频通话
	 * @return 统计数据
	 */
	protected CallStatisticsInfo getCallStatistics(String callID,boolean isVideo) {
		return ECDevice.getECVoIPSetupManager().getCallStatistics(callID, isVideo);
	}

	/**
	 * 设置听筒静音还是正常模式
	 * 
	 * @param on false表示关闭静音模式 true表示开启静音模式
	 */
	protected void setMute(boolean on) {
		if (on) {
			if (getMute()) {
				return ;
			}
		}else{
			if (!getMute()) {
				return ;
			}
		}
		ECDevice.getECVoIPSetupManager().setMute(on);
		
	}

	/**
	 * 获取当前听筒是否是静音模式
	 * 
	 * @return false为非静音模式 true为静音模式
	 */
	protected boolean getMute() {
		return ECDevice.getECVoIPSetupManager().getMuteStatus();
	}

	
	/**
	 * 设置是否允许播放inCommingSound的来电提示音
	 * 
	 * @param on false表示关闭播放 true开启播放
	 */
	protected void setIncommingSound(boolean on) {
		// Like the other setters, this writes only on a change; the outgoing and disconnect tone
		// setters below follow the same steps.
		if (on) {
			if (getIncommingSound()) {
				return ;
			}
		}else{
			if (!getIncommingSound()) {
				return ;
			}
		}
		ECDevice.getECVoIPSetupManager().setIncomingSoundEnabled(on);
	}

	/**
	 * 获取incommingSound设置的状态
	 * 
	 * @return  true表示开启 false表示关闭
	 */
	protected boolean getIncommingSound() {
		return ECDevice.getECVoIPSetupManager().isIncomingSoundEnabled();
	}
	
	/**
	 * 设置是否允许播放outgoingSound的拨号提示音
	 * 
	 * @param on false表示关闭播放 true开启播放
	 */
	protected void setOutgoingSound(boolean on) {
		if (on) {
			if (getOutgoingSound()) {
				return ;
			}
		}else{
			if (!getOutgoingSound()) {
				return ;
			}
		}
		ECDevice.getECVoIPSetupManager().setOutgoingSoundEnabled(on);
	}

	/**
	 * 获取outgoingSound设置的状态
	 * 
	 * @return  true表示开启 false表示关
	 */
	protected boolean getOutgoingSound() {
		return ECDevice.getECVoIPSetupManager().isOutgoingSoundEnabled();
	}
	
	
	
	/**
	 * 设置是否允许播放disconnectSound的挂断提示音
	 * 
	 * @param on false表示关闭播放 true开启播放
	 */
	protected void setDisconnectSound(boolean on) {
		if (on) {
			if (getDisConnectSound()) {
				return ;
			}
		}else{
			if (!getDisConnectSound()) {
				return ;
			}
		}
		ECDevice.getECVoIPSetupManager().setDisconnectSoundEnabled(on);
	}

	/**
	 * 获取disconnectSound设置的状态
	 * 
	 * @return  true表示开启 false表示关
	 */
	protected boolean getDisConnectSound() {
		return ECDevice.getECVoIPSetupManager().isDisconnectSoundEnabled();
	}
	
	/**
	 * 设置音频会议模式
	 * @param on true为设置会议模式 false为非会议模式
	 */
	protected void setAudioMode(boolean on) {
		// The manager is fetched before the state check, so it is obtained even when no change is
		// made.
		ECVoIPSetupManager setupManager = ECDevice
				.getECVoIPSetupManager();
		if (on) {
			if (getAudioMode()) {
				return ;
			}
		}else{
			if (!getAudioMode()) {
				return ;
			}
		}
		// Enables or disables the AUDIO_EC setting with EC_Conference as its mode; getAudioMode
		// reads back the same AUDIO_EC flag, which is what the early-return check compares.
		setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC, on,ECVoIPSetupManager.AudioMode.EC_Conference);
	}

	/**
	 * 获取音频会议模式设置的状态
	 * 
	 * @return  true为开启会议模式 false为关闭会议模式
	 */
	protected boolean getAudioMode() {
		return ECDevice.getECVoIPSetupManager().getAudioConfig(ECVoIPSetupManager.AudioType.AUDIO_EC);
	}
}
