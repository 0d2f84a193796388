/*
 * Shows and edits the user's profile: avatar, nickname, birthday, sex, grade, city and school.
 * onCreate fills the form from the static UserController.userInfoBase and the saved head-image
 * URL, and starts a location lookup for the city when none is stored. A tapped avatar goes through
 * PhotoGraph cropping, is shown locally in onSucess, and is uploaded by QiNiuController; the new
 * URL is then saved with its own update call, while the save button sends the whole form. The date
 * picker and the grade picker both report through onDatePickerSelected, which tells them apart by
 * isModifyGrade. After a save, userListener checks the stored preferences to decide whether the
 * profile is complete.
 */
package com.garvoto.spadger;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.photograph.CropImageActivity;
import com.garvoto.photograph.OnPhotoGraphListener;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.adapter.GradeAdapter;
import com.garvoto.spadger.model.http.UpdateUserInfoHttp;
import com.garvoto.spadger.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;
import org.valratro.qiniuyun.QiNiuController;
import org.valratro.qiniuyun.listener.OnQiniuUploadListener;
import org.valratro.wheelpicker.ArrayPickerController;
import org.valratro.wheelpicker.DatePickerController;
import org.valratro.wheelpicker.listener.OnDatePickerListener;

/** 用户资料界面 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, CropListener, OnDatePickerListener {

	private static final String TAG = "UserInfoActivity";

	private GradeAdapter gradadapter;

	private int selectPosition = -1;// 设置adapter是否点击状态
	private HeaderView headerView;// 标题
	private UserController mUserController;// 用户控制类
	private Button saveInfo;// 保存资料
	private EditText city;// 城市
	private EditText school;// 学校
	private EditText nickname;// 昵称
	private TextView birthday;// 生日
	private TextView grade;// 年级
	private TextView boy;// 男
	private TextView girl;// 女
	private ImageView headImg;// 头像
	private GridView gridView;
	private AsyncImageLoader asyncImageLoader;// 异步图片加载
	private UpdateUserInfoHttp updateUserInfoHttp;// 更新资料

	private DatePickerController datePickerController;
	private ArrayPickerController arrayPickerController;
	private static final int USER_IMG = 1;
	private static final int USER_GRADE = 2;
	private static final int USER_SEX = 3;
	private static final int USER_DATE = 4;
	private static final int USER_MOBILE = 5;
	private static final int USER_MODIFY = 6;
	private String mPath;
	private String headPath;// 拍照或者相册得到的用户头像地址
	private String imgUrl;// 返回的头像地址
	private static final int USER_NAME = 0;
	private int gradeValue;// 修改后的年级
	private int sexValue;// 修改后的性别
	private PhotoGraph mPhotoGraph;// 拍照类
	private String nicknameValue;// 用户的昵称
	private String sourceFrom = "";
	private boolean isNull = false;

	/**
	 * Opens this screen. hasInfo travels as the FLAG_FROM extra and becomes isNull in onCreate.
	 * When it is true, the screen gets the alternate title, and a complete save goes on to
	 * HomeActivity.
	 */
	public static void initUserInfoActivity(Context ctx, boolean hasInfo) {
		ctx.startActivity(new Intent(ctx, UserInfoActivity.class).putExtra("FLAG_FROM", hasInfo));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_info);
		isNull = getIntent().getBooleanExtra("FLAG_FROM", false);

		headerView = (HeaderView) this.findViewById(R.id.header_view);
		// Read from preferences rather than userInfoBase, so the avatar shown and the URL sent on
		// save come from the last stored upload until a new one succeeds.
		imgUrl = MySharedPreference.getStringExtras(this, R.string.user_head_img);
		if (isNull) {
			setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x,
					R.string.garvoto_personal_isnull_details, false, 0, 0);
		} else {
			setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x,
					R.string.garvoto_personal_details, false, 0, 0);
		}
		setHeaderColor();
		// 异步图片加载初始化
		asyncImageLoader = new AsyncImageLoader(this, R.drawable.morentouxiang);
		// initView must run before initInfo, because initInfo writes into the views that initView
		// looks up.
		initView();
		initInfo();

	}

	/**
	 * Counts failed location callbacks for mLocationListener.
	 */
	private int count;

	/**
	 * Releases the location client and sets it to null, so a second call does nothing; a late
	 * callback after success is one such call.
	 */
	private void stopLocation() {

		if (null != mLocationClient) {
			mLocationClient.stopLocation();// 停止定位后，本地定位服务并不会被销毁
			mLocationClient.onDestroy();// 销毁定位客户端，同时销毁本地定位服务。
		}
		mLocationClient = null;
	}

	/** 根据控件的ID初始化相应的控件 */
	private void initView() {
		headImg = (ImageView) this.findViewById(R.id.user_info_head_img);
		headImg.setOnClickListener(this);
		nickname = (EditText) this.findViewById(R.id.user_info_nickname);
		birthday = (TextView) this.findViewById(R.id.user_info_birthday);
		birthday.setOnClickListener(this);
		boy = (TextView) this.findViewById(R.id.user_info_boy);
		boy.setOnClickListener(this);
		girl = (TextView) this.findViewById(R.id.user_info_girl);
		girl.setOnClickListener(this);
		grade = (TextView) this.findViewById(R.id.user_info_grade);
		grade.setOnClickListener(this);
		city = (EditText) this.findViewById(R.id.user_info_city);
		city.setOnClickListener(this);
		school = (EditText) this.findViewById(R.id.user_info_school);
		saveInfo = (Button) this.findViewById(R.id.user_info_save);
		saveInfo.setOnClickListener(this);
	}

	/** 初始化获取服务端的资料 */
	private void initInfo() {
		// Must come before the grade lookup below, which reads gradeMap.
		initGradeInfo();// 初始化年级信息

		// With no cached profile, only a log is written and every field keeps its layout default.
		// No location lookup starts either.
		if (UserController.userInfoBase == null) {
			LogUtil.e(TAG, "UserController.userInfoBase==null");
		} else {
			// 设置头像
			asyncImageLoader.load(imgUrl, headImg);
			// 设置昵称
			if (UserController.userInfoBase.nickname != null) {
				LogUtil.d(TAG, "UserController.userInfoBase.nickname:" + UserController.userInfoBase.nickname);
				nickname.setText(UserController.userInfoBase.nickname);
			}
			// 设置生日
			if (UserController.userInfoBase.birthday != null) {
				LogUtil.d(TAG, "UserController.userInfoBase.birthday:" + UserController.userInfoBase.birthday);
				birthday.setText(UserController.userInfoBase.birthday);
			}
			// 设置性别
			LogUtil.d(TAG, "UserController.userInfoBase.sex:" + UserController.userInfoBase.sex);
			// Sex code 1 selects boy and 2 selects girl; any other value leaves both unselected.
			// sexValue is not set here, so an untouched sex is sent as 0 on save.
			if (UserController.userInfoBase.sex == 1) {
				boy.setSelected(true);
			}
			if (UserController.userInfoBase.sex == 2) {
				girl.setSelected(true);
			}
			// 设置年级
			if (!UtilTools.stringIsNull(UserController.userInfoBase.info.grade)) {
				LogUtil.d(TAG, "UserController.userInfoBase.info.grade:" + UserController.userInfoBase.info.grade);
				// The grade is kept as a code string; for example "8" maps to 初中二年级. A code
				// outside 1 to 12 gives null, and the grade text is left as it is.
				String temp = gradeMap.get(("" + UserController.userInfoBase.info.grade));
				LogUtil.d(TAG, "grade:temp:" + temp);
				if (temp != null) {
					grade.setText(temp);
				}
			}
			// 设置城市，没有城市时通过定位获取
			if (UserController.userInfoBase.info.city != null) {
				LogUtil.d(TAG, "UserController.userInfoBase.info.city:" + UserController.userInfoBase.info.city);
				city.setText(UserController.userInfoBase.info.city);
			} else {
				// No city is stored, so the location client is asked instead; its listener fills
				// the city field when a fix arrives.
				initGDMap();
			}
			if (UserController.userInfoBase.info.school != null) {
				LogUtil.d(TAG, "UserController.userInfoBase.info.school:" + UserController.userInfoBase.info.school);
				school.setText(UserController.userInfoBase.info.school);
			}
		}

	}

	@Override
	public void onSucess(String mPath) {
		this.mPath = mPath;
		asyncImageLoader.load("file:///" + mPath, headImg);
		uploadImg(mPath);
	}

	@Override
	public void onError(String mError) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded only once takePhoto has created a PhotoGraph; results that arrive before that
		// are dropped.
		if (mPhotoGraph != null) {
			mPhotoGraph.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_head_img:// 拍照
			takePhoto();
			break;
		case R.id.user_info_birthday:// 选择生日
			showDatePicker();
			break;
		case R.id.user_info_boy:// 选中boy
			selectSex(true);
			break;
		case R.id.user_info_girl:// 选中girl
			selectSex(false);
			break;
		case R.id.user_info_grade:// 选择年级
			modifyGrade();
			break;
		case R.id.user_info_save:// 保存
			updateUserInfo();
			break;
		default:
			break;
		}
	}

	/** 修改用户资料 */
	private void updateUserInfo() {
		// The controller is created lazily and shared with the upload path, which creates it the
		// same way.
		if (mUserController == null) {
			mUserController = new UserController(this);
		}
		// sexValue and gradeValue stay 0 unless the user picked them on this screen. imgUrl is
		// either the stored URL or the newly uploaded one.
		mUserController.updateUserInfo(this, imgUrl, nickname.getText().toString(), birthday.getText().toString(),
				sexValue, gradeValue, city.getText().toString(), school.getText().toString(), userListener);
	}

	/** 修改用户头像 */
	private void takePhoto() {
		// A new PhotoGraph is made on each tap, so onActivityResult feeds the latest one. Its
		// popup is anchored to the R.id.user_ll view.
		mPhotoGraph = new PhotoGraph(this, R.style.MyDivPhotoGraph2, this);
		mPhotoGraph.setOnPhotoGraphListener(photoGraphListener);
		mPhotoGraph.doPopup(R.id.user_ll);
	}

	/** 显示时间选择 */
	private void showDatePicker() {
		// Created once and reused. Its selection comes back through onDatePickerSelected with
		// isModifyGrade false.
		if (datePickerController == null) {
			datePickerController = DatePickerController.newInstance();
		}
		datePickerController.showDatePicker(this);
	}

	/** 选择性别 */
	private void selectSex(boolean sex) {
		// Keeps the two sex views mutually exclusive and records the code sent on save, 1 or 2.
		if (sex) {// 选中男
			sexValue = 1;
			boy.setSelected(true);
			girl.setSelected(false);
		} else {// 选中女
			sexValue = 2;
			boy.setSelected(false);
			girl.setSelected(true);
		}
	}

	/** 上传头像 */
	private void uploadImg(String url) {
		// The upload result arrives in the listener below.
		QiNiuController.getInstanceOfQiNiuController().uploadQiniuImg(this, url, 300, new OnQiniuUploadListener() {

			@Override
			public void uploadSuccess(String imgUrl) {
				// The URL is stored in three places so each reader sees the new avatar: the
				// back-press check reads userInfoBase.photo, later saves read imgUrl, and the next
				// launch reads the preference.
				UserInfoActivity.this.imgUrl = imgUrl;
				UserController.userInfoBase.photo = imgUrl;
				MySharedPreference.putStringExtras(UserInfoActivity.this, R.string.user_head_img, imgUrl);
				if (mUserController == null) {
					mUserController = new UserController(UserInfoActivity.this);
				}
				// Sends only the new image URL, with the other fields blank or zero. It reports
				// through the same userListener as a full save.
				mUserController.updateUserInfo(UserInfoActivity.this, imgUrl, "", "", 0, 0, "", "", userListener);
			}

			@Override
			public void uploadFailed(String reason) {
				MyLog.show(UserInfoActivity.this, "头像上传失败" + reason);
			}
		});
	}

	/** 接口监听,更改成功 */
	private UserController.UserListener userListener = new UserController.UserListener() {
		@Override
		public void onUserSuccess() {
			// Completeness is judged from preferences, not from the form: photo, nickname and
			// grade must all be stored.
			String photo = MySharedPreference.getStringExtras(UserInfoActivity.this, R.string.user_head_img);
			String nickname = MySharedPreference.getStringExtras(UserInfoActivity.this, R.string.user_nickname);
			String gradeValue = MySharedPreference.getStringExtras(UserInfoActivity.this, R.string.user_grade);
			// A grade not saved yet counts as none.
			int grade = UtilTools.stringIsNull(gradeValue) ? -1 : Integer.parseInt(gradeValue);
			// For example, a stored grade "3" with a photo and a nickname passes. A missing photo
			// shows the prompt even though the save call itself succeeded.
			if (UtilTools.stringIsNull(photo) || UtilTools.stringIsNull(nickname) || grade < 0) {
				MyLog.show(UserInfoActivity.this, "请完善个人资料");
			} else {
				headerView.setHeaderMidText(R.string.garvoto_personal_details);
				MyLog.show(UserInfoActivity.this, "保存资料成功");
				// Only the first-fill flow moves on to the home screen and closes this one;
				// otherwise the user stays here.
				if (isNull) {
					startActivity(new Intent(UserInfoActivity.this, HomeActivity.class));
					finish();
				}
			}

		}

		@Override
		public void onUserSuccess(String mobile) {

		}

		@Override
		public void onUserFailed(String mError) {
			MyLog.show(UserInfoActivity.this, "保存资料失败" + mError);
		}
	};

	/**
	 * Forwards PhotoGraph's request to start the crop screen with the given path, result code and
	 * style.
	 */
	private OnPhotoGraphListener photoGraphListener = new OnPhotoGraphListener() {

		@Override
		public void toStart(Activity mContext, String path, int mResultCode, int mStyleId) {
			CropImageActivity.start(mContext, path, mResultCode, mStyleId);
		}
	};

	/**
	 * Maps grade codes to display names. initGradeInfo fills it together with gradelist in
	 * matching order, so list index i belongs to code i+1.
	 */
	private Map<String, String> gradeMap = new HashMap<String, String>();

	private List<String> gradelist = new ArrayList<String>();

	/** 用来保存要显示的数据：年级 */
	private void initGradeInfo() {
		// Clearing first keeps repeated calls from doubling the entries.
		if (gradelist.size() != 0) {
			gradelist.clear();
			gradeMap.clear();
		}
		gradeMap.put("1", "小学一年级");
		gradelist.add("小学一年级");
		gradeMap.put("2", "小学二年级");
		gradelist.add("小学二年级");
		gradeMap.put("3", "小学三年级");
		gradelist.add("小学三年级");
		gradeMap.put("4", "小学四年级");
		gradelist.add("小学四年级");
		gradeMap.put("5", "小学五年级");
		gradelist.add("小学五年级");
		gradeMap.put("6", "小学六年级");
		gradelist.add("小学六年级");
		gradeMap.put("7", "初中一年级");
		gradelist.add("初中一年级");
		gradeMap.put("8", "初中二年级");
		gradelist.add("初中二年级");
		gradeMap.put("9", "初中三年级");
		gradelist.add("初中三年级");
		gradeMap.put("10", "高中一年级");
		gradelist.add("高中一年级");
		gradeMap.put("11", "高中二年级");
		gradelist.add("高中二年级");
		gradeMap.put("12", "高中三年级");
		gradelist.add("高中三年级");
	}

	private boolean isModifyGrade = false;

	/**
	 * Sets isModifyGrade so the shared picker callback treats the next selection as a grade.
	 */
	public void modifyGrade() {
		isModifyGrade = true;
		if (arrayPickerController == null) {
			arrayPickerController = ArrayPickerController.newInstance();
		}
		arrayPickerController.showArrayPicker(this, gradelist);
	}

	public AMapLocationClient mLocationClient = null;
	/** 定位回调：成功时填入城市，连续失败超过5次后停止定位 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Error code 0 means success: the city is filled in and location stops. Any other code
			// is counted as a failure. The client keeps running through five failures and stops on
			// the sixth, when count reaches 6.
			if (aMapLocation != null) {
				if (aMapLocation.getErrorCode() == 0) {
					city.setText(aMapLocation.getCity());
					stopLocation();
				} else {
					LogUtil.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
							+ aMapLocation.getErrorInfo());
					count++;
					if (count > 5) {
						stopLocation();
					}
				}
			}
		}
	};

	/**
	 * Built on the application context. The listener above stops and releases the client.
	 */
	private void initGDMap() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		mLocationClient.startLocation();
	}

	/** 监听返回键 */
	@Override
	public void onHeaderLeftClicked() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Leaving is allowed only when the cached profile has a nickname, a nonzero grade and a
		// photo; unsaved edits in the form are not considered. With a null profile, savedGrade
		// stays 0, so the prompt shows.
		int savedGrade = 0;
		if (UserController.userInfoBase != null) {
			imgUrl = UserController.userInfoBase.photo;
			// An empty grade counts as 0, meaning not set. A non-numeric string would throw from
			// parseInt.
			if (!UtilTools.stringIsNull(UserController.userInfoBase.info.grade)) {
				savedGrade = Integer.parseInt(UserController.userInfoBase.info.grade);
			}
			nicknameValue = UserController.userInfoBase.nickname;
		}
		LogUtil.d(TAG, "imgUrl:" + imgUrl + "\ngradeValue:" + savedGrade + "\nnicknameValue:" + nicknameValue);
		if (!(UtilTools.stringIsNull(nicknameValue) || savedGrade == 0 || UtilTools.stringIsNull(imgUrl))) {
			if (sourceFrom.equals("LoginActivity")) {
				startActivity(new Intent(this, HomeActivity.class));
			}
			super.onBackPressed();
		} else {
			MyLog.show(mContext, "请完善信息");
		}

	}

	@Override
	public void onDatePickerSelected(int position, String date) {
		// Both pickers report here. For a grade, the list position is zero-based: position 0 gives
		// gradeValue 1 and position 11 gives 12, matching the gradeMap codes. The flag is then
		// cleared, so the next callback is read as a birthday.
		if (isModifyGrade) {
			isModifyGrade = false;
			gradeValue = position + 1;
			grade.setText(date);
		} else {
			birthday.setText(date);
		}
	}
}
