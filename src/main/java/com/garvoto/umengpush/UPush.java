/*
 * Wraps one shared PushAgent for the app: onAppCreate installs the message, click, register and
 * unregister handlers, and onActivityCreate starts the agent and either enables it or attaches a
 * missing alias and tags. A new registration is relayed as a package-scoped broadcast, which
 * UPushRegReceiver turns into a handler callback on the activity listener. Push mode and the
 * alias-done and tag-done flags persist in an Rms store, so alias and tags are not sent again
 * after they succeed. changePush acts only after onActivityCreate or disable has stored an
 * activity listener and an agent.
 */
package com.garvoto.umengpush;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.umengpush.Listener.UPushActListener;
import com.garvoto.umengpush.Listener.UPushAppListener;

import java.util.Map;
import java.util.Set;

public class UPush {
    /**
     * The store name is the package name plus this suffix, e.g. com.example.demo_UPush, so each
     * app keeps its own flags.
     */
    private static final String RMS_NAME = "_UPush";
    private static final String RMS_KEY_PUSH = "push";
    private static final String RMS_KEY_ALIAS = "alias";
    private static final String RMS_KEY_TAB = "tab";
    private PushAgent mPushAgent;
    private UPushActListener mUPushActListener;
    private UPushAppListener mUPushAppListener;

    /**
     * Defaults to true when nothing was saved, so push counts as on until false is stored, as
     * mUnregisterCallback does.
     */
    public static boolean isPushMode(Context mContext) {
        return new Rms(mContext, mContext.getPackageName() + RMS_NAME).readBoolean(RMS_KEY_PUSH, true);
    }

    public static void setPushMode(Context mContext, boolean mMode) {
        new Rms(mContext, mContext.getPackageName() + RMS_NAME).saveBoolean(RMS_KEY_PUSH, mMode);
    }

    /**
     * Defaults to false; saveAlias sets it after AddAliasTask succeeds, and clear resets it.
     */
    public static boolean isAliasExit(Context mContext) {
        return new Rms(mContext, mContext.getPackageName() + RMS_NAME).readBoolean(RMS_KEY_ALIAS, false);
    }

    public static void saveAlias(Context mContext) {
        new Rms(mContext, mContext.getPackageName() + RMS_NAME).saveBoolean(RMS_KEY_ALIAS, true);
    }

    /**
     * Defaults to false; saveTab sets it after AddTagTask gets a result, and clear resets it.
     */
    public static boolean isTabExit(Context mContext) {
        return new Rms(mContext, mContext.getPackageName() + RMS_NAME).readBoolean(RMS_KEY_TAB, false);
    }

    public static void saveTab(Context mContext) {
        new Rms(mContext, mContext.getPackageName() + RMS_NAME).saveBoolean(RMS_KEY_TAB, true);
    }

    /**
     * Resets only the alias and tag flags and keeps push mode, so the next onActivityCreate on a
     * registered, enabled agent sends alias and tags again.
     */
    public static void clear(Context mContext) {
        Rms mRms = new Rms(mContext, mContext.getPackageName() + RMS_NAME);
        mRms.saveBoolean(RMS_KEY_TAB, false);
        mRms.saveBoolean(RMS_KEY_ALIAS, false);
    }

    private static volatile UPush instance = null;

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * build two of them.
     */
    public static synchronized UPush getInstance() {
        if (instance == null) {
            instance = new UPush();
        }
        return instance;
    }

