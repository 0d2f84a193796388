/*
 * Puts the student in a call queue for a teacher. onCreate reads the user and contact ids from
 * preferences, shows the teacher's photo and name, and enters the socket queue with this activity
 * as listener. onReceive moves each message to the UI thread: answer.response fetches the room
 * config and opens the room, while a decline or a null message ends the call with a note.
 * isCalling lets only the first outcome act and tells cancelCall whether the queue still has to be
 * left.
 */
package com.garvoto.spadger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.spadger.control.BaseActivity;

import org.json.JSONObject;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.NewRoomActivity;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;

/**
 * 呼叫老师：学生进入排队，老师接听后取房间配置进入讲堂；被拒绝时提示，取消则离开队列。
 * 老师的信息由调用方事先存入 contact_* 偏好。
 */
public class CallActivity extends BaseActivity implements OnClientListener, View.OnClickListener {
	private static final String ROLE = "student";
	private PaletteSocketController socketController;
	private TextView state;
	private String uid;
	private String tid;
	private String nickname;
	private String photo;
	/**
	 * True from entering the queue until an answer, decline, failure or cancel. While it is false,
	 * socket messages are ignored.
	 */
	private boolean isCalling;

	public static void toCallTeacher(Context ctx, String nickname, String photo) {
		ctx.startActivity(new Intent(ctx, CallActivity.class)
				.putExtra("nickname", nickname)
				.putExtra("photo", photo));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		nickname = getIntent().getStringExtra("nickname");
		photo = getIntent().getStringExtra("photo");
		uid = MySharedPreference.getStringExtras(this, R.string.user_id);
		tid = MySharedPreference.getStringExtras(this, R.string.contact_id);
		new AsyncImageLoader(this, R.drawable.morentouxiang).load(photo,
				(ImageView) findViewById(R.id.call_head_img));
		((TextView) findViewById(R.id.call_name)).setText(nickname);
		((TextView) findViewById(R.id.call_school)).setText(
				MySharedPreference.getStringExtras(this, R.string.teacher_university));
		state = (TextView) findViewById(R.id.call_state);
		findViewById(R.id.call_cancel).setOnClickListener(this);

		// user_grade must hold an integer. An empty, null or non-numeric value throws
		// NumberFormatException here, before the queue is entered.
		int grade = Integer.parseInt(MySharedPreference.getStringExtras(this, R.string.user_grade));
		String subject = MySharedPreference.getStringExtras(this, R.string.user_subject);
		socketController = PaletteSocketController.getInstanceOfPaletteSocketController();
		// Must be true before enterQueue, since onReceive drops any message while it is false.
		isCalling = true;
		socketController.enterQueue(uid, tid, grade, subject, UtilTools.getScreenWidth(this),
				UtilTools.getScreenHeight(this), this);
	}

	@Override
	public void onConnected(String result) {
	}

	@Override
	public void onReceive(final JSONObject jsonObject, final String method) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Drops messages after the call has ended, such as a late decline that arrives
				// after the room was entered.
				if (!isCalling) {
					return;
				}
				if (jsonObject == null) {
					// 请求失败或连接断开时，method 带的是提示文字
					isCalling = false;
					state.setText(method);
				} else if ("answer.response".equals(method)) {
					enterRoom(jsonObject.optString("roomID"));
				} else if ("answer.decline".equals(method)
						|| "gate.queueHandler.decline".equals(method)) {
					isCalling = false;
					socketController.closeGate(ROLE);
					state.setText(jsonObject.optString("desc", getString(R.string.call_declined)));
				}
			}
		});
	}

	private void enterRoom(final String roomID) {
		// Cleared at once, so a decline that arrives during getRoomConfig is ignored and cancel or
		// back no longer leaves the queue.
		isCalling = false;
		state.setText(R.string.call_entering);
		socketController.getRoomConfig(this, roomID, new OnGetRoomConfigListener() {
			@Override
			public void onOnGetRoomConfigSuccess(String host, int port, String answerID) {
				socketController.closeGate(ROLE);
				NewRoomActivity.toRoomActivity(CallActivity.this, ROLE, host, port, uid, roomID,
						tid, nickname, photo, answerID, null);
				finish();
			}

			@Override
			public void onOnGetRoomConfigFailed(String data) {
				// On failure the gate is closed and the error shown, but the screen stays open.
				// Because isCalling is already false, cancel then only finishes.
				socketController.closeGate(ROLE);
				state.setText(data);
			}
		});
	}

	@Override
	public void onClick(View v) {
		cancelCall();
	}

	@Override
	public void onBackPressed() {
		// Back goes through cancelCall, so the queue is left the same way as with the cancel
		// button.
		cancelCall();
	}

	private void cancelCall() {
		if (isCalling) {
			isCalling = false;
			socketController.leaveQueue(ROLE, uid);
			socketController.closeGate(ROLE);
		}
		finish();
	}
}
