/*
 * Plays a short audio clip at launch and, once it finishes, chooses the next screen from two
 * stored boolean flags. A stored login flag starts an automatic login with the saved phone and
 * password; its listener then opens the home, user-info or login screen. Without that flag, the
 * launch flag picks the login or the launcher screen after a 300 ms delay. Each route finishes
 * this activity, so it does not stay on the back stack.
 */
package com.garvoto.spadger;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.media.MediaPlayerController;

import org.valratro.baseutil.MySharedPreference;

/*
 * 开场动画界面。
 */
public class SplashActivity extends BaseActivity {
	private MediaPlayerController mediaPlayerController;
	private UserController userController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		this.playMp3();
	}

	@SuppressWarnings("deprecation")
	private void playMp3() {

		// The controller is created lazily and kept in a field, so onDestroy releases the same
		// player that was started here.
		if (mediaPlayerController == null) {
			mediaPlayerController = MediaPlayerController.newInstance();
		}
		mediaPlayerController.createMediaPlayer(this, R.raw.younanti_ogi,
				new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {

						// Both flags are read only inside the completion callback, so no routing
						// happens until the whole clip has played.
						boolean isFirst;
						isFirst = MySharedPreference.getBooleanExtras(
								SplashActivity.this, "LANCHER_IS_FIRST");
						boolean hasLogined = MySharedPreference
								.getBooleanExtras(mContext,
										R.string.has_logined);

						// The login flag takes priority over the launch flag: a logged-in user
						// reaches the login screen only if the automatic login fails.
						if (hasLogined) {
							autoLogin();
						} else {

							if (isFirst) {
								// When isFirst is true the login screen opens, and when it is
								// false the launcher screen opens; both wait 300 ms, then start
								// the screen and finish this one.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										startActivity(new Intent(
												SplashActivity.this,
												LoginActivity.class));
										finish();
									}
								}, 300);
							} else {

								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {

										startActivity(new Intent(
												SplashActivity.this,
												LancherActivity.class));
										finish();
									}
								}, 300);
							}
						}
					}
				});
		this.mediaPlayerController.startMediaPlayer();
	}

	@Override
	public void onDestroy() {
		// Stops and then releases the player before the base teardown, so the clip cannot keep
		// playing after the activity is gone.
		mediaPlayerController.stopMediaPlayer();
		mediaPlayerController.destroyMediaPlayer();
		super.onDestroy();
	}

	private void autoLogin() {
		if (userController == null) {
			userController = new UserController(mContext);
		}
		// The credentials come from the same preference store as the login flag, and userListener
		// receives the outcome of onLogin.
		String username = MySharedPreference.getStringExtras(mContext,
				R.string.user_phone);// 当前账号名
		String password = MySharedPreference.getStringExtras(mContext,
				R.string.user_password);// 登陆密码
		userController.onLogin(mContext, username, password, true, userListener);
	}

	/**
	 * Every outcome finishes the splash screen. Plain success opens home, success with an info
	 * string opens the user-info screen, and failure shows the message and falls back to the login
	 * screen.
	 */
	private UserController.UserListener userListener = new UserController.UserListener() {

		@Override
		public void onUserSuccess() {
			startActivity(new Intent(mContext, HomeActivity.class));
			SplashActivity.this.finish();
		}

		@Override
		public void onUserSuccess(String info) {
			UserInfoActivity.initUserInfoActivity(mContext, true);
			finish();
		}

		@Override
		public void onUserFailed(String mError) {
			MyLog.show(mContext, mError);
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			finish();
		}
	};
}
