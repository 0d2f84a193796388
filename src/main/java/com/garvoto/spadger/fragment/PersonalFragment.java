/*
 * Builds the personal page from three sources: avatar and nickname read from shared preferences, a
 * menu list driven by PersonalAdapter, and a VIP panel. The panel's visibility and end date come
 * from a GetVipInfoHttp request. Views are found in onCreateView; onActivityCreated then opens the
 * preferences, fills in the user info and starts the VIP request. changeName and changeImage post
 * messages to a Handler, which rereads the preferences on the thread that created it. Tapping the
 * user-info block opens UserInfoActivity.
 */
package com.garvoto.spadger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.UserInfoActivity;
import com.garvoto.spadger.model.adapter.PersonalAdapter;
import com.garvoto.spadger.model.http.GetVipInfoHttp;
import com.garvoto.spadger.model.http.base.VipInfoBase;
import com.garvoto.spadger.model.utils.Globals;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.listener.ChangeInfoListener;

/**
 * 我的界面
 */
public class PersonalFragment extends Fragment implements View.OnClickListener,
        ChangeInfoListener, AdapterView.OnItemClickListener{
    private static final String TAG = "PersonalActivity";
    private ListView listview;
    private PersonalAdapter adapter;
    private TextView name;
    private ImageView headImg;
    private String photo;
    private String nickname;
    private SharedPreferences sharedPreferences;

    private AsyncImageLoader asyncImageLoader;
    private LinearLayout userInfo;
    /**
     * Message codes for the handler; both lead to the same initUserInfo reload.
     */
    private static final int RECEIVED_NAME = 0;
    private static final int RECEIVED_IMAGE = 1;
    private LinearLayout vipinfo;
    private GetVipInfoHttp getVipInfoHttp;
    private VipInfoBase mBase;
    private TextView vipstop;
    private TextView buyCard;
    private ImageView cancelBtn;
    private ImageView isVipBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_personal, container, false);
        asyncImageLoader = new AsyncImageLoader(getActivity(), R.drawable.morentouxiang);
        userInfo = (LinearLayout) view.findViewById(R.id.personal_user_info);

        listview = (ListView) view.findViewById(R.id.personal_menu_list);
        name = (TextView) view.findViewById(R.id.personal_name);
        headImg = (ImageView) view.findViewById(R.id.personal_head_img);
        userInfo.setOnClickListener(this);
        vipinfo = (LinearLayout) view.findViewById(R.id.personal_vip_info);
        vipstop = (TextView) view.findViewById(R.id.personal_vip_stop);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences must be opened before initUserInfo, which reads them straight away.
        sharedPreferences = getActivity().getSharedPreferences(Globals.SHARED_PERFERENCE, Activity.MODE_PRIVATE);
        adapter = new PersonalAdapter(listview, getActivity());
        initUserInfo();
        getVipDate();
    }

    //解析vip数据是否有效，及设置vip到期间
    private void getVipDate() {
        // The request and its callback are created once and reused on later calls.
        if (getVipInfoHttp == null) {
            getVipInfoHttp = new GetVipInfoHttp(getActivity(), new HttpEnd() {
                @Override
                public void doSucess(Message msg) {
                    // Each tier field, when non-null, must be a decimal millisecond timestamp;
                    // Long.parseLong turns it into a time that is compared with now.
                    mBase = getVipInfoHttp.mBase;
                    long time = System.currentTimeMillis();
                    boolean flag = false;
                    if (mBase.primary != null) {
                        long primary = Long.parseLong(mBase.primary);
                        // A tier still counts as active when its end time equals the current time.
                        if (time <= primary) {
                            flag = true;
                        }
                        // Each non-null tier overwrites this label, so the last present tier in
                        // the order primary, junior, senior is shown, whether or not it has
                        // expired.
                        vipstop.setText(UtilTools.getDateToString(primary, "yyyy-MM-dd"));
                        LogUtil.d(TAG, "====================>>>>vip_date:primary" + UtilTools.getDateToString(primary, "yyyy-MM-dd"));
                    }
                    if (mBase.junior != null) {
                        long junior = Long.parseLong(mBase.junior);
                        if (time <= junior) {
                            flag = true;
                        }
                        vipstop.setText(UtilTools.getDateToString(junior, "yyyy-MM-dd"));
                        LogUtil.d(TAG, "====================>>>>vip_date:junior" + UtilTools.getDateToString(junior, "yyyy-MM-dd"));
                    }
                    if (mBase.senior != null) {
                        long senior = Long.parseLong(mBase.senior);
                        if (time <= senior) {
                            flag = true;
                        }
                        vipstop.setText(UtilTools.getDateToString(senior, "yyyy-MM-dd"));
                        LogUtil.d(TAG, "====================>>>>vip_date:senior" + UtilTools.getDateToString(senior, "yyyy-MM-dd"));
                    }

                    // Example: an expired primary plus a senior that ends later than now gives
                    // flag true, so the panel shows with the senior date. If every present tier
                    // has passed, the panel is hidden but the label still holds the last date.
                    if (flag) {
                        vipinfo.setVisibility(View.VISIBLE);
                    } else {
                        vipinfo.setVisibility(View.GONE);
                    }
                    LogUtil.d(TAG, "====================>>>>flag" + flag);
                }

                @Override
                public void doError(String mErrorMsg) {
                    LogUtil.d(TAG, "===================>>>error:" + mErrorMsg);
                    // Failures only show a toast; the panel keeps its previous visibility.
                    MyLog.show(getActivity(), mErrorMsg);
                }
            });
        }
        getVipInfoHttp.connectionHttp(true);
    }

    /**
     * 设置用户头像，昵称
     */
    private void initUserInfo() {
        // Keys come from string resources; a missing or empty value leaves the current image or
        // name in place.
        photo = sharedPreferences.getString(getString(R.string.user_head_img), null);
        nickname = sharedPreferences.getString(getString(R.string.user_nickname), null);
        if (photo != null && photo.length() > 0) {
            LogUtil.i(TAG, "=================>>>photo" + photo);
            // The head image is loaded asynchronously from the stored photo value.
            asyncImageLoader.load(photo, headImg);
        }
        if (nickname != null && nickname.length() > 0) {
            name.setText(nickname);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_user_info:
                Intent in = new Intent(getActivity(), UserInfoActivity.class);
                // Tells UserInfoActivity which screen opened it through the source_from extra.
                in.putExtra("source_from", "PersonalFragment");
                startActivity(in);
                break;
        }

    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the fragment. This lets changeName and changeImage update views even when they are
     * called from another thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECEIVED_NAME:
                    initUserInfo();
                    break;
                case RECEIVED_IMAGE:
                    initUserInfo();
                    break;
            }
        }
    };

    @Override
    public void changeName() {
        // Only queues a message; the reload happens later in handleMessage.
        handler.sendEmptyMessage(RECEIVED_NAME);
    }

    @Override
    public void changeImage() {
        handler.sendEmptyMessage(RECEIVED_IMAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}
