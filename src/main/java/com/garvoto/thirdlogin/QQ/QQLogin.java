/*
 * Wraps the Tencent SDK for QQ login. The constructor reads the app id and scope from styled
 * attributes, creates the Tencent instance and one BaseUIListener that receives every SDK
 * callback. login either reuses the stored profile or starts the SDK login, and the host must
 * forward onActivityResult so the SDK can deliver its result.
 */
package com.garvoto.thirdlogin.QQ;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import com.tencent.tauth.Tencent;
import com.garvoto.thirdlogin.R;
import com.garvoto.thirdlogin.Third;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdLogin;
import com.garvoto.thirdlogin.ThirdType;

/**
 * QQ 登录
 */
public class QQLogin extends ThirdLogin {

    private String mQQAppId;
    private String mQQScope;
    public Tencent mTencent;
    public BaseUIListener mBaseUIListener;

    public QQLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleId)
    {
        super(mActivity, mThirdListener, mStyleId);
        // Attributes come from the style mStyleId, with DivThirdLogin supplying defaults; the
        // array is recycled once both values are read.
        TypedArray typedArray = mActivity.obtainStyledAttributes(null,
                R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleId);
        mQQAppId = typedArray.getString(R.styleable.ThirdLogin_third_qq_appid);
        mQQScope = typedArray.getString(R.styleable.ThirdLogin_third_qq_scope);
        typedArray.recycle();

        if(mTencent == null)
        {
            mTencent = Tencent.createInstance(mQQAppId, mActivity.getApplicationContext());
        }
        if(mBaseUIListener == null)
        {
            mBaseUIListener = new BaseUIListener(mActivity, mTencent, mThirdListener, mStyleId);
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

        // A valid session with auto login off is logged out first, so the next check fails and a
        // fresh SDK login runs.
        if(mTencent.isSessionValid() && !Third.isAutoThirdLogin(mActivity))
        {
            mTencent.logout(mActivity);
        }
        if(mTencent.isSessionValid() && Third.isAutoThirdLogin(mActivity))
        {
            if(mThirdListener != null)
            {
                // The auto login path returns the ThirdBase stored under "QQ" without contacting
                // the SDK.
                mThirdListener.onSucess(Third.getThirdBase(mActivity, ThirdType.QQ.name()));
            }
        }
        else
        {
            mTencent.login(mActivity, mQQScope, mBaseUIListener);
        }
    }

    @Override
    public void logout() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mTencent != null)
        {
            // Hands the result to the SDK, which then calls mBaseUIListener.
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }



}
