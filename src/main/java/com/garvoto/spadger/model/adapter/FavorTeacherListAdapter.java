/*
 * Shows the user's starred teachers in an XListView, fetched through a FavorTeacherListHttp that
 * is created on the first request and reused afterwards. The constructor wires this object in as
 * the list's refresh/load listener, item click listener and adapter, then starts the first request
 * at once. Each success replaces the whole list, stores its size as the starred count in
 * UserController.userInfoBase and stops the list's indicators. Rows offer calling (shown only when
 * idle), sharing and a star toggle sent through UserController, and a successful star change
 * refreshes the whole list. Tapping a row opens that teacher's detail page.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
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
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.http.base.FavorTeacherListHttp;
import com.garvoto.spadger.model.http.base.TeacherListBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;

public class FavorTeacherListAdapter  extends BaseAdapter implements
		XListViewListener, AdapterView.OnItemClickListener {

	private Context ctx;
	private final static String TAG = "TeacherListAdapter";
	/**
	 * Replaced by the http object's mBase on each success, and starts empty so getCount works
	 * before the first response arrives.
	 */
	private List<TeacherListBase> list;
	private XListView listview;
	private FavorTeacherListHttp mTeacherListHttp;
	private String tid;
	private String photo;
	private String name;
	private String university;
	private AsyncImageLoader asyncImageLoader = null;
	private OnAdapterListener onAdapterListener;
	private TeacherListBase mTeacherListBase;
	private UserController userController;
	/**
	 * Shared by every row's star toggle: a successful save or cancel reloads the list from the
	 * first page, and a failure shows the error text.
	 */
	private UserController.UserListener userListener=new UserController.UserListener() {
		
		@Override
		public void onUserSuccess() {
			onRefresh();
		}
		
		@Override
		public void onUserSuccess(String info) {
			
		}
		
		@Override
		public void onUserFailed(String mError) {
			MyLog.show(ctx, mError);
		}
	};

	/**
	 * Order matters: list must exist before setAdapter, because the list view may call getCount,
	 * and the listeners are set before onRefresh sends the first request.
	 */
	public FavorTeacherListAdapter(XListView listview, Context ctx) {
		this.list = new ArrayList<TeacherListBase>();
		this.ctx = ctx;
		this.listview = listview;
		this.list = new ArrayList<TeacherListBase>();
		asyncImageLoader = new AsyncImageLoader(ctx,
				R.drawable.view_no_photo);
		initAdapterListener();
		userController = new UserController();
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		listview.setAdapter(this);
		onRefresh();
	}

	private void initAdapterListener() {
		if (ctx instanceof OnAdapterListener)
			onAdapterListener = (OnAdapterListener) ctx;
	}

	/**
	 * Creates the http object and its callbacks only once; every call, including the first, sends
	 * a request.
	 */
	public void setTeacherList() {
		if (mTeacherListHttp == null) {
			mTeacherListHttp = new FavorTeacherListHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// The no-data callback fires before the list is swapped, and the adapter still
					// shows the empty result afterwards.
					if (mTeacherListHttp.mBase.size() == 0
							&& onAdapterListener != null) {
						onAdapterListener.onNoData();
					}
					list = mTeacherListHttp.mBase;
					// Keeps the user's starred count equal to the number of teachers just
					// received.
					UserController.userInfoBase.pcount.starred=list.size();
					notifyDataSetChanged();
					listview.stop();
				}

				@Override
				public void doError(String mErrorMsg) {
					// On error the current rows stay and only the indicators stop.
					listview.stop();
					MyLog.show(ctx, mErrorMsg);
				}
			});
		}
		mTeacherListHttp.connectionHttp(false);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.teacher_list_item_new, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.teacher_head_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHolder.school = (TextView) convertView.findViewById(R.id.teacher_school);
			viewHolder.starnum = (TextView) convertView.findViewById(R.id.teacher_evaluate_num);
			viewHolder.isOnline = (TextView) convertView.findViewById(R.id.teacher_call);
			viewHolder.isOffline = (TextView) convertView.findViewById(R.id.teacher_is_offline);
			viewHolder.isTeaching = (TextView) convertView.findViewById(R.id.teacher_is_teaching);
			viewHolder.motto = (TextView) convertView.findViewById(R.id.teacher_motto);
			viewHolder.share = (LinearLayout) convertView.findViewById(R.id.teacher_share);
			viewHolder.save = (LinearLayout) convertView.findViewById(R.id.teacher_save);
			viewHolder.saveBg=(ImageView) convertView.findViewById(R.id.teacher_save_bg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final TeacherListBase mBase = list.get(position);
		String status = mBase.status;

		// idle shows the call button, busy shows the teaching label, and any other value shows
		// offline. status must be non-null because equals is called on it.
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
		// The avatar is requested only for a non-null, non-empty URL.
		if (mBase.info.avatar != null&&mBase.info.avatar.length()>0) {
			asyncImageLoader.load(mBase.info.avatar, viewHolder.img);
		}
		LogUtil.d(TAG, "=============>>>nickname"+mBase.info.nickname);
		viewHolder.name.setText(mBase.info.nickname);
		viewHolder.school.setText(mBase.info.university);
		university = mBase.info.university;
		viewHolder.motto.setText(mBase.info.claim);
		String starts = null;
		// starCount is a string capped by length, not by value: "123456" (6 chars) shows as
		// "9999+", while "99999" shows unchanged.
		if (mBase.tutor.starCount.length() > 5) {
			starts = "9999+";
		} else {
			starts = mBase.tutor.starCount;
		}
		viewHolder.starnum.setText(starts);

		viewHolder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		// Every row here is a teacher the user has starred, so the star starts selected.
		// SaveClickListener reads that selection to choose between cancel and save.
		viewHolder.saveBg.setSelected(true);
		// A new listener is made on each bind so it refers to this row's teacher and star view,
		// not to a recycled row's.
		viewHolder.save.setOnClickListener(new SaveClickListener(viewHolder.saveBg,mBase));
		viewHolder.isOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callTeacher(mBase.info.uid, mBase.info.avatar, mBase.info.nickname,
						mBase.info.university);
			}
		});
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// index counts header views, so they are subtracted. A negative result means a header was
		// tapped, and it is ignored.
		int position = index - listview.getHeaderViewsCount();
		if (position < 0) {
			LogUtil.e(TAG, "onItemClick:position:" + position);
			return;
		}
		
		// uid is parsed as an int here, so a non-numeric uid would throw NumberFormatException.
		TeacherInfoActivity.start(ctx, Integer.parseInt(list.get(position).info.uid)
				, list.get(position).info.nickname,
				list.get(position).info.avatar, true);
	}
	
	@Override
	public void onRefresh() {
		// The first refresh goes through setTeacherList to create the http object. Later refreshes
		// reset it to the first page and request again.
		if (mTeacherListHttp != null) {
			mTeacherListHttp.initPage();
			mTeacherListHttp.connectionHttp(false);
		} else {
			setTeacherList();
		}
	}

	@Override
	public void onLoadMore() {
		// Does nothing until the first request has created the http object. With no next page it
		// shows a message and stops the footer, because no request will.
		if (mTeacherListHttp != null) {
			if (mTeacherListHttp.moveNextPage()) {
				mTeacherListHttp.connectionHttp(false);
			} else {
				MyLog.show(ctx, R.string.xlistview_next_null);
				listview.stopLoadMore();
			}
		}
	}
	
	@Override
	public String getRequestName() {
		return getClass().getSimpleName();
	}

	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView school;
		private TextView starnum;
		private TextView isOnline;
		private TextView isOffline;
		private TextView isTeaching;
		private TextView motto;
		private LinearLayout share;
		private LinearLayout save;
		private ImageView saveBg;
	}

	/**
	 * 呼叫老师
	 * 
	 * @param nickname
	 */
	private void callTeacher(String tid, String photo, String nickname,
			String university) {
		// A missing or non-numeric stored grade leaves grade at 0, which only logs and makes no
		// call. A null subject shows a message. Otherwise the teacher's details go to shared
		// preferences and CallActivity starts.
		String gradeValue = MySharedPreference.getStringExtras(ctx,
				R.string.user_grade);
		int grade = 0;
		try {
			grade=Integer.parseInt(gradeValue);
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, "" + e.getMessage());
		}
		String subject = MySharedPreference.getStringExtras(ctx,
				R.string.user_subject);
		if (grade == 0) {
			LogUtil.e(TAG, "年级信息为空");
		} else if (subject == null) {
			LogUtil.e(TAG, "科目信息为空");
			MyLog.show(ctx, "科目信息为空");
		} else {

			// The contact's id, photo, name and university are written to shared preferences
			// before the call screen starts.
			MySharedPreference.putStringExtras(ctx, R.string.contact_id, tid);
			MySharedPreference.putStringExtras(ctx, R.string.contact_head_img,
					photo);
			MySharedPreference.putStringExtras(ctx, R.string.contact_name,
					nickname);
			MySharedPreference.putStringExtras(ctx,
					R.string.teacher_university, university);
			LogUtil.d(TAG, "TID:" + tid + "\nphoto:" + photo + "\nname:"
					+ nickname + "\nuniversity:" + university);
			CallActivity.toCallTeacher(ctx, nickname, photo);
		}
	}

	/**
	 * 收藏老师
	 * 
	 * @param uid
	 */
	private void saveTeacher(String uid) {
		LogUtil.d(TAG, "收藏老师。。。。。。。。。。。。。。。" + uid);
	}
	

	/**
	 * 分享
	 * 
	 */
	private void showShare() {
		// Builds a one-key share with fixed title, text, image and link. Nothing in it depends on
		// the row that was tapped.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(ctx.getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是分享文本，啦啦啦~");
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		oks.setUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(ctx);
	}
	
	/**
	 * Chooses the action from the star view's selected state: selected means cancel, unselected
	 * means save. The star view and the shared userListener are passed along to UserController.
	 */
	class SaveClickListener implements View.OnClickListener{
		private final View mView;
		private final TeacherListBase mBase;
		public SaveClickListener(View view,TeacherListBase base){
			mView=view;
			mBase=base;
		}
		@Override
		public void onClick(View v) {
			if(mView.isSelected())
				userController.cancelTeacher(ctx, mBase.info.uid, mView, userListener );
			else
				userController.saveTeacher(ctx, mBase.info.uid, mView, userListener );
		}
	}
	
}
