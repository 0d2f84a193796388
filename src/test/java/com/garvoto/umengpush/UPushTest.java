/*
 * Exercises the push wrapper through the same listener interfaces a screen implements. The test
 * class supplies the context, tags, alias and message types, and records registration callbacks
 * and custom messages in heard. One test checks that a screen's registration reports the device
 * token and sets the alias and tags, and that turning push off still holds after the next
 * registration. The other checks that only custom messages of a listed type reach the listener,
 * and that the keep-alive alarm shows its toast when it fires.
 */
package com.garvoto.umengpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.IntentFilter;

import com.garvoto.umengpush.Listener.UPushActListener;
import com.garvoto.umengpush.Listener.UPushListener;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

/** Push as an app would use it: the application bridge, a screen's registration, messages, keep-alive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UPushApp.class)
public class UPushTest implements UPushActListener, UPushListener {
    private final List<String> heard = new ArrayList<String>();
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void leaveScreen() {
        UPush.getInstance().onActivityDestroy();
        PushAgent.setDeviceToken(null);
    }

    public Context getPushContext() {
        return activity;
    }

    public String getTabName() {
        // Comma-separated tags; the test expects them to be split into [grade7, math].
        return "grade7,math";
    }

    public String getAliasName() {
        return "student-42";
    }

    public String getAliasPackageName() {
        // This is empty, and the test expects the alias to be stored as
        // com.garvoto.spadger:student-42.
        return "";
    }

    public void onRegCallback(String deviceToken) {
        heard.add("reg:" + deviceToken);
    }

    public void onUnRegCallback(String deviceToken) {
        heard.add("unreg:" + deviceToken);
    }

    public String[] getPushType() {
        // Only custom messages whose ticker is listed here reach pushCustom; the "news" message in
        // the second test leaves no entry.
        return new String[] {"lesson"};
    }

    public void pushCustom(String type, String json) {
        heard.add(type + json);
    }

    @Test
    public void screenRegistersAliasAndTagsAndPushTurnedOffStaysOff() {
        PushAgent agent = PushAgent.getInstance(activity);
        // Set before onActivityCreate so that the registration callback reports DEV-1.
        PushAgent.setDeviceToken("DEV-1");
        UPush.getInstance().onActivityCreate(this);
        Await.until(() -> UPush.isAliasExit(activity) && UPush.isTabExit(activity), 5000);

        assertTrue(heard.contains("reg:DEV-1"));
        assertEquals("[com.garvoto.spadger:student-42]", agent.getAliases().toString());
        assertEquals("[grade7, math]", agent.getTagManager().list().toString());

        // changePush toggles push. This first call turns it off, reports unreg with the same token
        // and clears the push mode flag.
        UPush.getInstance().changePush();
        assertTrue(heard.contains("unreg:DEV-1"));
        assertFalse(UPush.isPushMode(activity));

        // A fresh registration must not turn push back on after the user switched it off.
        UPush.getInstance().onActivityCreate(this);
        assertFalse("the user turned push off", agent.isEnabled());
        UPush.getInstance().changePush();
        assertTrue(agent.isEnabled());
    }

    @Test
    public void customMessageReachesItsListenerAndKeepAliveTicks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        agent.enable(null);
        // The receiver listens on the package name plus ACTION_PUSH_STATE, the action under which
        // the test expects pushed messages to arrive.
        activity.registerReceiver(new UPushReceiver(this),
                new IntentFilter(app.getPackageName() + UPushReceiver.ACTION_PUSH_STATE));
        UMessage news = new UMessage();
        news.ticker = "news";
        news.custom = "{}";
        agent.receive(app, news);
        UMessage lesson = new UMessage();
        lesson.ticker = "lesson";
        lesson.custom = "{\"room\":7}";
        agent.receive(app, lesson);
        // Waits for the first entry only; the exact list that follows then proves the news message
        // was dropped.
        Await.until(() -> !heard.isEmpty(), 5000);
        assertEquals("[lesson{\"room\":7}]", heard.toString());

        new UPushKeep(app).start();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm that UPushKeep scheduled by sending its PendingIntent directly, without
        // moving the alarm clock forward.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Await.until(() -> "测试时间".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
