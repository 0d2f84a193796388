/*
 * Runs the password-reset screen: the user requests a verification code for a phone number, then
 * submits the code with a new password. A successful reset sends the host back to the login
 * screen. Button clicks go through onClick to getVerify, postModify or the listener's
 * changeToLogin. Two busy flags stop repeated requests while one is in flight, and TimeController
 * runs a countdown before another code may be requested. The host activity must implement
 * OnLoginFragmentListener, or onAttach throws.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.R;
import com.garvoto.spadger.control.TimeController;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.listener.OnLoginFragmentListener;

import org.valratro.baseutil.LogUtil;

/**
 *忘记密码界面
 */
public class ForgetPasFragment extends Fragment implements View.OnClickListener{


    private static final String TAG = "ForgetPasActivity";
    private Context mContext;
    private EditText forgetPhone;
    private EditText forgetVerify;
    private EditText forgetNewPas;
    private Button forgetGainVerify;
    private Button forgetPost;
    private TextView toLogin;

    private UserController mController;
    private OnLoginFragmentListener mListener;
    private TimeController mTimeController;
    /**
     * Stays true from the moment a code is requested until the countdown completes or the request
     * fails, so taps in between only show a toast.
     */
    private boolean isSendingVerify = false;
    private boolean isModifying = false;
    /**
     * Handed to checkTime as the countdown length; each value that onChangeTime reports is shown
     * on the button followed by s.
     */
    private int sendDis = 60;    //获取验证码时间间隔
    /**
     * Records which request failed last: true after a code request fails, false after a reset
     * submit fails; the retry dialog listener uses it to choose what to repeat.
     */
    private boolean isFromVerify = false;

    public ForgetPasFragment() {

    }

    public static ForgetPasFragment newInstance() {
        ForgetPasFragment fragment = new ForgetPasFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mController = new UserController(mContext);
        mTimeController = new TimeController();
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pas, container, false);
        forgetPhone = (EditText) view.findViewById(R.id.forget_phone);
        forgetVerify = (EditText) view.findViewById(R.id.forget_verify);
        forgetNewPas = (EditText) view.findViewById(R.id.forget_new_pas);
        forgetGainVerify = (Button) view.findViewById(R.id.forget_gain_verify);
        forgetPost = (Button) view.findViewById(R.id.forget_post);
        toLogin = (TextView) view.findViewById(R.id.forget_to_login);
        forgetGainVerify.setOnClickListener(this);
        forgetPost.setOnClickListener(this);
        toLogin.setOnClickListener(this);

        forgetGainVerify.setText("获取验证码");
        // Calls onAttach by hand with the activity captured in onCreate, so mListener is set here
        // and the interface check runs again.
        onAttach(mContext);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoginFragmentListener) {
            mListener = (OnLoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_gain_verify:
                getVerify();
                break;
            case R.id.forget_post:
                postModify();
                break;
            case R.id.forget_to_login:
                mListener.changeToLogin();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerify() {
        if (isSendingVerify) {
            MyLog.show(getActivity(), "已发送验证码");
            return;
        }
        String mobile = forgetPhone.getText().toString();
        // The number must be exactly 11 characters; 10 or 12 characters are rejected before any
        // request.
        if (mobile == null || mobile.length() != 11) {
            MyLog.show(getActivity(), "请输入正确手机号");
            return;
        }
        // Set before the call so a second tap during the network request is refused.
        isSendingVerify = true;
        forgetGainVerify.setText("正在发送");
        mController.gainVerify(1, mobile, new UserController.UserListener() {
            @Override
            public void onUserSuccess() {
                MyLog.show(getActivity(), "验证码发送成功");
                isSendingVerify = true;
                // The countdown starts only after the server reports success; a failure instead
                // clears the flag at once and restores the label.
                mTimeController.checkTime(sendDis, new TimeController.TimeListener() {
                    @Override
                    public void onComplete() {
                        isSendingVerify = false;
                        forgetGainVerify.setText("获取验证码");
                    }

                    @Override
                    public void onChangeTime(int time) {
                        forgetGainVerify.setText(time + "s");
                    }
                });
            }

            @Override
            public void onUserSuccess(String info) {

            }

            @Override
            public void onUserFailed(String mError) {
                // mError may be null, in which case only this log line records the failure.
                LogUtil.e(TAG, "gainVerify:" + mError);
                if (mError != null) {
                    MyLog.show(mContext, mError);
                }
                isFromVerify = true;
                isSendingVerify = false;
                forgetGainVerify.setText("获取验证码");
            }
        });
    }

    private void postModify() {
        if (isModifying) {
            MyLog.show(getActivity(), "正在提交");
            return;
        }
        String mobile = forgetPhone.getText().toString();
        String captcha = forgetVerify.getText().toString();
        // The code only has to be non-empty; its length is not checked.
        if (captcha == null || captcha.length() <= 0) {
            MyLog.show(getActivity(), "请输入验证码");
            return;
        }
        final String newpas = forgetNewPas.getText().toString();
        if (newpas == null || newpas.length() == 0) {
            MyLog.show(getActivity(), "请输入新密码");
            return;
        }
        // isModifying is cleared in both callbacks, so another submit is possible once the server
        // answers.
        isModifying = true;
        mController.postModify(mobile, newpas, captcha, new UserController.UserListener() {
            @Override
            public void onUserSuccess() {
                isModifying = false;
                MyLog.show(getActivity(), "修改成功");
                if (mListener != null) {
                    // A successful reset returns to the login screen while the fragment is
                    // attached; onDetach sets mListener to null.
                    mListener.changeToLogin();
                }
            }

            @Override
            public void onUserSuccess(String info) {

            }

            @Override
            public void onUserFailed(String mError) {
                LogUtil.e(TAG, "postModify:" + mError);
                if (mError != null) {
                    MyLog.show(getActivity(), mError);
                }
                isFromVerify = false;
                isModifying = false;
            }
        });
    }


    /**
     * 重试发送验证码或者修改密码的dialog
     */
    private OnDialogListener dialogListener = new OnDialogListener() {
        @Override
        public void onDialogItemClicked(int flag) {
            switch (flag) {
                case 1:
                    // Flag 1 repeats whichever request failed last, as recorded in isFromVerify;
                    // it starts false, so before any failure it resubmits the reset.
                    if (isFromVerify) {
                        getVerify();
                    } else {
                        postModify();
                    }
                    break;
            }
        }

        @Override
        public void onDialogItemSelectedText(String key, String value) {

        }
    };
}
