/*
 * Shows the answer screen: a queue-status line that UserController keeps updating, and a
 * take-photo button. The host must call updateInfo with a grade and a subject, and must call
 * setPhotoListener, before the button does anything. The click is then handed to the
 * PhotoListener. Queue polling starts in onActivityCreated through getQueueInfo and is switched
 * off by stopRefresh. Both of these toggle the controller's in-activity flag.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.R;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.listener.PhotoListener;

import org.valratro.baseutil.LogUtil;

/**
 * A simple {@link Fragment} subclass.
 * 答题主界面
 */
public class AnswerFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AnswerActivity";
    private Context ctx;
    private TextView takePhoto;
    private TextView queueInfo;
    private static final int sendDis = 4000;    //队列刷新时间
    private UserController mUserController;
    private PhotoListener listener;
    private String subjectvalue;
    /**
     * Zero means no grade has been chosen yet; onClick treats zero, or a null subject, as not
     * ready.
     */
    private int gradevalue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_answer, container, false);
        queueInfo = (TextView) view.findViewById(R.id.answer_match_info);
        takePhoto = (TextView) view.findViewById(R.id.answer_take_photo);
        takePhoto.setOnClickListener(this);
        return view;
    }

    public void updateInfo(String subjectvalue, int gradevalue) {
        this.subjectvalue = subjectvalue;
        this.gradevalue = gradevalue;
    }

    public void setmUserController(UserController mUserController) {
        this.mUserController = mUserController;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = getActivity();
        // Builds a fresh controller, replacing any one passed earlier through setmUserController,
        // so getQueueInfo and stopRefresh both use this instance.
        mUserController = new UserController(ctx);
        getQueueInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_take_photo:
                // Example: after updateInfo(subject, 0) the toast is shown and takePhoto is not
                // called.
                if (gradevalue == 0 || subjectvalue == null) {
                    MyLog.show(ctx, "请先选择年级和科目");
                } else
                    listener.takePhoto();
                break;
            default:
                break;
        }
    }

    public void setPhotoListener(PhotoListener listener) {
        this.listener = listener;
    }

    /**
     * 当前排队信息
     */
    public void getQueueInfo() {
        // The flag is raised before polling starts; stopRefresh lowers the same flag on this
        // controller.
        mUserController.setIsInActivity(true);
        mUserController.getQueueInfo(sendDis, new UserController.UserListener() {
            @Override
            public void onUserSuccess() {

            }

            @Override
            public void onUserSuccess(String info) {
                LogUtil.d(TAG, "=================>>info");
                // Each successful report replaces the queue text shown.
                queueInfo.setText(info);
            }

            @Override
            public void onUserFailed(String mError) {
                MyLog.show(ctx, mError);
            }
        });
    }

    /**
     * 不显示答题页面时，关闭时钟
     */
    public void stopRefresh(){
        mUserController.setIsInActivity(false);
    }
}
