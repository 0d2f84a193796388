/*
 * Starts an AliPay sign-in by opening TaoBaoActivity, then turns the result that comes back
 * through onActivityResult into a ThirdBase and reports it to the listener. login only starts the
 * activity, so the host must forward onActivityResult for any listener callback to fire. The
 * lifecycle hooks and logout do nothing.
 */
package com.garvoto.thirdlogin.AliPay;

import General.ThirdLogin.AliPay.AliPayBase;

import android.app.Activity;
import android.content.Intent;

import com.garvoto.taobao.TaoBaoActivity;
import com.garvoto.thirdlogin.ThirdBase;
import com.garvoto.thirdlogin.ThirdListener;
import com.garvoto.thirdlogin.ThirdLogin;
import com.garvoto.thirdlogin.ThirdType;

/**
 * 支付宝登录
 */
public class AliPayLogin extends ThirdLogin {

    public AliPayLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleId) {
        super(mActivity, mThirdListener, mStyleId);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void login() {
        TaoBaoActivity.start(mActivity);
    }

    @Override
    public void logout() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result whose request code and result code are both 66 is handled; any other pair
        // is ignored, so results meant for other handlers pass through.
        if (requestCode == 66 && resultCode == 66) {
            AliPayBase mBase = AliPayBase.getAliPayBase(data);
            ThirdBase mThirdBase = new ThirdBase();
            mThirdBase.mThirdType = ThirdType.AliPay.name();
            mThirdBase.mAccessToken = mBase.mAccessToken;
            mThirdBase.mIconUrl = mBase.mIconUrl;
            mThirdBase.mNickName = mBase.mNickName;
            mThirdBase.mOpenId = mBase.mOpenId;
            // mState: 0 成功, 1 失败, 2 取消
            if(mThirdListener != null && mBase.mState == 0) {
                // Asterisks are stripped from the nickname only on success, so "a*b" becomes "ab".
                // A state other than 0, 1 or 2, or a null listener, produces no callback at all.
                mThirdBase.mNickName = mThirdBase.mNickName.replace("*", "");
                mThirdListener.onSucess(mThirdBase);
            }
            else if(mThirdListener != null && mBase.mState == 1) {
                mThirdListener.onError(mBase.mError);
            }
            else if(mThirdListener != null && mBase.mState == 2) {
                mThirdListener.onCancel();
            }
        }
    }
}
