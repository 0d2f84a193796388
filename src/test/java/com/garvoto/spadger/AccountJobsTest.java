/*
 * Runs the account flows end to end from a Robolectric start: sign-up with SMS codes, login,
 * automatic login, password reset and change, nickname change and logout. Each test gets its own
 * server from AppServer.start and signs up its account through SignedIn.signUp. It then works the
 * screens through view ids and checks the outcome three ways: the toast text, the screen
 * SignedIn.next returns, and the values saved in MySharedPreference. SMS codes are read back from
 * the server's sms record instead of being typed as constants.
 */
package com.garvoto.spadger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.valratro.baseutil.MySharedPreference;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** The account jobs, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        // Each test runs against its own server, stopped in down.
        server = AppServer.start();
    }

    @After
    public void down() {
        server.stop();
    }

    /** Starts the app with the guide seen and nobody logged in: the splash opens the login screen. */
    private Activity startToLogin() throws Exception {
        MySharedPreference.putBooleanExtras(app, "LANCHER_IS_FIRST", true);
        // ShadowMediaPlayer plays only sources it has media info for; this registers the splash
        // sound resource with a duration of Start.SPLASH_SOUND_MS so the splash can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.younanti_ogi), new ShadowMediaPlayer.MediaInfo(Start.SPLASH_SOUND_MS, 0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash opens the next screen itself, and next returns that screen.
        Activity login = SignedIn.next().get();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so the click's posted work has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        // Waits up to 5 s, since requests answer on other threads and show their toast later.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * key is a string resource id that names the preference.
     */
    private String pref(int key) {
        return MySharedPreference.getStringExtras(app, key);
    }

    @Test
    public void registerThenFirstLoginOpensProfile() throws Exception {
        // Signs up the first phone in advance, so the registration below meets an
        // already-registered number.
        SignedIn.signUp(server, "13970010001", "pw0001", "3");
        Activity login = startToLogin();
        click(login, R.id.login_btn_regist);
        type(login, R.id.regist_user_phone, "1397001");
        click(login, R.id.register_gain_verification);
        // A seven-digit phone is rejected before any request, so no code is sent.
        assertEquals(app.getString(R.string.toast_input_right_phone), ShadowToast.getTextOfLatestToast());
        assertNull(server.sms().last("1397001"));
        // A phone already registered: the server's desc shows.
        type(login, R.id.regist_user_phone, "13970010001");
        type(login, R.id.register_verification, "123456");
        type(login, R.id.register_user_password, "pw0002");
        click(login, R.id.register_btn_regist);
        awaitToast("该手机号已注册");
        type(login, R.id.regist_user_phone, "13970010002");
        click(login, R.id.register_gain_verification);
        // The countdown starts once the code request succeeds, and its first label is "60s".
        Await.until(() -> text(login, R.id.register_gain_verification).equals("60s"), 5000);
        String code = server.sms().last("13970010002");
        // One second of looper time moves the label down one tick, to "59s".
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("59s", text(login, R.id.register_gain_verification));
        // One second of slack: the last tick may come just after the minute.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(login, R.id.register_gain_verification));
        // Picks a six-digit code that must differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(login, R.id.register_verification, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.register_btn_regist);
        awaitToast("验证码错误");
        type(login, R.id.register_verification, code);
        click(login, R.id.register_btn_regist);
        // A successful registration returns to the login form, with the register button hidden.
        Await.until(() -> login.findViewById(R.id.login_btn_login).isShown(), 5000);
        assertFalse(login.findViewById(R.id.register_btn_regist).isShown());
        // The saved phone (the login form's pre-fill) is the one registered, not the first one tried.
        assertEquals("13970010002", pref(R.string.user_phone));
        // The new user logs in; the profile lacks nickname, grade and photo, so the profile screen opens.
        type(login, R.id.user_phone, "13970010002");
        type(login, R.id.user_password, "pw0002");
        click(login, R.id.login_btn_login);
        // On this first login the profile screen opens instead of home.
        assertEquals(UserInfoActivity.class, SignedIn.next().get().getClass());
        assertTrue(MySharedPreference.getBooleanExtras(app, R.string.has_logined));
    }

    @Test
    public void logInFromThePrefilledForm() throws Exception {
        SignedIn.signUp(server, "13970010003", "pw0003", "3");
        // Seeds the saved credentials, with a stale password, before the login screen reads them
        // into its form.
        MySharedPreference.putStringExtras(app, R.string.user_phone, "13970010003");
        MySharedPreference.putStringExtras(app, R.string.user_password, "old0003");
        Activity login = startToLogin();
        assertEquals("13970010003", text(login, R.id.user_phone));
        assertEquals("old0003", text(login, R.id.user_password));
        click(login, R.id.login_btn_login);
        awaitToast("密码错误");
        // A failed login opens no screen, does not finish, and leaves has_logined unset.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing() || MySharedPreference.getBooleanExtras(app, R.string.has_logined));
        type(login, R.id.user_password, "pw0003");
        click(login, R.id.login_btn_login);
        assertEquals(HomeActivity.class, SignedIn.next().get().getClass());
        assertTrue(MySharedPreference.getBooleanExtras(app, R.string.has_logined));
        // A successful login replaces the saved password with the one typed.
        assertEquals("pw0003", pref(R.string.user_password));
    }

    @Test
    public void autoLoginOnStartOrLoginScreenOnFailure() throws Exception {
        SignedIn.signUp(server, "13970010004", "pw0004", "3");
        // start runs the saved-credential login directly: good credentials reach home, and bad
        // ones fall back to the login screen with the server's message.
        assertEquals(HomeActivity.class, SignedIn.start("13970010004", "pw0004").get().getClass());
        assertEquals(LoginActivity.class, SignedIn.start("13970010004", "bad0004").get().getClass());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        SignedIn.signUp(server, "13970010005", "old0005", "3");
        Activity login = startToLogin();
        click(login, R.id.forget_pas);
        type(login, R.id.forget_phone, "13970010005");
        click(login, R.id.forget_gain_verify);
        awaitToast("验证码发送成功");
        // The reset form's code button runs the same 60 s countdown.
        assertEquals("60s", text(login, R.id.forget_gain_verify));
        type(login, R.id.forget_verify, server.sms().last("13970010005"));
        // A '&' in the new password reaches the server whole.
        type(login, R.id.forget_new_pas, "Wren&3579");
        click(login, R.id.forget_post);
        awaitToast("修改成功");
        // After the reset the login form shows again; the old password then fails and the new one
        // passes.
        assertTrue(login.findViewById(R.id.login_btn_login).isShown());
        type(login, R.id.user_phone, "13970010005");
        type(login, R.id.user_password, "old0005");
        click(login, R.id.login_btn_login);
        awaitToast("密码错误");
        type(login, R.id.user_password, "Wren&3579");
        click(login, R.id.login_btn_login);
        assertEquals(HomeActivity.class, SignedIn.next().get().getClass());
    }

    @Test
    public void changePasswordSavesTheNewOne() throws Exception {
        SignedIn.signUp(server, "13970010006", "old0006", "3");
        // Logs in first, since the password screen needs a signed-in account.
        SignedIn.start("13970010006", "old0006");
        Activity modify = Robolectric.buildActivity(ModifyPasActivity.class).setup().get();
        type(modify, R.id.old_pas, "bad0006");
        type(modify, R.id.new_pas, "new0006");
        type(modify, R.id.re_pas, "new0006");
        click(modify, R.id.header_right);
        awaitToast("原密码错误");
        // A wrong old password leaves the saved password as it was.
        assertEquals("old0006", pref(R.string.user_password));
        type(modify, R.id.old_pas, "old0006");
        click(modify, R.id.header_right);
        // The screen finishes only after the server accepts the change.
        Await.until(modify::isFinishing, 5000);
        assertEquals("new0006", pref(R.string.user_password));
        // The next start logs in with the saved (new) password.
        assertEquals(HomeActivity.class, SignedIn.start("13970010006", pref(R.string.user_password)).get().getClass());
    }

    @Test
    public void changeNicknameSavesIt() throws Exception {
        SignedIn.signUp(server, "13970010007", "pw0007", "3");
        SignedIn.start("13970010007", "pw0007");
        Activity modify = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        // The '&' checks that the nickname arrives whole, like the password in the reset test.
        type(modify, R.id.modify_name_edit, "Leo&Kai");
        click(modify, R.id.header_right);
        Await.until(modify::isFinishing, 5000);
        // The server has it, so the next login keeps it.
        SignedIn.start("13970010007", "pw0007");
        assertEquals("Leo&Kai", pref(R.string.user_nickname));
    }

    @Test
    public void logOutFromTheSideMenu() throws Exception {
        SignedIn.signUp(server, "13970010008", "pw0008", "3");
        Activity home = SignedIn.start("13970010008", "pw0008").get();
        click(home, R.id.header_left);
        // The exit item is in the dialog that the header's left button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.sliding_menu_exit).performClick();
        assertEquals(LoginActivity.class, SignedIn.next().get().getClass());
        assertTrue(home.isFinishing());
        // Logout clears the saved phone and password, so the next splash has nothing to log in
        // with.
        assertNull(pref(R.string.user_phone));
        assertNull(pref(R.string.user_password));
        // The next start does not log in, and shows no message.
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class, SignedIn.next().get().getClass());
        // Counts only toasts since the reset, so any login attempt's message would show up here.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
