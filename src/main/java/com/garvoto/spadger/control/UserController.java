/*
 * Wraps the app's account and teacher-related server calls behind one controller: login,
 * verification codes, password reset, registration, grade and subject lists, profile updates,
 * teacher favourites, evaluations, queue polling and image upload to Qiniu storage. Each public
 * method creates or reuses a request object with an HttpEnd callback, sets its parameters and
 * calls connectionHttp, and outcomes reach the caller through UserListener. Login and registration
 * results are written to the SharedPreferences opened by the Context constructor and mirrored in
 * the static userInfoBase, which profile and favourite calls later modify. Background threads for
 * upload and queue polling report back through the handler field.
 */
package com.garvoto.spadger.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.CancelSaveTeacherHttp;
import com.garvoto.spadger.model.http.ForgetModifyHttp;
import com.garvoto.spadger.model.http.ForgetSendHttp;
import com.garvoto.spadger.model.http.GainVerifyHttp;
import com.garvoto.spadger.model.http.GetQueueTeacherHttp;
import com.garvoto.spadger.model.http.GetUploadTokenHttp;
import com.garvoto.spadger.model.http.GradeInfoHttp;
import com.garvoto.spadger.model.http.LoginHttp;
import com.garvoto.spadger.model.http.PostEvaluateHttp;
import com.garvoto.spadger.model.http.RegistHttp;
import com.garvoto.spadger.model.http.SaveTeacherHttp;
import com.garvoto.spadger.model.http.TeacherListHttp;
import com.garvoto.spadger.model.http.UpdateUserInfoHttp;
import com.garvoto.spadger.model.http.base.GetUploadTokenBase;
import com.garvoto.spadger.model.http.base.GradeInfoBase;
import com.garvoto.spadger.model.http.base.QueueInfoBase;
import com.garvoto.spadger.model.http.base.TeacherListBase;
import com.garvoto.spadger.model.http.base.UserInfoBase;
import com.garvoto.spadger.model.utils.Globals;

import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most request objects are created on first use and kept in fields, so their callbacks capture the
 * listener and other final arguments of the call that created them; later calls only change the
 * request parameters.
 */
public class UserController {

	/**
	 * Set only by the one-argument constructor; verification, reset, registration, grade, upload
	 * and queue requests use it, and saveValues and clrUserInfo resolve preference keys through
	 * it.
	 */
	private Context ctx;

	/**
	 * Written by saveValues and cleared by clrUserInfo, whereas saveUserInfo and the upload path
	 * store through MySharedPreference with a context argument instead.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Selector values for gainVerify; any other value matches no case and sends nothing.
	 */
	public static final int IS_REGIST_VERIFY = 0;
	public static final int IS_FORGET_VERIFY = 1;

	private LoginHttp mLoginHttp;
	private UserListener loginListener;
	private boolean loginRemember;
	private GainVerifyHttp mGainVerifyHttp;
	private RegistHttp mRegistHttp;
	private ForgetSendHttp mForgetSendHttp;
	private GradeInfoHttp mGradeInfoHttp;
	private ForgetModifyHttp forgetModifyHttp;
	private UpdateUserInfoHttp updateUserInfoHttp;
	private GetUploadTokenHttp mGetUploadTokenHttp;
	private SaveTeacherHttp saveTeacherHttp;

	private TeacherListHttp mTeacherListHttp;
	private GetQueueTeacherHttp mGetQueueTeacherHttp;

	private CancelSaveTeacherHttp cancelSaveTeacherHttp;
	private PostEvaluateHttp postEvaluateHttp;

	private TeacherListBase mTeacherListBase;
	private GetUploadTokenBase mBase;
	private QueueInfoBase queueInfo;

	/**
	 * Leaves ctx and sharedPreferences null, so only methods that take their own Context and avoid
	 * saveValues, such as updateUserInfo, saveTeacher, cancelTeacher and postEvaluate, can run on
	 * an instance built this way.
	 */
	public UserController() {

	}

	public UserController(Context ctx2) {
		this.ctx = ctx2;
		sharedPreferences = ctx.getSharedPreferences(Globals.SHARED_PERFERENCE,
				Context.MODE_PRIVATE);

	}

