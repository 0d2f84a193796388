/*
 * Drives the third-party login screen. It builds or wires up the view that holds the close, QQ,
 * Sina, WeiXin and AliPay buttons, starts the matching ThirdLogin when one is clicked, and saves
 * the ThirdBase that comes back. A click reaches onLogin, which creates the provider object with
 * this instance as its ThirdListener. It keeps that object in mThirdLogin so the activity's
 * onPause, onResume, onActivityResult and onDestroy can be passed on to it. Results return through
 * onSucess, onError and onCancel and go on to the caller's listener. The static helpers read and
 * clear the saved login record in an Rms store named after the package plus a fixed suffix.
 */
package com.garvoto.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyApplication;
import com.garvoto.quickview.view.DivDialog;
import com.garvoto.thirdlogin.AliPay.AliPayLogin;
import com.garvoto.thirdlogin.QQ.QQLogin;
import com.garvoto.thirdlogin.Sina.Data.AccessTokenKeeper;
import com.garvoto.thirdlogin.Sina.SinaLogin;
import com.garvoto.thirdlogin.WeiXin.WeiXinLogin;

/**
 * Third
 * 1.通过popupLogin()，以弹窗方式打开登录
 * 2.布局Id小于0时，通过initLogin()使用Activity中已有的布局登录
 */
public class Third implements ThirdListener, View.OnKeyListener, View.OnClickListener {
	// 记录第三方的信息
	private final static String RMS_NAME = "_Third";
	/**
	 * Per-provider keys are built by putting the provider type name in front, so a QQ login is
	 * stored under QQ_accesstoken, QQ_openid, QQ_nickname, QQ_iconurl and QQ_sex.
	 * RMS_KEY_THIRDTYPE alone has no prefix and names the last provider that logged in.
	 */
	private final static String RMS_KEY_THIRDTYPE = "thirdtype";
	private final static String RMS_KEY_ACCESSTOKEN = "_accesstoken";
	private final static String RMS_KEY_OPENID = "_openid";
	private final static String RMS_KEY_NICKNAME = "_nickname";
	private final static String RMS_KEY_ICONURL = "_iconurl";
	private final static String RMS_KEY_SEX = "_sex";

	/**
	 * Package name passed to MyApplication.isAppExit; when that check returns false the WeiXin
	 * button is hidden.
	 */
	private final static String WX_PACKGER = "com.tencent.mm";

	/**
	 * Provider login started by the most recent onLogin call. It is null until then, which is why
	 * each lifecycle forwarder checks it first.
	 */
	private ThirdLogin mThirdLogin;
	private Activity mContext;
	/**
	 * Above 0 it is the id of an activity view that the PopupWindow is shown against; 0 or below
	 * selects a DivDialog instead.
	 */
	private int mParentId;
	/**
	 * A negative value makes popupLogin skip inflating and call initLogin on the activity's own
	 * views.
	 */
	private int mLayoutId;
	private int mStyleId;
	private PopupWindow mWindow; // 登录弹窗
	private DivDialog mDivDialog;
	private ThirdListener mListener;
	/**
	 * Whether the back key dismisses and cancels; it is read from the style, like the four show
	 * flags below.
	 */
	private boolean mKeyCodeBack;
	private boolean mShowQQ;
	private boolean mShowSina;
	private boolean mShowWeiXin;
	private boolean mShowAliPay;

	/**
	 * 默认布局和Styleid，使用Div显示
	 * 
	 * @param mContext
	 *            mContext
	 */
	public Third(Activity mContext) {
		// Passes -1 as the parent id, so popupLogin shows a DivDialog rather than a PopupWindow.
		this(mContext, -1, R.layout.thirdlogin_frame, R.style.DivThirdLogin);
	}

	/**
	 * 默认Styleid。
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 */
	public Third(Activity mContext, int mParentId) {
		this(mContext, mParentId, R.layout.thirdlogin_frame, R.style.DivThirdLogin);
	}

	/**
	 * 默认布局。
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 * @param mStyleId
	 *            每个QQ，新浪的样式Id
	 */
	public Third(Activity mContext, int mParentId, int mStyleId) {
		this(mContext, mParentId, R.layout.thirdlogin_frame, mStyleId, null);
	}

	/**
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 * @param mLayoutId
	 *            布局Layout Id，小于0的话，就是不用布局。 不同的Id需要特定的Id view
	 * @param mStyleId
	 *            每个QQ，新浪的样式Id
	 */
	public Third(Activity mContext, int mParentId, int mLayoutId, int mStyleId) {
		this(mContext, mParentId, mLayoutId, mStyleId, null);
	}

