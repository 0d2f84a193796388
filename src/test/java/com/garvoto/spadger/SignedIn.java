package com.garvoto.spadger;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.valratro.baseutil.MySharedPreference;

import standin.server.BackendServer;

/**
 * Set-up shared by the job tests: a student signed up on the stand-in server through its own
 * captcha and register endpoints (with a complete profile), and the app started from its launcher
 * with that login remembered, as after an earlier login, so that the splash logs in by itself.
 */
final class SignedIn {
    private SignedIn() {
    }

    /** Registers the phone with the password and sets nickname, grade and photo; returns the session cookie. */
    static String signUp(BackendServer server, String phone, String password, String grade) throws IOException {
        // The captcha has to be requested first, because register is checked against the last code
        // the server recorded for this phone.
        call(server, "/api/sendMobileCaptcha?mobile=" + phone, null);
        // Only register's response is kept for its cookie, and update runs under that session, so
        // the profile lands on this phone's account.
        String cookie = call(server, "/api/student/register?mobile=" + phone + "&password=" + password
                + "&captcha=" + server.sms().last(phone), null);
        // The nickname ends with the phone from index 7 on, so 13910000001 gives "0001"; a phone
        // shorter than eight characters throws here. Both values are URL-encoded because the
        // nickname is Chinese and the photo is a full URL.
        call(server, "/api/student/update?nickname=" + URLEncoder.encode("学生" + phone.substring(7), "UTF-8")
                + "&grade=" + grade + "&photo=" + URLEncoder.encode(server.fileUrl("advert1.png"), "UTF-8"), cookie);
        return cookie;
    }

    /** Starts the app from its launcher with the login remembered; returns the screen that the splash opens. */
    static ActivityController<? extends Activity> start(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are the preferences an earlier start and login leave behind; the splash reads them
        // to log in by itself.
        MySharedPreference.putBooleanExtras(app, "LANCHER_IS_FIRST", true);
        MySharedPreference.putStringExtras(app, R.string.user_phone, phone);
        MySharedPreference.putStringExtras(app, R.string.user_password, password);
        MySharedPreference.putBooleanExtras(app, R.string.has_logined, true);
        // The clip's length must be registered before the splash is built, or the shadow player
        // cannot play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.younanti_ogi), new ShadowMediaPlayer.MediaInfo(Start.SPLASH_SOUND_MS, 0));
        // The splash is not returned: callers get the screen it opens.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Lets the app run until it starts another screen, and opens that screen. */
    static ActivityController<? extends Activity> next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Up to 100 rounds of 100 ms of looper time, about ten seconds of app time. The real sleep
        // gives background threads time to post back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
            }
            Thread.sleep(10);
        }
        // This assertion always fails, so callers never receive the null below.
        assertNotNull("no screen was started", null);
        return null;
    }

    /** One request to the server as the app's hosts name it; returns the cookie it sets, if any. */
    static String call(BackendServer server, String path, String cookie) throws IOException {
        // The app's host name is kept in the path so the server routes this call as it would an
        // app request.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api.example" + path)
                .openConnection();
        if (cookie != null) {
            c.setRequestProperty("cookie", cookie);
        }
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        // Any body without "code":200 counts as a failure, even when HTTP succeeds; the body goes
        // into the message.
        if (!body.contains("\"code\":200")) {
            throw new IOException(path + ": " + body);
        }
        // Null when the response sets no cookie.
        return c.getHeaderField("Set-Cookie");
    }
}