    private UPushRegReceiver mUPushRegReceiver;
    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * the singleton; it ignores the message and reports the agent's current registration id.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mUPushActListener != null) {
                mUPushActListener.onRegCallback(mPushAgent.getRegistrationId());
            }
        }
    };

    /**
     * Posts rather than calling the listener directly, so onRegCallback runs later on the
     * handler's thread and reads the registration id at that moment.
     */
    private void sendRegSucess() {
        mHandler.sendEmptyMessage(0);
    }


    public void onAppCreate(UPushAppListener mUPushListener) {
        onAppCreate(mUPushListener, false);
    }


    /**
     * A null listener leaves everything unset. The app listener stored here is preferred over the
     * activity listener by mRegisterCallback, getNotification and the click handler.
     */
    public void onAppCreate(UPushAppListener mUPushListener, boolean mIsDebug) {
        if (mUPushListener != null) {
            mUPushAppListener = mUPushListener;
            mPushAgent = PushAgent.getInstance(mUPushListener.getPushContext());
            mPushAgent.setDebugMode(mIsDebug);
            mPushAgent.setMessageHandler(messageHandler);
            mPushAgent.setNotificationClickHandler(notificationClickHandler);
            mPushAgent.setRegisterCallback(mRegisterCallback);
            mPushAgent.setUnregisterCallback(mUnregisterCallback);
        }
    }

    /**
     * Unregisters the registration receiver only while an activity listener is set, and clears the
     * reference so the next onActivityCreate registers a fresh one; any exception from
     * unregistering is dropped.
     */
    public void onActivityDestroy() {
        try {
            if (mUPushRegReceiver != null) {
                if (mUPushActListener != null) {
                    mUPushActListener.getPushContext().unregisterReceiver(mUPushRegReceiver);
                    mUPushRegReceiver = null;
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * On registration, sends the package-scoped .push.reg broadcast using the app listener's
     * context when one is set, else the activity listener's. UPushRegReceiver gets it only if
     * onActivityCreate registered it.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(final String registrationId) {
            MyLog.d(UPush.class, "===========>onRegistered:" + registrationId);
            if (mUPushAppListener != null) {
                UPush.sendPushReg(mUPushAppListener.getPushContext());
            } else if (mUPushActListener != null) {
                UPush.sendPushReg(mUPushActListener.getPushContext());
            }
        }
    };

    /**
     * Stores push mode as off before notifying, so the next onActivityCreate does not re-enable
     * the agent; with no activity listener nothing is stored or reported.
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String registrationId) {
            if (mUPushActListener != null) {
                UPush.setPushMode(mUPushActListener.getPushContext(), false);
                mUPushActListener.onUnRegCallback(registrationId);
            }
        }
    };

    /**
     * 消息处理
     */
    private UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            // Moves to the main looper, then re-broadcasts the message through
            // UPushReceiver.sendPushChange and records it with UTrack.trackMsgClick.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MyLog.d(UPush.class, "===========>dealWithCustomMessage");
                    UPushReceiver.sendPushChange(context, msg);
                    UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                }
            });
        }
        // Lets the app listener build the notification; a missing listener or a null result falls
        // back to the superclass's notification.
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            MyLog.d(UPush.class, "===========>getNotification");
            Notification mNotice = null;
            if (mUPushAppListener != null) {
                mNotice = mUPushAppListener.doNotification(context, msg);
                if (mNotice != null) {
                    return mNotice;
                }
            }
            mNotice = super.getNotification(context, msg);
            return mNotice;
        }
    };

    /**
     * For custom click actions the app listener handles the message; without one, msg.custom is
     * shown in a long toast.
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            MyLog.d(UPush.class, "===========>dealWithCustomAction");
            if (mUPushAppListener != null) {
                mUPushAppListener.chickNotification(context, msg);
            } else {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * Steps in order: register the .push.reg receiver once, start the agent, then either enable it
     * or add a missing alias and tags, then report the id if the agent is registered. The else
     * branch runs when push mode is off or when the agent is already registered and enabled; its
     * alias, tag and enable steps test agent state, not push mode.
     */
    public void onActivityCreate(UPushActListener mUPushActListener) {
        if (mUPushActListener != null) {
            MyLog.d(UPush.class, "===========>onActivityCreate");
            this.mUPushActListener = mUPushActListener;
            // mUPushRegReceiver stays non-null from registration until onActivityDestroy, which
            // keeps the receiver from being registered twice.
            if (mUPushActListener != null && mUPushRegReceiver == null) {
                mUPushRegReceiver = new UPushRegReceiver();
                UPush.regPushReg(mUPushActListener.getPushContext(), mUPushRegReceiver);
            }

            mPushAgent = PushAgent.getInstance(mUPushActListener.getPushContext());
            mPushAgent.onAppStart();
            // Enables when push mode is on but the agent is not yet registered or is disabled; a
            // user who turned push off keeps it off.
            if (UPush.isPushMode(mUPushActListener.getPushContext()) && (!mPushAgent.isRegistered() || !mPushAgent.isEnabled())) {
                MyLog.d(UPush.class, "===========>enable");
                mPushAgent.enable(mRegisterCallback);
            }else{
                // The alias is sent only while the saved alias flag is false, so after
                // AddAliasTask succeeds later activity starts skip it; an empty alias name sends
                // nothing and leaves the flag false.
                if (mPushAgent.isEnabled() && mPushAgent.isRegistered() && !isAliasExit(mUPushActListener.getPushContext())) {
                    MyLog.d(UPush.class, "===========>isRegistered ===>AliasName:" + mPushAgent.getRegistrationId());
                    String mAliasName = mUPushActListener.getAliasName();
                    String mAliasPackageName = mUPushActListener.getAliasPackageName();
                    if (mAliasName != null && mAliasName.length() > 0) {
                        new AddAliasTask(mAliasName, mAliasPackageName).execute();
                    }
                }
                // Same rule for tags, using the tag flag that AddTagTask saves.
                if (mPushAgent.isEnabled() && mPushAgent.isRegistered() && !isTabExit(mUPushActListener.getPushContext())) {
                    MyLog.d(UPush.class, "===========>isRegistered ===>TabName:" + mPushAgent.getRegistrationId());
                    String mTabName = mUPushActListener.getTabName();
                    if (mTabName != null && mTabName.length() > 0) {
                        new AddTagTask(mTabName).execute();
                    }
                }

                MyLog.d(UPush.class, "state:" + (mPushAgent.isEnabled() && mPushAgent.isRegistered()));
                // Enable is called again when already on and registered.
                if (mPushAgent.isEnabled()) mPushAgent.enable(mRegisterCallback);
            }

            // Reports the id on every create where the agent is already registered, in addition to
            // the report UPushRegReceiver makes after a new registration.
            if (mPushAgent.isRegistered() && mUPushActListener != null) {
                sendRegSucess();
            }
            mPushAgent.setPushIntentServiceClass(UmengIntentService.class);
        }
    }

    /**
     * Toggles the agent: an enabled or registered agent is disabled, and mUnregisterCallback then
     * stores push mode off; otherwise it is enabled with mRegisterCallback. Does nothing while no
     * activity listener is set.
     */
    public void changePush() {
        if (mUPushActListener != null) {
            if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(mUPushActListener.getPushContext())) {
                mPushAgent.disable(mUnregisterCallback);
            } else {
                mPushAgent.enable(mRegisterCallback);
            }
        }
    }



    /**
     * Unlike changePush, this only disables. It installs the given listener and agent itself, so
     * it works without onActivityCreate; the listener must be non-null.
     */
    public void disable(UPushActListener mUPushActListener) {
        this.mUPushActListener = mUPushActListener;
        mPushAgent = PushAgent.getInstance(mUPushActListener.getPushContext());
        if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(mUPushActListener.getPushContext())) {
            mPushAgent.disable(mUnregisterCallback);
        }
    }

    /**
     * Non-static inner receiver, so its handler can reach the activity listener, the tasks and
     * sendRegSucess of the enclosing UPush.
     */
    public class UPushRegReceiver extends BroadcastReceiver {
        /**
         * Appended to the package name, e.g. com.example.demo.push.reg, both when sending and when
         * filtering.
         */
        public static final String ACTION_PUSH_REG = ".push.reg";
        /**
         * Runs after a registration broadcast. It stores push mode on, reports the id, and sends
         * alias and tags without checking their saved flags. It then unregisters this receiver
         * through onActivityDestroy, so one registration is handled per activity create.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mUPushActListener != null) {
                    MyLog.d(UPush.class, "===========>do mUPushActListener");
                    UPush.setPushMode(mUPushActListener.getPushContext(), true);
                    sendRegSucess();

                    String mAliasName = mUPushActListener.getAliasName();
                    String mAliasPackageName = mUPushActListener.getAliasPackageName();
                    if (mAliasName != null && mAliasName.length() > 0) {
                        MyLog.d(UPush.class, "mAliasName");
                        new AddAliasTask(mAliasName, mAliasPackageName).execute();
                    }

                    String mTabName = mUPushActListener.getTabName();
                    if (mTabName != null && mTabName.length() > 0) {
                        MyLog.d(UPush.class, "mTabName");
                        new AddTagTask(mTabName).execute();
                    }
                    onActivityDestroy();
                }

            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the action built from this app's package triggers the handler; nothing else
                // in the intent is read.
                if (intent.getAction().equals(context.getPackageName() + ACTION_PUSH_REG)) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Adds comma-separated tags off the main thread and saves the tag flag when the add returns
     * any result.
     */
    class AddTagTask extends AsyncTask<Void, Void, String> {
        String[] tags;
        String tagString;

        public AddTagTask(String tag) {
            this.tagString = tag;
            // E.g. "news,sport" becomes ["news", "sport"]; spaces are kept, and a name without
            // commas gives a single tag.
            tags = tagString.split(",");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if getTagManager, add or toString throws, which onPostExecute treats as
            // failure.
            String s = null;
            try {
                MyLog.d(UPush.class, "AddTagTask doInBackground.");
                TagManager.Result result = mPushAgent.getTagManager().add(tags);
                MyLog.d(UPush.class, "AddTagTask doInBackground:" + result.toString());
                s = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The tag flag is saved only when a result came back, so a failed add is tried again
            // on the next activity create.
            if (result != null) {
                UPush.saveTab(mUPushActListener.getPushContext());
            }
        }
    }

    /**
     * Adds the alias under the given package name, or the context's own by default, off the main
     * thread, and saves the alias flag only on success.
     */
    private class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasPackageName;

        public AddAliasTask(String aliasString, String aliasPackageName) {
            this.alias = aliasString;
            this.aliasPackageName = aliasPackageName;
            // When MyTextUtils.isEmpty reports the value empty, the activity context's package
            // name is used, so mUPushActListener must be set.
            if (MyTextUtils.isEmpty(aliasPackageName)) {
                this.aliasPackageName = mUPushActListener.getPushContext().getPackageName();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                MyLog.d(UPush.class, "alias doInBackground.");
                return mPushAgent.addAlias(alias, aliasPackageName);
            } catch (Exception e) {
                MyLog.d(UPush.class, "error e:" + e.getMessage());
                e.printStackTrace();
            }
            // Any exception yields false, so the flag stays unset and the alias is tried again on
            // a later activity create.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Boolean.TRUE.equals also treats a null result as failure.
            if (Boolean.TRUE.equals(result)) {
                MyLog.d(UPush.class, "alias was set successfully.");
                UPush.saveAlias(mUPushActListener.getPushContext());
            }
        }
    }

    /**
     * Copies each extra of the message into the intent and skips null keys. Returns the same
     * intent, unchanged when the intent, the message or its extra map is null.
     */
    public static Intent getMessageToIntent(Intent intent, UMessage message) {
        if (intent != null && message != null && message.extra != null) {
            Set<Map.Entry<String, String>> entrySet = message.extra.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * Setting the package limits delivery to receivers inside this app.
     */
    public static void sendPushReg(Context mContext) {
        Intent intent = new Intent(mContext.getPackageName() + UPushRegReceiver.ACTION_PUSH_REG);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);


    }

    /**
     * Registers at runtime for this app's .push.reg action; onActivityDestroy makes the matching
     * unregisterReceiver call.
     */
    public static void regPushReg(Context mContext, UPushRegReceiver mUPushRegReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mContext.getPackageName() + UPushRegReceiver.ACTION_PUSH_REG);
        mContext.registerReceiver(mUPushRegReceiver, intentFilter);
    }
}