	/**
	 * Holds the parsed result of the latest login or registration; it is the object handed to
	 * saveValues.
	 */
	private UserInfoBase user;
	/**
	 * Passed to onUserSuccess(String) when login succeeds but saveValues found phone, nickname,
	 * photo or grade empty, so callers can tell the profile is incomplete.
	 */
	public static final String ONLOGIN_RETURN_INFO_HAS_NULL = "ONLOGIN_RETURN_INFO_HAS_NULL";
	private static final String TAG = "UserController";
	/**
	 * Kept from onLogin because saveValues copies this field into user.password before storing,
	 * whichever path calls it.
	 */
	private String password;

	// login start

	public void onLogin(final Context context, final String userNum,
			String password, final boolean isHasChecked,
			final UserListener listener) {
		this.password = password;
		// Only null is rejected here; an empty string passes through and is sent to the server.
		if (userNum == null) {

			listener.onUserFailed("请输入用户名");
			return;
		}
		if (password == null) {

			listener.onUserFailed("请输入密码");
			return;
		}
		// The request is built once and reused, also by its retry dialog; its callbacks read the
		// latest call's listener and remember flag.
		loginListener = listener;
		loginRemember = isHasChecked;
		if (mLoginHttp == null) {
			mLoginHttp = new LoginHttp(context, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// user and userInfoBase are set to the same response object, so later edits
					// through saveUserInfo or the favourite methods are visible through both.
					user = mLoginHttp.mBase;

					userInfoBase = mLoginHttp.mBase;
					// Preferences are committed before the listener fires, so the caller can read
					// stored values inside onUserSuccess.
					if (saveValues(user, loginRemember)) {
						loginListener.onUserSuccess();
					} else {
						loginListener.onUserSuccess(ONLOGIN_RETURN_INFO_HAS_NULL);
					}

				}

				@Override
				public void doError(String mErrorMsg) {
					loginListener.onUserFailed(mErrorMsg);
				}

				@Override
				public void doReset() {
					// A reset is reported as a failure with a null message, so listeners must
					// accept a null desc.
					loginListener.onUserFailed(null);
				}
			});
		}
		// Parameters are set on every call because the request object is reused across calls.
		mLoginHttp.setMobile(userNum);
		mLoginHttp.setPassword(password);
		mLoginHttp.connectionHttp(true);
	}

	// login end

	// 发送验证码 start

	/**
	 * 
	 * @param verificationType
	 *            是注册还是忘记密码发送的验证码
	 * @param mobile
	 *            发送的手机号码
	 * @param listener
	 */
	public void gainVerify(int verificationType, String mobile,
			final UserListener listener) {
		// Each verification type has its own cached request; a later call with a different
		// listener still reports to the listener captured when that request was first created.
		switch (verificationType) {
		case IS_REGIST_VERIFY:
			if (mGainVerifyHttp == null) {
				mGainVerifyHttp = new GainVerifyHttp(ctx, new HttpEnd() {
					@Override
					public void doSucess(Message msg) {
						listener.onUserSuccess();
					}

					@Override
					public void doError(String mErrorMsg) {
						listener.onUserFailed(mErrorMsg);
					}

					@Override
					public void doReset() {
						listener.onUserFailed(null);
					}
				});
			}
			mGainVerifyHttp.setMobile(mobile);
			mGainVerifyHttp.connectionHttp(true);
			break;
		case IS_FORGET_VERIFY:
			if (mForgetSendHttp == null) {
				mForgetSendHttp = new ForgetSendHttp(ctx, new HttpEnd() {

					@Override
					public void doSucess(Message msg) {
						listener.onUserSuccess();
					}

					@Override
					public void doError(String mErrorMsg) {
						listener.onUserFailed(mErrorMsg);
					}

					@Override
					public void doReset() {
						listener.onUserFailed(null);
					}
				});
			}
			mForgetSendHttp.setMobile(mobile);
			mForgetSendHttp.connectionHttp(true);
			break;
		}

	}

	// 发送验证码 end

	// 修改密码 start
	public void postModify(String mobile, String newPasswordStr,
			String verifyStr, final UserListener listener) {
		// Created once and reused, so the first caller's listener receives every later result.
		if (forgetModifyHttp == null) {
			forgetModifyHttp = new ForgetModifyHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					listener.onUserSuccess();
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}

				@Override
				public void doReset() {
					listener.onUserFailed(null);
				}
			});
		}
		forgetModifyHttp.setMobile(mobile);
		forgetModifyHttp.setPassword(newPasswordStr);
		forgetModifyHttp.setCaptcha(verifyStr);
		forgetModifyHttp.connectionHttp(true); // 发送请求
	}

	// 修改密码 end
	// regist start
	/**
	 * @param mobile
	 *            ：电话号码
	 * @param captcha
	 *            ：验证码
	 * @param password
	 *            :密码
	 * @param listener
	 *            :监听
	 */
	public void onRegist(final String mobile, String captcha,
			final String password, final UserListener listener) {

			// A new request is built on each call, so the callback sees this call's mobile and
			// password.
			mRegistHttp = new RegistHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// Phone and password come from the arguments; saveValues then replaces
					// user.password with the password field from onLogin, is told not to store the
					// password, and its completeness result is ignored here.
					user = mRegistHttp.mBase;
					user.phone = mobile;
					user.password = password;
					saveValues(user, false);
					listener.onUserSuccess();
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}

				@Override
				public void doReset() {
					listener.onUserFailed(null);
				}
			});
		mRegistHttp.setMobile(mobile);
		mRegistHttp.setCaptcha(captcha);
		mRegistHttp.setPassword(password);
		mRegistHttp.connectionHttp(true); // 发送请求
	}

	// regist end

	// 获取年级，科目信息

	private List<GradeInfoBase.Subject> gradeList;
	private List<GradeInfoBase.Subject> subjectList;

	/**
	 * gradeList and subjectList stay null until a getGradeInfo call succeeds, or until a setter
	 * assigns them.
	 */
	public List<GradeInfoBase.Subject> getGradeList() {
		return gradeList;
	}

	public void setGradeList(List<GradeInfoBase.Subject> gradeList) {
		this.gradeList = gradeList;
	}

	public List<GradeInfoBase.Subject> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<GradeInfoBase.Subject> subjectList) {
		this.subjectList = subjectList;
	}

	public void getGradeInfo(final UserListener listener) {
		// Replaced on every call; the success callback reads lists from the request that
		// completed.
		mGradeInfoHttp = new GradeInfoHttp(ctx, new HttpEnd() {

			@Override
			public void doSucess(Message msg) {
				// Grades come from the response's grade field and subjects from its course field.
				setGradeList(mGradeInfoHttp.mBase.grade);
				setSubjectList(mGradeInfoHttp.mBase.course);
				listener.onUserSuccess();
			}

			@Override
			public void doError(String mErrorMsg) {
				listener.onUserFailed(mErrorMsg);
			}
		});
		mGradeInfoHttp.connectionHttp(true); // 发送请求
	}

	/**
	 * 获取老师列表
	 * 
	 * @param subject
	 * @param grade
	 */
	public void getTeacherList(String subject, int grade,
			final UserListener listener) {
		if (mTeacherListHttp == null) {
			mTeacherListHttp = new TeacherListHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
				}

				@Override
				public void doError(String mErrorMsg) {
				}
			});
		}
	}

	// 上传图片

	private final static int UPLOAD_SUCCESS = 2;
	private final static int UPLOAD_FAILED = 3;
	/**
	 * Message codes for handler; GET_QUEUE_HTTP is posted by the polling thread started in
	 * getQueueInfo.
	 */
	private final static int GET_QUEUE_HTTP = 4;

	/**
	 * A Handler built without a Looper argument attaches to the creating thread's looper, so
	 * results posted from the upload and polling threads are handled on that thread. Upload codes
	 * go to the listener field, and the queue code sends one poll request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				listener.onUserSuccess();
				break;
			case UPLOAD_FAILED:
				// The description may be null when the upload returned neither a response body nor
				// info.
				listener.onUserFailed(msg.getData().getString("desc"));
				break;
			case GET_QUEUE_HTTP:
				mGetQueueTeacherHttp.connectionHttp(false);
				break;
			}
		};
	};
	/**
	 * Set only by uploadQiniuImg and read only by handler, so upload outcomes go to the most
	 * recent caller.
	 */
	private UserListener listener;

	public void uploadQiniuImg(final String mPath, final String mykey,
			final UserListener listener) {
		// Handler-delivered results use this field, but a token error goes to the listener
		// captured when the token request was first built.
		this.listener = listener;
		if (mGetUploadTokenHttp == null) {
			mGetUploadTokenHttp = new GetUploadTokenHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// Token and prefix are copied before starting the thread so the upload uses
					// this response's values.
					mBase = mGetUploadTokenHttp.mBase;
					final String uptoken = mBase.uptoken;
					final String prefix = mBase.prefix;

					LogUtil.d(TAG,
							"==========>>>uptoken:" + uptoken + "\n"
									+ "===========>>prefix:" + prefix);
					new Thread() {
						@Override
						public void run() {
							UploadManager uploadManager = new UploadManager();
							// No key is passed; the stored name is read back from the response's
							// key field below.
							uploadManager.put(mPath, null, uptoken,
									new UpCompletionHandler() {
										@Override
										public void complete(String key,
												ResponseInfo info,
												JSONObject res) {
											LogUtil.d(TAG, "=========>>>key:"
													+ key + "\n"
													+ "=========>>info:" + info
													+ "\n"
													+ "==========>>res" + res);
											// A null response body counts as failure, with
											// info.error as the description when info is present.
											if (res == null) {
												Message failMsg = handler.obtainMessage(UPLOAD_FAILED);
												failMsg.getData().putString("desc", info == null ? null : info.error);
												handler.sendMessage(failMsg);
												return;
											}
											// The stored URL is prefix plus the returned key;
											// prefix "p/" and key "k1" store "p/k1". If the key
											// field is missing, the JSONException is only printed
											// and the listener receives neither callback.
											try {
												MySharedPreference
														.putStringExtras(
																ctx,
																R.string.question_url,
																prefix
																		+ res.getString("key"));
												handler.sendEmptyMessage(UPLOAD_SUCCESS);
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									}, null);

						}
					}.start();
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}
			});
		}
		// Each call fetches a fresh upload token before uploading.
		mGetUploadTokenHttp.connectionHttp(true);
	}

	/**
	 * 发送http
	 * 
	 * @param s
	 *            ：发送时间间隔（毫秒）
	 * @param listener
	 */

	public void getQueueInfo(final int s,
			final com.garvoto.spadger.control.UserController.UserListener listener) {
		if (mGetQueueTeacherHttp == null) {
			mGetQueueTeacherHttp = new GetQueueTeacherHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					queueInfo = mGetQueueTeacherHttp.mBase;
					int inQueue = queueInfo.inQueue;
					int inRoom = queueInfo.inRoom;
					// With inQueue 3 and inRoom 2 the message reads "匹配在线教师3人，空闲5人。", the second
					// count being the sum of both.
					listener.onUserSuccess("匹配在线教师" + inQueue + "人，" + "空闲"
							+ (inQueue + inRoom) + "人。");
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}
			});
		}
		// Each call starts a new polling thread; it posts a request and then sleeps s
		// milliseconds, so the first request goes out immediately and polling stops only when
		// isInAcitivity turns false.
		new Thread() {
			public void run() {
				try {
					while (isInAcitivity) {
						handler.sendEmptyMessage(GET_QUEUE_HTTP);
						Thread.sleep(s);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt stops the loop and clears the flag, which also ends any other
					// polling thread at its next check.
					isInAcitivity = false;
				}
			};

		}.start();
	}

	/**
	 * Starts true and getQueueInfo never sets it back, so after setIsInActivity(false) a new
	 * getQueueInfo call exits at once unless setIsInActivity(true) is called first.
	 */
	private boolean isInAcitivity = true;

	public void setIsInActivity(boolean isInAcitivity) {
		this.isInAcitivity = isInAcitivity;
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(final Context context, final String photo,
			final String nickname, final String birthday, final int sex,
			final int grade, final String city, final String school,
			final UserListener listener) {
			// Built on each call with the given context, so the success callback stores exactly
			// this call's values.
			updateUserInfoHttp = new UpdateUserInfoHttp(context, new HttpEnd() {
				@Override
				public void doSucess(Message msg) {
					saveUserInfo(context, photo, nickname, birthday, sex,
							grade, city, school);
					listener.onUserSuccess();
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}
			});
		// Empty strings and zero ints are left out of the request, so they mean "leave unchanged";
		// saveUserInfo applies the same rule.
		if (!UtilTools.stringIsNull(photo)) {
			updateUserInfoHttp.setPhoto(photo);
		}
		if (!UtilTools.stringIsNull(nickname)) {
			updateUserInfoHttp.setNickname(nickname);
		}
		if (!UtilTools.stringIsNull(birthday)) {
			updateUserInfoHttp.setBirthday(birthday);
		}
		if (sex != 0) {
			updateUserInfoHttp.setSex(sex);
		}
		if (grade != 0) {
			updateUserInfoHttp.setGrade(grade);
		}
		if (!UtilTools.stringIsNull(city)) {
			updateUserInfoHttp.setCity(city);
		}
		if (!UtilTools.stringIsNull(school)) {
			updateUserInfoHttp.setSchool(school);
		}
		updateUserInfoHttp.connectionHttp(false);
	}

	/**
	 * Updates the local copy after a successful profile update: each non-empty value goes both to
	 * preferences keyed by string resource id and to the static userInfoBase. A grade of 7 is
	 * stored as the string "7".
	 */
	public void saveUserInfo(Context context, String photo, String nickname,
			String birthday, int sex, int grade, String city, String school) {
		if (!UtilTools.stringIsNull(photo)) {
			MySharedPreference.putStringExtras(context, R.string.user_head_img,
					photo);
			userInfoBase.photo = photo;
		}
		if (!UtilTools.stringIsNull(nickname)) {
			MySharedPreference.putStringExtras(context, R.string.user_nickname,
					nickname);
			userInfoBase.nickname = nickname;
		}
		if (!UtilTools.stringIsNull(birthday)) {
			MySharedPreference.putStringExtras(context, R.string.user_birthday,
					birthday);
			userInfoBase.birthday = birthday;
		}
		if (sex != 0) {
			MySharedPreference.putIntExtras(context, R.string.user_sex, sex);
			userInfoBase.sex = sex;
		}// 初始值为0，防止默认值影响
		if (grade != 0) {
			MySharedPreference.putStringExtras(context, R.string.user_grade, ""
					+ grade);
			userInfoBase.info.grade = "" + grade;
		}// 初始值为0，防止默认值影响
		if (!UtilTools.stringIsNull(city)) {
			MySharedPreference.putStringExtras(context, R.string.user_city, city);
			userInfoBase.info.city = city;
		}
		if (!UtilTools.stringIsNull(school)) {
			MySharedPreference.putStringExtras(context, R.string.user_school,
					school);
			userInfoBase.info.school = school;
		}
	}

	/**
	 * Writes every field even when empty and stores the password only when rememberPassword is
	 * true; commit writes synchronously. Returns false if phone, nickname, photo or grade is
	 * empty, for example an empty nickname.
	 */
	private boolean saveValues(UserInfoBase user, boolean rememberPassword) {

		user.password = password;
		boolean isInfoAllIntact = true;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (UtilTools.stringIsNull(user.phone) || UtilTools.stringIsNull(user.nickname)
				|| UtilTools.stringIsNull(user.photo) || UtilTools.stringIsNull(user.info.grade)) {
			LogUtil.e(TAG, "登录返回的信息中有空，需要填写信息");
			isInfoAllIntact = false;
		}
		editor.putString(ctx.getString(R.string.user_phone), user.phone);
		if (rememberPassword)
			editor.putString(ctx.getString(R.string.user_password),
					user.password);
		editor.putString(ctx.getString(R.string.user_id), user.uid);
		editor.putString(ctx.getString(R.string.user_nickname), user.nickname);
		editor.putString(ctx.getString(R.string.user_head_img), user.photo);
		editor.putString(ctx.getString(R.string.user_role), user.role);
		editor.putString(ctx.getString(R.string.user_grade), user.info.grade);
		editor.putInt(ctx.getString(R.string.user_sex), user.sex);
		editor.putString(ctx.getString(R.string.user_birthday), user.birthday);
		editor.putString(ctx.getString(R.string.user_city), user.info.city);
		editor.putString(ctx.getString(R.string.user_school), user.info.school);
		editor.commit();
		return isInfoAllIntact;
	}

	/**
	 * Removes the keys written by saveValues plus has_logined, resolving them through ctx rather
	 * than the context argument; userInfoBase is left unchanged.
	 */
	public void clrUserInfo(final Context context) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(ctx.getString(R.string.user_phone));
		editor.remove(ctx.getString(R.string.user_password));
		editor.remove(ctx.getString(R.string.user_id));
		editor.remove(ctx.getString(R.string.user_nickname));
		editor.remove(ctx.getString(R.string.user_head_img));
		editor.remove(ctx.getString(R.string.user_role));
		editor.remove(ctx.getString(R.string.user_grade));
		editor.remove(ctx.getString(R.string.user_sex));
		editor.remove(ctx.getString(R.string.user_birthday));
		editor.remove(ctx.getString(R.string.user_city));
		editor.remove(ctx.getString(R.string.user_school));
		editor.remove(ctx.getString(R.string.has_logined));
		editor.commit();
	}

	/**
	 * The request lives only until its callback clears the field, so the next call builds a new
	 * one with its own context; a second call before the response reuses the pending request with
	 * a new tid.
	 */
	public void saveTeacher(final Context context, String uid) {
		if (saveTeacherHttp == null) {
			saveTeacherHttp = new SaveTeacherHttp(context, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					saveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
				}

				@Override
				public void doError(String mErrorMsg) {
					LogUtil.e(TAG, mErrorMsg);
					// The error is shown with the context captured when this request was created.
					MyLog.show(context, mErrorMsg);
					saveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
				}
			});
		}
		saveTeacherHttp.setTid(uid);
		saveTeacherHttp.connectionHttp(false);
	}

	/**
	 * 收藏老师，成功后选中视图
	 * 
	 * @param context
	 * @param userListener
	 * @param uid
	 * @param view
	 */
	public void saveTeacher(final Context context, String uid,
			final View view, final UserListener userListener) {

		// Shares saveTeacherHttp with the other overload, so if a request from either is still
		// pending, this call reuses that request's callbacks. On success the view is selected and
		// the starred count rises by one.
		if (saveTeacherHttp == null) {
			saveTeacherHttp = new SaveTeacherHttp(context, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					userListener.onUserSuccess();
					view.setSelected(true);
					userInfoBase.pcount.starred++;
					saveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
				}

				@Override
				public void doError(String mErrorMsg) {
					LogUtil.e(TAG, mErrorMsg);
					userListener.onUserFailed(mErrorMsg);
					saveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
				}
			});
		}
		saveTeacherHttp.setTid(uid);
		saveTeacherHttp.connectionHttp(true);
	}

	/**
	 * Cleared in both callbacks, like saveTeacher, so each completed request is followed by a
	 * fresh one.
	 */
	public void cancelTeacher(final Context context, String uid) {
		if (cancelSaveTeacherHttp == null) {
			cancelSaveTeacherHttp = new CancelSaveTeacherHttp(context,
					new HttpEnd() {

						@Override
						public void doSucess(Message msg) {
							cancelSaveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
						}

						@Override
						public void doError(String mErrorMsg) {
							LogUtil.e(TAG, mErrorMsg);
							MyLog.show(context, mErrorMsg);
							cancelSaveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
						}
					});
		}
		cancelSaveTeacherHttp.setTid(uid);
		cancelSaveTeacherHttp.connectionHttp(false);
	}

	public void cancelTeacher(Context context, String uid, final View view,
			final UserListener userListener) {
		// Shares cancelSaveTeacherHttp with the two-argument overload; the listener may be null,
		// which is checked before each callback.
		if (cancelSaveTeacherHttp == null) {
			cancelSaveTeacherHttp = new CancelSaveTeacherHttp(context,
					new HttpEnd() {

						@Override
						public void doSucess(Message msg) {
							if (userListener != null)
								userListener.onUserSuccess();
							view.setSelected(false);
							// The count is lowered only when positive, so this path never takes it
							// below zero.
							if (userInfoBase.pcount.starred > 0)
								userInfoBase.pcount.starred--;
							cancelSaveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
						}

						@Override
						public void doError(String mErrorMsg) {
							LogUtil.e(TAG, mErrorMsg);
							if (userListener != null)
								userListener.onUserFailed(mErrorMsg);
							cancelSaveTeacherHttp = null; // 设置为空为了重新生成一个对象发http
						}
					});
		}
		cancelSaveTeacherHttp.setTid(uid);
		cancelSaveTeacherHttp.connectionHttp(true);
	}

	public void postEvaluate(Context context, final String comment,
			final String answerID, final float score,
			final UserListener listener) {
		// Kept for the object's lifetime, so the listener from the first call receives all later
		// results.
		if (postEvaluateHttp == null) {
			postEvaluateHttp = new PostEvaluateHttp(context, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					listener.onUserSuccess();
				}

				@Override
				public void doError(String mErrorMsg) {
					listener.onUserFailed(mErrorMsg);
				}
			});
		}
		postEvaluateHttp.setAnswerID(answerID);
		postEvaluateHttp.setComment(comment);
		postEvaluateHttp.setScore(score);
		postEvaluateHttp.connectionHttp(true);
	}

	// 成功与失败的回调
	public interface UserListener {
		/**
		 * UserListener 成功的回调
		 * */
		public void onUserSuccess();

		/**
		 * UserListener 成功的回调
		 * 
		 * @param desc
		 *            成功的回调
		 * */
		public void onUserSuccess(String desc);

		/**
		 * UserListener 失败的回调
		 * */
		public void onUserFailed(String desc);
	}

	/**
	 * Static, so every UserController instance shares it; it starts as an empty UserInfoBase, is
	 * replaced on login, and is changed by saveUserInfo and the favourite methods.
	 */
	public static UserInfoBase userInfoBase = new UserInfoBase();

}
