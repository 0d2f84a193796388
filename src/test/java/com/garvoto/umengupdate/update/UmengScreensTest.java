package com.garvoto.umengupdate.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvoto.pingpay.R;
import com.garvoto.umengupdate.update.Annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Screens built on the analytics/update base classes: injected views, update check, page events. */
@RunWith(RobolectricTestRunner.class)
public class UmengScreensTest {

    /**
     * Named by its class, so its page events carry the simple name LessonScreen. Both the log and
     * the update check are on.
     */
    public static class LessonScreen extends UmengActivity {
        /**
         * The base class fills this field from the layout and routes clicks to the method named in
         * click, so performClick runs onPay.
         */
        @ViewInject(id = R.id.pingpayButton, click = "onPay")
        Button pay;
        int clicks;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.test_pingpay);
        }

        void onPay(View v) {
            clicks++;
        }

        public Class getActName() {
            return LessonScreen.class;
        }

        public boolean isCheckLog() {
            return true;
        }

        public boolean isCheckUpdate() {
            return true;
        }
    }

    /**
     * Page events use getPagerName, so pageStart and pageEnd read "lessons", while config, resume
     * and pause still use the class name.
     */
    public static class PagerScreen extends UmengActivityPager {
        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.test_pingpay);
        }

        public String getPagerName() {
            return "lessons";
        }

        public boolean isCheckLog() {
            return true;
        }

        public boolean isCheckUpdate() {
            // No update check for this screen.
            return false;
        }
    }

    public static class Host extends UmengFragmentActivity {
        final LessonPart lesson = new LessonPart();

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.test_pingpay);
            // Both fragments go into the same container, so their page events come along with the
            // Host's own.
            getSupportFragmentManager().beginTransaction().add(R.id.ll, lesson).add(R.id.ll, new ListPart()).commit();
        }

        public boolean isCheckLog() {
            return true;
        }

        public boolean isCheckUpdate() {
            return true;
        }
    }

    /**
     * ViewInject here has no click, and the fragment injects its views only when onCreateView
     * hands the inflated view to initInjectedView.
     */
    public static class LessonPart extends UmengFragment {
        @ViewInject(id = R.id.pingpayButton)
        Button pay;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            View view = inflater.inflate(R.layout.test_pingpay, container, false);
            // Without this call pay stays null, and the second test asserts that it is not.
            initInjectedView(view);
            return view;
        }

        public Class getActName() {
            return LessonPart.class;
        }

        public boolean isCheckLog() {
            return true;
        }

        /**
         * Left empty, because the test sends no results.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    public static class ListPart extends UmengFragmentPager {
        public String getPagerName() {
            return "lesson-list";
        }

        public boolean isCheckLog() {
            return true;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    /**
     * The log may already hold events when a test begins; this returns only the tail from index
     * from. For example, with 12 earlier events and from = 12, only this test's events are
     * returned.
     */
    private static List<String> eventsSince(int from) {
        List<String> events = MobclickAgent.events();
        return events.subList(from, events.size());
    }

    @Test
    public void activityScreensInjectViewsCheckUpdateAndSendPageEvents() {
        int from = MobclickAgent.events().size();
        // setup runs create, start and resume, and pause then adds pageEnd and pause, which gives
        // the five events per screen in the expected list.
        LessonScreen lesson = Robolectric.buildActivity(LessonScreen.class).setup().pause().get();
        lesson.pay.performClick();
        Robolectric.buildActivity(PagerScreen.class).setup().pause();

        assertEquals(1, lesson.clicks);
        // The update check ran, but the expected outcome is no dialog, because no newer version is
        // offered.
        assertNull("no new version, so no update dialog", ShadowDialog.getLatestDialog());
        assertEquals("[config:LessonScreen, pageStart:LessonScreen, resume:LessonScreen, pageEnd:LessonScreen,"
                + " pause:LessonScreen, config:PagerScreen, pageStart:lessons, resume:PagerScreen, pageEnd:lessons,"
                + " pause:PagerScreen]", eventsSince(from).toString());
    }

    @Test
    public void fragmentsInjectTheirViewsAndSendPageEvents() {
        int from = MobclickAgent.events().size();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertNotNull(host.lesson.pay);
        assertNull(ShadowDialog.getLatestDialog());
        List<String> shown = eventsSince(from);
        // containsAll, not equals, because the order of activity and fragment events is not fixed
        // here.
        assertTrue(shown.toString(), shown.containsAll(List.of("config:Host", "resume:Host",
                "pageStart:LessonPart", "pageStart:lesson-list")));

        from = MobclickAgent.events().size();
        // A fresh Host, paused right after setup, must send the activity's pause and a pageEnd for
        // each fragment.
        Robolectric.buildActivity(Host.class).setup().pause();
        assertTrue(eventsSince(from).containsAll(List.of("pause:Host", "pageEnd:LessonPart", "pageEnd:lesson-list")));
    }
}
