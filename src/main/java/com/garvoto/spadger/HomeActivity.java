/*
 * Hosts the home screen: a teacher list under a blurred header, a subject picker, a side menu and
 * an advert dialog. onCreate wires the views, builds the list adapter and asks UserController for
 * grade and subject data; its callback fills Globals and either shows the saved subject or opens
 * the picker. Each dialog is opened the same way: the root view is snapshotted, cropped and
 * blurred, and that bitmap becomes the dialog backdrop. The adapter is refreshed on every resume
 * and whenever a new subject is chosen.
 */
package com.garvoto.spadger;

import General.View.Blur.Blur;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.baseview.BlurImageView;
import com.garvoto.spadger.baseview.XListBlurView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.dialog.DialogController;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.adapter.TeacherListAdapter;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.model.utils.Globals;
import com.garvoto.spadger.view.HeaderView;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;

public class HomeActivity extends BaseActivity implements View.OnClickListener, OnAdapterListener {

	private static final String TAG = "HomeActivity";
	private XListBlurView listview;
	private TextView nodata;
	public TeacherListAdapter adapter;

	private HeaderView headerView;
	private RelativeLayout blurLayout;
	private BlurImageView blurImageView;
	private FragmentManager fm;
	private TextView subject;
	private UserController mUserController;
	private LinearLayout layout;
	/**
	 * Handles menu code 1 by asking the server for grade data again; every other code is ignored.
	 */
	private OnDialogListener dialogListener = new OnDialogListener() {

		@Override
		public void onDialogItemSelectedText(String text, String tag) {
		}

		@Override
		public void onDialogItemClicked(int enun) {
			switch (enun) {
			case 1:
				getGradeInfo();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		listview = (XListBlurView) findViewById(R.id.teacher_listview);
		nodata = (TextView) findViewById(R.id.null_data);
		nodata.setVisibility(View.GONE);
		blurLayout = (RelativeLayout) findViewById(R.id.home_blur_layout);
		layout = (LinearLayout) findViewById(R.id.home_header_layout);
		// Measures the header with unspecified specs so its natural size is known before the first
		// layout pass, when getWidth and getHeight would still be 0.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(w, h);
		w = layout.getMeasuredWidth();
		h = layout.getMeasuredHeight();
		// Height goes first and width second, matching the order setBlur_top_height takes.
		listview.setBlur_top_height(h, w);

		// The activity is passed as the OnAdapterListener, so the adapter reaches onNoData through
		// it.
		adapter = new TeacherListAdapter(listview, this);
		ShareSDK.initSDK(this);

		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.home_user_hd, 0, true, R.drawable.home_title, 0, true, R.drawable.home_notice_hd, 0);
		subject = (TextView) findViewById(R.id.teacher_head_mid);
		subject.setOnClickListener(this);
		fm = getFragmentManager();
		mUserController = new UserController(this);
		// Runs last because its callback uses subject, layout and mUserController, all of which
		// must be assigned by this point.
		getGradeInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the list on every return to the screen, including the first resume straight
		// after onCreate.
		if (adapter != null) {
			adapter.onRefresh();
			adapter.notifyDataSetChanged();
		}
		
		DialogController.getInstanceOfDialogController().refreshMenuInfo();
	}

	private void getGradeInfo() {
		mUserController.getGradeInfo(new UserController.UserListener() {

			@Override
			public void onUserSuccess() {
				// Copies both lists into Globals and persists them before the saved subject is
				// read, because submap is used for the lookup just below.
				Globals.subject = mUserController.getSubjectList();
				Globals.grade = mUserController.getGradeList();
				Globals.saveGradeInfo(Globals.grade, Globals.subject);
				String subStr = MySharedPreference.getStringExtras(HomeActivity.this, R.string.user_subject);
				// A saved subject key is mapped to its display text. If the key is not in submap,
				// the label is left as it was.
				if (subStr != null) {
					String contentSub = Globals.submap.get(subStr);
					if (contentSub != null) {
						subject.setText(contentSub);
					}
				} else {
					// With no saved subject, the picker opens at once, so on a first run the user
					// has to choose one.
					selectSubject();
				}
				LogUtil.d(TAG, "WIDTH:" + UtilTools.getScreenWidth(HomeActivity.this) + "\nHEIGHT:" + layout.getHeight());
			}

			@Override
			public void onUserSuccess(String info) {

			}

			@Override
			public void onUserFailed(String mErrorMsg) {
				// Only logs the error and shows it to the user; nothing is retried and the subject
				// label stays unchanged.
				LogUtil.e(TAG, "getGradeInfo:" + mErrorMsg);
				MyLog.show(mContext, mErrorMsg);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Stops ShareSDK before the activity tears down, pairing with initSDK in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onHeaderLeftClicked() {
		showMenuDialog();
	}

	@Override
	public void onHeaderMidClicked() {
	}

	@Override
	public void onHeaderRightClicked() {
		showAdvert();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_head_mid:
			selectSubject();
			break;

		default:
			break;
		}
	}

	public void selectSubject() {
		// Snapshots the root view so it can serve as the dialog background. The view must already
		// be laid out and wider than 10 px, or the crop below gets a width it cannot use.
		findViewById(R.id.ll).buildDrawingCache();
		Bitmap mDrawable = findViewById(R.id.ll).getDrawingCache();
		// Trims 10 px from the right edge before blurring.
		mDrawable = Bitmap.createBitmap(mDrawable, 0, 0, mDrawable.getWidth() - 10, mDrawable.getHeight());
		Blur mBlurI = new Blur(this);
		mDrawable = mBlurI.blur(mDrawable, true);
		DialogController.getInstanceOfDialogController().showSelectSubject(this, mDrawable, new OnDialogListener() {

			@Override
			public void onDialogItemSelectedText(String text, String tag) {
				LogUtil.d(TAG, "TEXT:" + text + "\nvalue:" + tag);
				// The tag, not the display text, is what gets stored; getGradeInfo later turns it
				// back into text through Globals.submap.
				MySharedPreference.putStringExtras(HomeActivity.this, R.string.user_subject, tag);
				if (adapter != null) {
					adapter.onRefresh();
				}
				subject.setText(text);
			}

			@Override
			public void onDialogItemClicked(int enun) {

			}
		});
		// Releases the view's cache once the dialog holds its own cropped copy.
		findViewById(R.id.ll).destroyDrawingCache();
	}

	private void showAdvert() {

		findViewById(R.id.ll).buildDrawingCache();
		Bitmap mDrawable = findViewById(R.id.ll).getDrawingCache();
		mDrawable = Bitmap.createBitmap(mDrawable, 0, 0, mDrawable.getWidth() - 10, mDrawable.getHeight());
		Blur mBlurI = new Blur(this);
		mDrawable = mBlurI.blur(mDrawable, true);
		DialogController.getInstanceOfDialogController().showAdvert(this, mDrawable, null);
		findViewById(R.id.ll).destroyDrawingCache();
	}

	private void showMenuDialog() {
		findViewById(R.id.ll).buildDrawingCache();
		Bitmap mDrawable = findViewById(R.id.ll).getDrawingCache();
		// The menu backdrop trims 80 px from the right edge instead of 10.
		mDrawable = Bitmap.createBitmap(mDrawable, 0, 0, mDrawable.getWidth() - 80, mDrawable.getHeight());
		Blur mBlurI = new Blur(this);
		mDrawable = mBlurI.blur(mDrawable, true);
		DialogController.getInstanceOfDialogController().showMenu(this, mDrawable, new OnDialogListener() {

			@Override
			public void onDialogItemSelectedText(String text, String tag) {
			}

			@Override
			public void onDialogItemClicked(int enun) {
				switch (enun) {
				case 1:
					startActivity(new Intent(HomeActivity.this, UserInfoActivity.class));
					break;
				case 2:
					startActivity(new Intent(HomeActivity.this, AnswerListActivity.class));
					break;
				case 3:
					startActivity(new Intent(HomeActivity.this, FavorTeacherActivity.class));
					break;
				case 4:
					startActivity(new Intent(HomeActivity.this, CouponsNewActivity.class));
					break;
				// Logging out opens the login screen and closes home, so back does not return
				// here.
				case 5:
					startActivity(new Intent(HomeActivity.this, LoginActivity.class));
					finish();
					break;
				default:
					break;
				}
			}
		});
		findViewById(R.id.ll).destroyDrawingCache();

	}

	@Override
	public void onNoData() {
		listview.setEmptyView(nodata);
	}

	/**
	 * firstClickTime starts at 0, so the first press always falls outside the window and only arms
	 * it.
	 */
	private long firstClickTime, clickTime;

	@Override
	public void onBackPressed() {
		clickTime = UtilTools.getCurrentTime();
		// Exit needs two presses less than 2000 apart by UtilTools.getCurrentTime: readings 1000
		// then 2500 exit, while 1000 then 3500 show the hint and re-arm the window at 3500.
		if (clickTime - firstClickTime < 2000) {
			super.onBackPressed();
		} else {
			firstClickTime = UtilTools.getCurrentTime();
			MyLog.show(this, "再按一次退出");
		}
	}

}
