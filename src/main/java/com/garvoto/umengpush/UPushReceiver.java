/*
 * Delivers custom push messages to a UPushListener. sendPushChange broadcasts a message's ticker
 * as the type and its custom field as the json within the app. onReceive keeps only types the
 * listener asks for, and the handler later passes both strings to pushCustom on its own thread.
 */
package com.garvoto.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.entity.UMessage;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.umengpush.Listener.UPushListener;

/**
 * 获取盟推送Broadcast
 */
public class UPushReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_STATE = ".push.change";
    public static final String KEY_TYPE = "type";
    public static final String KEY_JSON = "json";
    public static final String PUSH_TYPE_ALL_VALUE = "push_type_all";
    /**
     * A listener whose getPushType list includes this value receives every type.
     */
    public static final String[] PUSH_TYPE_ALL = {PUSH_TYPE_ALL_VALUE};
    private UPushListener mListener;


    public UPushReceiver(UPushListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Bound to the looper of the thread that builds the receiver; reads type and json back from
     * the bundle copied out of the intent.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                Bundle mBundle = msg.getData();
                if (mBundle != null) {
                    String mType = mBundle.getString(KEY_TYPE);
                    String mJson = mBundle.getString(KEY_JSON);
                    mListener.pushCustom(mType, mJson);
                }
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals(context.getPackageName() + ACTION_PUSH_STATE)) {
                Bundle mBundle = intent.getExtras();
                if (mBundle != null) {
                    String mType = mBundle.getString(KEY_TYPE);
                    if (mListener != null && mType != null) {
                        // E.g. type "news" with the list ["sport", "push_type_all"] matches at
                        // index 1. A null list or an intent without a type delivers nothing.
                        String[] mTypeList = mListener.getPushType();
                        if (mTypeList != null) {
                            for (int i = 0; i < mTypeList.length; i++) {
                                if (mType.equals(mTypeList[i]) || mTypeList[i].equals(PUSH_TYPE_ALL_VALUE)) {
                                    Message msg = new Message();
                                    msg.setData(mBundle);
                                    mHandler.sendMessage(msg);
                                    // Returning after the first match posts a message once, even
                                    // when several entries match.
                                    return;
                                }
                            }
                        }
                    }



                }

            }
        }
    }

    /**
     * Needs a non-null message; the ticker becomes the type that onReceive compares, so messages
     * are routed by ticker.
     */
    public static void sendPushChange(Context mContext, UMessage mMessage) {
        Intent intent = new Intent(mContext.getPackageName() + ACTION_PUSH_STATE);
        intent.setPackage(mContext.getPackageName());
        MyLog.d(UPush.class, mMessage.ticker + " msg.custom:" + mMessage.custom+" msg.text:" + mMessage.text+" msg.title:" + mMessage.title);
        intent.putExtra(KEY_TYPE, mMessage.ticker);
        intent.putExtra(KEY_JSON, mMessage.custom);
        mContext.sendBroadcast(intent);
    }

}
