/*
 * Handles the Weibo OAuth callbacks. It parses the token from the bundle, stores the token and
 * uid, and when the token is valid it saves it through AccessTokenKeeper. It then either completes
 * at once or, when isGetUserInfo holds, shows a dialog and loads the profile through UsersAPI
 * before completing. An invalid token reports the bundle's "code" as the error.
 */
package com.garvoto.thirdlogin.Sina;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.garvoto.thirdlogin.Sina.Data.AccessTokenKeeper;
import com.garvoto.thirdlogin.Sina.Data.User;
import com.garvoto.thirdlogin.Sina.Data.UsersAPI;
import com.garvoto.thirdlogin.ThirdData;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdType;

/**
 * 新浪微博授权回调
 */
public class AuthListener extends ThirdData implements WeiboAuthListener {

    private Oauth2AccessToken mAccessToken;
    private UsersAPI mUsersAPI;


    public AuthListener(Context mContext, ThirdListener mThirdListener, int mStyleId)
    {
        super(mContext, mThirdListener, ThirdType.Sina.name(), mStyleId);
    }

    @Override
    public void onComplete(Bundle values) {
        if(isCancel()) return ;
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // The token and uid are written before the validity check, so they are set even when
        // obtainError follows.
        updateThirdBase(mAccessToken.getToken(), mAccessToken.getUid());
        if (mAccessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            if(isGetUserInfo())
            {
                showDialog();
                updateUserInfo();
            }
            else
            {
                obtainComplete();
            }
        } else {
            String code = values.getString("code");
            obtainError(code);
        }

    }

    @Override
    public void onWeiboException(WeiboException e) {
        if(isCancel()) return ;
        obtainError(e.getMessage());
    }

    @Override
    public void onCancel() {
        if(isCancel()) return ;
        obtainCancel();
    }

    /**
     * Unlike QQ, a failed profile request here reports an error rather than completing. An empty
     * response completes without any profile fields.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            dismissDialog();
            if (!TextUtils.isEmpty(response)) {
                User mUser = User.parse(response);
                updateThirdBase(mUser);
            }
            obtainComplete();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            dismissDialog();
            obtainError(e.getMessage());
        }

    };



    @Override
    public void updateUserInfo() {
        if (mUsersAPI == null) {
            mUsersAPI = new UsersAPI(mAccessToken);
        }
        // Runs only after isSessionValid passed; a uid that is not a numeric string makes
        // parseLong throw NumberFormatException.
        long uid = Long.parseLong(mAccessToken.getUid());
        mUsersAPI.show(uid, mListener);
    }

    @Override
    public void updateThirdBase(Object obj) {
        User mUser = (User) obj;
        if (null != mUser) {
            mThirdBase.mNickName = mUser.screen_name;
            mThirdBase.mIconUrl = mUser.profile_image_url;
            String mGender = mUser.gender;
            // "m" maps to 1; anything else, including null, maps to 2.
            if (null != mGender && mGender.equals("m")) {
                mThirdBase.mSex = 1;
            } else {
                mThirdBase.mSex = 2;
            }
        }
    }
}
