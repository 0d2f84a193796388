/*
 * Drives the registration screen, which has a phone field, a code field and a password field, plus
 * buttons to request a code, register or switch to login. Clicks go through onClick to gainVeri
 * and regist. Each of these checks its input, sets a busy flag, changes its button text and passes
 * the work to UserController with a callback. The callbacks clear the busy flags and restore the
 * button text. A successful code request first runs a TimeController countdown, and the code
 * button stays busy until that ends. mListener carries the switch to login, and isFromVerify
 * records which action failed last so dialogListener can repeat it.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 用户注册页面的Fragment
 */
public class RegistFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    private Context mContext;

    private TextView btnToLogin, btnGainVer, btnToRegist;
    private EditText registPhone,registVerification,registPassword;
    /**
     * Busy flags. Each is true from the moment its request is sent until its callback clears it
     * (for the code, until the countdown clears it), so repeated taps only show a message.
     */
    private boolean isRegisting = false;
    private boolean isSendingVerify = false;
    private int sendDis = 60;//60秒倒计时

    private String userPhone,verify,userPas;
    /**
     * Set to true after a code request fails, and to false when the countdown finishes or a
     * registration fails. dialogListener reads it to pick which action to repeat.
     */
    private boolean isFromVerify = false;


    private OnLoginFragmentListener mListener;
    private TimeController mTimeController;
    private UserController mUserController;

    public static RegistFragment newInstance() {
        RegistFragment fragment = new RegistFragment();
        return fragment;
    }

    public RegistFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept so that onCreateView can bind mListener through onAttach.
        mContext=getActivity();
        mUserController= new UserController(getActivity());
        mTimeController=new TimeController();
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_regist, container, false);
        registPhone=(EditText)view.findViewById(R.id.regist_user_phone);
        registVerification=(EditText)view.findViewById(R.id.register_verification);
        registPassword=(EditText)view.findViewById(R.id.register_user_password);
        btnGainVer=(TextView)view.findViewById(R.id.register_gain_verification);
        btnGainVer.setOnClickListener(this);
        btnToLogin=(TextView)view.findViewById(R.id.register_btn_login);
        btnToLogin.setOnClickListener(this);
        btnToRegist=(TextView)view.findViewById(R.id.register_btn_regist);
        btnToRegist.setOnClickListener(this);
        // Binds mListener again from the stored activity, and throws if that activity does not
        // implement OnLoginFragmentListener.
        onAttach(mContext);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_gain_verification://点击获取验证码
                gainVeri();
                break;
            case R.id.register_btn_regist://点击注册
                regist();
                break;
            case R.id.register_btn_login://转到登陆界面
                mListener.changeToLogin();
                break;

        }
    }

    /**
     * Requests a verification code for the phone as typed. The entry must be exactly 11
     * characters, so a 10-digit entry shows the input-right-phone message and sends nothing.
     */
    private void gainVeri(){
        if(isSendingVerify){
            MyLog.show(getActivity(),R.string.toast_has_sended_verification);
        }else{
            userPhone=registPhone.getText().toString();
            if(userPhone==null){
                MyLog.show(getActivity(),R.string.toast_phone_null);
            }else if(userPhone.length()!=11){
                MyLog.show(getActivity(),R.string.toast_input_right_phone);
            } else{
                // The flag and the button text change before the request goes out, so a second tap
                // during the network call is refused.
                isSendingVerify=true;
                btnGainVer.setText(R.string.sending);
                mUserController.gainVerify(0, userPhone, new UserController.UserListener() {
                    @Override
                    public void onUserSuccess(String info) {

                    }

                    @Override
                    public void onUserSuccess() {
                        // The countdown starts only after the server accepts the request.
                        // onChangeTime shows the remaining seconds as, e.g., "42s", and only
                        // onComplete frees the button.
                        mTimeController.checkTime(sendDis, new TimeController.TimeListener() {
                            @Override
                            public void onComplete() {
                                isFromVerify=false;
                                isSendingVerify=false;
                                btnGainVer.setText("获取验证码");
                            }

                            @Override
                            public void onChangeTime(int time) {
                                btnGainVer.setText(time + "s");
                            }
                        });
                    }

                    @Override
                    public void onUserFailed(String mError) {
                        if(mError!=null){
                            MyLog.show(getActivity(),mError);
                        }
                        // On failure the button is freed at once with no countdown, and the code
                        // request becomes the action that dialogListener repeats.
                        isFromVerify=true;
                        btnGainVer.setText("获取验证码");
                        isSendingVerify=false;
                    }
                });
            }
        }
    }

    /**
     * Registers with the typed phone, code and password. Only the code and the password are
     * checked for being empty; the phone is passed as typed. On success the host switches to the
     * login screen.
     */
    private void regist(){
        if(isRegisting){
            MyLog.show(getActivity(),R.string.registing);
        }else{
            userPhone=registPhone.getText().toString();
            verify=registVerification.getText().toString();
            userPas=registPassword.getText().toString();
            if(verify==null||verify.length()==0){
                MyLog.show(getActivity(),R.string.input_verify);
            }else if(userPas==null||userPas.length()==0){
                MyLog.show(getActivity(),R.string.toast_password_null);
            }else{
                isRegisting=true;
                btnToRegist.setText(getString(R.string.registing));
                mUserController.onRegist(userPhone, verify, userPas, new UserController.UserListener() {
                    @Override
                    public void onUserSuccess(String info) {

                    }

                    @Override
                    public void onUserSuccess() {
                        isRegisting=false;
                        btnToRegist.setText("注册");
                        // The callback may arrive after onDetach has cleared mListener, and then
                        // the switch is skipped.
                        if(mListener!=null){
                            mListener.changeToLogin();
                        }
                    }

                    @Override
                    public void onUserFailed(String mError) {
                        LogUtil.e(TAG,mError);
                        if(mError!=null){
                            MyLog.show(getActivity(),mError);
                        }
                        isFromVerify=false;
                        isRegisting=false;
                        btnToRegist.setText("注册");
                    }
                });
            }
        }
    }

    /**
     * Binds the listener and throws if the context lacks the
     * interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoginFragmentListener) {
            mListener = (OnLoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Flag 1 repeats the last failed action: the code request when isFromVerify is true, otherwise
     * registration. Any other flag does nothing.
     */
    private OnDialogListener dialogListener =new OnDialogListener() {
        @Override
        public void onDialogItemClicked(int flag) {
            switch(flag){
                case 1:
                    if(isFromVerify){
                        gainVeri();
                    }else{
                        regist();
                    }
                    break;
            }
        }

        @Override
        public void onDialogItemSelectedText(String key, String value) {

        }
    };
}
