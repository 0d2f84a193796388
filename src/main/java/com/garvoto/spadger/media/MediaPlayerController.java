/*
 * Wraps one MediaPlayer behind a shared instance, so callers build it from a resource, optionally
 * loop it, then start, stop and finally free it. createMediaPlayer must run first, because the
 * looping and start calls do nothing while no player exists. A flag records whether playback was
 * last ended by stop or destroy rather than started. createMediaPlayer does not touch this flag.
 */
package com.garvoto.spadger.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Process-wide single instance, created lazily by the holder class on the first newInstance()
 * call. It holds at most one MediaPlayer; calling createMediaPlayer again releases the previous
 * one and replaces it.
 */
public class MediaPlayerController {

	private MediaPlayer mediaPlayer = null;
	// 标记是否手动停止播放
	private boolean isMediaStop = true;

	public static MediaPlayerController newInstance() {
		return MediaPlayerControllerHolder.instance;
	}

	private MediaPlayerController() {
	}

	private static class MediaPlayerControllerHolder {
		private static final MediaPlayerController instance = new MediaPlayerController();
	}

	public void createMediaPlayer(Context c, int resid, MediaPlayer.OnCompletionListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// MediaPlayer.create returns a player that is already prepared, so startMediaPlayer can be
		// called directly with no separate prepare step.
		mediaPlayer = MediaPlayer.create(c, resid);
		if (listener != null) {
			mediaPlayer.setOnCompletionListener(listener);
		}
	}

	public void setLooping() {
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
		}
	}

	public void startMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			isMediaStop = false;
		}
	}

	public void stopMediaPlayer() {
		// The flag is set before the null check, so it reads stopped even when no player exists.
		isMediaStop = true;
		if (mediaPlayer != null) {
			// A paused or finished player is left as it is. Only a playing one goes through stop
			// and re-prepare.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
				try {
					// stop() leaves the player unable to start again. prepare() returns it to the
					// prepared state, so a later startMediaPlayer plays from the beginning.
					mediaPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isMediaStop() {
		return isMediaStop;
	}

	public void destroyMediaPlayer() {
		isMediaStop = true;
		if (mediaPlayer != null) {
			// 重置MediaPlayer和释放对象
			mediaPlayer.reset();
			mediaPlayer.release();
			// Clearing the field makes later calls no-ops, and it stops createMediaPlayer from
			// releasing this player a second time.
			mediaPlayer = null;
		}
	}

}
