/*
 * Gives user feedback by playing a raw sound resource or by vibrating the device. PlaySound
 * creates a new MediaPlayer on each call and feeds it the resource's file descriptor. It sets a
 * volume that depends on which resource is played, and it releases the player when playback
 * completes or when loading fails.
 */
package com.garvoto.quickbase.System;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.garvoto.quickbase.R;

import java.io.IOException;

/**
 * android 工具类
 *
 */
public class MyApi {
	private static final float BEEP_VOLUME = 0.10f;
	private static final float PLAY_VOLUME = 0.80f;
	private static final long VIBRATE_DURATION = 200L;

	public static void PlaySound(Activity mActivity) {
		PlaySound(mActivity, R.raw.scanner_beep);
	}

	public static void PlaySound(Activity mActivity, int mRawID) {
		// Routes the activity's volume keys to the music stream the player uses.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		final MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
		AssetFileDescriptor file = mActivity.getResources()
				.openRawResourceFd(mRawID);
		try {
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			// The descriptor can be closed once setDataSource has taken it.
			file.close();
			// The default beep plays at 0.10 on both channels, and any other resource plays at
			// 0.80.
			if (mRawID == R.raw.scanner_beep)
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			else
				mediaPlayer.setVolume(PLAY_VOLUME, PLAY_VOLUME);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			MyLog.d(MyApi.class, "error:" + e.getMessage());
			mediaPlayer.release();
		}
	}

	/**
	 * Manifest 需要加入 android.permission.VIBRATE 权限
	 * 
	 * @param context
	 */
	public static void PlayVibrator(Context context) {
		// Vibrates for 200 ms only when MyApplication.isCheckPermission reports the VIBRATE
		// permission; otherwise nothing happens.
		if (MyApplication.isCheckPermission(context,
				"android.permission.VIBRATE")) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