	/**
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 * @param mStyleId
	 *            每个QQ，新浪的样式Id
	 * @param mListener
	 *            回调
	 */
	public Third(Activity mContext, int mParentId, int mStyleId, ThirdListener mListener) {
		this(mContext, mParentId, R.layout.thirdlogin_frame, mStyleId, mListener);
	}

	/**
	 * 默认Styleid。
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 * @param mListener
	 *            回调
	 */
	public Third(Activity mContext, int mParentId, ThirdListener mListener) {
		this(mContext, mParentId, R.layout.thirdlogin_frame, R.style.DivThirdLogin, mListener);
	}

	/**
	 * 
	 * @param mContext
	 *            mContext
	 * @param mParentId
	 *            作为popup还是Div，大于0的话就是使用popup
	 * @param mLayoutId
	 *            布局Layout Id，小于0的话，就是不用布局。 不同的Id需要特定的Id view
	 * @param mStyleId
	 *            每个QQ，新浪的样式Id
	 * @param mListener
	 *            回调
	 */
	public Third(Activity mContext, int mParentId, int mLayoutId, int mStyleId, ThirdListener mListener) {
		super();
		this.mContext = mContext;
		this.mParentId = mParentId;
		this.mLayoutId = mLayoutId;
		this.mListener = mListener;
		// Runs after mContext is assigned, because setStyleId needs it to read the style
		// attributes.
		setStyleId(mStyleId);
	}

	public void setThirdListener(ThirdListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * 设置parentid
	 * 
	 * @param mParentId
	 *            父容器Id
	 */
	public void setParentId(int mParentId) {
		this.mParentId = mParentId;
	}

	/**
	 * 设置布局ID
	 * 
	 * @param mLayoutId
	 *            布局ID：不同的Id需要特定的Id view
	 */
	public void setLayoutId(int mLayoutId) {
		this.mLayoutId = mLayoutId;
	}

	/**
	 * 设置StyleId，并Update所有设置
	 * 
	 * @param mStyleId
	 *            Styleid
	 */
	public void setStyleId(int mStyleId) {
		// A value of -1 skips the read entirely. On a new instance every show flag and
		// mKeyCodeBack then keep their default false until a later setStyleId with another id.
		if (mStyleId != -1) {
			this.mStyleId = mStyleId;
			TypedArray t = mContext.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin,
					mStyleId);
			// Any attribute missing from the style counts as true, so a style that sets nothing
			// shows every provider and lets back close the window.
			this.mShowQQ = t.getBoolean(R.styleable.ThirdLogin_qq_show, true);
			this.mShowSina = t.getBoolean(R.styleable.ThirdLogin_sina_show, true);
			this.mShowWeiXin = t.getBoolean(R.styleable.ThirdLogin_weixin_show, true);
			this.mShowAliPay = t.getBoolean(R.styleable.ThirdLogin_alipay_show, true);
			this.mKeyCodeBack = t.getBoolean(R.styleable.ThirdLogin_keycode_back, true);
			t.recycle();
		}
	}

	/**
	 * The doHide calls only affect views wired after them, in the next popupLogin or initLogin. A
	 * later setStyleId reads the flags again and can turn them back on.
	 */
	public void doHideQQ() {
		mShowQQ = false;
	}

	public void doHideSina() {
		mShowSina = false;
	}

	public void doHideWeiXin() {
		mShowWeiXin = false;
	}

	public void doHideALiPay() {
		this.mShowAliPay = false;
	}

	/**
	 * ThirdListener接口
	 */
	@Override
	public void onSucess(ThirdBase mThirdBase) {
		// Closes the window first, then saves the record, so a listener that calls getThirdBase
		// from onSucess already sees this login.
		dismiss();
		saveThirdBase(mContext, mThirdBase);
		if (mListener != null) {
			mListener.onSucess(mThirdBase);
		}
	}

	/**
	 * ThirdListener接口
	 */
	@Override
	public void onError(String mError) {
		if (mListener != null) {
			mListener.onError(mError);
		}
	}

	/**
	 * ThirdListener接口
	 */
	@Override
	public void onCancel() {
		if (mListener != null) {
			mListener.onCancel();
		}
	}

