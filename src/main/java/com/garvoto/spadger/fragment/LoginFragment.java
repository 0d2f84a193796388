/*
 * Shows the login form, prefilled from saved preferences, and sends the phone and password to
 * UserController.onLogin. The isLoging flag and the button label mark a login in progress, so
 * repeated taps only show a toast. On success the host activity gets completeOptions; the host
 * must implement OnLoginFragmentListener. The forget and register links switch screens through the
 * same listener.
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
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.listener.OnLoginFragmentListener;

import org.valratro.baseutil.MySharedPreference;

/**
 * 登陆界面Fragment
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginFragment";

    private EditText userPhone;
    private EditText userPas;
    private Button btnToLogin;
    private TextView btnToRegist;
    private TextView btnForPas;
    /**
     * True from the moment a login request is sent until onUserSuccess() or onUserFailed resets
     * it.
     */
    private boolean isLoging = false;
    private String phone;
    private String pas;
    /**
     * Set to true in onCreateView, so taps on the login button always pass true to toLogin.
     */
    private boolean checked = false;

    private Context mContext;
    private UserController mUserController;
    private OnLoginFragmentListener mListener;

    /**
     * Flag 1 retries the login with true as checked, the same value the button passes.
     */
    private OnDialogListener dialogListener = new OnDialogListener() {
        @Override
        public void onDialogItemClicked(int flag) {
            switch (flag) {
                case 1:
                    toLogin(true);
                    break;
            }
        }

        @Override
        public void onDialogItemSelectedText(String key, String value) {

        }
    };

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mContext = getActivity();
        // The controller and context are set up here rather than in onCreate, so they exist only
        // once the view is built.
        mUserController = new UserController(mContext);
        userPhone = (EditText) view.findViewById(R.id.user_phone);
        userPas = (EditText) view.findViewById(R.id.user_password);
        btnToLogin = (Button) view.findViewById(R.id.login_btn_login);
        btnToLogin.setOnClickListener(this);
        btnForPas = (TextView) view.findViewById(R.id.forget_pas);
        btnForPas.setOnClickListener(this);
        btnToRegist = (TextView) view.findViewById(R.id.login_btn_regist);
        btnToRegist.setOnClickListener(this);
        checked = true;
        //由activity实现的接口，将Login的Context传入activity中强转为接口对象
        onAttach(mContext);
        initLoginPage();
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

    private void initLoginPage() {
        btnToLogin.setText(R.string.text_login);
        // Both values are read from MySharedPreference using string resources as keys; a null
        // result skips filling that field.
        phone = MySharedPreference.getStringExtras(mContext, R.string.user_phone);
        pas = MySharedPreference.getStringExtras(mContext, R.string.user_password);
        if (phone != null) {
            userPhone.setText(phone);
        }
        if (pas != null) {
            userPas.setText(pas);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click id maps to one action; the forget and register links rely on mListener having
        // been set by onAttach.
        switch (v.getId()) {
            case R.id.login_btn_login:
                toLogin(checked);
                break;
            case R.id.forget_pas:
                mListener.changeToForget();
                break;
            case R.id.login_btn_regist:
                mListener.changeToRegist();
                break;
        }
    }

    /**
     * 登陆方法
     *
     * @param checked
     */
    private void toLogin(boolean checked) {
        // A second tap while a request is pending shows the in-progress text as a toast and
        // returns.
        if (isLoging) {
            MyLog.show(getActivity(), R.string.text_loging);
            return;
        }

        phone = userPhone.getText().toString();
        pas = userPas.getText().toString();
        // An empty phone or password stops here with a toast; no length or format check is made on
        // the phone.
        if (phone == null || phone.length() == 0) {
            MyLog.show(getActivity(), getString(R.string.toast_phone_null));
            return;
        }
        if (pas == null || pas.length() == 0) {
            MyLog.show(getActivity(), getString(R.string.toast_password_null));
            return;
        }
        // The label and the flag are set before the call so the in-progress state shows at once.
        btnToLogin.setText(R.string.text_loging);
        isLoging = true;

        mUserController.onLogin(mContext, phone, pas, checked, new UserController.UserListener() {
            @Override
            public void onUserSuccess() {
                isLoging = false;
                btnToLogin.setText(R.string.text_login);

                //老用户登陆，向activity回调,进入首页界面
                if (mListener != null) {
                    // The no-argument success form passes an empty string to completeOptions.
                    mListener.completeOptions("");
                }
            }

            @Override
            public void onUserFailed(String mError) {
                if (mError != null) {
                    MyLog.show(getActivity(), mError);
                }
                isLoging = false;
                btnToLogin.setText(R.string.text_login);
            }

            @Override
            public void onUserSuccess(String info) {
                //老用户登陆，向activity回调,进入首页界面
                if (mListener != null) {
                    // Forwards the info string from the controller to completeOptions.
                    mListener.completeOptions(info);
                }
            }
        });
    }
}
