package com.garvoto.spadger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.BackendServer;

/**
 * The start (the host's part only): runs the stand-in server, launches the manifest's LAUNCHER
 * activity, lets the splash sound end, and follows the screens the app opens by itself, printing
 * each one and saving it as a PNG under target/screens/. The app is run twice: the first run from
 * fresh preferences reaches the guide, whose start button the host taps as a person would; the
 * second run (guide seen) goes straight on.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Length of the splash clip res/raw/younanti_ogi. */
    static final int SPLASH_SOUND_MS = 500;

    @Test
    public void start() throws Exception {
        // One server serves both runs and is stopped even if a run fails.
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            // target/test-classes/robolectric.properties -> target/screens
            File dir = new File(new File(Start.class.getClassLoader().getResource("robolectric.properties").toURI())
                    .getParentFile().getParentFile(), "screens");
            // The result of mkdirs is not checked; if the folder is missing, save throws on the
            // first screen.
            dir.mkdirs();
            // The order matters: run 2 inherits run 1's preferences, which is why it skips the
            // guide.
            run(1, dir);
            run(2, dir);
        } finally {
            server.stop();
        }
    }

    /** One start of the app; returns the class names of the screens reached, in order. */
    static List<String> run(int n, File dir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer needs the clip's length to play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.younanti_ogi), new ShadowMediaPlayer.MediaInfo(SPLASH_SOUND_MS, 0));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first launcher match is used; this throws if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // NEW_TASK is added because a launcher starts the activity from outside any activity.
        launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<String> reached = new ArrayList<String>();
        ActivityController<? extends Activity> screen = open(launch, null);
        while (true) {
            Activity activity = screen.get();
            reached.add(activity.getClass().getName());
            // A null dir, as in StartPathTest, saves nothing. Names read run-position-screen, for
            // example "1-2-LancherActivity.png".
            File png = dir == null ? null : new File(dir, n + "-" + reached.size() + "-" + activity.getClass().getSimpleName() + ".png");
            if (png != null) {
                save(activity, png);
            }
            System.out.println("run " + n + ": " + activity.getClass().getName() + (png == null ? "" : " -> " + png));
            // The guide is only tapped after five seconds pass with no new screen, so a screen
            // that moves on by itself is never tapped.
            Intent next = waitForNext();
            // tapGuideStart returns false on any screen without the guide pager, so there a null
            // ends the run.
            if (next == null && tapGuideStart(activity)) {
                next = waitForNext();
            }
            if (next == null) {
                close(screen);
                return reached;
            }
            screen = open(next, screen);
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent, ActivityController<? extends Activity> previous)
            throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // This follows the platform's order: the old screen pauses before the new one is created
        // and stops after it. It is destroyed only if it called finish().
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        // This runs what the new screen posted during setup before its successor is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static void close(ActivityController<? extends Activity> screen) {
        // The last screen is torn down so nothing of it runs into the next run.
        screen.pause().stop().destroy();
    }

    /** Lets the app's clock and threads run for up to five seconds until it starts another screen. */
    private static Intent waitForNext() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // 50 rounds of 100 ms give five seconds of looper time. The 10 ms real sleep lets other
        // threads post to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** On the guide, goes to its last page and taps the start button shown there. */
    static boolean tapGuideStart(Activity activity) {
        // A missing view, or one that is not a ViewPager, means this screen is not the guide.
        View pager = activity.findViewById(R.id.lancher_viewpager);
        if (!(pager instanceof ViewPager)) {
            return false;
        }
        ViewPager guide = (ViewPager) pager;
        // The last page is count - 1; with three pages that is index 2.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        // Idling lets the pager lay out the last page before its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager also keeps neighbouring pages as children, so only a visible start button is
        // clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View start = guide.getChildAt(i).findViewById(R.id.lancher_start);
            if (start != null && start.getVisibility() == View.VISIBLE) {
                // performClick returns false when no listener is set, and the run then ends.
                return start.performClick();
            }
        }
        return false;
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so a view not yet laid out (0 wide or high) makes
        // createBitmap throw. Native graphics mode is what gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        try {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
