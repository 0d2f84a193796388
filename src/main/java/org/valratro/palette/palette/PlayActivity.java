/*
 * Replays a recorded drawing session in step with its audio track. onCreate reads the replay
 * parameters from the Intent, turns both the screen size and the work size to landscape, starts a
 * background image download, requests the stroke records page by page, and starts a DrawThread
 * that runs its own Looper. Each page that arrives is appended to listJson, fixes firstStamp from
 * the first record's "t", starts the audio streamer once, and requests the next page. When the
 * player reports a start, a message to the draw thread runs drawOption. drawOption draws every
 * record whose offset from firstStamp is within the player's time, unless the pause,
 * pauseFromMedia or exitFlag flags stop it.
 */
package org.valratro.palette.palette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.floatview.FloatWindowManager;
import org.valratro.palette.palette.http.GetAllOptionsHttp;
import org.valratro.palette.palette.http.GetOptionsHttp;
import org.valratro.palette.palette.listener.OnPaletteDrawListener;
import org.valratro.palette.palette.listener.OnPlayerListener;
import org.valratro.palette.palette.view.PaletteDrawView;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends Activity implements View.OnClickListener, OnPlayerListener {
	public static final String TAG = "PlayActivity";
	public static final String AUDIO_DEBUG = "http://media.example/"
			+ "audio/sample";

	public static final int SPEED_DEBUG = 1;

	/**
	 * Message codes for mHandler. Its switch acts only on LOAD_IMAGE_FAILED, ANCHOR_REFRESHED and
	 * START_LOAD_IMAGE, and any other code sent to it is ignored.
	 */
	private static final int INIT_VIEW = 1;
	private static final int LONG_CLICKED = 2;
	private static final int ANCHOR_REFRESHED = 3;
	private static final int START_LOAD_IMAGE = 4;
	private static final int LOAD_IMAGE_COMPLETE = 5;
	private static final int LOAD_IMAGE_FAILED = 6;
	private static final int RECEIVE_IMAGE_MINI = 7;
	private static final int REFRESH_STATE_INFO = 8;
	private static final int RECEIVE_CALLID = 9;
	private static final int UPDATE_CANVAS_INFO = 10;
	private static final int RECEIVE_LEAVE_ROOM = 11;
	private static final int RECEIVE_IMAGE_CONTINUE = 12;
	/** 每页请求的操作条数 */
	private int count = 1000;
	/**
	 * Index of the first record in listJson not yet drawn. drawOption advances it and rePlay
	 * resets it to 0.
	 */
	private int startList = 0;
	private PaletteDrawView view;
	/**
	 * Records in arrival order. The main thread appends to it from the HTTP callbacks and the draw
	 * thread reads it. The reference is set to null on exit, so readers copy it to a local and
	 * check for null.
	 */
	private volatile List<JSONObject> listJson = Collections.synchronizedList(new ArrayList<JSONObject>());
	/**
	 * Created on DrawThread, so it stays null until that thread has run; onPlayerStart posts to
	 * it.
	 */
	private Handler handler;
	private StreamingMediaPlayer audioStreamer;
	// controll
	private TextView frameLayout;
	private LinearLayout setting;
	private ImageView playButton;
	private TextView playTime;
	private ImageView replayButton;
	private ImageView exitButton;

	private DrawThread mDrawThread;

	// wake lock
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	/** 作品的宽 */
	private int width;
	/** 作品的长 */
	private int height;
	/**
	 * Static, so that the player can read it through getPause(); every replay starts unpaused.
	 */
	public static boolean pause = false;
	/**
	 * Set by onPlayerPause and onBackPressed, and cleared by onPlayerStart and rePlay. While it is
	 * true, drawOption draws nothing.
	 */
	private boolean pauseFromMedia = false;

	/** 音频播放总时间 */
	private String allTime;
	private String answerID;
	private String audioID;
	private String role;
	private String roomID;
	private Point mAnchor;

	/**
	 * Number of entries of the request's mBase already copied into listJson, so each callback
	 * copies only new entries. For example, when mBase grows from 1000 to 2000 entries, the loop
	 * copies indexes 1000 to 1999.
	 */
	private int total;
	private GetOptionsHttp getOptionsHttp;
	private GetAllOptionsHttp getAllOptionsHttp;
	/** 第一条操作数据的时间戳 */
	private long firstStamp;
	/** 是 一个 标识，firstStamp是否被赋值了 */
	private boolean firstFlag;
	/** 退出当前界面 */
	private boolean exitFlag;

	private String imgurl;

	/**
	 * True, the default, pages records through GetOptionsHttp; false uses GetAllOptionsHttp
	 * instead.
	 */
	private boolean isNeed=true;

	/**
	 * Starts a replay with the extras that onCreate reads. No isNeed extra is put here, so
	 * onCreate falls back to true.
	 */
	public static void toPlayActivity(Context ctx, String answerID,
			String audioID, String imgUrl, String time, int width, int height,
			String role, String roomID) {
		ctx.startActivity(new Intent(ctx, PlayActivity.class)
				.putExtra("answerID", answerID)
				.putExtra("audioID", audioID).putExtra("imgUrl", imgUrl)
				.putExtra("time", time).putExtra("width", width)
				.putExtra("height", height).putExtra("role", role)
				.putExtra("roomID", roomID));
	}

	public static void toPlayActivity(Context ctx, String answerID,
			String audioID, String imgUrl, String time, int width, int height,
			String role, String roomID,boolean isNeed) {
		ctx.startActivity(new Intent(ctx, PlayActivity.class)
				.putExtra("answerID", answerID)
				.putExtra("audioID", audioID).putExtra("imgUrl", imgUrl)
				.putExtra("time", time).putExtra("width", width)
				.putExtra("height", height).putExtra("role", role)
				.putExtra("roomID", roomID)
				.putExtra("isNeed", isNeed));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		// 由Intent得到播放参数
		answerID = getIntent().getStringExtra("answerID");
		audioID = getIntent().getStringExtra("audioID");
		imgurl = getIntent().getStringExtra("imgUrl");
		allTime = getIntent().getStringExtra("time");
		// Callers that know no device size or role replay at this screen's size, as the student.
		width = getIntent().getIntExtra("width", UtilTools.getScreenWidth(this));
		height = getIntent().getIntExtra("height", UtilTools.getScreenHeight(this));
		role = getIntent().hasExtra("role") ? getIntent().getStringExtra("role") : "student";
		roomID = getIntent().getStringExtra("roomID");

		screenWidth = UtilTools.getScreenWidth(this);
		screenHeight = UtilTools.getScreenHeight(this);
		// 自动横屏时，宽高有可能颠倒
		isNeed=getIntent().getBooleanExtra("isNeed", true);
		// Landscape normalization, for example a 1080x1920 reading becomes screenWidth 1920 and
		// screenHeight 1080. The work size is swapped the same way below.
		if (screenHeight > screenWidth) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		if (height > width) {
			int temp = width;
			width = height;
			height = temp;
		}

		// Must run after the sizes above are final, because addPaletteView receives them.
		initView();
		if (imgurl != null) {
			getImage(imgurl);
		}

		LogUtil.i(TAG, "answerID:" + answerID + "\naudioID:" + audioID);
		playButton.setImageResource(R.drawable.replay_play2x);
		firstFlag = false;
		exitFlag = false;
		pause = false;

		// Starts fetching records. The audio, and with it the drawing, starts only once the first
		// non-empty page has arrived.
		playOption();

		// 获取电源管理器对象
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 获取PowerManager.WakeLock对象,最后的是LogCat里用的Tag
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		// mDrawThread is always null in a new instance, so this starts the thread. The same guard
		// in startDrawDepend keeps it to one thread.
		if (mDrawThread == null) {
			mDrawThread = new DrawThread();
			mDrawThread.start();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		frameLayout = (TextView) findViewById(R.id.play_layout);
		frameLayout.setOnClickListener(this);
		view = (PaletteDrawView) findViewById(R.id.play_room_draw_view);
		view.setIsTouchable(false);
		if (view != null) {
			view.addPaletteView(screenWidth, screenHeight, width, height, role,
					roomID, answerID);
			view.setOnPaletteDrawListener(paletteDrawListener);
		}
		// 设置按钮
		setting = (LinearLayout) findViewById(R.id.play_setting_layout);
		setting.setVisibility(View.INVISIBLE);
		// 播放时间显示控件
		playTime = (TextView) findViewById(R.id.play_time);

		// 播放按钮
		playButton = (ImageView) findViewById(R.id.play_or_pause);
		playButton.setOnClickListener(this);

		// 重新播放
		replayButton = (ImageView) findViewById(R.id.play_replay);
		replayButton.setOnClickListener(this);

		// 退出
		exitButton = (ImageView) findViewById(R.id.play_exit);
		exitButton.setOnClickListener(this);
	}

	/**
	 * Downloads the image on a new thread and stores the decoded bitmap in PaletteGlobals.bitmap.
	 * A non-200 response or an IOException leaves that field unchanged and only logs.
	 */
	private void getImage(final String question) {
		// 要建立一个线程,网络请求不能放在主线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(question);
					// 得到连接对象
					HttpURLConnection httpURLConnection = (HttpURLConnection) url
							.openConnection();
					// 获取服务器响应值
					if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 得到输入流
						InputStream inputStream = httpURLConnection
								.getInputStream();
						// 将流转化为bitmap图片
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						PaletteGlobals.bitmap = bitmap;
						LogUtil.i(TAG, "加载网络图片完成");
					} else {
						LogUtil.i(TAG, "加载网络图片失败");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 播放操作
	 */
	private void playOption() {
		// isNeed picks which request object pages the records; both callbacks follow the same
		// flow.
		if(!isNeed){
			getAllOptions();
		}else{
		if (getOptionsHttp == null) {
			getOptionsHttp = new GetOptionsHttp(this, new HttpEnd() {

				@Override
				public void doError(String mErrorMsg) {
					MyLog.show(PlayActivity.this, mErrorMsg);
					// On error, the request's mAp and mTotal counters are reset to 0.
					getOptionsHttp.mAp = 0;
					getOptionsHttp.mTotal = 0;

				}

				@Override
				public void doSucess(Message msg) {
					// No entries beyond those already copied means paging has reached its end, so
					// nothing more is requested.
					if (total == getOptionsHttp.mBase.size()) {
						MyLog.show(PlayActivity.this, "解析完毕");
						return;
					}

					try {
						// Each entry is serialized with fastjson and reparsed as an org.json
						// JSONObject. If exitFlag is set mid-loop, the method returns before total
						// is updated. A JSONException ends the loop, but total still jumps to
						// mBase.size().
						for (int i = total; i < getOptionsHttp.mBase.size(); i++) {
							if (exitFlag) {
								return;
							}
							LogUtil.d(
									TAG,
									"----JSON-----"
											+ new JSONObject(
													JSON.toJSONString(getOptionsHttp.mBase
															.get(i))));
							listJson.add(new JSONObject(JSON
									.toJSONString(getOptionsHttp.mBase.get(i))));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					total = getOptionsHttp.mBase.size();
					if (listJson.size() > 0) {
						// 初始化操作数据的时间戳
						if (!firstFlag) {
							try {
								firstStamp = Long.parseLong(listJson.get(0)
										.getString("t"));
								firstFlag = true;
								LogUtil.i(TAG, "firststamp:" + firstStamp);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// The streamer is created at most once, after the first non-empty page.
						// Without an audioID, exitFlag is set, which blocks drawing and stops
						// further paging.
						if (audioStreamer == null) {
							if (audioID != null && audioID.length() > 0) {
								startStreamingAudio(audioID);
							} else {
								MyLog.show(PlayActivity.this, "音频地址不存在");
								exitFlag = true;
								return;
							}

						}
						// A successful request calls doSucess again, so pages keep chaining until
						// moveNextPage returns false; count caps each page at 1000 records.
						if (getOptionsHttp.moveNextPage()) {
							getOptionsHttp.connectionHttp(false);
						} else {
							MyLog.show(PlayActivity.this,
									R.string.xlistview_next_null);
						}
					} else {
						MyLog.show(PlayActivity.this, "操作为空");
					}
				}

			});
		}
		// The answer ID and page size are set before every request, including a repeat call on an
		// existing request object.
		getOptionsHttp.setAnswerID(answerID);
		getOptionsHttp.setPageNumber(count);
		getOptionsHttp.connectionHttp(false);
		}
		
	}

	/**
	 * Same flow as the callback in playOption: copy only new entries, fix firstStamp once, start
	 * the audio once, then chain pages. It uses getAllOptionsHttp's counters and mBase instead.
	 */
	private void getAllOptions() {
		if (getAllOptionsHttp == null) {
			getAllOptionsHttp = new GetAllOptionsHttp(this, new HttpEnd() {

				@Override
				public void doError(String mErrorMsg) {
					MyLog.show(PlayActivity.this, mErrorMsg);
					getAllOptionsHttp.mAp = 0;
					getAllOptionsHttp.mTotal = 0;

				}

				@Override
				public void doSucess(Message msg) {
					if (total == getAllOptionsHttp.mBase.size()) {
						MyLog.show(PlayActivity.this, "解析完毕");
						return;
					}

					try {
						for (int i = total; i < getAllOptionsHttp.mBase.size(); i++) {
							if (exitFlag) {
								return;
							}
							LogUtil.d(
									TAG,
									"----JSON-----"
											+ new JSONObject(
													JSON.toJSONString(getAllOptionsHttp.mBase
															.get(i))));
							listJson.add(new JSONObject(JSON
									.toJSONString(getAllOptionsHttp.mBase.get(i))));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					total = getAllOptionsHttp.mBase.size();
					if (listJson.size() > 0) {
						// 初始化操作数据的时间戳
						if (!firstFlag) {
							try {
								firstStamp = Long.parseLong(listJson.get(0)
										.getString("t"));
								firstFlag = true;
								LogUtil.i(TAG, "firststamp:" + firstStamp);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (audioStreamer == null) {
							if (audioID != null && audioID.length() > 0) {
								startStreamingAudio(audioID);
							} else {
								MyLog.show(PlayActivity.this, "音频地址不存在");
								exitFlag = true;
								return;
							}

						}
						if (getAllOptionsHttp.moveNextPage()) {
							getAllOptionsHttp.connectionHttp(false);
						} else {
							MyLog.show(PlayActivity.this,
									R.string.xlistview_next_null);
						}
					} else {
						MyLog.show(PlayActivity.this, "操作为空");
					}
				}

			});
		}
		getAllOptionsHttp.setAnswerID(answerID);
		getAllOptionsHttp.setPageNumber(count);
		getAllOptionsHttp.connectionHttp(false);
	}

	/**
	 * 播放音频流
	 */
	private void startStreamingAudio(String audioUrl) {
		if (audioUrl.equals("xxx") || audioUrl == null) {
			MyLog.show(PlayActivity.this, "音频地址不存在");
			return;
		}

		// The streamer drives playButton, the seek bar and playTime. Registering this activity as
		// its listener lets onPlayerStart and onPlayerPause control the drawing.
		try {
			SeekBar progressBar = (SeekBar) findViewById(R.id.progress_bar);

			audioStreamer = new StreamingMediaPlayer(this, playButton,
					progressBar, playTime);
			audioStreamer.startStreaming(audioUrl);
			audioStreamer.setonPlayerListener(this);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Error starting to stream audio.", e);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the overlay opens the settings panel unless dialogShow says it is already open.
		if (v.getId() == R.id.play_layout) {
			LogUtil.d(TAG, "点击-----------------");
			if (!dialogShow) {
				showPlaySetting();
			}

		} else if (v.getId() == R.id.play_or_pause) {
			// 播放或暂停按钮
			if (audioStreamer == null) {
				if (audioID != null && audioID.length() > 0) {
					startStreamingAudio(audioID);
				} else {
					MyLog.show(this, "音频地址不存在");
				}

				playButton.setImageResource(R.drawable.replay_play2x);
			} else if (audioStreamer.getMediaPlayer().isPlaying()) {
				pause = true;
				audioStreamer.getMediaPlayer().pause();
				playButton.setImageResource(R.drawable.replay_play2x);
			} else {
				// Resuming clears pause, then calls sendDraw and restarts the progress updater so
				// drawing and the seek bar follow the player again.
				pause = false;
				audioStreamer.getMediaPlayer().start();
				audioStreamer.sendDraw();
				audioStreamer.startPlayProgressUpdater();
				playButton.setImageResource(R.drawable.replay_pause2x);
			}
			// Closing the panel restores the tap overlay and clears dialogShow, so the next tap
			// can reopen it.
			if (setting.getVisibility() == View.VISIBLE) {
				setting.setVisibility(View.INVISIBLE);
			}
			if (frameLayout.getVisibility() != View.VISIBLE) {
				frameLayout.setVisibility(View.VISIBLE);
			}
			dialogShow = false;
		} else if (v.getId() == R.id.play_exit) {
			onBackPressed();
		} else if (v.getId() == R.id.play_replay) {
			rePlay();
			if (setting.getVisibility() == View.VISIBLE) {
				setting.setVisibility(View.INVISIBLE);
			}
			if (frameLayout.getVisibility() != View.VISIBLE) {
				frameLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 重新播放
	 */
	private void rePlay() {
		// Clears the canvas and rewinds startList to 0, so every record is drawn again from the
		// start. Without a streamer it stops after the reset.
		LogUtil.d(TAG, "重新播放");
		pause = false;
		pauseFromMedia = false;
		dialogShow = false;
		startList = 0;
		if (view != null) {
			view.clrCanvas();
		}
		if (audioStreamer == null) {
			return;
		}
		audioStreamer.replay();
		audioStreamer.sendDraw();
	}

	/**
	 * 按钮弹出框是否已显示
	 */
	private boolean dialogShow = false;

	/**
	 * 显示播放暂停拖动条
	 */
	private void showPlaySetting() {
		// Opening the panel pauses the audio and hides the tap overlay. It then stays open until
		// play/pause or replay closes it.
		if (setting.getVisibility() != View.VISIBLE) {
			dialogShow = true;
			if (audioStreamer != null) {
				pause = true;
				audioStreamer.getMediaPlayer().pause();
				playButton.setImageResource(R.drawable.replay_play2x);
			}
			setting.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Starts the draw thread only if none exists, which keeps one Looper and one handler per
	 * activity.
	 */
	public void startDrawDepend() {
		if (mDrawThread == null) {
			mDrawThread = new DrawThread();
			mDrawThread.start();
		}
	}

	/**
	 * Runs a Looper off the main thread. Each message to handler runs one drawOption pass from
	 * startList at the player's current time, and the loop ends when onDestroy quits the Looper.
	 */
	class DrawThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// startList is the first record not yet drawn, so drawing stops once all are.
					List<JSONObject> list = listJson;
					// Local copies, because onBackPressed and onDestroy set these fields to null
					// on the main thread while this runs.
					StreamingMediaPlayer player = audioStreamer;
					if (player != null && list != null
							&& startList < list.size()) {
						LogUtil.d(TAG,
								"调用次数:" + drawCallCount++);
						drawOption(startList, player.getPlayTime());
				
					}
				}
			};
			Looper.loop();
		}
	}

	private int drawCallCount;

	/**
	 * Walks the records from start and draws each one whose offset (t minus firstStamp) is at most
	 * time. Example: firstStamp 1000, records at t 1000, 1500 and 3000, time 1800. The offsets are
	 * 0, 500 and 2000, so the first two are drawn, startList becomes 2, and the pass ends at the
	 * third.
	 */
	public void drawOption(int start, int time) {
		List<JSONObject> list = listJson;
		if (list == null) {
			return;
		}
		for (int i = start; i < list.size(); i++) {
			try {
				LogUtil.d(TAG,
						"listJson.size():" + list.size() + "\nstartList:"
								+ startList);
				// When any of the three flags is set, startList stays at i, so the next pass
				// resumes at this same record.
				if (!pause && !exitFlag && !pauseFromMedia) {
					JSONObject obj = list.get(i);
					// A record whose "t" is missing or not a number throws, gets caught below, and
					// is skipped without drawing.
					long dis = Long.parseLong(obj.getString("t")) - firstStamp;
					if (dis * 1.0 <= time) {
						startList = i + 1;
						if (view != null && !pauseFromMedia) {
							view.drawReceive(obj.toString());
						}
					} else {
						// 操作时间超过播放进度，等待下一次绘制请求
						startList = i;
						// The next record is still ahead of the audio, so the pass stops and calls
						// sendDraw on the player before the next pass.
						audioStreamer.sendDraw();
						break;
					}

				} else {
					startList = i;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Forwards view events to mHandler. mHandler is built during activity construction, so it runs
	 * its work on the main thread's Looper.
	 */
	private OnPaletteDrawListener paletteDrawListener = new OnPaletteDrawListener() {

		@Override
		public void onLongClicked() {
		}

		@Override
		public void onAnchorRefreshed(Point anchor) {
			// mAnchor is stored before the message is sent, so the handler reads the new anchor.
			mAnchor = anchor;
			mHandler.sendEmptyMessage(ANCHOR_REFRESHED);
		}

		@Override
		public void onStartLoadImage() {
			mHandler.sendEmptyMessage(START_LOAD_IMAGE);
		}

		@Override
		public void onLoadImageComplete(Bitmap bmp) {
			mHandler.sendEmptyMessage(LOAD_IMAGE_COMPLETE);
		}

		@Override
		public void onLoadImageFailed(String error) {
			mHandler.sendMessage(UtilTools
					.createMessage("desc", error, LOAD_IMAGE_FAILED));
		}

		@Override
		public void onReceiveImageMini() {
			mHandler.sendEmptyMessage(RECEIVE_IMAGE_MINI);
		}

		@Override
		public void onUpdateCanvasInfo(int curIndex, int max) {
			mHandler.sendEmptyMessage(UPDATE_CANVAS_INFO);
		}

		@Override
		public void onContinue() {
		}
	};

	/**
	 * Runs on the main thread. It returns false for every message, so Handler's own handleMessage
	 * is still called.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String desc;
			switch (msg.what) {
			case LOAD_IMAGE_FAILED:
				String errorMessage = msg.getData().getString("desc");
				desc = errorMessage;
				MyLog.show(PlayActivity.this, desc);
				break;
			case ANCHOR_REFRESHED:
				if (mAnchor != null) {
					FloatWindowManager.refreshAnchorLocation(mAnchor);
				}
				break;
			case START_LOAD_IMAGE:
				desc = "开始加载图片";
				MyLog.show(PlayActivity.this, desc);
				break;
			}
			return false;
		}
	});

	// 同步播放器
	@Override
	public void onPlayerPause() {
		LogUtil.d(TAG, "onPlayerPause--------------------");
		// Blocks drawing and shows the play icon. The delayed task below restarts playback after
		// 1000 ms.
		pauseFromMedia = true;
		playButton.setImageResource(R.drawable.replay_play2x);
		// Posted on the main thread's handler. After one second it forces playback to resume, but
		// it does not clear pauseFromMedia; onPlayerStart does that.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (audioStreamer == null) {
					return;
				}
				pause = false;
				audioStreamer.getMediaPlayer().start();
				audioStreamer.sendDraw();
				audioStreamer.startPlayProgressUpdater();
				playButton.setImageResource(R.drawable.replay_pause2x);
			}
		}, 1000);

	}

	@Override
	public void onPlayerStart(int time) {
		// Clears the media pause. If the user has not paused, it triggers one draw pass on the
		// draw thread and shows the pause icon.
		pauseFromMedia = false;
		if (!pause) {
			LogUtil.d(TAG, "onPlayerStart--------------------");
			handler.sendEmptyMessage(0);
			playButton.setImageResource(R.drawable.replay_pause2x);
		}
	}

	@Override
	public void onPlayerBuf() {
	}

	@Override
	public void onBackPressed() {
		// Sets exitFlag and pauseFromMedia first, so draw passes and record copying stop. Then it
		// releases the player and drops the streamer and the records.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		exitFlag = true;
		pauseFromMedia = true;
		try {
			if (audioStreamer != null) {
				pause = true;
				if (audioStreamer.getMediaPlayer().isPlaying()) {
					pause = true;
					audioStreamer.getMediaPlayer().pause();
				}
				audioStreamer.releaseMedia();
				audioStreamer = null;
				listJson = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		// Acquired on every resume. onPause, onBackPressed and onDestroy release it only if
		// isHeld, so a double release is avoided.
		wakeLock.acquire();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and drops the records, in case back was not pressed first.
		if (audioStreamer != null) {
			pause = true;
			audioStreamer.releaseMedia();
			audioStreamer = null;
			listJson = null;

		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Quitting the Looper lets DrawThread's run return, so the thread ends.
		if (handler != null) {
			handler.getLooper().quit();
		}
		super.onDestroy();
	}

	/**
	 * Static access for the player to read the user pause flag.
	 */
	public static boolean getPause() {
		return pause;
	}
}
