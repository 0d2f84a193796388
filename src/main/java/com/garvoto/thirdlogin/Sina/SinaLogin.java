/*
 * Drives Weibo login. The constructor reads the app id, redirect url and scope, builds the
 * WeiboAuth and SsoHandler, loads the persisted token and creates one AuthListener. login reuses
 * the stored profile when the saved token is valid and auto login is on, and otherwise starts SSO
 * authorization. The host must forward onActivityResult for the authorization to finish, and
 * logout clears the stored token.
 */
package com.garvoto.thirdlogin.Sina;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.garvoto.thirdlogin.R;
import com.garvoto.thirdlogin.Sina.Data.AccessTokenKeeper;
import com.garvoto.thirdlogin.Third;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdLogin;
import com.garvoto.thirdlogin.ThirdType;

/**
 * 新浪微博登录
 */
public class SinaLogin extends ThirdLogin {

    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    private String mSinaAppId;
    private String mSinaRedirectUrl;
    private String mSinaScope;
    public AuthListener mAuthListener;

    public SinaLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleId)
    {
        super(mActivity, mThirdListener, mStyleId);
        // Same style resolution as QQ, with DivThirdLogin supplying defaults.
        TypedArray typedArray = mActivity.obtainStyledAttributes(null,
                R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleId);
        mSinaAppId = typedArray.getString(R.styleable.ThirdLogin_third_sina_appid);
        mSinaRedirectUrl = typedArray.getString(R.styleable.ThirdLogin_third_sina_url);
        mSinaScope = typedArray.getString(R.styleable.ThirdLogin_third_sina_scope);
        typedArray.recycle();

        if(mWeiboAuth == null)
        {
            mWeiboAuth = new WeiboAuth(mActivity,
                    mSinaAppId, mSinaRedirectUrl, mSinaScope);
        }
        if(mSsoHandler == null)
        {
            mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
        }
        if(mAccessToken == null)
        {
            // The token is read once here; a token that AuthListener saves later is not seen by
            // this field until logout reloads it or a new instance is created.
            mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
        }
        if(mAuthListener == null)
        {
            mAuthListener = new AuthListener(mActivity, mThirdListener, mStyleId);
        }
    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void login()
    {
        // Unlike QQ, a valid session with auto login off is not logged out; it goes straight to
        // authorize.
        if(mAccessToken.isSessionValid() && Third.isAutoThirdLogin(mActivity))
        {
            if(mThirdListener != null)
            {
                mThirdListener.onSucess(Third.getThirdBase(mActivity, ThirdType.Sina.name()));
            }
        }
        else
        {
            mSsoHandler.authorize(mAuthListener);
        }
    }

    @Override
    public void logout() {
        // Clears the persisted token and reloads the mAccessToken field from the cleared store.
        AccessTokenKeeper.clear(mActivity);
        mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            // Lets the SSO handler finish authorization and call mAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



}