	public void dismiss() {
		// Only one container is closed per call: the PopupWindow if it is showing, otherwise the
		// DivDialog.
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		} else if (mDivDialog != null && mDivDialog.isShowing()) {
			mDivDialog.dismiss();
		}
	}

	// 登录弹窗
	public void popupLogin() {
		// With a negative layout id no window is built, and the buttons must already exist in the
		// activity layout.
		if (mLayoutId < 0) {
			initLogin();
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 弹窗view
		View v = mInflater.inflate(mLayoutId, null);
		v.setOnKeyListener(this);
		// A new PopupWindow or DivDialog is created on every call and replaces the earlier
		// reference in mWindow or mDivDialog.
		if (mParentId > 0) {
			// 弹出From上面
			mWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			mDivDialog = new DivDialog(mContext);
			mDivDialog.setContentView(v);
			mDivDialog.setFullParams(mContext);
		}

		// Each button lookup allows a missing id, so a custom layout may leave any of them out. A
		// hidden provider is set to GONE and gets no click listener.
		View mClose = v.findViewById(R.id.thirdlogin_close);
		if (mClose != null) {
			mClose.setOnClickListener(this);
		}

		// QQ登录view
		View mQQ = v.findViewById(R.id.thirdlogin_qq);
		if (mQQ != null) {
			if (!mShowQQ) {
				mQQ.setVisibility(View.GONE);
			} else {
				mQQ.setOnClickListener(this);
			}
		}

		// Sina登录view
		View mSina = v.findViewById(R.id.thirdlogin_sina);
		if (mSina != null) {
			if (!mShowSina) {
				mSina.setVisibility(View.GONE);
			} else {
				mSina.setOnClickListener(this);
			}
		}

		// 微信登录view
		View mWeiXin = v.findViewById(R.id.thirdlogin_weixin);
		if (mWeiXin != null) {
			// WeiXin is shown only when its style flag is on and isAppExit returns true for
			// WX_PACKGER.
			if (!mShowWeiXin || !MyApplication.isAppExit(mContext, WX_PACKGER)) {
				mWeiXin.setVisibility(View.GONE);
			} else {
				mWeiXin.setOnClickListener(this);
			}
		}

		// 支付宝登录view
		View mAli = v.findViewById(R.id.thirdlogin_alipay);
		if (mAli != null) {
			if (!mShowAliPay) {
				mAli.setVisibility(View.GONE);
			} else {
				mAli.setOnClickListener(this);
			}
		}

		if (mParentId > 0) {
			// 设置样式
			mWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
			mWindow.setFocusable(true); // 设置允许获取焦点
			mWindow.setTouchable(true); // 设置窗口可触摸
			mWindow.setOutsideTouchable(false); // 设置窗口外不可触摸
			// Anchors to the activity view with id mParentId at the top with no offset; the window
			// fills its parent in both directions.
			mWindow.showAtLocation((View) mContext.findViewById(mParentId), Gravity.TOP, 0, 0); // 设置窗口显示的位置。
		} else {
			mDivDialog.show();
		}

	}

	/**
	 * 使用Activity中已有的Third布局，为关闭、QQ、新浪、微信、支付宝的view设置点击事件
	 */
	public void initLogin() {
		// Uses the same visibility and click wiring as popupLogin, but looks the views up in the
		// activity and shows nothing. onKey is not attached here, so the back key stays with the
		// activity.
		View mClose = mContext.findViewById(R.id.thirdlogin_close);
		if (mClose != null) {
			mClose.setOnClickListener(this);
		}

		// QQ登录view
		View mQQ = mContext.findViewById(R.id.thirdlogin_qq);
		if (mQQ != null) {
			if (!mShowQQ) {
				mQQ.setVisibility(View.GONE);
			} else {
				mQQ.setOnClickListener(this);
			}
		}

		// Sina登录view
		View mSina = mContext.findViewById(R.id.thirdlogin_sina);
		if (mSina != null) {
			if (!mShowSina) {
				mSina.setVisibility(View.GONE);
			} else {
				mSina.setOnClickListener(this);
			}
		}

		// 微信登录view
		View mWeiXin = mContext.findViewById(R.id.thirdlogin_weixin);
		if (mWeiXin != null) {
			if (!mShowWeiXin || !MyApplication.isAppExit(mContext, WX_PACKGER)) {
				mWeiXin.setVisibility(View.GONE);
			} else {
				mWeiXin.setOnClickListener(this);
			}
		}

		// 支付宝登录view
		View mAli = mContext.findViewById(R.id.thirdlogin_alipay);
		if (mAli != null) {
			if (!mShowAliPay) {
				mAli.setVisibility(View.GONE);
			} else {
				mAli.setOnClickListener(this);
			}
		}
	}

	/****************************************
	 * 第三方回调函数
	 ****************************************/
	/**
	 * 框架的回调
	 */
	public void onPause() {
		// The lifecycle methods below must be called from the hosting activity's matching
		// callbacks. They reach only the provider from the last onLogin.
		if (mThirdLogin != null)
			mThirdLogin.onPause();
	}

	/**
	 * 框架的回调
	 */
	public void onResume() {
		if (mThirdLogin != null)
			mThirdLogin.onResume();
	}

	/**
	 * onActivityResult回调。Third中不统一的是这个接口
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mThirdLogin != null)
			mThirdLogin.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 框架的回调
	 */
	public void onDestroy() {
		if (mThirdLogin != null)
			mThirdLogin.onDestroy();
	}

	/*****************************************************
	 * 静态函数
	 *****************************************************/

	/**
	 * 退出登录,并清空Third相关的Rms记录
	 * 
	 * @param mContext
	 *            mContext
	 */
	public static void doLogout(Activity mContext) {
		doLogout(mContext, R.style.DivThirdLogin);
	}

	/**
	 * 退出登录,并清空Third相关的Rms记录
	 * 
	 * @param mContext
	 *            mContext
	 * @param mStyleId
	 *            第三方风格样式ID
	 */
	public static void doLogout(Activity mContext, int mStyleId) {
		// 先清空sina登录信息
		AccessTokenKeeper.clear(mContext);

		// 清除并保存rms登录信息
		Rms rms = new Rms(mContext, mContext.getPackageName() + RMS_NAME);
		// Nothing is written when no provider type is stored, so a second logout leaves the store
		// untouched.
		String mThirdType = rms.readString(RMS_KEY_THIRDTYPE, "");
		if (mThirdType != null && mThirdType.length() > 0) {
			String mThirdList[] = { ThirdType.Sina.name(), ThirdType.QQ.name(), ThirdType.WeiXin.name(),
					ThirdType.Twitter.name(), ThirdType.FaceBook.name() };
			// The type key is cleared before the loop. The loop then blanks the fields of the five
			// listed providers, writing empty strings and a sex of 0, whichever provider was
			// stored.
			rms.saveString(RMS_KEY_THIRDTYPE, "");
			for (int i = 0; i < mThirdList.length; i++) {
				mThirdType = mThirdList[i];
				rms.saveString(mThirdType + RMS_KEY_ACCESSTOKEN, "");
				rms.saveString(mThirdType + RMS_KEY_OPENID, "");
				rms.saveString(mThirdType + RMS_KEY_NICKNAME, "");
				rms.saveString(mThirdType + RMS_KEY_ICONURL, "");
				rms.saveInt(mThirdType + RMS_KEY_SEX, 0);
			}
		}
	}

	/**
	 * 保存第三方登录信息
	 * 
	 * @param c
	 *            context
	 * @param mThirdBase
	 *            第三方数据
	 */
	private static void saveThirdBase(Context c, ThirdBase mThirdBase) {
		// Overwrites the type key and the five fields for this provider; records saved earlier for
		// other providers stay in place.
		Rms rms = new Rms(c, c.getPackageName() + RMS_NAME);
		rms.saveString(RMS_KEY_THIRDTYPE, mThirdBase.mThirdType);
		rms.saveString(mThirdBase.mThirdType + RMS_KEY_ACCESSTOKEN, mThirdBase.mAccessToken);
		rms.saveString(mThirdBase.mThirdType + RMS_KEY_OPENID, mThirdBase.mOpenId);
		rms.saveString(mThirdBase.mThirdType + RMS_KEY_NICKNAME, mThirdBase.mNickName);
		rms.saveString(mThirdBase.mThirdType + RMS_KEY_ICONURL, mThirdBase.mIconUrl);
		rms.saveInt(mThirdBase.mThirdType + RMS_KEY_SEX, mThirdBase.mSex);
	}

	/**
	 * 获取第三方登录信息
	 * 
	 * @param c
	 *            context
	 * @param mThirdType
	 *            第三方类型
	 * @return ThirdBase
	 */
	public static ThirdBase getThirdBase(Context c, String mThirdType) {
		// Reads the fields for the given type whether or not it is the stored current type. A
		// missing field comes back as an empty string and a missing sex as SEX_GIRL.
		Rms rms = new Rms(c, c.getPackageName() + RMS_NAME);
		ThirdBase mThirdBase = new ThirdBase();
		mThirdBase.mThirdType = mThirdType;
		mThirdBase.mAccessToken = rms.readString(mThirdBase.mThirdType + RMS_KEY_ACCESSTOKEN, "");
		mThirdBase.mOpenId = rms.readString(mThirdBase.mThirdType + RMS_KEY_OPENID, "");
		mThirdBase.mNickName = rms.readString(mThirdBase.mThirdType + RMS_KEY_NICKNAME, "");
		mThirdBase.mIconUrl = rms.readString(mThirdBase.mThirdType + RMS_KEY_ICONURL, "");
		mThirdBase.mSex = rms.readInt(mThirdBase.mThirdType + RMS_KEY_SEX, ThirdBase.SEX_GIRL);
		return mThirdBase;
	}

	/**
	 * 获取第三方登录信息
	 * 
	 * @param c
	 *            context
	 * @return ThirdBase，没有登录记录时为null
	 */
	public static ThirdBase getThirdBase(Context c) {
		Rms rms = new Rms(c, c.getPackageName() + RMS_NAME);
		// Example: after a QQ login saved by onSucess, this reads QQ and returns the QQ_ prefixed
		// fields. With no type stored it returns null.
		String mThirdType = rms.readString(RMS_KEY_THIRDTYPE, "");
		if (mThirdType == null || mThirdType.length() <= 0)
			return null;
		return getThirdBase(c, mThirdType);
	}

	/**
	 * 获取登录回来的第三方类型
	 * 
	 * @param c
	 *            context
	 * @return 第三方类型
	 */
	public static String getThirdType(Context c) {
		Rms rms = new Rms(c, c.getPackageName() + RMS_NAME);
		String mThirdType = rms.readString(RMS_KEY_THIRDTYPE, "");
		return mThirdType;
	}

	/**
	 * 是否是第三方登录
	 * 
	 * @param c
	 *            context
	 * @return true-有第三方登录记录
	 */
	public static boolean isAutoThirdLogin(Context c) {
		String mThirdType = getThirdType(c);
		// True whenever any type name is stored, that is, after a successful login and before
		// doLogout.
		if (mThirdType == null || mThirdType.length() <= 0)
			return false;
		return true;
	}

	public boolean isShowing() {
		// Checks mWindow first and falls back to mDivDialog only when no PopupWindow was ever
		// created.
		return mWindow != null ? mWindow.isShowing() : mDivDialog != null ? mDivDialog.isShowing() : false;
	}

	/**
	 * Reacts only to the down event of the back key, and only when mKeyCodeBack is set. Returning
	 * false leaves the event unconsumed for other handlers.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 按下返回键时关闭弹窗并回调取消
		if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			onCancel();
		}
		return false;
	}

	/**
	 * 点击事件接口
	 */
	@Override
	public void onClick(View view) {
		// The clicked view's id goes through onLogin, the same entry that onLoginQQ and its
		// siblings use for logins started from code.
		if (view != null) {
			int id = view.getId();
			onLogin(id);
		}
	}

	/**
	 * 登录事件
	 */
	public void onLoginQQ() {
		onLogin(R.id.thirdlogin_qq);
	}

	/**
	 * 登录事件
	 */
	public void onLoginWeiXin() {
		onLogin(R.id.thirdlogin_weixin);
	}

	/**
	 * 登录事件
	 */
	public void onLoginSina() {
		onLogin(R.id.thirdlogin_sina);
	}

	/**
	 * 登录事件
	 */
	public void onLoginAliPay() {
		onLogin(R.id.thirdlogin_alipay);
	}

	/**
	 * 登录
	 * 
	 * @param id
	 *            被点击的view Id
	 */
	public void onLogin(int id) {
		// Unknown ids fall through and do nothing. Each provider branch replaces mThirdLogin
		// before login(), so lifecycle callbacks reach the provider now in progress. Each passes
		// this instance as the listener, so results return through onSucess, onError and onCancel
		// here.
		if (id == R.id.thirdlogin_close) {
			dismiss();
			onCancel();
		} else if (id == R.id.thirdlogin_qq) { // qq login
			QQLogin mQQLogin = new QQLogin(mContext, Third.this, mStyleId);
			mThirdLogin = mQQLogin;
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_weixin) { // Weixin login
			WeiXinLogin mWeiXinLogin = new WeiXinLogin(mContext, Third.this, mStyleId);
			mThirdLogin = mWeiXinLogin;
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_sina) { // sina login
			SinaLogin mSinaLogin = new SinaLogin(mContext, Third.this, mStyleId);
			mThirdLogin = mSinaLogin;
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_alipay) { // aliPay login
			AliPayLogin mAliPayLogin = new AliPayLogin(mContext, this, mStyleId);
			mThirdLogin = mAliPayLogin;
			mThirdLogin.login();
		}

	}

}
