/*
 * Shows a list of teachers fetched for the user's stored subject and grade, and binds each teacher
 * into a row with a status badge, avatar, star count and share, favourite and call actions. The
 * constructor makes this object the list view's adapter, its refresh and load-more listener and
 * its row-click listener, but loads nothing; setTeacherList reads the preferences and lazily
 * creates one TeacherListHttp, whose success callback swaps in the request's result list and ends
 * the view's refresh state. onRefresh resets paging before reloading, and onLoadMore advances a
 * page on the same request object. Favourite toggles go through UserController with one shared
 * listener that only reports failures.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.CallActivity;
import com.garvoto.spadger.R;
import com.garvoto.spadger.TeacherInfoActivity;
import com.garvoto.spadger.baseview.XListBlurView;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.http.TeacherListHttp;
import com.garvoto.spadger.model.http.base.TeacherListBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;

public class TeacherListAdapter extends BaseAdapter implements XListViewListener, AdapterView.OnItemClickListener {
	private final static String TAG = "TeacherListAdapter";

	/**
	 * Starts empty so getCount returns 0 before the first response; each success replaces it with
	 * the request's own result list rather than a copy.
	 */
	private List<TeacherListBase> list = new ArrayList<TeacherListBase>();

	private Context ctx;
	private XListBlurView listview;
	/**
	 * Shows the placeholder drawable while an avatar loads.
	 */
	private AsyncImageLoader asyncImageLoader = null;
	/**
	 * Created on the first setTeacherList call and reused after that, so page state carries across
	 * refresh and load-more.
	 */
	private TeacherListHttp mTeacherListHttp;

	/**
	 * Stays null unless the Context implements OnAdapterListener, in which case empty results go
	 * unreported.
	 */
	private OnAdapterListener onAdapterListener;

	private OnDialogListener dialogListener = new OnDialogListener() {

		@Override
		public void onDialogItemSelectedText(String autokey, String autovalue) {

		}

		@Override
		public void onDialogItemClicked(int i) {
			// Only item 1 acts: it re-sends the existing request with its current course, grade
			// and page.
			switch (i) {
			case 1:
				if (mTeacherListHttp != null)
					mTeacherListHttp.connectionHttp(true);
				break;
			}
		}
	};

	/**
	 * Registers this object as listener and adapter but fetches nothing; the caller has to call
	 * setTeacherList to load the first page.
	 */
	public TeacherListAdapter(XListBlurView listview, Context ctx) {
		this.ctx = ctx;
		this.listview = listview;
		asyncImageLoader = new AsyncImageLoader(ctx, R.drawable.view_no_photo);
		userController = new UserController();
		initAdapterListener();
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		listview.setAdapter(this);
	}

	private void initAdapterListener() {
		if (ctx instanceof OnAdapterListener)
			onAdapterListener = (OnAdapterListener) ctx;
	}

	/**
	 * Turns on the list view's drawing cache, rebuilds it and returns the cached bitmap of what
	 * the list currently shows; the cache stays enabled after the call.
	 */
	public synchronized Bitmap getBitmap() {
		listview.setDrawingCacheEnabled(true);
		listview.buildDrawingCache();
		return listview.getDrawingCache();
	}

	public void setTeacherList() {
		// Both values come from SharedPreferences, and the grade has to parse as an integer.
		String course = MySharedPreference.getStringExtras(ctx, R.string.user_subject);
		String gradeValue = MySharedPreference.getStringExtras(ctx, R.string.user_grade);
		int grade;
		// A missing or non-numeric grade makes the parse throw; the stack trace is printed and the
		// method returns before any request is made.
		try {
			grade = Integer.parseInt(gradeValue);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The callbacks capture this one request object, so both read whatever it holds when the
		// response arrives.
		if (mTeacherListHttp == null) {
			mTeacherListHttp = new TeacherListHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// onNoData fires on an empty result, but the empty list is still assigned and
					// notified so old rows clear.
					if (mTeacherListHttp.mBase.size() == 0 && onAdapterListener != null) {
						onAdapterListener.onNoData();
					}
					list = mTeacherListHttp.mBase;
					notifyDataSetChanged();
					// Ends the view's refresh or load-more state; the error path calls it too.
					listview.stop();
				}

				@Override
				public void doError(String mErrorMsg) {
					LogUtil.e(TAG, "setTeacherList:" + mErrorMsg);
					MyLog.show(ctx, mErrorMsg);
					listview.stop();
				}
			});
		}
		// Course and grade are applied again on every call, so changed preferences take effect on
		// the next refresh.
		mTeacherListHttp.setCourse(course);
		mTeacherListHttp.setGrade(grade);
		mTeacherListHttp.connectionHttp(true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the holder of whichever row getView bound last; every getView call overwrites it.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views looked up once; recycled rows get the holder
		// back from the view tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.teacher_list_item_new, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.teacher_head_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHolder.school = (TextView) convertView.findViewById(R.id.teacher_school);
			viewHolder.startnum = (TextView) convertView.findViewById(R.id.teacher_evaluate_num);
			viewHolder.isOnline = (TextView) convertView.findViewById(R.id.teacher_call);
			viewHolder.isOffline = (TextView) convertView.findViewById(R.id.teacher_is_offline);
			viewHolder.isTeaching = (TextView) convertView.findViewById(R.id.teacher_is_teaching);
			viewHolder.motto = (TextView) convertView.findViewById(R.id.teacher_motto);
			viewHolder.share = (LinearLayout) convertView.findViewById(R.id.teacher_share);
			viewHolder.save = (LinearLayout) convertView.findViewById(R.id.teacher_save);
			viewHolder.saveBg = (ImageView) convertView.findViewById(R.id.teacher_save_bg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TeacherListBase mBase = list.get(position);
		String status = mBase.status;
		// "idle" shows the call badge, "busy" shows the teaching badge, and any other status shows
		// offline; all three are set each time because a recycled row keeps its earlier
		// visibility.
		if (status.equals("idle")) {
			viewHolder.isOnline.setVisibility(View.VISIBLE);
			viewHolder.isOffline.setVisibility(View.GONE);
			viewHolder.isTeaching.setVisibility(View.GONE);
		} else if (status.equals("busy")) {
			viewHolder.isTeaching.setVisibility(View.VISIBLE);
			viewHolder.isOffline.setVisibility(View.GONE);
			viewHolder.isOnline.setVisibility(View.GONE);
		} else {
			viewHolder.isOffline.setVisibility(View.VISIBLE);
			viewHolder.isTeaching.setVisibility(View.GONE);
			viewHolder.isOnline.setVisibility(View.GONE);
		}

		// A null or empty avatar skips the load call.
		if (mBase.info.avatar != null && mBase.info.avatar.length() > 0)
			asyncImageLoader.load(mBase.info.avatar, viewHolder.img);
		LogUtil.d(TAG, "=============>>>nickname" + mBase.info.nickname);
		viewHolder.name.setText(mBase.info.nickname);
		viewHolder.school.setText(mBase.info.university);
		viewHolder.motto.setText(mBase.info.claim);
		String starts = mBase.tutor.starCount;
		// The star count is a string: more than five characters, such as "123456", shows as
		// "9999+", while "99999" shows unchanged.
		if (mBase.tutor.starCount.length() > 5) {
			starts = "9999+";
		}
		viewHolder.startnum.setText(starts);
		// The listeners are set again on every bind so they capture this row's item and not the
		// one the recycled view showed before.
		viewHolder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(mBase.info.nickname, mBase.info.uid, mBase.info.avatar);
			}
		});
		// The selected state mirrors starred == 1, and SaveClickListener reads that state at click
		// time to choose between save and cancel.
		viewHolder.saveBg.setSelected(mBase.info.starred == 1);
		viewHolder.save.setOnClickListener(new SaveClickListener(viewHolder.saveBg, mBase));

		// Only the online badge gets a click handler, so calling is possible only for teachers
		// whose status is "idle".
		viewHolder.isOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callTeacher(mBase.info.uid, mBase.info.avatar, mBase.info.nickname, mBase.info.university);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView school;
		private TextView startnum;
		private TextView isOnline;
		private TextView isTeaching;
		private TextView isOffline;
		private TextView motto;
		private LinearLayout share;
		private LinearLayout save;
		private ImageView saveBg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The click index counts header views; with one header, tapping index 1 gives position 0,
		// and a negative result means a header was tapped and is only logged.
		int position = index - listview.getHeaderViewsCount();

		if (position < 0) {
			LogUtil.e(TAG, "item为负");
		} else {
			// The uid string is parsed to an int, and starred is passed on as a boolean.
			TeacherInfoActivity.start(ctx, Integer.parseInt(list.get(position).info.uid),
					list.get(position).info.nickname, list.get(position).info.avatar,
					list.get(position).info.starred == 1);
		}
	}

	private UserController userController;

	@Override
	public void onRefresh() {

		if (mTeacherListHttp != null) {
			// Paging is reset only if a request already exists; on the first refresh
			// setTeacherList creates it with its starting page.
			mTeacherListHttp.initPage();
		}
		setTeacherList();

	}

	@Override
	public void onLoadMore() {
		// Load-more does nothing until setTeacherList has created the request.
		if (mTeacherListHttp != null) {
			// moveNextPage returning false means there is no next page, so a message is shown and
			// the load-more state ends.
			if (mTeacherListHttp.moveNextPage())
				mTeacherListHttp.connectionHttp(true);
			else {
				MyLog.show(ctx, R.string.xlistview_next_null);
				listview.stopLoadMore();
			}
		}

	}

	@Override
	public String getRequestName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * A grade that fails to parse stays 0 and is only logged, and a null subject is logged and
	 * shown as a toast; otherwise the teacher's id, avatar, name and university are written to
	 * preferences first, so they are in place when the call screen starts.
	 */
	private void callTeacher(String tid, String photo, String nickname, String university) {
		String grade = MySharedPreference.getStringExtras(ctx, R.string.user_grade);
		int gradeValue = 0;
		try {
			gradeValue = Integer.parseInt(grade);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String subject = MySharedPreference.getStringExtras(ctx, R.string.user_subject);
		if (gradeValue == 0) {
			LogUtil.e(TAG, "年级信息为空");
		} else if (subject == null) {
			LogUtil.e(TAG, "科目信息为空");
			MyLog.show(ctx, "科目信息为空");
		} else {
			MySharedPreference.putStringExtras(ctx, R.string.contact_id, tid);
			MySharedPreference.putStringExtras(ctx, R.string.contact_head_img, photo);
			MySharedPreference.putStringExtras(ctx, R.string.contact_name, nickname);
			MySharedPreference.putStringExtras(ctx, R.string.teacher_university, university);

			LogUtil.d(TAG, "TID:" + tid + "\nphoto:" + photo + "\nname:" + nickname + "\nuniversity:" + university);
			CallActivity.toCallTeacher(ctx, nickname, photo);
		}
	}

	private void saveTeacher(String uid) {
		LogUtil.d(TAG, "收藏老师。。。。。。。。。。。。。。。。" + uid);
	}

	/**
	 * Builds a one-key share with a title, a link and page URL made from the teacher's uid, text
	 * containing the nickname, and the avatar as the image, then opens the share UI.
	 */
	private void showShare(String nickname, String uid, String avatar) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("推荐你一个知学堂的老师");
		oks.setTitleUrl("http://share.example/m/t.php?uid=" + uid);
		oks.setText(nickname + "老师我很喜欢，也推荐给你╭(′▽`)╯");

		oks.setImageUrl(avatar);
		oks.setUrl("http://share.example/m/t.php?uid=" + uid);
		// 启动分享GUI
		oks.show(ctx);
	}

	/**
	 * Keeps the row's star icon and teacher item so a click acts on the item bound when the
	 * listener was made.
	 */
	class SaveClickListener implements View.OnClickListener {
		private final View mView;
		private final TeacherListBase mBase;

		public SaveClickListener(View view, TeacherListBase base) {
			mView = view;
			mBase = base;
		}

		@Override
		public void onClick(View v) {
			// The icon's current selected state picks cancel or save; the icon view is passed to
			// UserController along with the shared listener.
			if (mView.isSelected()) {
				userController.cancelTeacher(ctx, mBase.info.uid, mView, userListener);

			} else {
				userController.saveTeacher(ctx, mBase.info.uid, mView, userListener);
			}
		}
	}

	/**
	 * Only failures show up, as a toast; both success callbacks do nothing.
	 */
	private UserController.UserListener userListener = new UserController.UserListener() {
		@Override
		public void onUserSuccess() {

		}

		@Override
		public void onUserFailed(String message) {
			MyLog.show(ctx, message);
		}

		@Override
		public void onUserSuccess(String starredId) {

		}
	};

}
