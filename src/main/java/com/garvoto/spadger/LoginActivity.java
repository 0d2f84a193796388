/*
 * Runs the sign-in flow over a full-screen animated GIF, switching between login, registration and
 * password-reset fragments in one container. Each changeTo method hides whichever of the other two
 * exists, then shows the target, adding it under its tag the first time. The tags "login",
 * "regist" and "forget" are the keys onCreate uses to take fragments back after recreation.
 * completeOptions records the login and moves on to either the profile screen or home.
 */
package com.garvoto.spadger;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.ant.liao.GifView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.fragment.ForgetPasFragment;
import com.garvoto.spadger.fragment.LoginFragment;
import com.garvoto.spadger.fragment.RegistFragment;
import com.garvoto.spadger.model.listener.OnLoginFragmentListener;

import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;

public class LoginActivity extends BaseActivity implements OnLoginFragmentListener {

	private LoginFragment loginFragment;
	private FragmentManager fm;
	private RegistFragment registFragment;
	private ForgetPasFragment forgetPasFragment;
	private GifView giftBg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		giftBg = (GifView) findViewById(R.id.gift_bg);
		giftBg.setGifImage(R.drawable.woo);
		// Sizes the GIF to the full screen, so it fills the background whatever the device
		// resolution.
		giftBg.setShowDimension(UtilTools.getScreenWidth(this), UtilTools.getScreenHeight(this));
		giftBg.setGifImageType(GifView.GifImageType.SYNC_DECODER);

		fm = this.getFragmentManager();
		// A recreated screen takes back the fragments that the fragment manager restored.
		if (savedInstanceState != null) {
			loginFragment = (LoginFragment) fm.findFragmentByTag("login");
			registFragment = (RegistFragment) fm.findFragmentByTag("regist");
			forgetPasFragment = (ForgetPasFragment) fm.findFragmentByTag("forget");
		}
		// Also runs after recreation, where a restored login fragment is already added, so it is
		// only shown and the others are hidden.
		changeToLogin();
	}

	@Override
	public void changeToLogin() {
		// A fragment that was created but is no longer added falls to the else branch and is
		// replaced by a fresh instance.
		if (loginFragment != null && loginFragment.isAdded()) {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (registFragment != null) {
				mTransaction.hide(registFragment);
			}
			if (forgetPasFragment != null) {
				mTransaction.hide(forgetPasFragment);
			}
			mTransaction.show(loginFragment).commit();
		} else {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (registFragment != null) {
				mTransaction.hide(registFragment);
			}
			if (forgetPasFragment != null) {
				mTransaction.hide(forgetPasFragment);
			}
			loginFragment = LoginFragment.newInstance();
			// The tag must stay "login" to match the lookup in onCreate.
			mTransaction.add(R.id.login_fragment_layout, loginFragment, "login").commit();
		}
	}

	@Override
	public void changeToRegist() {
		// Follows the same show-or-add pattern as changeToLogin, with registration as the target.
		if (registFragment != null && registFragment.isAdded()) {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (loginFragment != null) {
				mTransaction.hide(loginFragment);
			}
			if (forgetPasFragment != null) {
				mTransaction.hide(forgetPasFragment);
			}
			mTransaction.show(registFragment).commit();
		} else {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (loginFragment != null) {
				mTransaction.hide(loginFragment);
			}
			if (forgetPasFragment != null) {
				mTransaction.hide(forgetPasFragment);
			}
			registFragment = RegistFragment.newInstance();
			// The tag must stay "regist" to match the lookup in onCreate.
			mTransaction.add(R.id.login_fragment_layout, registFragment, "regist").commit();
		}
	}

	@Override
	public void changeToForget() {
		// Follows the same pattern again, with password reset as the target.
		if (forgetPasFragment != null && forgetPasFragment.isAdded()) {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (registFragment != null) {
				mTransaction.hide(registFragment);
			}
			if (loginFragment != null) {
				mTransaction.hide(loginFragment);
			}
			mTransaction.show(forgetPasFragment).commit();
		} else {
			FragmentTransaction mTransaction = fm.beginTransaction();
			if (registFragment != null) {
				mTransaction.hide(registFragment);
			}
			if (loginFragment != null) {
				mTransaction.hide(loginFragment);
			}
			forgetPasFragment = ForgetPasFragment.newInstance();
			// The tag must stay "forget" to match the lookup in onCreate.
			mTransaction.add(R.id.login_fragment_layout, forgetPasFragment, "forget").commit();
		}
	}

	@Override
	public void completeOptions(String info) {

		// Marks the user as logged in before either branch, so both paths record it.
		MySharedPreference.putBooleanExtras(mContext, R.string.has_logined, true);
		// The sentinel "ONLOGIN_RETURN_INFO_HAS_NULL" sends the user to fill in the profile first;
		// any other info goes straight to home. Both paths close this screen.
		if (info.equals("ONLOGIN_RETURN_INFO_HAS_NULL")) {
			UserInfoActivity.initUserInfoActivity(this, true);
			finish();
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

	@Override
	public void onDestroy() {
		if (giftBg != null) {
			// Frees the GIF decoder's resources, which the view holds until told otherwise.
			giftBg.releaseResources();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Touching outside a field hides the soft keyboard. It returns the hide result while a
		// view has focus and true otherwise, so the touch is always treated as handled.
		return (getCurrentFocus() != null) ? imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0) : true;
	}
}
