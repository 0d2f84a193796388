/*
 * Shows a teacher's profile header with an evaluations list below it, plus share and favourite
 * buttons. start packs the teacher's uid, nickname, avatar and saved flag into the Intent.
 * onCreate reads them back, lays out the views, measures the profile header so the blurred list
 * knows its size, and calls reload. reload fetches the profile by uid; on success it builds the
 * evaluations adapter and fills in the avatar, name, school, star text and rating. Share uses the
 * nickname and avatar from the Intent, while the favourite button toggles through UserController
 * based on the icon's selected state.
 */
package com.garvoto.spadger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.baseview.XListBlurView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.adapter.TeaherEvaluateAdapter;
import com.garvoto.spadger.model.http.TeacherAnswersHttp;
import com.garvoto.spadger.model.http.TeacherEvaluatesHttp;
import com.garvoto.spadger.model.http.TeacherInfoHttp;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.view.HeaderView;
import com.garvoto.umengupdate.update.Annotation.ViewInject;

import org.valratro.baseutil.LogUtil;

public class TeacherInfoActivity extends BaseActivity implements
		View.OnClickListener, OnAdapterListener {
	/**
	 * Intent key for the teacher uid; onCreate reads it back with 0 as the default.
	 */
	public static final String DATA_KEY = "data_key";
	private static final String TAG = "TeacherInfoActivity";
	private HeaderView headerView;
	@ViewInject(id = R.id.teacher_detail_evaluate_list)
	private XListBlurView listview;
	private TextView nodata;
	private AsyncImageLoader asyncImageLoader;
	private TeacherInfoHttp mTeacherInfoHttp;
	private TeacherEvaluatesHttp mTeacherEvaluatesHttp;
	private TeacherAnswersHttp mTeacherAnswersHttp;
	private UserController userController;
	private int mUid = 0;

	private LinearLayout teacherInfoHead;

	private ImageView headImg;
	private TextView nickname;
	private TextView school;
	private TextView starsInfo;
	private RatingBar ratingBar;
	private LinearLayout share;
	private LinearLayout save;

	private String name;
	private String avatar;
	private boolean saved = false;
	private ImageView saveBg;
	private RelativeLayout blurLayout;

	/**
	 * These first hold measure specs, then the header's measured width and height once initView
	 * has run.
	 */
	int width;
	int height;

	/**
	 * @param saved
	 *            是否已经收藏
	 */
	public static void start(Context mContext, int mUid, String nickname,
			String avatar, boolean saved) {
		Intent intent = new Intent();
		intent.setClass(mContext, TeacherInfoActivity.class);
		intent.putExtra(DATA_KEY, mUid);
		intent.putExtra("nickname", nickname);
		intent.putExtra("avatar", avatar);
		intent.putExtra("saved", saved);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_details);

		// Missing extras give uid 0, a null nickname and avatar, and saved false.
		mUid = getIntent().getIntExtra(DATA_KEY, 0);
		name = getIntent().getStringExtra("nickname");
		avatar = getIntent().getStringExtra("avatar");
		saved = getIntent().getBooleanExtra("saved", false);
		asyncImageLoader = new AsyncImageLoader(this,
				R.drawable.morentouxiang);
		headerView = (HeaderView) findViewById(R.id.header_view);
		nodata = (TextView) findViewById(R.id.null_data);
		nodata.setVisibility(View.GONE);
		setHeaderShow(headerView, true, R.drawable.close_d9, 0, false, 0, 0,
				false, 0, 0);
		initView();
		reload();
	}

	private void initView() {
		headImg = (ImageView) findViewById(R.id.teacher_detail_head_img);
		nickname = ((TextView) findViewById(R.id.teacher_detail_nickname));
		school = ((TextView) findViewById(R.id.teacher_detail_school));
		starsInfo = ((TextView) findViewById(R.id.teacher_detail_stars_info));
		ratingBar = ((RatingBar) findViewById(R.id.teacher_detail_ratingbar));

		share = (LinearLayout) findViewById(R.id.teacher_detail_share);
		share.setOnClickListener(this);

		save = (LinearLayout) findViewById(R.id.teacher_detail_save);
		save.setOnClickListener(this);
		saveBg = (ImageView) findViewById(R.id.teacher_detail_save_bg);
		// The icon's selected state doubles as the favourite state that saveTeacher checks later.
		if (saved) {
			saveBg.setSelected(true);
		} else {
			saveBg.setSelected(false);
		}

		teacherInfoHead = (LinearLayout) findViewById(R.id.teacher_info_head);
		blurLayout = (RelativeLayout) findViewById(R.id.teacher_blur_layout);

		// UNSPECIFIED specs let the header measure at its natural size before layout; the measured
		// height and width then tell the list how large a top area to blur.
		width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		teacherInfoHead.measure(width, height);
		width = teacherInfoHead.getMeasuredWidth();
		height = teacherInfoHead.getMeasuredHeight();
		LogUtil.d(TAG, "width:" + width + "\n" + "height" + height);
		listview.setBlur_top_height(height, width);
	}

	public void reload() {
		if (mTeacherInfoHttp == null) {
			mTeacherInfoHttp = new TeacherInfoHttp(mContext, new HttpEnd() {
				@Override
				public void doSucess(Message msg) {
					// The evaluations adapter is created only after the profile arrives, using the
					// uid from the Intent.
					TeaherEvaluateAdapter adapter = new TeaherEvaluateAdapter(
							TeacherInfoActivity.this, listview, mUid);

					// 加载头像
					asyncImageLoader.load(
							mTeacherInfoHttp.mBase.info.avatar, headImg);
					nickname.setText(mTeacherInfoHttp.mBase.info.nickname);
					school.setText(mTeacherInfoHttp.mBase.info.university);
					// For example, starCount 12 and averageStar 4.5 give 共获12星，均得4.5星.
					starsInfo.setText("共获" + mTeacherInfoHttp.mBase.tutor.starCount
							+ "星，均得" + mTeacherInfoHttp.mBase.tutor.averageStar
							+ "星");
					// averageStar is a string; the rating bar is set only when it is a number,
					// while the text line above prints it as it is.
					String averageStar = mTeacherInfoHttp.mBase.tutor.averageStar;
					if (averageStar != null) {
						try {
							// A value of 4.5 sets the bar to 4.5; a non-numeric value is only
							// logged, and the bar keeps its previous rating.
							ratingBar.setRating(Float.parseFloat(averageStar));
						} catch (NumberFormatException e) {
							LogUtil.d(TAG, "averageStar:" + averageStar);
						}
					}
				}

			});
		}
		// The uid is set on every call, so calling reload again refetches the same teacher.
		mTeacherInfoHttp.setUid(mUid);
		mTeacherInfoHttp.connectionHttp(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.teacher_detail_share:
			// The uid is turned into a string for the share link; name and avatar are the Intent
			// values, not the fetched profile.
			shareTeacher(name, "" + mUid, avatar);
			break;

		case R.id.teacher_detail_save:
			saveTeacher();
			break;
		}
	}

	private void shareTeacher(String nickname, String uid, String avatar) {
		LogUtil.d(TAG, "shareTeacher");
		// The share SDK is initialised on each share tap and stopped once in onDestroy.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("推荐你一个星桥问答的老师");
		oks.setTitleUrl("http://share.example/m/t.php?uid="+uid);

		oks.setText(nickname + "老师我很喜欢，也推荐给你╭(′▽`)╯");
		oks.setImageUrl(avatar);
		oks.setUrl("http://share.example/m/t.php?uid="+uid);
		// 启动分享GUI
		oks.show(this);
	}

	private void saveTeacher() {
		LogUtil.d(TAG, "saveTeacher");
		if (userController == null) {
			userController = new UserController(TeacherInfoActivity.this);
		}
		// The icon's selected state decides the action: selected means cancel, otherwise save. The
		// uid is passed as a string together with the icon itself.
		if (saveBg.isSelected()) {
			// 表示取消收藏
			userController.cancelTeacher(TeacherInfoActivity.this, "" + mUid,
					saveBg, userListener);
		} else {
			// 表示收藏
			userController.saveTeacher(TeacherInfoActivity.this, "" + mUid,
					saveBg, userListener);
		}
	}

	@Override
	public void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onHeaderLeftClicked() {
		finish();
	}

	/**
	 * Only failures are reported, as a message; both success callbacks do nothing here.
	 */
	private UserController.UserListener userListener = new UserController.UserListener() {

		@Override
		public void onUserSuccess() {

		}

		@Override
		public void onUserSuccess(String info) {

		}

		@Override
		public void onUserFailed(String mError) {
			MyLog.show(mContext, mError);
		}
	};

	@Override
	public void onNoData() {
		// Registering the hidden no-data text as the empty view lets the list show it when it has
		// no evaluations.
		listview.setEmptyView(nodata);
	}
}
