/*
 * Streams an audio recording from a URL with MediaPlayer, starting playback once asynchronous
 * preparation finishes unless PlayActivity reports a pause. Two main-thread runnables drive the
 * UI: a once-a-second progress tick that updates the seek bar and time text, and a one-shot draw
 * tick that passes the current position to the OnPlayerListener. Buffering events also reach the
 * listener. releaseMedia cancels both ticks and frees the player.
 */
package org.valratro.palette.palette;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnPlayerListener;

/**
 * 流式播放答疑录音：MediaPlayer 从 url 边下边播，播放中定时把播放位置交给 OnPlayerListener，
 * 并刷新进度条和时间
 */
public class StreamingMediaPlayer {

	private static final String TAG = "StreamingMediaPlayer";

	// 绘制节拍和进度刷新的间隔（毫秒）
	private static final int DRAW_TICK = 100;
	private static final int PROGRESS_TICK = 1000;

	private ImageView playButton;
	private SeekBar progressBar;
	private TextView timeText;
	private MediaPlayer mediaPlayer;
	private OnPlayerListener listener;
	/**
	 * Set in onPrepared and cleared by releaseMedia; it guards every position read until the
	 * player is prepared.
	 */
	private boolean isPrepared = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * ctx is not stored. Any of the three views may be null, and every use checks for that.
	 */
	public StreamingMediaPlayer(Context ctx, ImageView playButton, SeekBar progressBar, TextView timeText) {
		this.playButton = playButton;
		this.progressBar = progressBar;
		this.timeText = timeText;
	}

	public void setonPlayerListener(OnPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始缓冲并播放；准备好后自动开始播放
	 */
	public void startStreaming(String url) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(url);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				if (progressBar != null) {
					progressBar.setMax(mp.getDuration());
				}
				// If PlayActivity reports a pause, preparation ends without starting playback or
				// either tick.
				if (!PlayActivity.getPause()) {
					mp.start();
					startPlayProgressUpdater();
					sendDraw();
				}
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// 缓冲不足时播放停顿，通知界面暂停绘制
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) {
					listener.onPlayerPause();
				}
				return false;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (progressBar != null) {
					// The buffered percent is scaled to the bar's max, which onPrepared set to the
					// duration: 40 percent of a 60000 ms clip sets secondary progress to 24000.
					progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
				}
				if (listener != null) {
					listener.onPlayerBuf();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				LogUtil.d(TAG, "播放完成");
				// 最后一次节拍，画完剩余的操作
				if (listener != null) {
					listener.onPlayerStart(mp.getDuration());
				}
				updateProgress();
				if (playButton != null) {
					playButton.setImageResource(R.drawable.replay_play2x);
				}
			}
		});
		// Preparation runs asynchronously; playback begins in the onPrepared callback above.
		mediaPlayer.prepareAsync();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * 当前播放位置（毫秒）
	 */
	public int getPlayTime() {
		if (mediaPlayer == null || !isPrepared) {
			return 0;
		}
		return mediaPlayer.getCurrentPosition();
	}

	/**
	 * 预约下一次绘制节拍：播放中且未被用户暂停时，把播放位置交给监听
	 */
	public void sendDraw() {
		// Removing first keeps at most one draw tick pending. The tick runs once and does not
		// reschedule itself, so each further position needs another sendDraw call.
		handler.removeCallbacks(drawTick);
		handler.postDelayed(drawTick, DRAW_TICK);
	}

	private Runnable drawTick = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying() && !PlayActivity.getPause() && listener != null) {
				listener.onPlayerStart(getPlayTime());
			}
		}
	};

	/**
	 * 播放中每秒刷新进度条和时间
	 */
	public void startPlayProgressUpdater() {
		handler.removeCallbacks(progressTick);
		updateProgress();
		// Reschedules only while playing, so the loop stops by itself after a pause or completion;
		// replay restarts it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			handler.postDelayed(progressTick, PROGRESS_TICK);
		}
	}

	private Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			startPlayProgressUpdater();
		}
	};

	private void updateProgress() {
		if (mediaPlayer == null || !isPrepared) {
			return;
		}
		int position = mediaPlayer.getCurrentPosition();
		if (progressBar != null) {
			progressBar.setProgress(position);
		}
		if (timeText != null) {
			// Shows position over duration; for example, 75500 ms of 180000 ms shows as
			// 01:15/03:00.
			timeText.setText(formatTime(position) + "/" + formatTime(mediaPlayer.getDuration()));
		}
	}

	private String formatTime(int ms) {
		int s = ms / 1000;
		// Minutes are not capped at 59 or split into hours: 3723000 ms gives 62:03.
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/**
	 * 从头重新播放
	 */
	public void replay() {
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			startPlayProgressUpdater();
		}
	}

	public void releaseMedia() {
		// Cancels both ticks before releasing, so no pending runnable touches the released player.
		// The field then becomes null, so later calls see no player.
		handler.removeCallbacks(drawTick);
		handler.removeCallbacks(progressTick);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPrepared = false;
	}
}
