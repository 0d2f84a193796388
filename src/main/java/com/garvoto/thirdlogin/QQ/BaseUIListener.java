/*
 * Receives the Tencent QQ login callbacks and fills the shared ThirdBase. On success it stores the
 * token and openId, then either finishes at once or, when isGetUserInfo holds, shows a dialog and
 * fetches the profile through the inner listener. Each outer callback first checks isCancel and
 * returns silently if it holds.
 */
package com.garvoto.thirdlogin.QQ;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garvoto.thirdlogin.ThirdData;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdType;

import org.json.JSONObject;

/**
 * QQ 登录
 */
public class BaseUIListener extends ThirdData implements IUiListener {

    private Tencent mTencent;
    private UserInfo mUserInfo;

    public BaseUIListener(Context mContext, Tencent mTencent, ThirdListener mThirdListener, int mStyleId)
    {
        super(mContext, mThirdListener, ThirdType.QQ.name(), mStyleId);
        this.mTencent = mTencent;
    }

    /**
     * 首先会回返回当前更新的token或者openId。
     */
    @Override
    public void onComplete(Object response)
    {
        if(isCancel()) return ;
        // The token and openId are read from mTencent, not from the response object.
        updateThirdBase(mTencent.getAccessToken(), mTencent.getOpenId());
        if(isGetUserInfo())
        {
            showDialog();
            updateUserInfo();
        }
        else
        {
            obtainComplete();
        }
    }

    @Override
    public void onError(UiError e)
    {
        if(isCancel()) return ;
        obtainError(e.errorMessage);
    }

    @Override
    public void onCancel()
    {
        if(isCancel()) return ;
        obtainCancel();
    }

    @Override
    public void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            if(mUserInfo == null)
            {
                mUserInfo = new UserInfo(mContext, mTencent.getQQToken());
            }
            // The profile request is answered by the inner listener below, not by this object's
            // own callbacks.
            mUserInfo.getUserInfo(listener);
        } else {
            obtainComplete();
        }
    }

    /**
     * Every outcome here dismisses the dialog and calls obtainComplete, so a failed or cancelled
     * profile fetch still completes with only the token and openId already stored.
     */
    IUiListener listener = new IUiListener() {

        @Override
        public void onError(UiError e) {

            dismissDialog();
            obtainComplete();
        }

        @Override
        public void onComplete(Object response) {
            dismissDialog();
            updateThirdBase(response);
            obtainComplete();
        }

        @Override
        public void onCancel() {
            dismissDialog();
            obtainComplete();
        }
    };


    @Override
    public void updateThirdBase(Object response) {
        try {
            // A response that is not a JSONObject, or a missing key, throws into the catch,
            // leaving any fields set before it unchanged.
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject.has("nickname")) {
                mThirdBase.mNickName = jsonObject.getString("nickname");
            }
            if (jsonObject.has("figureurl")) {
                // The check is on "figureurl" but the value is read from "figureurl_qq_2"; if that
                // key is absent, getString throws and the gender step below is skipped.
                mThirdBase.mIconUrl = jsonObject.getString("figureurl_qq_2");
            }
            if (jsonObject.has("gender")) {
                String mGender = jsonObject.getString("gender");
                // "男" maps to 1; any other value maps to 2.
                if (null != mGender && mGender.equals("男")) {
                    mThirdBase.mSex = 1;
                } else {
                    mThirdBase.mSex = 2;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
